/*
 * Menu sub-screen that hosts the ZdPrintController form. initUI loads the ZdPrintUI layout with
 * that controller, whenShow passes on to its show method, and formClosing passes on to its closing
 * method.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.ZdPrintController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

public class ZdPrintFrameFX extends FXClientSubUI{

    private ZdPrintController controller;

    public ZdPrintFrameFX(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {
    	// Turns off both scroll directions of the inherited container before the UI is built.
    	super.supportHorizontalScroll = false;
		super.supportVerticalScroll = false;
    }

    @Override
    protected Node initUI() throws IOException {
        controller = new ZdPrintController();
        controller.setSubUI(this);
		FXMLLoader load = new FXMLLoader();
		ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
		load.setResources(resourceBundle);
		load.setController(controller);
        load.setLocation(SystemContent.getFXMLUrl("ZdPrintUI"));
        Parent root = load.load();
        return root;
    }
    @Override
	public void whenShow() {
    	controller.show();
	}
    @Override
    public boolean formClosing() {
        // controller is set only by initUI, so this check skips cleanup when the UI was never
        // built; closing itself is never refused.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }
}
