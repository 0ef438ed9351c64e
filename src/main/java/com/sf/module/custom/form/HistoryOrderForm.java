/*
 * Shows the history query tab, backed by a HistoryOrderFXMLController that receives this form's
 * observable order list and a link back to the form. Each time the tab is shown, the controller
 * resets its query conditions, so earlier criteria do not carry over. On close the controller
 * cleans up, and closing is always allowed.
 */
package com.sf.module.custom.form;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.HistoryOrderFXMLController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 首页查询功能界面
 * 
 */
public class HistoryOrderForm extends FXClientSubUI {

    /**
     * Shared by reference with the controller; final, so every controller built by initUI sees
     * this same list.
     */
    private final ObservableList<OrderCfgFx> orders = FXCollections.observableArrayList();
    private HistoryOrderFXMLController controller;

    public HistoryOrderForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {

    }

    @Override
    protected Node initUI() throws IOException {

        // The controller is wired before loading so the loader injects into this instance, which
        // must not be declared in the layout itself.
        controller = new HistoryOrderFXMLController();
        controller.setOrders(orders);
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("HistoryOrderFXML"));
        Parent root = load.load();
        return root;
    }

    @Override
    public boolean formClosing() {
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

    @Override
    public void whenShow() {
        // A show before initUI has assigned the controller does nothing; otherwise query
        // conditions are reset on every show, including plain tab switches.
        if (controller != null) {
            controller.resetQueryCondition();
        }
    }

}
