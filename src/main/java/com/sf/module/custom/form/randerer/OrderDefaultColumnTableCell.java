/*
 * Extends the default-value editor cell to tie the payMethod combo to the thirdPayCustCode row.
 * When the selected payment method is not third-party, that row's default is cleared and it
 * becomes non-editable; otherwise it is editable. The thirdPayCustCode text field is bound both
 * ways to the row's editable and defaultValue properties, so changes the payment listener makes to
 * the row show up in the field at once.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.util.system.MarkedConstant;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.module.custom.util.OrderUtil;

import java.util.List;

import javafx.scene.control.TextField;

/**
 * 订单默认值配置列单元渲染
 *
 */
public class OrderDefaultColumnTableCell<S, T> extends ModelColumnTableCell<S, ColumnRelationFx> {


    public OrderDefaultColumnTableCell(ModelChangeFx modelFx, List<ColumnRelationFx> allRows) {
        super(modelFx, allRows);
    }

    @Override
    public void initGroupChangedEvent(ClientComboBox<ComboBoxItem> createCombox) {
        // Only the combo whose id is "payMethod" takes part; createCombox sets that id from the
        // column value.
        if (createCombox != null && "payMethod".equals(String.valueOf(createCombox.getId()))) {

            ColumnRelationFx thirdRealation = null;
            for (ColumnRelationFx realation : this.getAllRows()) {
                if ("thirdPayCustCode".equals(String.valueOf(realation.getModelColumn().getItemValue()))) {
                    thirdRealation = realation;
                    break;
                }
            }

            if (thirdRealation != null) {
                // Applied once for the current selection, so the third-party row starts in the
                // right state before any change.
                changeListener(thirdRealation, createCombox.getSelectionModel().getSelectedItem());

                final ColumnRelationFx third = thirdRealation;
                createCombox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                    changeListener(third, newValue);
                });
            }


        }
    }

	private void changeListener(ColumnRelationFx third, ComboBoxItem selected) {
		String selectValue = selected == null ? null : String.valueOf(selected.getItemValue());
		// The selected item's value is turned into a payment type code through MarkedConstant; no
		// selection passes null.
		Integer payMethod = MarkedConstant.getInstance().putPaymentTypeCode(selectValue);
		if (OrderUtil.isThirdPay(payMethod)) {
			third.setEditable(true);
		} else {
			// The default is cleared before the row is locked, so a non-third-party payment method
			// keeps no stale third-party code.
			third.setDefaultValue(null);
			third.setEditable(false);
		}
	}

	@Override
	public void dealSpecialTextField(ColumnRelationFx item, TextField field){
		// Matches the field by the id that doText set from the column value.
		if(field != null && "thirdPayCustCode".equals(String.valueOf(field.getId()))){
			field.editableProperty().bindBidirectional(item.editableProperty());
			field.textProperty().bindBidirectional(item.defaultValueProperty());
		}

	}

}
