package com.lc.galdero.eventbus;

/**
 * Carries the weight read from the scale, in kg.
 */
public class GetBeginWeightEvent {
    private float message;

    public float getMessage() {
        return message;
    }

    public void setMessage(float message) {
        this.message = message;
    }
}
