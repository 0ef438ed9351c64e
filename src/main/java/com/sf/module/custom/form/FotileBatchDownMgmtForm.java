/*
 * Builds the batch-download tab from the FotileBatchDownFXML layout with a
 * FotileBatchDownFXMLController linked back to this form. No lifecycle hook here reaches the
 * controller after loading. Closing is always allowed.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.FotileBatchDownFXMLController;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 批量下载功能界面
 */
public class FotileBatchDownMgmtForm extends FXClientSubUI{
    private FotileBatchDownFXMLController ctrl;

    public FotileBatchDownMgmtForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public boolean formClosing() {

        // Returns true without calling into the controller, so the controller gets no closing
        // notice from this form.
        return true;
    }

    @Override
    public void beforeUIinitData() {

    }

    @Override
    protected Node initUI() throws IOException {
        FXMLLoader load = new FXMLLoader();
        // A fresh controller is wired with setSubUI before load, so the loader injects into this
        // instance.
        ctrl = new FotileBatchDownFXMLController();
        ctrl.setSubUI(this);
        load.setController(ctrl);
        load.setResources(getResourceBundle());
        load.setLocation(SystemContent.getFXMLUrl("FotileBatchDownFXML"));
        Parent root = load.load();
        return root;
    }
}
