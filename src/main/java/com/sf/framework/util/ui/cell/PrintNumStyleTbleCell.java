/*
 * Table cell for a print count that turns the text red once the count is above zero, and blanks
 * the child-row placeholder using IntegerTableCell's check.
 */
package com.sf.framework.util.ui.cell;

import javafx.scene.control.TableCell;

/**
 * 打印次数单元格：已打印（次数大于 0）的以红色显示；子单行的占位值 Integer.MIN_VALUE 不显示
 */
public class PrintNumStyleTbleCell<S, T> extends TableCell<S, T> {

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty || item == null || IntegerTableCell.isChildPlaceholder(item)) {
            setText(null);
            // The style is reset here as well as the text, because a reused cell would otherwise
            // keep the red colour from another row.
            setStyle("");
            return;
        }
        // The text is the value's own toString, so a Double 2.0 shows as "2.0".
        setText(item.toString());
        long num = 0;
        if (item instanceof Number) {
            num = ((Number) item).longValue();
        } else {
            try {
                // Only plain integer text parses. "2.0" as a String fails and counts as 0, so it
                // stays uncoloured.
                num = Long.parseLong(item.toString().trim());
            } catch (NumberFormatException e) {
                num = 0;
            }
        }
        // For example, 3 gives red and 0 gives no style. A Double 0.5 truncates to 0 and is not
        // coloured.
        setStyle(num > 0 ? "-fx-text-fill: red;" : "");
    }
}
