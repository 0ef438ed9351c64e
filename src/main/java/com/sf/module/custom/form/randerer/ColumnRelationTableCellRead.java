/*
 * Shows a ComboBoxItem as a read-only label that fills the column width. If the item's value is in
 * the controller's static notNullRow_field_List, a red asterisk appears in front of the text to
 * mark it.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.ComboBoxItem;
import com.sf.module.custom.form.FXUI.AddOrEditRelationFXMLController;

import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.text.TextAlignment;

/**
 * 订单默认值配置列单元渲染
 */
public class ColumnRelationTableCellRead<S, T> extends TableCell<S, ComboBoxItem> {
    @Override
    protected void updateItem(ComboBoxItem item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so the old graphic is removed first; otherwise an empty or recycled
        // cell would keep showing the previous row's label.
        super.setGraphic(null);
        // instanceof is false for null, so a null item leaves the cell blank, just as an empty
        // cell does.
        if (item instanceof ComboBoxItem) {
            if (!empty) {
                Label label = new Label();
                label.setAlignment(Pos.CENTER_LEFT);
                label.setTextAlignment(TextAlignment.RIGHT);
                label.setText(((item == null) ? "" : item.toString()));

                // The required-field list is static and owned by the controller, so this check
                // sees whatever the controller holds when the cell is redrawn.
                if (AddOrEditRelationFXMLController.notNullRow_field_List.contains(item.getItemValue())) {
                    Label requiredMark = new Label("*");
                    requiredMark.setStyle("-fx-text-fill:red;");
                    label.setGraphic(requiredMark);
                    label.setContentDisplay(ContentDisplay.LEFT);
                }
                // With RIGHT_TO_LEFT orientation, the text and the asterisk graphic are laid out
                // from the right edge of the label.
                label.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
                label.prefWidthProperty().bind(getTableColumn().widthProperty()); // 控件宽度跟随列宽
                super.setGraphic(label);
            }
        }
    }
}
