/*
 * Table cell that shows numbers as whole numbers and blanks the Integer.MIN_VALUE placeholder used
 * on child rows. Other cells in this package call its static placeholder check.
 */
package com.sf.framework.util.ui.cell;

import java.math.BigDecimal;

import javafx.scene.control.TableCell;

/**
 * 整数单元格：数字按整数显示（如 2.0 显示为 2）；子单行的占位值 Integer.MIN_VALUE 不显示
 */
public class IntegerTableCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // The placeholder check comes before formatting, so a child row's value is never shown as
        // -2147483648.
        if (empty || item == null || isChildPlaceholder(item)) {
            setText(null);
        } else if (item instanceof Number) {
            // longValue truncates, so 2.7 shows as 2 and -3.9 shows as -3.
            setText(String.valueOf(((Number) item).longValue()));
        } else {
            String text = item.toString().trim();
            try {
                // Text such as "2.50" goes through BigDecimal and toBigInteger, which truncates
                // toward zero and gives "2".
                setText(new BigDecimal(text).toBigInteger().toString());
            } catch (NumberFormatException e) {
                // Non-numeric text is shown trimmed but otherwise unchanged.
                setText(text);
            }
        }
    }

    /** 子单行的占位值 Integer.MIN_VALUE（OrderUtil 为子单行的标志、打印次数所设），单元格不显示 */
    static boolean isChildPlaceholder(Object item) {
        // The comparison is on longValue, so a Long or Double equal to -2147483648 also counts as
        // the placeholder.
        return item instanceof Number && ((Number) item).longValue() == Integer.MIN_VALUE;
    }
}
