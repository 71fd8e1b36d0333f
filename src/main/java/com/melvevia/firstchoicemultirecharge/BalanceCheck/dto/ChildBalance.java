/*
 * Read-only row with no setters, so name and both wallet values are set only by reflective
 * deserialisation and stay null when a key is absent.
 */
package com.melvevia.firstchoicemultirecharge.BalanceCheck.dto;

/**
 * Name and wallets of a member below the signed-in one.
 */
public class ChildBalance {

    private String name;
    private String prepaidWallet;
    private String utilityWallet;

    public String getName() {
        return name;
    }

    public String getPrepaidWallet() {
        return prepaidWallet;
    }

    public String getUtilityWallet() {
        return utilityWallet;
    }
}
