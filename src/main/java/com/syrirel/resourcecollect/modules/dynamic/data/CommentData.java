/*
 * Holds the answer for a moment's detail and for its private letters. data.momentInfo reuses every
 * field of the feed's moment, and data.commentInfo holds the rows. For a reply, each row keeps its
 * writer, the member it answers and the thread's top comment, so a screen can name whom a reply
 * answers.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

import com.syrirel.resourcecollect.module.login.data.UserData;

import java.util.List;

/**
 * Answer of moment/momentDetail (the moment and its public comments) and of reply/privacyReply
 * (the private letters, momentInfo empty).
 */
public class CommentData {

    private int code;
    private int error;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MomentInfoBean momentInfo;
        private List<CommentInfoBean> commentInfo;

        public MomentInfoBean getMomentInfo() {
            return momentInfo;
        }

        public List<CommentInfoBean> getCommentInfo() {
            return commentInfo;
        }

        /** the moment, as the feed's bean */
        public static class MomentInfoBean extends DynameData.DataBean.MomentInfoBean {
        }

        /**
         * parent has this same type, so the top comment of a reply is read through getParent.
         */
        public static class CommentInfoBean {
            private int replyId;
            private UserData.DataBean.MemberInfoBean member;
            /** replyType 2: the writer of the comment answered */
            private UserData.DataBean.MemberInfoBean repmember;
            /** replyType 2: the top comment of the thread */
            private CommentInfoBean parent;
            /**
             * The moment this row was written on; it has the same fields as a feed moment.
             */
            private MomentInfoBean moment;
            private String content;
            /** 1 comment on the moment, 2 reply to a comment */
            private int replyType;
            /**
             * On the server this becomes 1 once the comment is deleted, and the detail screen then
             * shows the deleted-comment text in place of content.
             */
            private int isDelete;
            /**
             * The tests store System.currentTimeMillis() here, so this is a millisecond timestamp.
             */
            private long replyTime;

            public int getReplyId() {
                return replyId;
            }

            public UserData.DataBean.MemberInfoBean getMember() {
                return member;
            }

            public UserData.DataBean.MemberInfoBean getRepmember() {
                return repmember;
            }

            public CommentInfoBean getParent() {
                return parent;
            }

            public MomentInfoBean getMoment() {
                return moment;
            }

            public String getContent() {
                return content;
            }

            public int getReplyType() {
                return replyType;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public long getReplyTime() {
                return replyTime;
            }
        }
    }
}
