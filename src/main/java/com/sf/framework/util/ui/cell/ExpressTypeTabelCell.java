/*
 * Table cell that shows a business-type code as its name by looking the code up with
 * FinalField.getExpressTypesByKey, and shows the raw code when the lookup gives nothing.
 */
package com.sf.framework.util.ui.cell;

import com.sf.framework.util.system.FinalField;

import javafx.scene.control.TableCell;

/**
 * 业务类型单元格：业务类型代码显示为名称，未知代码原样显示
 */
public class ExpressTypeTabelCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // Clearing the text on empty rows stops a reused cell from keeping the previous row's
        // value.
        if (empty || item == null) {
            setText(null);
            return;
        }
        String code = item.toString();
        String name = FinalField.getExpressTypesByKey(code);
        // A null or empty name falls back to the code, so unknown codes stay visible.
        setText(name == null || name.isEmpty() ? code : name);
    }
}
