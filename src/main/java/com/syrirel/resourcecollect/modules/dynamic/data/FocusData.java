/*
 * Holds the answer to adding or removing a follow: the id of the new follow record and the
 * caller's own member info with its updated counts.
 */
package com.syrirel.resourcecollect.modules.dynamic.data;

import com.syrirel.resourcecollect.module.login.data.UserData;

/**
 * focus/addFocus and focus/delFocus: the new focus (add only) and the caller's own member info
 * with its updated counts.
 */
public class FocusData {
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
        /**
         * The id sits inside an object, so it is read as getFocusId().getFocusId(); the class
         * comment says only the add call returns it.
         */
        private FocusIdBean focusId;
        private UserData.DataBean.MemberInfoBean memberInfo;

        public FocusIdBean getFocusId() {
            return focusId;
        }

        public UserData.DataBean.MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class FocusIdBean {
            /**
             * This is the int id that FollowEvent.focus and MomentInfoBean.isFocus carry as a
             * String; those fields are empty when there is no follow.
             */
            private int focusId;

            public int getFocusId() {
                return focusId;
            }
        }
    }
}
