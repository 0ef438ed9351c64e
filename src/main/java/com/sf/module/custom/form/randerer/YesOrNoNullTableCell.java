/*
 * Shows yes or no text for an order's isReceipted value. The labels come from plugin message keys
 * by default, or from the strings passed to the constructor.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.util.system.SystemToolkit;

import javafx.scene.control.TableCell;

public class YesOrNoNullTableCell extends TableCell<OrderCfgFx, OrderCfgFx> {

    private String YES = SystemToolkit.getPluginJarMessage("framework", "A0156");
    private String NO = SystemToolkit.getPluginJarMessage("framework", "A0157");

    public YesOrNoNullTableCell() {

    }

    /**
     * Replaces the default message labels with the given strings.
     */
    public YesOrNoNullTableCell(String yesStr, String noStr) {
        YES = yesStr;
        NO = noStr;
    }


    @Override
    protected void updateItem(OrderCfgFx item, boolean empty) {
        super.updateItem(item, empty);
        // The text is set to null first so that reused or empty cells show nothing.
        setText(null);
        if (!empty && null != item) {
            setText(getText(item));
        }
    }

    private String getText(OrderCfgFx order) {
        if (null == order) return "";
        // Only the string "1" shows YES; any other value, including null, shows NO.
        return "1".equals(order.getIsReceipted()) ? YES : NO;
    }

}
