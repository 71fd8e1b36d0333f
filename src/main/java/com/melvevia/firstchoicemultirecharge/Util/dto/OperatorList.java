/*
 * Groups the stored operators by service type; getOperators maps a screen's service name to one of
 * these lists, ignoring case, and never returns null.
 */
package com.melvevia.firstchoicemultirecharge.Util.dto;

import java.util.ArrayList;

/**
 * The operator list stored under operatorListPref, one list for each service type.
 */
public class OperatorList {

    private ArrayList<Operator> prepaidOperator;
    private ArrayList<Operator> postpaidOperator;
    private ArrayList<Operator> dthOperator;
    private ArrayList<Operator> electricityOperator;
    private ArrayList<Operator> landlineOperator;
    private ArrayList<Operator> gasOperator;

    /**
     * Unlike getOperators, this can return null when the stored list has no prepaid entry.
     */
    public ArrayList<Operator> getPrepaidOperator() {
        return prepaidOperator;
    }

    /**
     * The operators of a recharge screen's service type, as RechargeActivity's "from" names it.
     */
    public ArrayList<Operator> getOperators(String from) {
        // Names are compared ignoring case, and anything unmatched, including "Prepaid" or an
        // unknown name, falls to the prepaid list; "dth" gives dthOperator. A null from throws
        // NullPointerException.
        ArrayList<Operator> list = from.equalsIgnoreCase("Postpaid") ? postpaidOperator
                : from.equalsIgnoreCase("DTH") ? dthOperator
                : from.equalsIgnoreCase("Electricity") ? electricityOperator
                : from.equalsIgnoreCase("Landline") ? landlineOperator
                : from.equalsIgnoreCase("Gas") ? gasOperator : prepaidOperator;
        // An absent list yields a fresh empty one, so callers can iterate without a null check,
        // but additions to it are not kept.
        return list != null ? list : new ArrayList<Operator>();
    }
}
