/*
 * Builds the business settings tab from the BusinessSettingsFXML layout. A
 * BusinessSettingsFXMLController is created here and linked back to this form through setSubUI
 * before the loader uses it. The pre-init and show hooks do nothing. On close, the controller is
 * asked to clean up if it exists, and closing is always allowed.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.BusinessSettingsFXMLController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

public class BusinessSettingsForm extends FXClientSubUI {

    private BusinessSettingsFXMLController controller;

    public BusinessSettingsForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {

    }

    @Override
    protected Node initUI() throws IOException {
        // A new controller is made on each initUI call and wired before load, so the loader
        // injects fields into this exact instance rather than creating its own.
        controller = new BusinessSettingsFXMLController();
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();
        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);
        load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("BusinessSettingsFXML"));
        Parent root = load.load();
        return root;
    }

    @Override
    public boolean formClosing() {
        // Skips clean-up when initUI never assigned a controller; returning true lets the tab
        // close regardless.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }

    @Override
    public void whenShow() {

    }

}
