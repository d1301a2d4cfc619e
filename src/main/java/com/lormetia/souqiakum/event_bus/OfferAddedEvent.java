/*
 * Holds one message string, set at construction and read back unchanged.
 */
package com.lormetia.souqiakum.event_bus;

public class OfferAddedEvent {
    private String mMessage;

    public OfferAddedEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
