/*
 * Builds the scan-and-print tab from the OrderScanPrint layout with an
 * OrderScanPrintFXMLController linked back to this form. Before-init and show need nothing beyond
 * the base class. On close the controller is asked to clean up if it exists, and closing is always
 * allowed.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.OrderScanPrintFXMLController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 扫单打印功能界面
 */
public class OrderScanPrintForm extends FXClientSubUI {

    private OrderScanPrintFXMLController controller;

    public OrderScanPrintForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {

    }

    @Override
    protected Node initUI() throws IOException {

        // The controller is created and given this form before the loader is told to use it, so
        // injection targets this instance.
        controller = new OrderScanPrintFXMLController();
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("OrderScanPrint"));
        Parent root = load.load();
        return root;
    }

    @Override
    public boolean formClosing() {
        // Skips clean-up when initUI never created a controller; returning true lets the tab
        // close.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

}
