/*
 * Holds one page of a follow or fan list: status fields, paging info of the same type the dynamic
 * feed uses, and a list of entries, each wrapping a member profile of the same type as the login
 * reply.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.modules.dynamic.data.DynameData;

import java.util.List;

/**
 * focus/allFocus and focus/allFans: a page of members.
 */
public class FollowData {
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
         * Shares the feed's paging type, so one paging routine can handle both lists.
         */
        private DynameData.DataBean.PageInfoBean pageInfo;
        private List<InfoBean> info;

        public DynameData.DataBean.PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * Each entry wraps a member rather than being one, so callers read the profile through
             * getMember().
             */
            private UserData.DataBean.MemberInfoBean member;

            public UserData.DataBean.MemberInfoBean getMember() {
                return member;
            }
        }
    }
}
