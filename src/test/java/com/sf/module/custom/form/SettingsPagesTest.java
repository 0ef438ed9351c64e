/*
 * Drives the print-setup page, its custom print-field dialog and the business-settings page inside
 * the running main window, and checks that choices reach the local user store and come back when a
 * page is opened again. Each test opens a page with open() and changes controls inside onFx, so
 * they run on the FX thread. It then checks the stored values, releases the user cache, and closes
 * and reopens the page to read the controls back. Dialogs are found through dialogNode, which
 * searches every showing window. The settings persist across tests, so each test ends by restoring
 * the default state that other tests print with.
 */
package com.sf.module.custom.form;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitDialog;
import static com.sf.framework.FxTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.common.domain.page.CustomPrintSettingsDto;
import com.sf.framework.FxTestSupport;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.BusinessConfigUtil;
import com.sf.framework.util.print.CustomPrintSettingsUtil;
import com.sf.framework.util.print.CustomPrintSettingsUtil.CustomPrintTemplate;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.FXUI.BusinessSettingsFXMLController;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * J30 打印设置、J31 自定义打印字段、J32 业务设置：在主窗口打开页面操作，设置存入本地库并在重新打开后读回
 */
class SettingsPagesTest {

    /** 从菜单打开页面，等到 id 为 nodeId 的控件可见 */
    private static FXClientSubUI open(Class<?> form, String nodeId) throws Exception {
        // The page is built on the FX thread through onFx, which hands back the sub-UI that
        // openSubUI creates.
        FXClientFrame frame = FxTestSupport.mainWindow();
        FXClientSubUI ui = onFx(() -> frame.openSubUI(form));
        // The marker node is looked up by CSS selector, so callers pass ids with a leading #. The
        // assertion fails the test if the node has not appeared within the 10000 waitFor limit.
        assertTrue(waitFor(() -> ui.getContent().lookup(nodeId) != null, 10000));
        return ui;
    }

    /**
     * Every child of the grid is cast to ToggleButton, so a grid holding any other node type
     * throws ClassCastException. get() throws NoSuchElementException when no button's text matches
     * exactly. Callers run this on the FX thread.
     */
    private static ToggleButton toggle(Node page, String gridId, String text) {
        return ((Parent) page.lookup(gridId)).getChildrenUnmodifiable().stream().map(n -> (ToggleButton) n)
                .filter(b -> b.getText().equals(text)).findFirst().get();
    }

    /**
     * Returns the node from the first showing window whose scene contains the id, or null. The
     * tests use it to wait for a dialog to open and, by waiting for null, to see it close.
     */
    private static Node dialogNode(String id) {
        return Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene() != null && w.getScene().lookup(id) != null).findFirst()
                .map(w -> w.getScene().lookup(id)).orElse(null);
    }

    @Test
    void printSetupChoicesAreReadBackAfterTheStoreIsReopened() throws Exception {
        FXClientSubUI ui = open(PrintSetup.class, "#printerGrid");
        // All three controls are fired in one FX call, and the cache is checked as soon as onFx
        // returns, so the page's handlers must write the user cache while they run.
        onFx(() -> {
            toggle(ui.getContent(), "#printerXMLGrid", "100*210(三联)").fire();
            toggle(ui.getContent(), "#printerGrid", "PDF").fire();
            ((ButtonBase) ui.getContent().lookup("#bak_A4_Y")).fire();
            return null;
        });
        assertEquals("PDF", SystemToolkit.getUserCacheConfig("printer_server_name"));
        assertEquals("Y", SystemToolkit.getUserCacheConfig("is_a4_bak"));

        // Releasing the user cache before reopening means the reopened page must get its
        // selections from what was stored, not from values held in memory.
        DBUtil.getUserCacheManager().release();
        // The tab is closed so the second open builds the page again and has to restore its
        // selections on load.
        FxTestSupport.closeTab(ui);
        FXClientSubUI again = open(PrintSetup.class, "#printerGrid");
        assertTrue(onFx(() -> toggle(again.getContent(), "#printerXMLGrid", "100*210(三联)").isSelected()));
        assertTrue(onFx(() -> toggle(again.getContent(), "#printerGrid", "PDF").isSelected()));
        assertTrue(onFx(() -> ((ToggleButton) again.getContent().lookup("#bak_A4_Y")).isSelected()));
        // The stored Y also has to reach the in-memory print config.
        assertTrue(UserContent.getInstance().getPrintConfig().isPrintA4Bak());
        // 其他测试按默认（不打 A4 备份单）打印
        onFx(() -> {
            ((ButtonBase) again.getContent().lookup("#bak_A4_N")).fire();
            return null;
        });
        assertEquals("N", SystemToolkit.getUserCacheConfig("is_a4_bak"));
    }

    @Test
    void customPrintFieldsDialogSavesItsTicks() throws Exception {
        FXClientSubUI ui = open(PrintSetup.class, "#printSettingsLable");
        Label link = onFx(() -> (Label) ui.getContent().lookup("#printSettingsLable"));
        // runLater only queues the handler, so the test thread is not held while the handler opens
        // the dialog. The handler gets a null event, so it must not read the event.
        runLater(() -> link.getOnMouseClicked().handle(null));
        // The dialog counts as open once its OK button (#okbt) appears in any showing window.
        assertTrue(waitFor(() -> dialogNode("#okbt") != null, 10000));
        onFx(() -> {
            ((CheckBox) dialogNode("#cargoCheckBox")).setSelected(true);
            ((CheckBox) dialogNode("#orderIdCheckBox")).setSelected(true);
            ((ButtonBase) dialogNode("#okbt")).fire();
            return null;
        });
        // A success message is expected. It is closed with its OK button, and the settings dialog
        // itself must then disappear before the saved list is read.
        assertTrue(waitDialog().contains("操作成功"));
        pressDialogButton(ButtonType.OK.getText());
        assertTrue(waitFor(() -> dialogNode("#okbt") == null, 10000));
        // List equality is order-sensitive, so the saved fields must come back as cargo, then
        // orderId.
        assertEquals(List.of("cargo", "orderId"), CustomPrintSettingsUtil.getCustomPrintSettings());

        // 再次打开：勾选读回；全部取消后确定被拒绝，保存的不变
        runLater(() -> link.getOnMouseClicked().handle(null));
        assertTrue(waitFor(() -> dialogNode("#okbt") != null, 10000));
        // The cargo box coming up ticked shows that the saved fields are read back into the
        // dialog.
        assertTrue(onFx(() -> ((CheckBox) dialogNode("#cargoCheckBox")).isSelected()));
        onFx(() -> {
            ((CheckBox) dialogNode("#cargoCheckBox")).setSelected(false);
            ((CheckBox) dialogNode("#orderIdCheckBox")).setSelected(false);
            ((ButtonBase) dialogNode("#okbt")).fire();
            return null;
        });
        // Confirming with nothing ticked must show message B0123 instead of saving. The settings
        // dialog stays open, so after the message it is closed with #cancelbt.
        assertEquals(SystemToolkit.getPluginMessage("B0123"), waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        onFx(() -> {
            ((ButtonBase) dialogNode("#cancelbt")).fire();
            return null;
        });
        // Cancelling keeps the list saved in the first round.
        assertEquals(List.of("cargo", "orderId"), CustomPrintSettingsUtil.getCustomPrintSettings());
        // 写不进本地库（临时文件的位置是个目录）：提示保存失败而不是成功
        File tmp = new File(SystemContent.getDataPath(), UserContent.getInstance().getUser().getId() + "/userCache/"
                + CustomPrintSettingsDto.class.getName() + ".json.tmp");
        // mkdir returns false if something already exists at the path, and the test would then
        // lack its blocking directory.
        assertTrue(tmp.mkdir());
        runLater(() -> link.getOnMouseClicked().handle(null));
        assertTrue(waitFor(() -> dialogNode("#okbt") != null, 10000));
        // OK is pressed with the ticks as read back (cargo and orderId), so only the failed write
        // can stop the save.
        onFx(() -> {
            ((ButtonBase) dialogNode("#okbt")).fire();
            return null;
        });
        // The directory is deleted in finally, so a failed assertion does not leave later saves of
        // this setting blocked.
        try {
            assertEquals(SystemToolkit.getPluginMessage("B0022"), waitDialog());
        } finally {
            tmp.delete();
        }
        pressDialogButton(ButtonType.OK.getText());
        onFx(() -> {
            ((ButtonBase) dialogNode("#cancelbt")).fire();
            return null;
        });
        // 还原：对话框不能保存“不选字段”（B0123），直接从本地库去掉本测试保存的设置
        DBUtil.getUserCacheManager().delete(new CustomPrintSettingsDto(null, CustomPrintTemplate.T100_210.getKey()), "printTemplate");
        // An empty list after the delete confirms that no custom fields stay stored for later
        // tests.
        assertEquals(List.of(), CustomPrintSettingsUtil.getCustomPrintSettings());
    }

    @Test
    void overseasLogoChoiceReachesThePrintConfig() throws Exception {
        FxTestSupport.closeTab(open(PrintSetup.class, "#printerGrid"));
        // The overseas flag is held on the shared UserContent, so it is reset in finally;
        // otherwise later tests would run as an overseas user.
        UserContent.getInstance().setOverseaUser(true);
        try {
            FXClientSubUI ui = open(PrintSetup.class, "#logoForeign_Y1");
            // Each fire must update the print config at once: #logoForeign_Y1 gives
            // isPrintLogoAndTel true and #logoForeign_N1 gives false. The loop ends on N1, which
            // leaves the setting off.
            for (String id : new String[] { "#logoForeign_Y1", "#logoForeign_N1" }) {
                onFx(() -> {
                    ((ButtonBase) ui.getContent().lookup(id)).fire();
                    return null;
                });
                assertEquals(id.endsWith("Y1"), UserContent.getInstance().getPrintConfig().isPrintLogoAndTel());
            }
            FxTestSupport.closeTab(ui);
        } finally {
            UserContent.getInstance().setOverseaUser(false);
        }
    }

    @Test
    void businessSettingsAreKept() throws Exception {
        FXClientSubUI ui = open(BusinessSettingsForm.class, "#sealCheckBox");
        onFx(() -> {
            // fire() flips each check box, so the three boxes must start unticked for the expected
            // stored values to hold.
            for (String id : new String[] { "#receiverInformationCheckBox", "#sealCheckBox", "#receiverTelCheckBox" }) {
                ((CheckBox) ui.getContent().lookup(id)).fire();
            }
            return null;
        });
        // 每次勾选都在各自的线程里写入并 release：等这些线程结束、从文件重新读入的设置是勾选的结果，再重新打开
        assertTrue(waitFor(() -> stored(true, List.of("SEAL"), List.of("DTEL")), 10000));
        DBUtil.getUserCacheManager().release();
        // The file's modification time is taken only after the writers have finished and the cache
        // is released, so any later change to the file comes from the reopened page.
        File file = new File(SystemContent.getDataPath(), UserContent.getInstance().getUser().getId() + "/userCache/" + BusinessConfigDto.class.getName() + ".json");
        long written = file.lastModified();

        FxTestSupport.closeTab(ui);
        FXClientSubUI again = open(BusinessSettingsForm.class, "#sealCheckBox");
        assertTrue(onFx(() -> ((CheckBox) again.getContent().lookup("#sealCheckBox")).isSelected()));
        assertTrue(onFx(() -> ((CheckBox) again.getContent().lookup("#receiverTelCheckBox")).isSelected()));
        // The signature box was never touched, so it must come back unticked.
        assertFalse(onFx(() -> ((CheckBox) again.getContent().lookup("#signatureCheckBox")).isSelected()));
        assertTrue(onFx(() -> ((CheckBox) again.getContent().lookup("#receiverInformationCheckBox")).isSelected()));
        // 回显不改写保存的设置：设置文件不再被写
        assertFalse(waitFor(() -> file.lastModified() != written, 2000));

        // 还原：在页面上取消这三项
        onFx(() -> {
            // Firing the same three boxes again unticks them. The store must then return to
            // receiver information off, with empty POD and shield lists.
            for (String id : new String[] { "#receiverInformationCheckBox", "#sealCheckBox", "#receiverTelCheckBox" }) {
                ((CheckBox) again.getContent().lookup(id)).fire();
            }
            return null;
        });
        assertTrue(waitFor(() -> stored(false, List.of(), List.of()), 10000));
    }

    /** 业务设置页写入本地库的线程还在运行 */
    private static boolean settingsWriting() {
        // Scans the stack of every live thread for a frame in BusinessSettingsFXMLController. It
        // therefore also returns true while the FX thread is running one of that controller's
        // handlers.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(e -> e.getClassName().equals(BusinessSettingsFXMLController.class.getName()));
    }

    /** 写入线程都已结束，且从文件重新读入的业务设置是这些值 */
    private static boolean stored(boolean receiverInformation, List<String> pod, List<String> shield) {
        // Checking before reading avoids comparing values that a running writer is still about to
        // change.
        if (settingsWriting()) {
            return false;
        }
        // The release makes getBusinessConfig read the settings again instead of giving a held
        // copy. A null config counts as not stored, and both list comparisons are order-sensitive.
        DBUtil.getUserCacheManager().release();
        BusinessConfigDto c = BusinessConfigUtil.getBusinessConfig();
        return c != null && c.isSave_receiver_information() == receiverInformation && pod.equals(c.getPodOperations())
                && shield.equals(c.getPrintShield());
    }
}
