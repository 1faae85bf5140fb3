package com.syrirel.resourcecollect.modules.dynamic.data;

/**
 * What the comment box is about to send: a comment on the moment (PUBLIC) or a reply (REPLY) to
 * the row at position.
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public Type commentType;
    public int position;
    public String momentId;
    public Reply reply;
}
