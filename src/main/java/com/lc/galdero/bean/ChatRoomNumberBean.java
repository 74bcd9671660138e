/*
 * Holds a chat-room member reply: a status string and a list of members, each a nested DataBean
 * with a nickname and an avatar URL.
 */
package com.lc.galdero.bean;

import java.util.List;

/**
 * Members of a chat room; status is the String "SUCCESS" on success.
 */
public class ChatRoomNumberBean {
    /**
     * Kept as text, unlike the numeric status value that BaseResDto carries elsewhere, so it is
     * compared as a String.
     */
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickName;
        private String headUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
