/*
 * Opens a web page in a client sub-tab. The page address is read from portal.feedingRange.url,
 * with a literal given to getConfigURL as the second argument. That address is wrapped in a
 * WebPageController and shown through the BillSearch layout, which BillSearchForm and
 * PriceSearchForm also load. Showing the tab calls controller.show, and closing calls
 * controller.closing, so initUI has to run before the first show.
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
 * @FileName: FeedingRangeSearchForm
 * @Description: 此类描述的是：服务范围查询界面 时效快递查询和服务范围查询调用的是同一个界面，不同的是加载的URL地址不同
 */
public class FeedingRangeSearchForm extends FXClientSubUI {

    /** 界面事件控制类 */
    private WebPageController controller;

    public FeedingRangeSearchForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    /**
     * Both base-class scroll flags are cleared here, so the base class adds no scrolling of its
     * own around the page.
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
        // The address is fixed when the controller is built; changing it later needs a new
        // controller, which only another initUI call creates.
        controller = new WebPageController(SystemToolkit.getConfigURL("portal.feedingRange.url", "http://www.portal.example/cn/sc/dynamic_functions/range/"));
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        // The BillSearch layout is loaded with this form's own controller instance, so it must not
        // name an fx:controller itself.
        load.setLocation(SystemContent.getFXMLUrl("BillSearch"));
        Parent root = load.load();
        return root;
    }

    @Override
    public void whenShow() {
        // Dereferenced without a check, so the tab must not be shown before initUI has assigned
        // the controller.
        controller.show();
    }

    @Override
    public boolean formClosing() {
        // Clean-up is skipped if no controller was ever created; the tab may close in every case.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

}
