/*
 * Describes one saved shipping address: id, consignee, phone, label, default flag and an AreaInfo
 * with the location. It is Serializable, so if the AreaInfo it holds is not Serializable, writing
 * a non-null instance fails with NotSerializableException.
 */
package com.lc.galdero.net.netbean.order;

import com.lc.galdero.net.netbean.login.AreaInfo;

import java.io.Serializable;

/**
 * Address.
 */
public class ShopingAddressResData implements Serializable {

    /**
     * Kept at 1L so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uuId;
    private String consignee;
    private String tel;
    private int addressLabel;
    private int isDefault;//1: default
    private AreaInfo areaInfo;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(int addressLabel) {
        this.addressLabel = addressLabel;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }
}
