/*
 * Starts the JavaFX client: main hands control to ClientApplication, whose start runs
 * openMainWindow on the FX thread. Login fills the shared UserContent, then the address book is
 * loaded, and only after that is the frame built with its plugin. A login failure ends the
 * platform, while an address book failure is only logged.
 */
package com.sf.framework;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.common.domain.ClientOrderDefault;
import com.sf.common.domain.ClientUserLevelRsp;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.ui.FXUtil;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.integration.clientrpc.domain.Customer;
import com.sf.module.custom.CustomPlugin;
import com.sf.module.system.util.AddressUtil;

import org.apache.commons.codec.digest.DigestUtils;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * 客户端启动入口：以客户端配置中的账号登录后台，填充用户上下文（地址簿向后台读取），注册插件并打开主窗口
 */
public class Main {

    public static void main(String[] args) {
        // Blocks until the JavaFX platform exits; start is called on the FX thread.
        Application.launch(ClientApplication.class, args);
    }

    /** 登录后台、填充用户上下文、注册插件并显示主窗口（须在 FX 线程调用）；登录失败时提示后台的信息，返回 null */
    public static FXClientFrame openMainWindow() throws Exception {
        // Any exception from login, such as a failed request or a malformed reply, ends here: its
        // message is shown and null is returned.
        try {
            login();
        } catch (Exception e) {
            LoggerFactory.getLogger(Main.class).error(e, "login error");
            FXUtil.showError(e.getMessage());
            return null;
        }
        try {
            // Errors here are only logged, so the window still opens.
            AddressUtil.loadAddressBook();
        } catch (Exception e) {
            LoggerFactory.getLogger(Main.class).error(e, "load address book error");
        }

        // The title comes from client.title; a system property with the same name overrides the
        // file.
        FXClientFrame frame = new FXClientFrame(SystemContent.getConfig("client.title"));
        frame.registerPlugin("功能", new CustomPlugin());
        frame.show();
        return frame;
    }

    /**
     * 以 client.properties 中的登录名和密码（MD5）向后台登录（/loginmgmt/login），
     * 用应答的会话填充用户上下文：用户（含合并下单等标志和导出密码）、客户资料、合单规则、账号层级、订单默认设置、保密信息标志
     */
    private static void login() throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("username", SystemContent.getConfig("login.username"));
        // Sends md5Hex of the configured password, 32 lowercase hex characters, not the password
        // itself.
        request.addProperty("password", DigestUtils.md5Hex(CommonUtil.toString(SystemContent.getConfig("login.password"))));
        // The reply is turned to a string and parsed; a reply that is not a JSON object throws
        // IllegalStateException, which openMainWindow reports.
        JsonObject session = JsonParser.parseString(ClientTransport.sendData("/loginmgmt/login", request.toString()).toString()).getAsJsonObject();
        Gson gson = GsonUtil.getInstance().getGson();
        UserContent content = UserContent.getInstance();
        // Each part is read on its own: for a key the session lacks, session.get gives null and
        // Gson's fromJson returns null, so that context value becomes null.
        content.setUser(gson.fromJson(session.get("user"), ClientUser.class));
        content.setCustomer(gson.fromJson(session.get("customer"), Customer.class));
        content.setOrderMergeRule(gson.fromJson(session.get("orderMergeRule"), String.class));
        content.setUserLevel(gson.fromJson(session.get("userLevel"), ClientUserLevelRsp.class));
        content.setOrderDefaultSettings(gson.fromJson(session.get("orderDefaultSettings"), ClientOrderDefault.class));
        // True only for exactly "Y"; a session without a user object throws here, which
        // openMainWindow reports as a login failure.
        content.getShieldInfoPrintConfig().setSetConfig("Y".equals(gson.fromJson(session.getAsJsonObject("user").get("shieldInfo"), String.class)));
    }

    public static class ClientApplication extends Application {

        @Override
        public void start(Stage primaryStage) throws Exception {
            // A null frame means login failed; Platform.exit lets launch in main return.
            if (openMainWindow() == null) {
                Platform.exit();
            }
        }
    }
}
