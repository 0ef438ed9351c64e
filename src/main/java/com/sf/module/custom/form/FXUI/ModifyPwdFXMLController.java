/*
 * Drives a screen for changing either the login password or the export password, chosen with two
 * radio buttons. A click first checks whether a form is already open, then keeps asking for a
 * phone number until the server accepts it or the prompt is cancelled. An accepted number loads
 * ModifyPasswordForm.fxml into the border pane with modifyPassword as its callback. currentType,
 * set at that point, picks which save method the callback uses. A save checks complexity, sends
 * the change, updates the in-memory user and clears the selection.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.uishell.fx.extend.FXInputResult;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.ExportPasswordUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.integration.clientrpc.domain.ClientUser;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.commons.codec.digest.DigestUtils;
import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 *
 * 类描述：修改密码控制类.
 */
public class ModifyPwdFXMLController extends FXClientSubUIController {
    /** FXML界面定义文件 */
    private static final String FXML = "ModifyPasswordForm.fxml";
    /** 记录日志 */
    private static final Logger logger = LoggerFactory.getLogger(ModifyPwdFXMLController.class);
    /** 导出密码的修改 */
    public static final int MODIFY_TYPE_EXPORT = 1;
    /** 系统密码的修改 */
    public static final int MODIFY_TYPE_SYSTEM = 0;
    /** 当前修改，系统密码或者导出密码 */
    private int currentType;
    /**
     * The FXML loader injects location and resources by field name.
     */
    @FXML
    private URL location;
    @FXML
    private ResourceBundle resources;
    /** 用来装载 修改密码表单 */
    @FXML
    private BorderPane borderPane;

    /** 系统密码组件 */
    @FXML
    private RadioButton loginPwdBtn;
    /** 导出密码组件 */
    @FXML
    private RadioButton exportPwdBtn;
    /** 具体修改那种密码的组 */
    @FXML
    private ToggleGroup modifyGroup;

    /**
     * -------&gt;TODO 方法说明：修改密码之前，检查手机号<br>
     *
     * @param phoneNum
     * @return
     */
    private boolean checkPhoneNumBeforeChangePWD(String phoneNum) {
        // Any transport failure is logged and leaves the result false, so the caller treats it as
        // a failed check.
        Boolean retObj = false;
        try {
            // The phone number is sent as the raw request body, and the server's reply is cast to
            // Boolean.
            retObj = (Boolean) ClientTransport.sendData("/loginmgmt/checkPhoneNum", phoneNum);
        } catch (Exception e) {
            logger.error(e, "checkPhoneNumBeforeChangePWD err");
        }
        return retObj;
    }

    /**
     * <pre>
     * 
     * 方法说明：判断是手机号码是否相等，修改密码之前的验证。
     * -------&gt;TODO 方法说明：修改密码之前的检查，如果手机号正确，才让修改，否则打印警告框，重新验证<br>
     * param title
     * 
     * @param message
     * @param inputResult
     * @param type
     */
    private void equalsPhoneNumber(String title, String message, FXInputResult inputResult, int type) {
        // 1:点击确定或回车，进行显示密码修改框操作
        if (isOK(inputResult)) {
            // 判断手机号码是否为空
            if (CommonUtil.isEmpty(inputResult.getText())) {
                // <提示语：手机号码为空
                showAlert(title, message, SystemToolkit.getPluginMessage("B0028"), type);
            } else {
                // 实现手机号码验证功能
                boolean checkResult = checkPhoneNumBeforeChangePWD(inputResult.getText().trim());
                // Both the empty case and the failed case go through showAlert, which prompts
                // again and calls back into this method. The prompt repeats until a number passes
                // or the user ends it with a non-OK action.
                if (!checkResult) {
                    // 提示语：手机号码验证失败,请重新验证
                    showAlert(title, message, SystemToolkit.getPluginMessage("B0029"), type);
                } else {
                    showPasswordForm(title, type);
                }
            }
        }

    }

    /**
     * <pre>
     * 
     * 方法说明：判断按钮是否是确定按钮或者回车按钮
     * 
     * -------&gt;方法说明：判断按钮是否是确定按钮或者回车按钮<br>
     * param inputResult
     * 
     * @return
     */
    private boolean isOK(FXInputResult inputResult) {
        // Only the OK action counts. Cancelling or closing the prompt ends the phone check with
        // nothing changed.
        return Dialog.Actions.OK.equals(inputResult.getAction());
    }

    /**
     * <pre>
     * 
     * 方法说明：显示密码修改框
     * @param type
     * -------&gt;方法说明：显示密码修改框<br>
     * param title
     *            修改的那种密码的标题信息
     */
    private void showPasswordForm(String title, int type) {
        try {
            // 将当前修改的密码类型保存
            this.currentType = type;

            // modifyPassword is passed to the form as its callback, so the form's submit ends up
            // in the save path chosen by currentType.
            ModifyPwdFormFXMLController controller = new ModifyPwdFormFXMLController(this::modifyPassword);
            ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
            // If the load fails, the error is logged and the center stays empty, which
            // beforeChangePWDType reads as no form being open.
            Parent passwordForm = FXUtil.loadGobalFXML(FXML, controller, resourceBundle);

            VBox vbox = new VBox();
            vbox.setAlignment(Pos.TOP_LEFT);

            Label label = new Label(title);
            label.getStyleClass().add("tool-bar");
            // The label has no bottom border and the form has a full border, so the two stack into
            // one outlined box.
            label.setStyle("-fx-border-color:black;-fx-border-width:1 1 0 1;");

            passwordForm.setStyle("-fx-border-color:black;-fx-border-width:1 1 1 1;");
            passwordForm.getStyleClass().add("tool-bar");

            vbox.getChildren().addAll(label, passwordForm);

            // A non-null center is the sign that a form is open for currentType.
            borderPane.setCenter(vbox);

        } catch (Exception e) {
            // <error:读取密码修改表单失败!
            logger.error(e, "读取密码修改表单失败!");
            return;
        }

    }

    /**
     * <pre>
     * 
     * 方法说明：提示框，并弹出手机号码验证
     * 
     * -------&gt;TODO 方法说明：提示框，并弹出手机号码验证<br>
     * @param title
     * @param message
     *            提示信息
     * @param alertMessage
     * @param type
     */
    private void showAlert(String title, String message, String alertMessage, int type) {
        // Each retry nests another call, so the stack grows by one showAlert frame and one
        // equalsPhoneNumber frame for every failed attempt.
        FXUtil.showAlert(alertMessage);
        //  在次弹出手机号码验证
        FXInputResult inputResult = FXUtil.showInput(null, title, message, null);
        // 分析验证码结果
        equalsPhoneNumber(title, message, inputResult, type);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    /**
     * 方法说明：实现修改密码的逻辑.
     *
     * @param password
     *            密码
     * @return 错误信息，成功时为null
     */
    public String modifyPassword(String password) {

        // The login password is the default; only currentType 1 selects the export save. For
        // example, after the export form opens, currentType is 1 and saveExportPWD receives the
        // user.
        Function<ClientUser, String> saveFunc = this::saveServerPWD;
        // 如果是修改导出密码
        if (MODIFY_TYPE_EXPORT == currentType) {
            saveFunc = this::saveExportPWD;
        }
        // 验证密码是否合法，然后发送请求
        return validateAndSendPassword(password, saveFunc);
    }

    /**
     * <pre>
     *
     * 方法说明：点击修改密码按钮的操作
     * @param event
     * -------&gt;TODO 方法说明：点击修改密码按钮的操作<br>
     * param event
     */
    @FXML
    void onModifyExportPassword(MouseEvent event) {
        // 判断当前的修改密码框从tab跳转那来
        if (!beforeChangePWDType(MODIFY_TYPE_EXPORT)) {
            return;
        }
        // The previous form is removed before the phone prompt, so cancelling the prompt leaves
        // the pane empty.
        borderPane.setCenter(null);
        // The radio button's text is used as the title of both the prompt and the form.
        String title = this.exportPwdBtn.getText();
        String message = SystemToolkit.getPluginMessage("B0057");
        FXInputResult result = FXUtil.showInput(null, title, message, null);
        // 判断输入的手机号是否合法
        equalsPhoneNumber(title, message, result, MODIFY_TYPE_EXPORT);
    }

    /**
     * <pre>
     *
     * 方法说明：点击修改系统密码操作
     * @param event
     * -------&gt;TODO 方法说明：点击修改系统密码操作<br>
     * param event
     */
    @FXML
    void onModifySystemPassword(MouseEvent event) {
        // 判断当前的修改密码框从tab跳转那来
        if (!beforeChangePWDType(MODIFY_TYPE_SYSTEM)) {
            return;
        }
        borderPane.setCenter(null);
        String title = this.loginPwdBtn.getText();
        String message = SystemToolkit.getPluginMessage("B0057");
        FXInputResult result = FXUtil.showInput(null, title, message, null);
        // 判断输入的手机号是否合法
        equalsPhoneNumber(title, message, result, MODIFY_TYPE_SYSTEM);
    }

    /**
     * <pre>
     * 
     * 方法说明：界面修改之前的操作
     * @param modifyType
     * -------&gt;TODO 方法说明：界面修改之前的操作<br>
     */
    private boolean beforeChangePWDType(int modifyType) {
        // 判断当前的修改密码框从tab跳转那来
        if (null != borderPane.getCenter()) {
            // 如果和当前的相等，直接退出
            if (currentType == modifyType) {
                // Clicking the type whose form is already open does nothing.
                return false;
            }
            // 提示是否退出，还是继续
            Action showConfirmUseControls = FXUtil.showConfirm(SystemToolkit.getPluginJarMessage("framework", "B0059"));
            // Switching type while a form is open needs a YES confirmation; any other answer keeps
            // the open form.
            return Dialog.Actions.YES.equals(showConfirmUseControls);
        }
        // With no form open, the click goes ahead without asking.
        return true;
    }

    /**
     * <pre>
     * 
     * 方法说明：修改密码和导出密码之前的逻辑
     * @param password
     * @param saveFunc
     * @return
     * -------&gt;TODO 方法说明：修改密码和导出密码之前的逻辑<br>
     * param password 密码本身
     * @param saveFunc 保存密码的方法、可以是修改登录密码，可以是导出密码
     */
    private String validateAndSendPassword(String password, Function<ClientUser, String> saveFunc) {
        // If the normalised input is empty, the B0060 message is returned without contacting the
        // server.
        password = CommonUtil.toString(password);
        if ("".equals(password)) {
            return SystemToolkit.getPluginJarMessage("framework", "B0060");
        }
        // 获取当前用户
        ClientUser user = UserContent.getInstance().getUser();
        // A fresh ClientUser carries only the id and the new password, set in both password
        // fields. Each save method then clears the field it does not send.
        ClientUser cu = new ClientUser();
        // 设置ID，为了保存数据库的时候，判断是否存在这个ID的用户
        cu.setId(user.getId());
        cu.setPassword(password);
        cu.setExportPassword(password);

        String username = user.getUsername();
        // A null result means the password meets the complexity rules for this username. Any text
        // is the reason it failed and is returned without saving.
        String complexityError = ExportPasswordUtil.isMeetPswordComplex2(username, password);

        // 判断密码是否满足要求
        if (null == complexityError) {
            // 满足要求
            String saveError = saveFunc.apply(cu);
            if (null != saveError) {
                // 提示修改失败
                return saveError;
            }
            // 清空选中组
            resetGroup();
        }
        // On success complexityError is still null, so null is returned. On a complexity failure
        // its text is returned.
        return complexityError;
    }

    /**
     * 保存登录密码.
     *
     * @param user
     */
    private String saveServerPWD(ClientUser user) {
        try {
            String password = user.getPassword();
            String pass = CommonUtil.toString(password);
            // The login password is sent as the 32-character lowercase hex MD5 digest of the
            // entered text.
            String md5Hex = DigestUtils.md5Hex(pass);
            user.setPassword(md5Hex);
            // exportPassword is nulled, so this request carries only the login password.
            user.setExportPassword(null);
            Gson gson = new Gson();
            String data = gson.toJson(user);
            // 总是返回布尔类型
            Object retObj = ClientTransport.sendData("/loginmgmt/changePassword", data);
            // A null or non-Boolean reply throws here, and the catch returns the B0081 message.
            boolean changeSuccessed = (boolean) retObj;
            if (changeSuccessed) {
                // 调整当前用户的登录密码
                ClientUser realUser = UserContent.getInstance().getUser();
                // The session user keeps the password as entered, not the digest that was sent to
                // the server.
                realUser.setPassword(password);
            } else {
                return SystemToolkit.getPluginMessage("B0084");
            }
        } catch (Exception e) {
            String message = SystemToolkit.getPluginMessage("B0081");
            logger.error(e, message);
            return message;
        }
        return null;
    }

    /**
     * <pre>
     * 
     * 方法说明：保存导出密码
     * @param user
     * @return
     * -------&gt;TODO 方法说明：保存导出密码<br>
     */
    private String saveExportPWD(ClientUser user) {
        try {
            String password = user.getExportPassword();
            password = CommonUtil.toString(password);
            // 导出密码不需要散列
            user.setPassword(null);
            user.setExportPassword(password);
            Gson gson = new Gson();
            String data = gson.toJson(user);

            // 总是返回布尔类型
            Object retObj = ClientTransport.sendData("/loginmgmt/changeExportPassword", data);
            // Failure handling matches saveServerPWD: a false reply returns B0084, and an
            // exception returns B0081.
            boolean changeSuccessed = (boolean) retObj;
            if (changeSuccessed) {
                // 设置导出密码之后，也是用落地的方式，持有在当前内存中
                ClientUser realUser = UserContent.getInstance().getUser();
                // The session user's export password is set to the same unhashed value that was
                // sent.
                realUser.setExportPassword(user.getExportPassword());
            } else {
                return SystemToolkit.getPluginMessage("B0084");
            }
        } catch (Exception e) {
            String message = SystemToolkit.getPluginMessage("B0081");
            logger.error(e, message);
            return message;
        }
        return null;
    }

    @Override
    public void initState() {
        // JAVA NOTHING TODO
    }

    @Override
    public void closing() {
    }

    /**
     * <pre>
     * 
     * 方法说明：清空组选中状态
     * -------&gt;TODO 方法说明：清空组选中状态<br>
     */
    public void resetGroup() {
        // Clearing both the toggle and the center lets the next radio click pass
        // beforeChangePWDType without a confirmation.
        modifyGroup.selectToggle(null);
        borderPane.setCenter(null);
    }

}
