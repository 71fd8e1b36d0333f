/*
 * Read-only plan row: BrowsePlanScreen shows rs, desc and validity on one list row and posts only
 * rs when that row is tapped.
 */
package com.melvevia.firstchoicemultirecharge.BrowsePlan.dto;

/**
 * One plan: its amount (rs), description and validity.
 */
public class OperatorDetail {

    private String rs;
    private String desc;
    private String validity;

    public String getRs() {
        return rs;
    }

    public String getDesc() {
        return desc;
    }

    public String getValidity() {
        return validity;
    }
}
