/*
 * Wraps a title and an introduction text inside a data object. Values pass through the setters and
 * getters unchanged.
 */
package com.lc.galdero.entity;

/**
 * Title and introduction shown to the user.
 */
public class QueryUserVentEntity {
    /**
     * Null until setData is called, so callers must check it before reading title or introduce.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String introduce;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
