/*
 * Carries a moment id and an agree value as one mutable pair, set in the constructor and read or
 * replaced through the getters and setters.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

public class AgreeEvent {

    private int momentId;
    private int agree;

    public AgreeEvent(int momentId, int agree) {
        this.momentId = momentId;
        this.agree = agree;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }
}
