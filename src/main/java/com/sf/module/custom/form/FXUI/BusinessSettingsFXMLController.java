/*
 * Keeps a customer's stored business settings in step with a pane of checkboxes. The settings are
 * two lists of keys, podOperations and printShield, plus a save_receiver_information flag.
 * initialize first maps each key string to its checkbox, then restores the stored config by
 * ticking the matching boxes and filling the lists, and only after that binds the listeners. From
 * then on, each tick or untick edits the matching list or flag and calls update. update snapshots
 * all three settings for the current custCode and queues one cache write on the shared SAVER
 * thread.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.BusinessConfigUtil;
import com.sf.framework.util.lang.CommonUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;

public class BusinessSettingsFXMLController extends FXClientSubUIController {
    @FXML
    private CheckBox signatureCheckBox, sealCheckBox, receiptsCopyCheckBox, registIdCheckBox, receiverInformationCheckBox, receiverNameCheckBox, receiverTelCheckBox, receiverMobileCheckBox, receiverAddressCheckBox,
            shipperNameCheckBox, shipperTelCheckBox, shipperAddressCheckBox, weightCheckBox;

    /**
     * Read once, when the controller is constructed, from the user logged in at that moment; every
     * write of this pane is matched on this value.
     */
    private String custCode = UserContent.getInstance().getUser().getCustCode();

    private Map<String, CheckBox> podCheckBoxMap = new HashMap<>();
    private Map<String, CheckBox> printShieldMap = new HashMap<>();
    private boolean save_receiver_information;
    /**
     * Keys of the ticked boxes of podCheckBoxMap, in the order they were ticked; restore and the
     * listeners keep it equal to the ticked set.
     */
    private List<String> podOperations = new ArrayList<>();
    /**
     * Same rule as podOperations, for the boxes of printShieldMap.
     */
    private List<String> printShield = new ArrayList<>();

    /**
     * One thread for the cache writes of this pane, so an earlier change never overwrites a later
     * one.
     */
    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "business settings");
        // As a daemon thread it does not keep the JVM alive, so a write still queued when the
        // application exits may not run.
        t.setDaemon(true);
        return t;
    });

    /**
     * Order matters: the listeners walk the maps, so the maps must be filled first. The stored
     * settings are restored before the listeners are bound, so restoring writes nothing.
     */
    @Override public void initialize(URL url, ResourceBundle resourceBundle) {
        // 初始化settings的各个checkbox和实体关键字段的映射关系
        initSettingMapping();
        // 回显自定义设置
        initcustomSettings();
        // 绑定各个checkbox的监听事件
        initCheckedListener();

    }


    /**
     * The keys are the strings held in the stored config lists, so a box is restored only if its
     * key here matches a stored entry exactly. receiverInformationCheckBox is in neither map
     * because it feeds a boolean, not a list.
     */
    private void initSettingMapping() {

        // 各个设置项和实体类属性的映射
        podCheckBoxMap.put("SIGNATURE", signatureCheckBox);
        podCheckBoxMap.put("SEAL", sealCheckBox);
        podCheckBoxMap.put("RECEIPTSCOPY", receiptsCopyCheckBox);
        podCheckBoxMap.put("REGISTID", registIdCheckBox);

        printShieldMap.put("DCONTACT", receiverNameCheckBox);
        printShieldMap.put("DTEL", receiverTelCheckBox);
        printShieldMap.put("DMOBILE", receiverMobileCheckBox);
        printShieldMap.put("DADDRESS", receiverAddressCheckBox);
        printShieldMap.put("JCONTACT", shipperNameCheckBox);
        printShieldMap.put("JTEL", shipperTelCheckBox);
        printShieldMap.put("JADDRESS", shipperAddressCheckBox);
        printShieldMap.put("WEIGHT", weightCheckBox);

    }


    private void initCheckedListener() {
        // 为各个checkbox绑定监听事件
        podCheckBoxMap.entrySet().stream().forEach((entry) -> {
            CheckBox checkBox = entry.getValue();
            String key = entry.getKey();
            // The listener fires only when the value really changes, so setting a box to the state
            // it already has adds nothing. Example: ticking SEAL, then SIGNATURE, gives [SEAL,
            // SIGNATURE]; unticking SEAL leaves [SIGNATURE], and each of the three changes queues
            // its own write.
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    this.podOperations.add(key);
                } else {
                    this.podOperations.remove(key);
                }
                update();
            });

        });
        printShieldMap.entrySet().stream().forEach((entry) -> {
            CheckBox checkBox = entry.getValue();
            String key = entry.getKey();
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    this.printShield.add(key);
                } else {
                    this.printShield.remove(key);
                }
                update();
            });

        });

        // The flag simply mirrors the box; like the list boxes, each change queues a full write.
        receiverInformationCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                save_receiver_information = true;
            } else {
                save_receiver_information = false;
            }
            update();
        });
    }

    private void update() {
        // Each write sends all three settings as they are now, copied here on the FX thread and
        // matched on the custCode field.
        BusinessConfigDto config = new BusinessConfigDto(custCode, new ArrayList<>(podOperations), new ArrayList<>(printShield), save_receiver_information);
        // The cache write runs on SAVER, off the FX thread, one write after another in the order
        // of the changes. A failure is only logged, and the checkbox keeps its new state.
        SAVER.execute(() -> {
            try {
                DBUtil.getUserCacheManager().update(config, new String[] { "custCode" });
                DBUtil.getUserCacheManager().release();
            } catch (Exception e) {
                logger.error(e, "update settings error");
            }
        });
    }


    /**
     * 回显自定义设置
     */
    private void initcustomSettings() {
        // Start from empty so the lists hold only what the restored boxes add.
        podOperations.clear();
        printShield.clear();
        save_receiver_information=false;
        // When nothing is stored (null), the lists stay empty, the flag stays false and every box
        // keeps the state the FXML gave it.
        BusinessConfigDto config = BusinessConfigUtil.getBusinessConfig();
        if (config != null) {
            List<String> operations = config.getPodOperations();
            if (CommonUtil.isNotEmpty(operations)) {
                for (String key : operations) {
                    CheckBox checkBox = podCheckBoxMap.get(key);
                    // Stored keys with no box here are skipped and not added to the list, so the
                    // next write drops them from the stored config.
                    if (checkBox != null) {
                        checkBox.selectedProperty().set(true);
                        podOperations.add(key);
                    }
                }
            }
            List<String> storedPrintShield = config.getPrintShield();
            if (CommonUtil.isNotEmpty(storedPrintShield)) {
                for (String key : storedPrintShield) {
                    CheckBox checkBox = printShieldMap.get(key);
                    if (checkBox != null) {
                        checkBox.selectedProperty().set(true);
                        this.printShield.add(key);
                    }
                }
            }
           // Set from the config directly, unlike the lists, because it is a plain boolean with no
           // map lookup.
           receiverInformationCheckBox.selectedProperty().set(config.isSave_receiver_information());
           save_receiver_information = config.isSave_receiver_information();

        }

    }


    /**
     * No work is needed when the pane is shown or closed, because every change is already written
     * as it happens.
     */
    @Override public void initState() {

    }

    @Override public void closing() {

    }
}
