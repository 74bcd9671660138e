/*
 * Carries one feedback entry: a type given both as an id and a name, the text, the ids of attached
 * images and a contact.
 */
package com.lc.galdero.net.netbean.user;

import java.util.List;

/**
 * Feedback.
 */
public class AdviceFeedbackReqData {

    /**
     * The typeId and typeName fields are stored separately, so a caller must keep them matching.
     */
    private int typeId;
    private String typeName;
    private String content;
    /**
     * Stores the caller's list reference itself, so changing that list after setImgIds changes
     * what this object holds.
     */
    private List<String> imgIds;
    private String contact;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    public void setImgIds(List<String> imgIds) {
        this.imgIds = imgIds;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
