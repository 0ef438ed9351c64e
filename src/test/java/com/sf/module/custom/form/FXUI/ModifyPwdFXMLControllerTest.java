/*
 * UI tests for changing the login password and the export password through ModifyPwdForm.
 * changeVia clicks a choice, answers the phone prompt with ExportTestUtil.password, fills both
 * password fields and confirms. The results are then checked against the backend with login calls
 * made through ClientTransport. restore resets the seeded account's two passwords and the export
 * password held by the in-memory user. It runs at the end of the login test and again after all
 * tests.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.module.custom.form.FXUI.ExportTestUtil.password;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.framework.FxTestSupport;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.module.custom.form.ModifyPwdForm;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.PasswordField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J33/J34 修改登录密码、导出密码（经页面控制器，连后台替代服务）
 */
class ModifyPwdFXMLControllerTest {

    private static Node page;

    @BeforeAll
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(ModifyPwdForm.class)));
    }

    /** 种子账号的密码改回原值，不影响其它测试 */
    @AfterAll
    static void restore() throws Exception {
        // The login password is sent as the MD5 hex of the plain text, the same encoding that
        // login and session use.
        ClientTransport.sendData("/loginmgmt/changePassword",
                "{\"id\":1001,\"password\":\"" + DigestUtils.md5Hex("Demo@123456") + "\"}");
        ClientTransport.sendData("/loginmgmt/changeExportPassword", "{\"id\":1001,\"exportPassword\":\"export123\"}");
        // The export password is also held on the in-memory user object, so it is reset there
        // along with the backend.
        UserContent.getInstance().getUser().setExportPassword("export123");
    }

    @Test
    void wrongPhoneIsRefusedRightPhoneChangesLoginPassword() throws Exception {
        click("#loginPwdBtn");
        // This phone number is refused. Its counterpart 13800000000 in changeVia passes
        // verification.
        password("13900000000");
        assertEquals(SystemToolkit.getPluginMessage("B0029"), answer(ButtonData.OK_DONE));
        // 验证失败后再次要求输入手机号，取消则不显示修改表单
        FxTestSupport.waitDialog();
        pressDialogButton("取消");
        // A null centre means the change form was never put on the page.
        assertNull(onFx(() -> ((BorderPane) page).getCenter()));

        changeVia("#loginPwdBtn", "Abc12345x");
        assertTrue(login("Abc12345x"));
        assertFalse(login("Demo@123456"));
        // Restores right away, so later tests and the next assertions log in with the original
        // password.
        restore();
    }

    @Test
    void exportPasswordChangedIsTheOneAskedForAfterwards() throws Exception {
        changeVia("#exportPwdBtn", "Exp98765a");
        // The login response carries the user, including the export password now stored on the
        // backend.
        assertEquals("Exp98765a", session("Demo@123456").getAsJsonObject("user").get("exportPassword").getAsString());

        AtomicBoolean exported = new AtomicBoolean();
        runLater(() -> FXUtil.showInputPassword4Export(() -> exported.set(true)));
        password("export123");
        // The old password is rejected. Dismissing the error leaves the callback unrun, which the
        // next line checks.
        answer(ButtonData.OK_DONE);
        assertFalse(exported.get());
        runLater(() -> FXUtil.showInputPassword4Export(() -> exported.set(true)));
        password("Exp98765a");
        // The new password is accepted, and the export callback runs.
        assertTrue(FxTestSupport.waitFor(exported::get, 10000));
    }

    /** 手机号验证通过后输入两次新密码并确定 */
    private static void changeVia(String radio, String password) throws Exception {
        click(radio);
        password("13800000000");
        // The fields exist only after the phone check succeeds, so the test waits for them before
        // filling them.
        assertTrue(FxTestSupport.waitFor(() -> page.lookup("#password") != null, 10000));
        onFx(() -> {
            ((PasswordField) page.lookup("#password")).setText(password);
            ((PasswordField) page.lookup("#repeatPassword")).setText(password);
            return null;
        });
        runLater(() -> button(page, "确定").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0027"), answer(ButtonData.OK_DONE));
    }

    private static void click(String id) {
        // A synthetic primary-button MOUSE_CLICKED with a click count of 1, fired straight at the
        // node, because the choices respond to clicks.
        runLater(() -> page.lookup(id).fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null)));
    }

    private static JsonObject session(String pwd) throws Exception {
        // The response is turned into a string and parsed as a JSON object.
        return JsonParser.parseString(ClientTransport.sendData("/loginmgmt/login",
                "{\"username\":\"demo\",\"password\":\"" + DigestUtils.md5Hex(pwd) + "\"}").toString()).getAsJsonObject();
    }

    /**
     * A login counts as successful when sendData throws nothing. Any exception counts as a refused
     * login.
     */
    private static boolean login(String pwd) {
        try {
            ClientTransport.sendData("/loginmgmt/login",
                    "{\"username\":\"demo\",\"password\":\"" + DigestUtils.md5Hex(pwd) + "\"}");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
