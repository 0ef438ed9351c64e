/*
 * Builds one editing control per row of a default-value configuration table and picks the control
 * from the row's model column value. The choices are plain or integer text fields, decimal fields
 * with digit and size caps, combo boxes filled from fixed maps, and a date picker. Every editor
 * writes user changes back into the row's defaultValue, so the rows in allRows are the shared
 * state. Some editors stay disabled, and are cleared, unless a switch row found in allRows holds
 * "y". Subclasses hook in through initGroupChangedEvent, which receives the payMethod combo, and
 * dealSpecialTextField, which receives every text field that doText builds.
 */
package com.sf.module.custom.form.randerer;

import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.ExpressTypeCache;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.framework.util.ui.textfield.ClientDecimalsTextField;
import com.sf.framework.util.ui.textfield.ClientIntergerTextField;
import com.sf.module.custom.form.FXUI.AddOrEditRelationFXMLController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.scene.control.Control;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;

/**
 * 订单默认值配置列单元渲染
 */
public class ModelColumnTableCell<S, T> extends TableCell<S, ColumnRelationFx> {

    private static final Logger logger = LoggerFactory.getLogger(ModelColumnTableCell.class);

    /**
     * Read only by doText, which checks isDefaultShipper to lock the shipper default fields.
     */
    private ModelChangeFx modelFx;

    /**
     * All rows of the table. Switch rows are looked up here, and subclasses can reach them through
     * getAllRows.
     */
    private List<ColumnRelationFx> allRows;

    public ModelColumnTableCell(ModelChangeFx modelFx, List<ColumnRelationFx> allRows) {
        this.modelFx = modelFx;
        this.allRows = allRows;
    }

    @Override
    protected void updateItem(ColumnRelationFx item, boolean empty) {
        super.updateItem(item, empty);
        // The graphic and text are cleared before rebuilding because the table reuses cells across
        // rows; an item that matches no branch leaves the cell blank.
        super.setGraphic(null);
        super.setText("");
        // A fresh control is created each time updateItem runs with a non-empty item, and it is
        // bound to that item's row.
        if (null != item && !empty) {
            List<String> listYN = getYNList();
            List<String> textCellList = Arrays.asList(AddOrEditRelationFXMLController.textCell);
            List<String> defaultShipper_field = Arrays.asList(AddOrEditRelationFXMLController.defaultShipper_field);
            ComboBoxItem col = item.getModelColumn();
            // The first matching branch wins, so a column listed in textCell always gets a text
            // field, even if a later branch would also match it.
            if (textCellList.contains(col.getItemValue())) {
                dealSpecialTextField(item, doText(item, defaultShipper_field, col));
            } else if ("payMethod".equals(col.getItemValue())) {
                doPayMethod(item);
            } else if ("expressType".equals(col.getItemValue())) {
                doExpressType(item);
            } else if (listYN.contains(col.getItemValue())) {
                doListYN(item);
            } else if (isWeightCell(col)) {
                doWeight(item);
            } else if (isCodFeeCell(col) || isInsureCell(col)) {
                TextField feeField = setTextVal(item);
                // codFee is enabled only while the isCod row is "y", and insureFee only while the
                // isInsure row is "y".
                disableText(feeField, isCodFeeCell(col) ? "isCod" : "isInsure");
            } else if ("deliveryDate".equals(col.getItemValue())) {
                doDeliveryDate(item);
            } else if ("deliveryTime".equals(col.getItemValue())) {
                doDeliveryTime(item);
            } else if ("otherFee".equals(col.getItemValue())) {
                setTextVal(item);
            } else if ("bagging".equals(col.getItemValue())) {
                // The bagging field allows two decimals and a maximum of 999999.
                setTextValMax(item, 999999d);
            } else if ("cargoLength".equals(col.getItemValue()) || "cargoWidth".equals(col.getItemValue()) || "cargoHeight".equals(col.getItemValue())) {
                doCargoVolumn(item);
            } else if ("sendTime".equals(col.getItemValue())) {
                doSendTime(item);
            }
        }
    }

    private void doSendTime(ColumnRelationFx item) {
        HashMap<String, String> sendTime = FinalField.SEND_TIME.getEntyMap();
        // Send-time options are sorted by text, with a blank first option, and the chosen key is
        // stored.
        createComboxNull(item, sendTime);
    }

    private void doCargoVolumn(ColumnRelationFx item) {
        ClientDecimalsTextField dimension = new ClientDecimalsTextField();
        dimension.setText(item.getDefaultValue());
        // Length, width and height allow one decimal place and values up to 9999.9.
        dimension.setMaxDecimalsLength(1);
        dimension.setMaxValue(9999.9d);
        dimension.textProperty().addListener((observable, oldValue, newValue) -> {
            // Text longer than 200 characters is reverted, and the old value is written back to
            // the row so that field and row stay equal.
            if (null != newValue && newValue.length() > 200) {
                dimension.setText(oldValue);
                item.setDefaultValue(oldValue);
                return;
            }
            item.setDefaultValue(newValue);
        });
        super.setGraphic(dimension);
    }

    private void doDeliveryTime(ColumnRelationFx item) {
        HashMap<String, String> deliveryTime = FinalField.DELIVERY_TIME.getEntyMap();
        ClientComboBox<ComboBoxItem> deliveryTimeBox = createComboxNull(item, deliveryTime);
        disableText(deliveryTimeBox, "isTimingDelivery");
    }

    private void doDeliveryDate(ColumnRelationFx item) {
        DateTimePicker deliveryDate = new DateTimePicker();
        FXUtil.initNoHMMEditDateTimePicker(deliveryDate);
        // The stored default is expected as yyyy-MM-dd. A value that cannot be parsed is only
        // logged, and the picker starts empty.
        if (CommonUtil.isNotEmpty(item.getDefaultValue())) {
            try {
                deliveryDate.setSelectedDate(new SimpleDateFormat("yyyy-MM-dd").parse(item.getDefaultValue()));
            } catch (ParseException e) {
                logger.error(e.getMessage());
            }
        }
        // Every change is saved back as yyyy-MM-dd text, or as null when the date is cleared.
        deliveryDate.valueProperty().addListener((observable, oldValue, newValue) -> {
            saveDate(item, deliveryDate);
        });
        deliveryDate.prefWidthProperty().bind(getTableColumn().widthProperty());
        super.setGraphic(deliveryDate);
        // The date can be edited only while the isTimingDelivery row is "y"; otherwise it is
        // disabled and reset to null.
        disableText(deliveryDate, "isTimingDelivery");
    }

    private boolean isInsureCell(ComboBoxItem modelColumn) {
        return "insureFee".equals(modelColumn.getItemValue());
    }

    private boolean isCodFeeCell(ComboBoxItem modelColumn) {
        return "codFee".equals(modelColumn.getItemValue());
    }

    private boolean isWeightCell(ComboBoxItem modelColumn) {
        return "actualWeight".equals(modelColumn.getItemValue()) || "chargeableWeight".equals(modelColumn.getItemValue());
    }

    private void doWeight(ColumnRelationFx item) {
        ClientDecimalsTextField weight = new ClientDecimalsTextField();
        weight.setText(item.getDefaultValue());
        // Weights allow three decimals and a maximum of 400000.
        weight.setMaxDecimalsLength(3);
        weight.setMaxValue(400000d);
        weight.textProperty().addListener((observable, oldValue, newValue) -> {
            if (null != newValue && newValue.length() > 200) {
                weight.setText(oldValue);
                item.setDefaultValue(oldValue);
                return;
            }
            item.setDefaultValue(newValue);
        });
        super.setGraphic(weight);
    }

    private void doListYN(ColumnRelationFx item) {
        HashMap<String, String> isYoRN = FinalField.IS_Y_OR_N.getEntyMap();
        createComboxNull(item, isYoRN);
    }

    private void doExpressType(ColumnRelationFx item) {
        Map<String, String> defaultExpressType = ExpressTypeCache.getInstance().getExpressTypeNames4Order();
        // 排除类型19
        defaultExpressType.remove("19");
        // createCombox matches and stores the display text of each option, not its key, unlike
        // createComboxNull.
        createCombox(item, defaultExpressType);
    }

    private void doPayMethod(ColumnRelationFx item) {
        HashMap<String, String> payMethod = FinalField.PAY_METHODS.getEntyMap();
        // Passes the combo to the subclass hook so it can react when the payment method changes.
        initGroupChangedEvent(createCombox(item, payMethod));
    }

    private TextField doText(ColumnRelationFx item, List<String> defaultShipper_field, ComboBoxItem modelColumn) {
        TextField textField;
        /** 件数只允许输入整数 */
        if ("parcelQuantity".equals(String.valueOf(modelColumn.getItemValue()))) {
            textField = new ClientIntergerTextField();
            textField.setText(item.getDefaultValue());
        } else {
            textField = new TextField(item.getDefaultValue());

        }
        // The id is the column value; dealSpecialTextField in the subclass finds the
        // thirdPayCustCode field by this id.
        textField.setId(String.valueOf(modelColumn.getItemValue()));
        // Each call adds its own length cap only when its itemName equals this column, so at most
        // one of these five applies to a given field.
        setTextLength(item, modelColumn, textField, "employee", 20);
        setTextLength(item, modelColumn, textField, "senderRemark", 1000);

        setTextLength(item, modelColumn, textField, "custField1", 1000);
        setTextLength(item, modelColumn, textField, "custField2", 1000);
        setTextLength(item, modelColumn, textField, "custField3", 1000);

        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (null != newValue && newValue.length() > 200) {
                textField.setText(oldValue);
                item.setDefaultValue(oldValue);
                return;
            }
            item.setDefaultValue(newValue);
        });

        textField.prefWidthProperty().bind(getTableColumn().widthProperty());
        // For default-shipper columns, the field is read-only when the model's isDefaultShipper is
        // 1 and editable for any other value.
        if (defaultShipper_field.contains(modelColumn.getItemValue())) {
            if (modelFx.getIsDefaultShipper().longValue() == 1L) {
                textField.setEditable(false);
            } else {
                textField.setEditable(true);
            }
        }

        super.setGraphic(textField);
        return textField;
    }

    private void setTextLength(ColumnRelationFx item, ComboBoxItem modelColumn, TextField textField, String itemName, int len) {
        boolean eq = itemName.equals(modelColumn.getItemValue());
        if (eq) {
            textField.textProperty().addListener((observable, oldValue, newValue) -> {
                if (null != newValue && newValue.length() > len) {
                    textField.setText(oldValue);
                    item.setDefaultValue(oldValue);
                    return;
                }
                item.setDefaultValue(newValue);
            });
        }
    }

    /**
     * Columns rendered as yes/no combos with a leading blank option. The list is rebuilt on every
     * updateItem call.
     */
    private List<String> getYNList() {
        List<String> listYN = new ArrayList<String>();
        listYN.add("isCod");
        listYN.add("isInsure");
        listYN.add("isSelfPickUp");
        listYN.add("isReturnReceipt");
        listYN.add("isTimingDelivery");
        listYN.add("isSendMSG");
        listYN.add("isUrgent");
        listYN.add("isEleAcceptance");
        listYN.add("isPolicy");
        listYN.add("isPhotoVerification");
        listYN.add("isFresh");
        listYN.add("isFragile");
        listYN.add("isHairyCrab");
        listYN.add("isBill");
        return listYN;
    }

    /**
     * 设置被开关控制类型的值变化
     */
    private void disableText(Control field, String selectedName) {

        // The switch row is the first row whose column value equals selectedName.
        ColumnRelationFx switchRow = this.getSwitchRow(selectedName);

        // The binding depends on the switch row's defaultValue, so editing the switch combo
        // enables or disables this control at once.
        field.disableProperty().bind(new BooleanBinding() {
            {
                super.bind(switchRow.defaultValueProperty());
            }

            @Override
            protected boolean computeValue() {
                // Only an exact "y" enables the control; "n", blank or null disables it. For
                // example, if isCod changes to "n", the codFee field becomes disabled and its text
                // is set to "", which the field's listener then saves to the row.
                boolean disable = !"y".equals(switchRow.getDefaultValue());
                if (disable) {
                    if (field instanceof TextField) { //禁用时按控件类型清空值
                        ((TextField) field).setText("");
                    } else if (field instanceof DateTimePicker) {
                        ((DateTimePicker) field).setSelectedDate(null);
                    } else if (field instanceof ClientComboBox) {
                        ((ClientComboBox) field).setValue(new ComboBoxItem("", ""));
                    }
                }
                return disable;
            }
        });
    }

    private ColumnRelationFx getSwitchRow(String selectedName) {
        // When several rows share the same column value, only the first one found in allRows is
        // used.
        Optional<ColumnRelationFx> findFirst = allRows.stream().filter(t -> {
            return selectedName.equals(t.getModelColumn().getItemValue());
        }).findFirst();
        // Comparing with Optional.empty() has the same effect as isPresent: a row is returned if
        // found, otherwise null.
        if (!Optional.empty().equals(findFirst)) {
            return findFirst.get();
        }
        return null;
    }

    /**
     * Empty hook, called only with the payMethod combo.
     */
    protected void initGroupChangedEvent(ClientComboBox<ComboBoxItem> comboBox) {

    }

    /**
     * Empty hook, called with each text field built by doText, after its listeners and editability
     * are set.
     */
    protected void dealSpecialTextField(ColumnRelationFx item, TextField field) {

    }

    /**
     * 金额输入框，不限制最大值
     */
    private TextField setTextVal(ColumnRelationFx item) {
        // Passes 0, which setTextValMax reads as "no explicit cap" and turns into a maximum of
        // 1E20.
        return setTextValMax(item, 0d);
    }

    private ClientDecimalsTextField setTextValMax(ColumnRelationFx item, Double max) {
        ClientDecimalsTextField fee = new ClientDecimalsTextField();
        fee.setText(item.getDefaultValue());
        fee.setMaxDecimalsLength(2);
        // A max of 0 is the marker for no limit. For example, otherFee gets 1E20, while bagging
        // passes 999999 and keeps it.
        if (max.doubleValue() == 0) {
            fee.setMaxValue(1E20d);
        } else {
            fee.setMaxValue(max);
        }
        fee.textProperty().addListener((observable, oldValue, newValue) -> {
            if (null != newValue && newValue.length() > 200) {
                fee.setText(oldValue);
                item.setDefaultValue(oldValue);
                return;
            }
            item.setDefaultValue(newValue);
        });

        super.setGraphic(fee);
        return fee;
    }

    private void saveDate(ColumnRelationFx item, DateTimePicker deliveryDate) {
        Date selectedDate = deliveryDate.getSelectedDate();
        String value = null == selectedDate ? null : new SimpleDateFormat("yyyy-MM-dd").format(selectedDate);
        item.setDefaultValue(value);
    }

    private ClientComboBox<ComboBoxItem> createCombox(ColumnRelationFx item, Map<String, String> options) {

        ClientComboBox<ComboBoxItem> comBox = new ClientComboBox<>();
        // Options are added in the map's iteration order and are not sorted.
        Iterator<Map.Entry<String, String>> iterator = options.entrySet().iterator();
        ComboBoxItem selected = null;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            ComboBoxItem option = new ComboBoxItem(entry.getKey(), entry.getValue());
            comBox.getItems().add(option);
            // The default is matched against the display text. If nothing matches, selected stays
            // null and the combo starts empty.
            if (entry.getValue().equals(item.getDefaultValue())) {
                selected = option;
            }
        }
        comBox.setId(String.valueOf((item.getModelColumn().getItemValue())));
        comBox.setValue(selected);
        comBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            // The display text is stored, not the key. For example, an option ("A","Alpha") saves
            // "Alpha" here but "A" in createComboxNull.
            item.setDefaultValue(newValue.getItemText());
        });
        comBox.prefWidthProperty().bind(getTableColumn().widthProperty());
        super.setGraphic(comBox);
        return comBox;
    }

    private ClientComboBox<ComboBoxItem> createComboxNull(ColumnRelationFx item, Map<String, String> options) {

        ClientComboBox<ComboBoxItem> comBox = new ClientComboBox<>();
        comBox.getItems().add(new ComboBoxItem("", "")); //添加一个空符号位
        ComboBoxItem selected = null;

        // Options are sorted by display text in ascending order; the blank option added before
        // stays first.
        List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(options.entrySet());
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        for (Map.Entry<String, String> entry : mappingList) {
            ComboBoxItem option = new ComboBoxItem(entry.getKey(), entry.getValue());
            comBox.getItems().add(option);
            // Here the default is matched by key, and the key is what the listener below stores.
            if (entry.getKey().equals(item.getDefaultValue())) {
                selected = option;
            }
        }
        comBox.setValue(selected);
        comBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            item.setDefaultValue(newValue.getItemValue().toString());
        });
        comBox.prefWidthProperty().bind(getTableColumn().widthProperty());
        super.setGraphic(comBox);
        return comBox;
    }


    /**
     * Gives subclasses the shared row list, for example to find the thirdPayCustCode row.
     */
    public List<ColumnRelationFx> getAllRows() {
        return allRows;
    }
}
