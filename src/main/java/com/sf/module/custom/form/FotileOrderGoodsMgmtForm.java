/*
 * Builds the goods-list tab from the FotileOrderGoodsFXML layout. A
 * FotileOrderGoodsMgmtFXMLController is given this form's observable goods list and a link back to
 * the form before loading. Because the list is shared by reference, the controller works directly
 * on fotileOrderGoods. On close the controller is asked to clean up, and closing is always
 * allowed.
 */
package com.sf.module.custom.form;

import com.sf.common.domain.ClientFotileOrderGoodFX;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.FotileOrderGoodsMgmtFXMLController;

import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * @ClassName: FotileOrderGoodsMgmtForm
 * @Description: 货品列表管理
 */
public class FotileOrderGoodsMgmtForm extends FXClientSubUI {
    /**
     * Final, so the same list object stays in the controller for the life of this form even if
     * initUI creates a new controller.
     */
    private final ObservableList<ClientFotileOrderGoodFX> fotileOrderGoods = FXCollections.observableArrayList();

    private FotileOrderGoodsMgmtFXMLController controller;

    public FotileOrderGoodsMgmtForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    protected void beforeUIinitData() {

    }

    @Override
    protected Node initUI() throws Exception {
        controller = new FotileOrderGoodsMgmtFXMLController();
        // The list and the form are set before load, so they are already available when the loader
        // injects the controller's fields.
        controller.setOrderGoods(fotileOrderGoods);
        controller.setSubUI(this);
        FXMLLoader load = new FXMLLoader();

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        load.setResources(resourceBundle);

        load.setController(controller);
        // The layout name is passed here with its .fxml extension included.
        load.setLocation(SystemContent.getFXMLUrl("FotileOrderGoodsFXML.fxml"));
        Parent root = load.load();
        return root;
    }

    @Override
    public boolean formClosing() {
        // Skips clean-up when no controller was created; returning true lets the tab close.
        if (controller != null) {
            controller.closing();
        }
        return true;
    }
}
