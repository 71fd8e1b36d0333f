/*
 * Same shape as ActivityActivityMessage but a distinct type, so subscribers choose by class; it
 * carries the news line and the recharge report as payload first and tag second.
 */
package com.melvevia.firstchoicemultirecharge.Util;

/**
 * Bus message: a message text and where it comes from (or the value it carries).
 */
public class FragmentActivityMessage {
    private final String message;
    private final String from;

    public FragmentActivityMessage(String message, String from) {
        this.message = message;
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }
}
