/*
 * Formats fee amounts for display and converts payment methods between code and name, through one
 * shared instance. Amounts of any type are parsed from their trimmed text by toDecimal, which
 * turns blank or non-numeric input into null, so callers never see a parse exception.
 */
package com.sf.framework.util.system;

import com.sf.common.domain.Order4Print;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 付款方式编码与名称互查、金额的显示处理（0 不显示、合计费用）
 */
public class MarkedConstant {

    private static final MarkedConstant instance = new MarkedConstant();

    private MarkedConstant() {
    }

    public static MarkedConstant getInstance() {
        return instance;
    }

    /** 金额为空或为 0 时返回 null，否则原样返回 */
    public String change0ToNull(Object amount) {
        BigDecimal value = toDecimal(amount);
        if (value == null || value.signum() == 0) {
            return null;
        }
        // The trimmed original text is returned, not a normalized number: "12.50" stays "12.50",
        // while "0.00" and "abc" give null.
        return amount.toString().trim();
    }

    /** 付款方式编码 -> 名称（如 1 -> 寄付月结）；未知时为 "" */
    public String getPaymentTypeCode(Object code) {
        if (code == null) {
            return "";
        }
        // Unlike FinalField.getPaymethod, an unknown code gives "" rather than the code itself.
        String name = FinalField.PAY_METHODS.getEntyMap().get(code.toString().trim());
        return name == null ? "" : name;
    }

    /** 付款方式名称（或编码）-> 编码（如 寄付月结 -> 1）；无法识别时为 null */
    public Integer putPaymentTypeCode(Object name) {
        if (name == null) {
            return null;
        }
        String text = name.toString().trim();
        for (Map.Entry<String, String> e : FinalField.PAY_METHODS.getEntyMap().entrySet()) {
            if (e.getValue().equals(text) || e.getKey().equals(text)) {
                return Integer.valueOf(e.getKey());
            }
        }
        return null;
    }

    /** 合计费用 = 运费 + 保价费 + 其他费用；都没有或为 0 时为 null */
    public String getTotalCost(Order4Print order) {
        BigDecimal total = BigDecimal.ZERO;
        // Missing or unparsable fees are skipped rather than failing the sum; order itself must
        // not be null.
        for (Object fee : new Object[] { order.getPrintFreightFee(), order.getPrintInsureServiceFee(), order.getOtherFee() }) {
            BigDecimal value = toDecimal(fee);
            if (value != null) {
                total = total.add(value);
            }
        }
        // Example: fees "10.50", "2" and null sum to 12.50, shown as "12.5"; a total of 10 strips
        // to 1E+1, which toPlainString prints as "10".
        return total.signum() == 0 ? null : total.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(Object amount) {
        if (amount == null || "".equals(amount.toString().trim())) {
            return null;
        }
        try {
            return new BigDecimal(amount.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
