/*
 * Holds the reply for one member's page: profile, whether the asker follows them, a focus record,
 * paging info and a page of moments. The nested MemberInfoBean adds nothing to the login reply's
 * member type, and MomentInfoBean adds only a date and a pin mark to the feed's moment type. Code
 * written for those base types therefore also accepts these, while the extra fields are read
 * through the subclasses.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.modules.dynamic.data.DynameData;

import java.util.List;

/**
 * moment/someoneMoment: one member's profile and moments, one page at a time.
 */
public class MyPageData {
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
        private MemberInfoBean memberInfo;
        /** "1" when the asker follows this member, else "0" */
        private String isFocus;
        /**
         * Holds only the focus record's id.
         */
        private FocusBean focus;
        private DynameData.DataBean.PageInfoBean pageInfo;
        private List<MomentInfoBean> momentInfo;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public String getIsFocus() {
            return isFocus;
        }

        public FocusBean getFocus() {
            return focus;
        }

        public DynameData.DataBean.PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MomentInfoBean> getMomentInfo() {
            return momentInfo;
        }

        public static class FocusBean {
            private int focusId;

            public int getFocusId() {
                return focusId;
            }
        }

        /** the member's profile, as the app's own member bean */
        public static class MemberInfoBean extends UserData.DataBean.MemberInfoBean {
        }

        /** a feed moment with its date and pin mark */
        public static class MomentInfoBean extends DynameData.DataBean.MomentInfoBean {
            /**
             * Kept as the string the server sent; nothing here parses it into a date.
             */
            private String createDate;
            /** 1 pinned */
            private int sort;

            public String getCreateDate() {
                return createDate;
            }

            /**
             * Compare with 1 to tell a pinned moment from the others.
             */
            public int getSort() {
                return sort;
            }
        }
    }
}
