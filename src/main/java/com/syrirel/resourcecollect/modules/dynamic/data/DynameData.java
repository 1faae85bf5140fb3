/*
 * Holds one page of the moment feed: pageInfo tells which page was served, and momentInfo lists
 * its moments. Each moment carries its poster, text, labels, images, like and comment counts, and
 * the asking member's like and follow state. Only the counts and the like and follow fields have
 * setters, so a shown row can be changed in place after a like, comment or follow. CommentData's
 * moment extends MomentInfoBean, so the detail screen reads these same fields.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

import com.syrirel.resourcecollect.module.login.data.UserData;

import java.util.List;

/**
 * moment/momentHome: one page of a feed.
 */
public class DynameData {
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
        private PageInfoBean pageInfo;
        private List<MomentInfoBean> momentInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MomentInfoBean> getMomentInfo() {
            return momentInfo;
        }

        /**
         * num is the page asked for, pagenow the page served: they differ past the last page.
         */
        public static class PageInfoBean {
            /**
             * num is a String but pagenow is an int, so compare them only after converting one of
             * them.
             */
            private String num;
            private int pagenow;

            public String getNum() {
                return num;
            }

            public int getPagenow() {
                return pagenow;
            }
        }

        public static class MomentInfoBean {
            private int momentId;
            private UserData.DataBean.MemberInfoBean member;
            private String content;
            /**
             * The labels are comma-separated: "a,b" gives the detail header two label chips.
             */
            private String lableWord;
            /**
             * The image paths are comma-separated: two paths give the header's MultiImageView two
             * images.
             */
            private String showImg;
            private long refreshTime;
            /**
             * Shown as the header's like count, so a stored 3 shows "3".
             */
            private int agreeNum;
            /**
             * Counts public comments only, because letters leave it unchanged. The header shows it
             * as the comment count, and it drops again when a comment is deleted (1 to 0 in the
             * owner test).
             */
            private int replyNum;
            /** 1 liked, 2 not */
            private String isAgree;
            /** the focusId when the asker follows the poster, else empty */
            private String isFocus;

            public int getMomentId() {
                return momentId;
            }

            public UserData.DataBean.MemberInfoBean getMember() {
                return member;
            }

            public String getContent() {
                return content;
            }

            public String getLableWord() {
                return lableWord;
            }

            public String getShowImg() {
                return showImg;
            }

            public long getRefreshTime() {
                return refreshTime;
            }

            public int getAgreeNum() {
                return agreeNum;
            }

            public void setAgreeNum(int agreeNum) {
                this.agreeNum = agreeNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public String getIsAgree() {
                return isAgree;
            }

            public void setIsAgree(String isAgree) {
                this.isAgree = isAgree;
            }

            public String getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(String isFocus) {
                this.isFocus = isFocus;
            }
        }
    }
}
