/*
 * Holds fixed codes used as query conditions and flags. Each enum constant pairs a code string
 * with a Chinese label for display, and the nested class holds one flag value.
 */
package com.sf.common.constant;

/**
 * 公共常量
 */
public class Constants {

    /** 历史订单“交易帐号”条件 */
    public enum ChildUser {
        /**
         * The only account condition here, with the code "ALL".
         */
        ALL("ALL", "全部用户");

        private final String code;
        private final String remark;

        ChildUser(String code, String remark) {
            this.code = code;
            this.remark = remark;
        }

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }
    }

    /** 回执（收派）状态 */
    public enum ReceiptedStatus {
        /**
         * ALL uses the code "ALL", not a digit, so it stands apart from the numeric status codes
         * "0" to "4".
         */
        ALL("ALL", "全部"),
        NOT("0", "未收件"),
        RECEIVE("1", "已收件"),
        TRANSPORT("2", "运送中"),
        FAIL("3", "派送失败"),
        SUCCESS("4", "已签收");

        private final String code;
        private final String remark;

        ReceiptedStatus(String code, String remark) {
            this.code = code;
            this.remark = remark;
        }

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }
    }

    /** 用户是否享受散件收费优惠折扣（ClientUser.isScatterPaymentDiscount） */
    public static final class ScatterPaymentDiscount {
        /**
         * Boxed Integer 1 marks that the discount applies; compare it with equals, not ==.
         */
        public static final Integer YES = 1;

        private ScatterPaymentDiscount() {
        }
    }
}
