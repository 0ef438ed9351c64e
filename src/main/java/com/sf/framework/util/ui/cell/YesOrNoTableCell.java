/*
 * Table cell that turns 1/y/true into "是" and 0/n/false into "否", blanks the child-row
 * placeholder, and shows any other value trimmed.
 */
package com.sf.framework.util.ui.cell;

import javafx.scene.control.TableCell;

/**
 * 是/否单元格：1、y、true 显示“是”，0、n、false 显示“否”，子单行的占位值 Integer.MIN_VALUE 不显示，其它值原样显示
 */
public class YesOrNoTableCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty || item == null || IntegerTableCell.isChildPlaceholder(item)) {
            setText(null);
            return;
        }
        // The match runs on the trimmed toString, so Boolean true and Integer 1 both give "是". A
        // Double 1.0 becomes "1.0", matches neither set, and is shown as is.
        String value = item.toString().trim();
        // "y" and "true" match in any case; "1" must match exactly.
        if ("1".equals(value) || "y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
            setText("是");
        } else if ("0".equals(value) || "n".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            setText("否");
        } else {
            setText(value);
        }
    }
}
