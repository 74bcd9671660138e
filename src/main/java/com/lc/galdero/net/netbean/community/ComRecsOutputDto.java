/*
 * Groups a user id, a message id, the user object, the message body as a ComMsgBaseOutputDto, a
 * FinancialDetailsResData entry and a boxed isChecked flag. All fields start null and are stored
 * by reference; ComDetailOutputDto embeds one of these as its detailMsg.
 */
package com.lc.galdero.net.netbean.community;

import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;

public class ComRecsOutputDto {
    /**
     * userId and msgId sit beside user and msg, whose own userId and msgId fields may also be set;
     * nothing here keeps the copies in step.
     */
    private String userId;
    private String msgId;
    private UserInfoResData user;
    private ComMsgBaseOutputDto msg;//动态基本信息
    private FinancialDetailsResData financial;
    private Boolean isChecked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public UserInfoResData getUser() {
        return user;
    }

    public void setUser(UserInfoResData user) {
        this.user = user;
    }

    public ComMsgBaseOutputDto getMsg() {
        return msg;
    }

    public void setMsg(ComMsgBaseOutputDto msg) {
        this.msg = msg;
    }

    public FinancialDetailsResData getFinancial() {
        return financial;
    }

    public void setFinancial(FinancialDetailsResData financial) {
        this.financial = financial;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    /**
     * Prints msg through ComMsgBaseOutputDto.toString, so one line here includes the whole post
     * with its lists.
     */
    @Override
    public String toString() {
        return "ComRecsOutputDto{" +
                "userId='" + userId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", user=" + user +
                ", msg=" + msg +
                ", financial=" + financial +
                ", isChecked=" + isChecked +
                '}';
    }
}
