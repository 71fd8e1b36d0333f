/*
 * Holds one list of OperatorDetail entries, read and replaced whole through a single getter and
 * setter pair; it stays null until set.
 */
package com.melvevia.firstchoicemultirecharge.BrowsePlan.dto;

import java.util.ArrayList;

public class ResponsePlan {

    private ArrayList<OperatorDetail> response;

    public ArrayList<OperatorDetail> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<OperatorDetail> response) {
        this.response = response;
    }
}
