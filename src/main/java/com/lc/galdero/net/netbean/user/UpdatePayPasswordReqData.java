/*
 * Carries the old and new pay password for a change. Both are plain strings held as given, and
 * nothing here compares them or checks their format.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Pay password update.
 */
public class UpdatePayPasswordReqData {

    private String oldPayPassword;
    private String newPayPassword;

    public String getOldPayPassword() {
        return oldPayPassword;
    }

    public void setOldPayPassword(String oldPayPassword) {
        this.oldPayPassword = oldPayPassword;
    }

    public String getNewPayPassword() {
        return newPayPassword;
    }

    public void setNewPayPassword(String newPayPassword) {
        this.newPayPassword = newPayPassword;
    }
}
