// Stand-in for the Sobot customer-service SDK (com.sobot.chat): the goods card sent into the chat.
package com.sobot.chat.api.model;

/**
 * 咨询的商品信息
 */
public class ConsultingContent {

    private String sobotGoodsTitle;
    private String sobotGoodsDescribe;
    private String sobotGoodsLable;
    private String sobotGoodsImgUrl;
    private String sobotGoodsFromUrl;
    private boolean autoSend;

    public void setSobotGoodsTitle(String sobotGoodsTitle) {
        this.sobotGoodsTitle = sobotGoodsTitle;
    }

    public void setSobotGoodsDescribe(String sobotGoodsDescribe) {
        this.sobotGoodsDescribe = sobotGoodsDescribe;
    }

    public void setSobotGoodsLable(String sobotGoodsLable) {
        this.sobotGoodsLable = sobotGoodsLable;
    }

    public void setSobotGoodsImgUrl(String sobotGoodsImgUrl) {
        this.sobotGoodsImgUrl = sobotGoodsImgUrl;
    }

    public void setSobotGoodsFromUrl(String sobotGoodsFromUrl) {
        this.sobotGoodsFromUrl = sobotGoodsFromUrl;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    /**
     * Only the title can be read back in this stub, while Sobot's class has getters for the other
     * fields too.
     */
    public String getSobotGoodsTitle() {
        return sobotGoodsTitle;
    }
}
