/*
 * Plain bean carrying a term string and an int videoType; videoType reads 0 until it is set.
 */
package com.lc.galdero.net.netbean.user;

public class RankData {

    private String term;
    private int videoType;


    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
