/*
 * Shows a ClientComboBox that is held directly as the cell's item, with its width bound to the
 * column. Empty or null items leave the cell without a graphic.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.ComboBoxItem;
import com.sf.framework.util.ui.combobox.ClientComboBox;

import javafx.scene.control.TableCell;

public class OfColumnRelationTableCellLocal<S, T> extends TableCell<S, ClientComboBox<ComboBoxItem>> {
    @Override
    protected void updateItem(ClientComboBox<ComboBoxItem> item, boolean empty) {
        super.updateItem(item, empty);
        // The previous graphic is cleared so that a reused cell does not keep showing another
        // row's combo box.
        super.setGraphic(null);
        if (item instanceof ClientComboBox) {
            if (!empty) {
                item.prefWidthProperty().bind(getTableColumn().widthProperty());
                super.setGraphic(item);
            }
        }
    }
}
