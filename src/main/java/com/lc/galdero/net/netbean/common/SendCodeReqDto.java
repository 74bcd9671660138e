/*
 * Request body wrapping a SendCodeReqData that holds a phone number string and an integer send
 * type; the inner class is non-static, so it needs an enclosing SendCodeReqDto to be built.
 */
package com.lc.galdero.net.netbean.common;

public class SendCodeReqDto {
    private SendCodeReqData data;

    public SendCodeReqData getData() {
        return data;
    }

    public void setData(SendCodeReqData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SendCodeReqDto{" +
                "data=" + data +
                '}';
    }

    public class SendCodeReqData {
        /**
         * Primitive int, so an unset value reads as 0 rather than null.
         */
        private int sendType;
        private String tel;

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        @Override
        public String toString() {
            return "SendCodeReqData{" +
                    "sendType=" + sendType +
                    ", tel='" + tel + '\'' +
                    '}';
        }
    }
}
