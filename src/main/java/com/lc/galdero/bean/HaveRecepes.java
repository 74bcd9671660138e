package com.lc.galdero.bean;

/**
 * Whether the user has recipes; data is true if so.
 */
public class HaveRecepes {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HaveRecepes{" +
                "data=" + data +
                '}';
    }
}
