/*
 * Lets the user choose which order fields appear on a custom print template and saves the choice
 * to the user cache. initialize maps field keys to checkboxes and binds the listeners before
 * restoring the stored settings. Because of that order, restoring the stored keys fires the
 * listeners, and they fill settingsValue with keys and settingsName with box labels. A
 * StringBinding shows settingsName in the text area. Nothing is written until OK: save checks that
 * at least one field is ticked, writes the keys under the T100_210 template, and then success
 * closes the window or failed shows the error code.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.page.CustomPrintSettingsDto;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.print.CustomPrintSettingsUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.integration.clientrpc.exception.ClientMessageException;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.binding.StringBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;

    public class CustomPrintSettingsFXMLController implements Initializable {
    @FXML
    private ClientComboBox<ComboBoxItem> templateComboBox;
    @FXML
    private BorderPane checkboxPane;
    @FXML
    private CheckBox payMethodCheckBox, expressTypeCheckBox, orderIdCheckBox, parcelQuantityCheckBox, actualWeightCheckBox, chargeableWeightCheckBox, cargoCheckBox, baggingCheckBox, cargoCountCheckBox, freightFeeCheckBox,
        totalFeeCheckBox, codFeeCheckBox, insureFeeCheckBox, isReturnReceiptCheckBox, isTimingDeliveryCheckBox, isSelfPickUpCheckBox, employeeCheckBox, otherFeeCheckBox, senderRemarkCheckBox;
    @FXML
    private TextArea showCheckTextArea;
    @FXML
    private Button cancelbt, okbt;
    /**
     * Labels of the ticked boxes, observable so the text-area binding recomputes on every change;
     * it is kept parallel to settingsValue.
     */
    private ObservableList<String> settingsName = FXCollections.observableArrayList(new ArrayList<>());
    /**
     * Field keys of the ticked boxes, in tick order; this list is what OK writes.
     */
    private List<String> settingsValue = new ArrayList<>();
    private Map<String, CheckBox> settingsCheckBoxMap = new HashMap<>();
    private static final Logger logger = LoggerFactory.getLogger(AddOrderPaneFXMLController.class);


    @Override public void initialize(URL url, ResourceBundle rb) {
        // 初始化settings的各个checkbox和实体关键字段的映射关系
        initsettingsCheckboxMap();
        // 绑定各个checkbox的监听事件
        initcheckedListener();
        // 渲染显示区域文本的绑定
        initBind();
        // 回显自定义面单设置
        initcustomPrint();
        // 设置默认模板
        setDefaultTemplate();
    }

    private void initsettingsCheckboxMap() {
        // 各个设置项和实体类属性的映射
        settingsCheckBoxMap.put("payMethod", payMethodCheckBox);
        settingsCheckBoxMap.put("expressTypeStr", expressTypeCheckBox);
        settingsCheckBoxMap.put("orderId", orderIdCheckBox);
        settingsCheckBoxMap.put("parcelQuantity", parcelQuantityCheckBox);
        settingsCheckBoxMap.put("actualWeight", actualWeightCheckBox);
        settingsCheckBoxMap.put("chargeableWeight", chargeableWeightCheckBox);
        settingsCheckBoxMap.put("cargo", cargoCheckBox);
        settingsCheckBoxMap.put("bagging", baggingCheckBox);
        settingsCheckBoxMap.put("cargoCount", cargoCountCheckBox);
        settingsCheckBoxMap.put("printFreightFee", freightFeeCheckBox);
        settingsCheckBoxMap.put("totalCost", totalFeeCheckBox);
        settingsCheckBoxMap.put("codFee", codFeeCheckBox);
        settingsCheckBoxMap.put("printInsureServiceFee", insureFeeCheckBox);
        settingsCheckBoxMap.put("isReturnReceipt", isReturnReceiptCheckBox);
        settingsCheckBoxMap.put("isTimingDelivery", isTimingDeliveryCheckBox);
        settingsCheckBoxMap.put("isSelfPickUp", isSelfPickUpCheckBox);
        settingsCheckBoxMap.put("employee", employeeCheckBox);
        settingsCheckBoxMap.put("otherFee", otherFeeCheckBox);
        settingsCheckBoxMap.put("senderRemark", senderRemarkCheckBox);
    }


    private void initcheckedListener() {
        // 为各个checkbox绑定监听事件

        settingsCheckBoxMap.entrySet().stream().forEach((entry) -> {
            CheckBox checkBox = entry.getValue();
            // The label is captured once here, so later text changes to the box are not reflected.
            // Removal is by equal text, so two boxes sharing a label would remove each other's
            // entry.
            String label = checkBox.getText();
            String key = entry.getKey();
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    this.settingsValue.add(key);
                    this.settingsName.add(label);
                } else {
                    this.settingsValue.remove(key);
                    this.settingsName.remove(label);
                }
            });
        });
    }

    private void initBind() {
        // 在显示区域渲染settingsName
        showCheckTextArea.textProperty().bind(new StringBinding() {
            {
                bind(settingsName);
            }

            @Override protected String computeValue() {
                // An empty list gives null, which leaves the area blank. Otherwise the list's
                // toString is shown, e.g. ticking boxes labelled A then B shows "[A, B]".
                String returnVal = null;
                if (!settingsName.isEmpty()) {
                    returnVal = settingsName.toString();
                }
                return returnVal;
            }
        });

    }

    /**
     * This must run after initcheckedListener: each set(true) fires a listener that adds the key
     * and label. A key listed twice, or a box already ticked by the FXML, causes no change event,
     * so it adds nothing at that point.
     */
    private void initcustomPrint() {
        settingsValue.clear();
        settingsName.clear();
        List<String> printSettings = CustomPrintSettingsUtil.getCustomPrintSettings();
        for (String key : printSettings) {
            CheckBox checkBox = settingsCheckBoxMap.get(key);
            if (checkBox != null) {
                checkBox.selectedProperty().set(true);
            }
        }
    }


    /**
     * The combo box only ever offers T100_210, selected at index 0; the null check covers layouts
     * that have no combo box.
     */
    public void setDefaultTemplate() {
        if (templateComboBox != null) {
            templateComboBox.getItems().clear();
            ComboBoxItem item = new ComboBoxItem(CustomPrintSettingsUtil.CustomPrintTemplate.T100_210.getKey(), CustomPrintSettingsUtil.CustomPrintTemplate.T100_210.getName());
            templateComboBox.getItems().add(item);
            templateComboBox.getSelectionModel().select(0);
        }
    }


    @FXML
    private void okAct(ActionEvent ae) {
        // Hands save to FXUtil.runTask together with the okbt button, passing success and failed
        // as the callbacks for its outcome.
        FXUtil.runTask(okbt, () -> save(), t -> success(t), t -> failed(t));
    }

    private void showMessage(String msg) {
        FXUtil.showError(this.okbt.getScene().getWindow(), msg);
    }

    private boolean save() throws Exception {
        // With nothing ticked, B0123 is thrown and nothing is written, so failed shows it and the
        // window stays open.
        if (CommonUtil.isNotEmpty(settingsValue)) {
            updateCustomPrintSettings();
        } else {
            throw new ClientMessageException(SystemToolkit.getPluginMessage("B0123"));
        }
        return true;
    }

    private void updateCustomPrintSettings() throws ClientMessageException {
        try {
            // A failed write is logged and raised as B0022, so failed shows it and the window stays
            // open.
            DBUtil.getUserCacheManager().update(new CustomPrintSettingsDto(settingsValue, CustomPrintSettingsUtil.CustomPrintTemplate.T100_210.getKey()), new String[] { "printTemplate" });
        } catch (Exception e) {
            logger.error(e, "updateCustomPrintSettings error");
            throw new ClientMessageException(SystemToolkit.getPluginMessage("B0022"));
        }
    }


    /**
     * Only reached after save returns true, so the alert means the cache write did not throw.
     */
    private void success(Object t) {
        FXUtil.showAlert4Success(FXUtil.getWindow(okbt));
        FXUtil.closeWindow(okbt);

    }

    private void failed(Throwable t) {
        // Only a ClientMessageException is shown, as its code; any other failure leaves the window
        // open with no message.
        if (t instanceof ClientMessageException) {
            ClientMessageException e = (ClientMessageException) t;
            showMessage(e.getCode());
        }
    }

    @FXML
    private void cancelAct(ActionEvent ae) {
        // Closes without writing, so ticks made since the window opened are discarded; the stored
        // settings change only through okAct.
        FXUtil.closeWindow(okbt);
    }


}
