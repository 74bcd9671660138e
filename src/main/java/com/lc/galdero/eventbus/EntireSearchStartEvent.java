/*
 * Holds a what tag and a words string. Both are null until set, and neither is checked.
 */
package com.lc.galdero.eventbus;

public class EntireSearchStartEvent {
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
