package com.lc.galdero.eventbus;

import java.util.List;

/**
 * Posted after diet logs are deleted; idList holds their ids.
 */
public class DeleteDietLogEvent {
    private String what;
    private List<String> idList;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
