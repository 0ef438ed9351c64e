/*
 * Hosts the order-entry tab. initUI creates an AddFotileOrderMainFXMLController bound to this form
 * and hands it the form's observable order list before loading the AddFotileOrderMainFXML layout.
 * The list object is shared, so changes made through the controller show up in orderCfgFxs.
 * beforeUIinitData queues a task on the FX thread that empties the list and, once a controller
 * exists, calls initOpenFrom. printOrder hands orders to PrintService, and getWaybillProperties
 * reads from waybill.properties through the base class.
 */
package com.sf.module.custom.form;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.AddFotileOrderMainFXMLController;
import com.sf.module.custom.print.PrintService;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 订单制单界面
 */
public class FotileOrderDoMgmtForm extends FXClientSubUI {
    /**
     * 订单列表
     */
    private final ObservableList<OrderCfgFx> orderCfgFxs = FXCollections.observableArrayList();
    /**
     * 事件处理控制器
     */
    private AddFotileOrderMainFXMLController ctrl;
    /**
     * 运单属性配置文件名
     */
    public final String WAYBILL = "waybill.properties";

    public FotileOrderDoMgmtForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    @Override
    public void beforeUIinitData() {
        // ctrl is read when the queued task runs, not when it is queued. If initUI has assigned it
        // by then, initOpenFrom is called; otherwise only the list is cleared.
        Platform.runLater(() -> {
            orderCfgFxs.clear();
            if (ctrl != null) {
                ctrl.initOpenFrom();
            }
        });

    }

    @Override
    public boolean formClosing() {
        // ctrl is used unchecked, so the tab must have been built before it is closed; closing is
        // always allowed.
        ctrl.setDoing(false);
        return true;
    }

    /**
     * The parameter shadows the field, so the caller's list is printed, not necessarily this
     * form's own order list.
     */
    public void printOrder(List<OrderCfgFx> orderCfgFxs) {
        PrintService.getInstance().printOrder(orderCfgFxs);
    }

    /**
     * 获取指定Key配置的属性值。
     * 
     * @param key
     *            属性键值
     * @return 属性的值
     */
    public String getWaybillProperties(String key) {
        // Delegates to the base class with the waybill.properties file name held in the WAYBILL
        // field.
        return getPropertiesConfig(WAYBILL, key);
    }

    @Override
    protected Node initUI() throws IOException {
        FXMLLoader load = new FXMLLoader();
        // The order list is passed before load so the controller holds it before its FXML fields
        // are injected.
        ctrl = new AddFotileOrderMainFXMLController(this);
        ctrl.setOrders(orderCfgFxs);
        ctrl.setSubUI(this);
        load.setController(ctrl);
        load.setResources(getResourceBundle());
        load.setLocation(SystemContent.getFXMLUrl("AddFotileOrderMainFXML"));
        Parent root = load.load();
        return root;
    }

    public AddFotileOrderMainFXMLController getCtrl() {
        return ctrl;
    }
}
