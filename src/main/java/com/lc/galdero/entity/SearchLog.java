/*
 * Holds one search word string, which is null until setWords is called.
 */
package com.lc.galdero.entity;

/**
 * One saved search word.
 */
public class SearchLog {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
