/*
 * Menu sub-screen for print setup: initUI loads the PrintSetupFXML layout with a new
 * PrintSetupFXMLController and the global resource bundle, and returns the root node to the shell.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.PrintSetupFXMLController;

import java.io.IOException;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

public class PrintSetup  extends FXClientSubUI{

	public PrintSetup(MenuItemModel itemModel) {
		super(itemModel);
	}

	@Override
	public boolean formClosing() {

		// Closing is never refused, and beforeUIinitData prepares no data.
		return true;

	}

	@Override
	protected void beforeUIinitData() {
		
		

	}

	@Override
	protected Node initUI() throws IOException {
		FXMLLoader load = new FXMLLoader();
		PrintSetupFXMLController controller = new PrintSetupFXMLController();
		load.setController(controller);
		ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
		load.setResources(resourceBundle);
		load.setLocation(SystemContent.getFXMLUrl("PrintSetupFXML"));
		Parent root = load.load();
		return root;
	}

}
