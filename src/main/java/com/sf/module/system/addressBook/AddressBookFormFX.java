/*
 * Address book page hosted in the client shell: before the UI is built it has the controller
 * reload the address book from the backend, then uses the controller's view as the page content.
 */
package com.sf.module.system.addressBook;

import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.system.addressBook.FXUI.ConsigneFXMLController;

import javafx.scene.Node;

/**
 * 地址簿功能页：收件人地址列表
 */
public class AddressBookFormFX extends FXClientSubUI {

    private final ConsigneFXMLController consigneCtrl = new ConsigneFXMLController();

    public AddressBookFormFX(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    protected void beforeUIinitData() {
        consigneCtrl.reloadData();
    }

    @Override
    protected Node initUI() {
        return consigneCtrl.createView();
    }

    @Override
    public boolean formClosing() {
        return true;
    }

    public ConsigneFXMLController getConsigneCtrl() {
        return consigneCtrl;
    }
}
