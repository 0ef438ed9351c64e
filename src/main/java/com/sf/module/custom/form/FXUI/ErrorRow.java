package com.sf.module.custom.form.FXUI;

import javafx.scene.control.TableRow;

/**
 * OrderCfgFx here is only a type parameter name. updateItem adds nothing beyond the default row.
 */
public class ErrorRow<OrderCfgFx> extends
		TableRow<OrderCfgFx> {
	
	@Override
	protected void updateItem(OrderCfgFx item, boolean empty) {
		super.updateItem(item, empty);
	}

}
