/*
 * Immutable pair of a value and its display text for combo box entries.
 */
package com.sf.common.domain;

/**
 * 下拉框选项：值与显示文字
 */
public class ComboBoxItem {

    private final Object itemValue;
    private final String itemText;

    public ComboBoxItem(Object itemValue, String itemText) {
        this.itemValue = itemValue;
        this.itemText = itemText;
    }

    public Object getItemValue() {
        return itemValue;
    }

    public String getItemText() {
        return itemText;
    }

    @Override
    public String toString() {
        // Null text shows as an empty string, so a list never displays the word null.
        return itemText == null ? "" : itemText;
    }
}
