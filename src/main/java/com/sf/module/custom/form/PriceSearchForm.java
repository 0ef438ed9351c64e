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
 * Embeds a web page in a client sub-tab. The address is read from the portal.price.url setting,
 * with a literal handed to getConfigURL as the second argument. It is wrapped in a
 * WebPageController and displayed through the BillSearch layout. Showing the tab calls
 * controller.show, and closing calls controller.closing, so initUI must run before the first show.
 */
public class PriceSearchForm extends FXClientSubUI {

    /** 界面事件控制类 */
    private WebPageController controller;

    public PriceSearchForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    /**
     * Clears both base-class scroll flags, so the base class adds no scrolling of its own around
     * the page.
     */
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
        // The address is fixed at controller construction; a changed setting takes effect only
        // when initUI builds a new controller.
        controller = new WebPageController(SystemToolkit.getConfigURL("portal.price.url", "http://www.portal.example/cn/sc/dynamic_functions/price/"));
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        // The layout is loaded with this form's controller instance, so it must not name an
        // fx:controller itself.
        load.setLocation(SystemContent.getFXMLUrl("BillSearch"));
        Parent root = load.load();
        return root;
    }

    @Override
    public void whenShow() {
        // Called on every show without a null check, so the controller must already exist.
        controller.show();
    }

    @Override
    public boolean formClosing() {
        // Clean-up is skipped if no controller was created; returning true allows the tab to close
        // in every case.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

}
