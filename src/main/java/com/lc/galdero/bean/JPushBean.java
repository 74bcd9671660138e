/*
 * Holds the extras of a push notification: one nested NExtrasBean carrying an id, a type and a
 * URL, all as strings.
 */
package com.lc.galdero.bean;

/**
 * The extras of a push notification.
 */
public class JPushBean {
    /**
     * The underscore is part of the field name, so a mapper that matches fields by name, such as
     * Gson, expects a key spelled exactly n_extras.
     */
    private NExtrasBean n_extras;

    public NExtrasBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(NExtrasBean n_extras) {
        this.n_extras = n_extras;
    }

    public static class NExtrasBean {
        private String id;
        private String type;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
