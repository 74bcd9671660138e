/*
 * Wraps an amount and a body text in a non-static inner data class, so the payload cannot exist
 * without an enclosing dto, and it reaches the dto only through setData.
 */
package com.lc.galdero.net.netbean.capital;

/**
 * Payment prepare request (wechat / alipay).
 */
public class WeixinPayReqDto {

    /**
     * Null until setData is called.
     */
    private WeixinPayReqData data;

    public WeixinPayReqData getData() {
        return data;
    }

    public void setData(WeixinPayReqData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created as dto.new WeixinPayReqData().
     */
    public class WeixinPayReqData {

        /**
         * Boxed Double, so a missing amount stays null rather than 0.0, and reading it into a
         * double throws.
         */
        private Double amount;
        private String body;

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
