/*
 * Holds two mutable strings, a what tag and words; both stay null until their setters are called.
 */
package com.lc.galdero.eventbus;

public class CommunSearchStartEvent {
    private String what;
    private String words;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
