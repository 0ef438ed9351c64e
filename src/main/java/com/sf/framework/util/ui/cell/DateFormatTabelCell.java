/*
 * Table cell that shows Date values as yyyy-MM-dd HH:mm:ss text and any other value through
 * toString.
 */
package com.sf.framework.util.ui.cell;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.scene.control.TableCell;

/**
 * 日期时间单元格：Date 显示为 yyyy-MM-dd HH:mm:ss
 */
public class DateFormatTabelCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // Empty and null cells clear the text, since a reused cell would otherwise keep the
        // previous row's text.
        if (empty || item == null) {
            setText(null);
        } else if (item instanceof Date) {
            setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) item));
        } else {
            setText(item.toString());
        }
    }
}
