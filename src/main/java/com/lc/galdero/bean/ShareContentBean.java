/*
 * Response wrapper for shared content: a status string beside a nested DataBean holding text and
 * an image string. Accessors only; data stays null until set, so getData can return null.
 */
package com.lc.galdero.bean;

/**
 * Share content of a training record; status is the String "SUCCESS" on success.
 */
public class ShareContentBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload, holding a text and an image string.
     */
    public static class DataBean {
        private String content;
        private String img;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
