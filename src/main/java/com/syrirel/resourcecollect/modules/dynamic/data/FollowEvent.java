package com.syrirel.resourcecollect.modules.dynamic.data;

/**
 * Follow state of a member: focus is the focusId, or empty once unfollowed.
 */
public class FollowEvent {
    private int memberId;
    private String focus;

    public FollowEvent(int memberId, String focus) {
        this.memberId = memberId;
        this.focus = focus;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getFocus() {
        return focus;
    }
}
