package com.sf.framework;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.integration.clientrpc.domain.Customer;
import com.sf.module.custom.CustomPlugin;
import com.sf.module.system.util.AddressUtil;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * 客户端启动入口：读取客户端配置，填充用户上下文（地址簿向后台读取），注册插件并打开主窗口
 */
public class Main {

    public static void main(String[] args) {
        Application.launch(ClientApplication.class, args);
    }

    /** 填充用户上下文、注册插件并显示主窗口（须在 FX 线程调用） */
    public static FXClientFrame openMainWindow() throws Exception {
        ClientUser user = new ClientUser();
        user.setId(Long.valueOf(SystemContent.getConfig("user.id")));
        user.setUsername(SystemContent.getConfig("user.username"));
        user.setCustCode(SystemContent.getConfig("user.custCode"));
        user.setExportPassword(SystemContent.getConfig("user.exportPassword"));
        UserContent.getInstance().setUser(user);
        Customer customer = new Customer();
        customer.setSendCustComp(SystemContent.getConfig("customer.sendCustComp"));
        customer.setSendCustName(SystemContent.getConfig("customer.sendCustName"));
        customer.setSendCustPhone(SystemContent.getConfig("customer.sendCustPhone"));
        UserContent.getInstance().setCustomer(customer);
        UserContent.getInstance().getShieldInfoPrintConfig().setSetConfig("Y".equals(SystemContent.getConfig("user.shieldInfo")));
        try {
            AddressUtil.loadAddressBook();
        } catch (Exception e) {
            LoggerFactory.getLogger(Main.class).error(e, "load address book error");
        }

        FXClientFrame frame = new FXClientFrame(SystemContent.getConfig("client.title"));
        frame.registerPlugin("功能", new CustomPlugin());
        frame.show();
        return frame;
    }

    public static class ClientApplication extends Application {

        @Override
        public void start(Stage primaryStage) throws Exception {
            openMainWindow();
        }
    }
}
