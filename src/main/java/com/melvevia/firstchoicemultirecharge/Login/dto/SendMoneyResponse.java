/*
 * Carries the DMR object of a send-money response through a plain getter and setter.
 */
package com.melvevia.firstchoicemultirecharge.Login.dto;

import com.melvevia.firstchoicemultirecharge.DMR.dto.DMR;

public class SendMoneyResponse {
    DMR DMR;

    public DMR getDMR() {
        return DMR;
    }

    public void setDMR(DMR DMR) {
        this.DMR = DMR;
    }
}
