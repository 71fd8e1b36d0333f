/*
 * Read-only holder with no setters or constructor, so its fields are set only by reflective
 * deserialisation and stay null for any key the answer lacks.
 */
package com.melvevia.firstchoicemultirecharge.BalanceCheck.dto;

import java.util.ArrayList;

/**
 * The balance answer: the member's two wallets, or, for a downline check, the member below.
 */
public class BalanceCheckResponse {

    private String prepaidWallet;
    private String utilityWallet;
    /**
     * Meant for a downline check; a plain balance answer fills only the two wallet fields above.
     */
    private ArrayList<ChildBalance> childBalance;

    public String getPrepaidWallet() {
        return prepaidWallet;
    }

    public String getUtilityWallet() {
        return utilityWallet;
    }

    public ArrayList<ChildBalance> getChildBalance() {
        return childBalance;
    }
}
