/*
 * Wraps guide state in a static nested DataBean that holds two strings, unShow and number.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Guide state.
 */
public class NewGuideBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This class is static, unlike the inner data classes of the request dtos, so it can be
     * created with new NewGuideBean.DataBean() without an outer instance.
     */
    public static class DataBean {

        private String unShow;
        private String number;

        public String getUnShow() {
            return unShow;
        }

        public void setUnShow(String unShow) {
            this.unShow = unShow;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
