/*
 * Holds the list of numeric message types to query; the list is stored and handed back by
 * reference, and it stays null until set.
 */
package com.lc.galdero.net.netbean.comMessage;

import java.util.List;

/**
 * Message types to query.
 */
public class ComUserMessageQueryInputDto {

    private List<Integer> types;

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }
}
