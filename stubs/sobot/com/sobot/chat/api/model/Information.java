// Stand-in for the Sobot customer-service SDK (com.sobot.chat): the user and chat settings handed to
// SobotApi.startSobotChat.
package com.sobot.chat.api.model;

import java.util.HashSet;
import java.util.Map;

/**
 * 客服会话的用户信息和配置
 */
public class Information {

    private String app_key;
    private boolean artificialIntelligence;
    private int artificialIntelligenceNum;
    private String choose_adminid;
    private ConsultingContent content;
    private Map<String, String> customer_fields;
    private String face;
    private String group_name;
    private String groupid;
    private boolean is_Queue_First;
    private Map<String, String> margs;
    private String multi_params;
    private Map<String, String> params;
    private String partnerid;
    private String qq;
    private String remark;
    private String robot_code;
    private int service_mode;
    private boolean showCloseBtn;
    private boolean showCloseSatisfaction;
    private boolean showSatisfaction;
    private Map<String, String> summary_params;
    private int tranReceptionistFlag;
    private String transferAction;
    private HashSet<String> transferKeyWord;
    private boolean useRobotVoice;
    private boolean useVoice;
    private String user_emails;
    private String user_name;
    private String user_nick;
    private String user_tels;
    private String visit_title;
    private String visit_url;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public void setArtificialIntelligenceNum(int artificialIntelligenceNum) {
        this.artificialIntelligenceNum = artificialIntelligenceNum;
    }

    public void setChoose_adminid(String choose_adminid) {
        this.choose_adminid = choose_adminid;
    }

    public void setContent(ConsultingContent content) {
        this.content = content;
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
        this.customer_fields = customer_fields;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setIs_Queue_First(boolean is_Queue_First) {
        this.is_Queue_First = is_Queue_First;
    }

    public void setMargs(Map<String, String> margs) {
        this.margs = margs;
    }

    public void setMulti_params(String multi_params) {
        this.multi_params = multi_params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRobot_code(String robot_code) {
        this.robot_code = robot_code;
    }

    public void setService_mode(int service_mode) {
        this.service_mode = service_mode;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowCloseSatisfaction(boolean showCloseSatisfaction) {
        this.showCloseSatisfaction = showCloseSatisfaction;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setSummary_params(Map<String, String> summary_params) {
        this.summary_params = summary_params;
    }

    public void setTranReceptionistFlag(int tranReceptionistFlag) {
        this.tranReceptionistFlag = tranReceptionistFlag;
    }

    public void setTransferAction(String transferAction) {
        this.transferAction = transferAction;
    }

    public void setTransferKeyWord(HashSet<String> transferKeyWord) {
        this.transferKeyWord = transferKeyWord;
    }

    public void setUseRobotVoice(boolean useRobotVoice) {
        this.useRobotVoice = useRobotVoice;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setUser_emails(String user_emails) {
        this.user_emails = user_emails;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_tels(String user_tels) {
        this.user_tels = user_tels;
    }

    public void setVisit_title(String visit_title) {
        this.visit_title = visit_title;
    }

    public void setVisit_url(String visit_url) {
        this.visit_url = visit_url;
    }

    /**
     * Only the content, face, partner id, nickname and phones can be read back in this stub, while
     * Sobot's class has getters for the other fields too.
     */
    public ConsultingContent getContent() {
        return content;
    }

    public String getFace() {
        return face;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_tels() {
        return user_tels;
    }
}
