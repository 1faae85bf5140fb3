/*
 * Holds the membership packages reply: only code and a list of packages, each with an id, current
 * price and unit text. Unlike most replies it has no error or message field, so callers check code
 * alone.
 */
package com.syrirel.resourcecollect.module.setting.data;

import java.util.List;

/**
 * Membership packages answered by account/findPayment; selected is local and marks the chosen row.
 */
public class PayPackData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PaymentInfoBean> paymentInfo;

        public List<PaymentInfoBean> getPaymentInfo() {
            return paymentInfo;
        }

        public static class PaymentInfoBean {
            /**
             * The id of the package; sent back by the code that places the order.
             */
            private int paymentId;
            private double nowPrice;
            /**
             * Unit text shown next to the price.
             */
            private String aliasUnit;
            /**
             * Absent from the reply, so it holds false after parsing until a caller marks the
             * chosen package.
             */
            private boolean selected;

            public int getPaymentId() {
                return paymentId;
            }

            public double getNowPrice() {
                return nowPrice;
            }

            public String getAliasUnit() {
                return aliasUnit;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this package, so clearing the others when one is picked is up to the
             * caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
