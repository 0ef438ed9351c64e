package com.sf.module.custom.form.FXUI;

import javafx.scene.control.TableRow;

/**
 * updateItem adds nothing beyond the default row.
 */
public class ErrorRow<T> extends
		TableRow<T> {
	
	@Override
	protected void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
	}

}
