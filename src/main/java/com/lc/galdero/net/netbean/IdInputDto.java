package com.lc.galdero.net.netbean;

/**
 * Request data holding one id.
 */
public class IdInputDto {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
