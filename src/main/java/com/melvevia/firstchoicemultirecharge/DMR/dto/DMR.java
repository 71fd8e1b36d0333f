/*
 * Pairs a MESSAGE string with a TABLE object as a plain mutable holder; both fields stay null
 * until their setters are called.
 */
package com.melvevia.firstchoicemultirecharge.DMR.dto;

public class DMR {

    private String MESSAGE;
    private TABLE TABLE;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public TABLE getTABLE() {
        return TABLE;
    }

    public void setTABLE(TABLE TABLE) {
        this.TABLE = TABLE;
    }
}
