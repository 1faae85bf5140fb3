/*
 * Holds two reply id strings, a parent one and a replyer one, which the constructor sets together.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

public class Reply {

    public Reply(String parentReplyId, String replyerReplyId) {
        this.parentReplyId = parentReplyId;
        this.replyerReplyId = replyerReplyId;
    }

    /**
     * Both fields are public, so callers can read or change them directly as well as through the
     * accessors.
     */
    public String parentReplyId;
    public String replyerReplyId;


    public String getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(String parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public String getReplyerReplyId() {
        return replyerReplyId;
    }

    public void setReplyerReplyId(String replyerReplyId) {
        this.replyerReplyId = replyerReplyId;
    }

}
