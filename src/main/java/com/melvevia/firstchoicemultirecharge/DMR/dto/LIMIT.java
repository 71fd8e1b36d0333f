/*
 * Carries three string values, NAME, USED and REMAINING, each set and read on its own; since they
 * are kept as text, callers must parse them before any arithmetic.
 */
package com.melvevia.firstchoicemultirecharge.DMR.dto;

public class LIMIT {

    private String NAME;
    private String USED;
    private String REMAINING;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getUSED() {
        return USED;
    }

    public void setUSED(String USED) {
        this.USED = USED;
    }

    public String getREMAINING() {
        return REMAINING;
    }

    public void setREMAINING(String REMAINING) {
        this.REMAINING = REMAINING;
    }
}
