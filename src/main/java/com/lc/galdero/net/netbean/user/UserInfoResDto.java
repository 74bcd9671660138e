/*
 * Wraps a user info response: the base response fields plus a single UserInfoResData payload,
 * which getData returns, or null if absent.
 */
package com.lc.galdero.net.netbean.user;

import com.lc.galdero.net.netbean.BaseResDto;

/**
 * 用户信息 返回
 */

public class UserInfoResDto extends BaseResDto{

    private UserInfoResData data;

    public UserInfoResData getData() {
        return data;
    }

    public void setData(UserInfoResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInfoResDto{" +
                "data=" + data +
                '}';
    }
}
