/*
 * Menu sub-screen for the route query form: initUI loads the QueryRouteFXML layout with a new
 * QueryRouteFXMLController and the global resource bundle.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.QueryRouteFXMLController;

import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

public class QueryRouteFrom extends FXClientSubUI {

	public QueryRouteFrom(MenuItemModel itemModel) {
		super(itemModel);
	}

	@Override
	public boolean formClosing() {
	
		// Closing is never refused.
		return true;
	
	}

	@Override
	protected void beforeUIinitData() {

	}

	@Override
	protected Node initUI() throws Exception {
		FXMLLoader load = new FXMLLoader();
		QueryRouteFXMLController controller = new QueryRouteFXMLController();
		
		load.setController(controller);
		// The controller gets this screen before load(), so the reference is already in place when
		// the loader sets up the controller.
		controller.setSubUI(this);
		
		ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
		load.setResources(resourceBundle);
		load.setLocation(SystemContent.getFXMLUrl("QueryRouteFXML"));
		Parent root = load.load();
		return root;
	}

}
