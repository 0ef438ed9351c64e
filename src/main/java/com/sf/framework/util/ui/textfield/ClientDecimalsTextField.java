/*
 * Text field that accepts edits only when the resulting text is a non-negative decimal within the
 * set number of decimal places and the set maximum.
 */
package com.sf.framework.util.ui.textfield;

import java.math.BigDecimal;

import javafx.scene.control.TextField;

/**
 * 小数输入框：用户只能输入非负数字，小数位数和最大值受限（默认 2 位小数，不限最大值）。
 * 代码中的 setText 不受限制。
 */
public class ClientDecimalsTextField extends TextField {

    private int maxDecimalsLength = 2;

    private double maxValue = Double.MAX_VALUE;

    public ClientDecimalsTextField() {
        super();
    }

    /**
     * 用户的输入、删除和粘贴都经过这里；结果不合格时不作修改
     */
    @Override
    public void replaceText(int start, int end, String text) {
        String old = getText() == null ? "" : getText();
        // Builds the text the edit would produce. With 2 decimals, typing "4" after "12.3" gives
        // "12.34" and is accepted; "12.345" is rejected.
        String newText = old.substring(0, start) + text + old.substring(end);
        if (accept(newText)) {
            super.replaceText(start, end, text);
        }
    }

    private boolean accept(String text) {
        if (text.isEmpty()) {
            return true;
        }
        // "12." passes, so the decimal point can be typed; ".5", "-1" and "1e3" do not. A limit of
        // 0 or below allows digits only.
        String regex = maxDecimalsLength > 0 ? "\\d+(\\.\\d{0," + maxDecimalsLength + "})?" : "\\d+";
        if (!text.matches(regex)) {
            return false;
        }
        // With a maximum of 100, "100.00" passes and "100.01" is rejected. Changing the limits
        // does not recheck text already entered.
        return new BigDecimal(text).compareTo(BigDecimal.valueOf(maxValue)) <= 0;
    }

    public int getMaxDecimalsLength() {
        return maxDecimalsLength;
    }

    /**
     * 最多允许的小数位数，0 表示只能输入整数
     */
    public void setMaxDecimalsLength(int maxDecimalsLength) {
        this.maxDecimalsLength = maxDecimalsLength;
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * 允许输入的最大值
     */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
