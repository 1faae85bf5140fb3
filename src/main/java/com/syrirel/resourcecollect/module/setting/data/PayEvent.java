/*
 * Carries an integer payment code that is fixed at construction.
 */
package com.syrirel.resourcecollect.module.setting.data;

public class PayEvent {
    final int paycode;

    public PayEvent(int paycode) {
        this.paycode=paycode;
    }

    public int getPaycode() {
        return paycode;
    }
}
