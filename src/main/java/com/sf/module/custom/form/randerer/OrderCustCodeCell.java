/*
 * Shows the customer code that OrderUtil chooses for an order from its payment method and the
 * useThirdPayCustCode flag given at construction.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.OrderCfgFx;
import com.sf.module.custom.util.OrderUtil;

import javafx.scene.control.TableCell;

public class OrderCustCodeCell<S> extends TableCell<S, OrderCfgFx> {

    boolean useThirdPayCustCode;

    public OrderCustCodeCell(boolean useThirdPayCustCode) {
        this.useThirdPayCustCode = useThirdPayCustCode;
    }

    @Override
    protected void updateItem(OrderCfgFx item, boolean empty) {
        super.updateItem(item, empty);
        // The text is reset first, so a reused or empty cell shows no stale code.
        setText("");
        if (null != item && !empty) {
            setText(OrderUtil.getCustCodeValueByPayMethod(item, useThirdPayCustCode));
        }
    }

}
