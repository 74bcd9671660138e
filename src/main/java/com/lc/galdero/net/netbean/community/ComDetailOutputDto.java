/*
 * Combines one ComRecsOutputDto, under detailMsg, with a list of UserInfoResData for the praisers;
 * both start null and are stored by reference, and toString prints each through its own toString.
 */
package com.lc.galdero.net.netbean.community;

import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

public class ComDetailOutputDto {

    private ComRecsOutputDto detailMsg;

    private List<UserInfoResData> praisers;

    public ComRecsOutputDto getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(ComRecsOutputDto detailMsg) {
        this.detailMsg = detailMsg;
    }

    public List<UserInfoResData> getPraisers() {
        return praisers;
    }

    public void setPraisers(List<UserInfoResData> praisers) {
        this.praisers = praisers;
    }

    @Override
    public String toString() {
        return "ComDetailOutputDto{" +
                "detailMsg=" + detailMsg +
                ", praisers=" + praisers +
                '}';
    }
}
