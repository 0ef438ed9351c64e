/*
 * Embeds a web page in a client sub-tab. initUI builds a WebPageController from the address
 * configured under portal.billSearch.url, with a literal passed to getConfigURL as the second
 * argument. It then loads the BillSearch layout with the global resource bundle. Showing the tab
 * calls controller.show, and closing calls controller.closing, so initUI must have run before the
 * first show.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.FXUI.WebPageController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 时效快递查询功能页
 */
public class BillSearchForm extends FXClientSubUI {

    /** 界面事件控制类 */
    private WebPageController controller;

    public BillSearchForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {
        /*
         * 重新指定父类变量值，此页面不使用父类提供的滚动条
         */
        super.supportHorizontalScroll = false;
        super.supportVerticalScroll = false;
    }

    @Override
    protected Node initUI() throws IOException {

        // The controller is created and given its address before loading; setController makes the
        // loader use this instance, which works only if the layout declares no fx:controller of
        // its own.
        controller = new WebPageController(SystemToolkit.getConfigURL("portal.billSearch.url", "https://i.portal.example/active/sc/dzdz.html"));
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("BillSearch"));
        // Loading injects the controller's @FXML fields, so the controller is fully usable only
        // after this returns.
        Parent root = load.load();
        return root;
    }

    @Override
    public void whenShow() {
        controller.show();
    }

    /**
     * The null check covers a close before initUI has assigned the controller. The method returns
     * true, so this form never blocks its tab from closing.
     */
    @Override
    public boolean formClosing() {
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

}
