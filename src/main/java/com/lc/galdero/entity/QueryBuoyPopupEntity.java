/*
 * Nests one popup and a list of buoys under a data object. Each bean only stores the values set on
 * it and returns them unchanged, with no checks or defaults.
 */
package com.lc.galdero.entity;

import java.util.List;

/**
 * The popup and the floating buoys of a page.
 */
public class QueryBuoyPopupEntity {
    /**
     * Stays null until setData is called, so readers must check it before reaching the popup or
     * the buoys.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private PopupBean popup;
        /**
         * The setter stores the given list reference as it is, so a null or empty list passes
         * through. Callers looping over buoys should check for null first.
         */
        private List<BuoysBean> buoys;

        public PopupBean getPopup() {
            return popup;
        }

        public void setPopup(PopupBean popup) {
            this.popup = popup;
        }

        public List<BuoysBean> getBuoys() {
            return buoys;
        }

        public void setBuoys(List<BuoysBean> buoys) {
            this.buoys = buoys;
        }
    }

    /**
     * Has the same img and link fields as BuoysBean, but its kind field is popupType.
     */
    public static class PopupBean {
        private String img;
        /**
         * Kept as a String, not a number or enum, so any value is accepted and comparisons are
         * made as text.
         */
        private String popupType;
        private String link;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPopupType() {
            return popupType;
        }

        public void setPopupType(String popupType) {
            this.popupType = popupType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class BuoysBean {
        private String img;
        private String link;
        /**
         * Like popupType, this is free text with no fixed set of values.
         */
        private String buoyType;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBuoyType() {
            return buoyType;
        }

        public void setBuoyType(String buoyType) {
            this.buoyType = buoyType;
        }
    }
}
