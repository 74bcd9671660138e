package com.lc.galdero.net.netbean;

/**
 * Reply envelope: status (the name of a Status constant, e.g. "SUCCESS") and the server's message.
 * Subclasses add their own data field.
 */
public class BaseResDto {

    private Status status;
    private String message;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
