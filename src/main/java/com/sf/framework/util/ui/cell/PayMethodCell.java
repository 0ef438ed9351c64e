/*
 * Table cell that shows a payment-method code as text through FinalField.getPaymethod, and shows
 * the raw code when the lookup gives nothing.
 */
package com.sf.framework.util.ui.cell;

import com.sf.framework.util.system.FinalField;

import javafx.scene.control.TableCell;

/**
 * 付款方式单元格：付款方式代码显示为文字，未知代码原样显示
 */
public class PayMethodCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty || item == null) {
            // Clearing on empty rows keeps reused cells from showing a stale value.
            setText(null);
            return;
        }
        String code = item.toString();
        String text = FinalField.getPaymethod(code);
        // A null or empty lookup result falls back to the code itself.
        setText(text == null || text.isEmpty() ? code : text);
    }
}
