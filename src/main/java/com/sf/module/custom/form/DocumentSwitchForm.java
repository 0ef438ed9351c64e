/*
 * Shows a tab built from the ModelSwitchFXML layout around a DocumentSwitchFXMLController that
 * receives this form. After loading, initUI runs an initial search. The form answers waybill
 * property lookups from SystemToolkit.getwaybillDBProp for whoever holds it. getExcelModelRelation
 * queues work on the JavaFX thread that sends the current user id to
 * /weightandorder/getModelChange without waiting. When the reply arrives, it stores the record
 * flagged as default in UserContent.
 */
package com.sf.module.custom.form;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.core.transport.ITransportHandle;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.FXUI.DocumentSwitchFXMLController;

import java.util.List;
import java.util.Properties;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * 打印模板配置功能界面
 * 
 */
public class DocumentSwitchForm extends FXClientSubUI {
    /**
     * 事件处理控制器
     */
    private DocumentSwitchFXMLController ctrl;

    /**
     * 打印对象属性配置文件文件名
     */
    public final String WAYBILL = "waybill.properties";

    /**
     * Horizontal scrolling is switched off here in the constructor, before any lifecycle hook;
     * vertical scrolling keeps the base-class setting.
     */
    public DocumentSwitchForm(MenuItemModel itemModel) {
        super(itemModel);
        super.supportHorizontalScroll = false;
    }

    @Override
    public void beforeUIinitData() {

    }

    /**
     * Returns at once: the request is built inside a runLater task, and its reply is handled later
     * in handleData on whatever thread the transport uses.
     */
    private void getExcelModelRelation() {
        final ModelChange modelChange = new ModelChange();
        Platform.runLater(() -> {

            modelChange.setUserID(UserContent.getInstance().getUser().getId().toString());
            String data = CommonUtil.getJSONByObject(modelChange);
            try {
                ClientTransport.sendDataAnSync("/weightandorder/getModelChange", data, new ITransportHandle() {

                    @Override
                    public void handleData(Object sendData) {
                        // A null reply leaves UserContent's model change as it was. One
                        // ModelChangeFx instance is reused for the whole loop, so each default
                        // record found is copied into it in list order and stored again.
                        if (null != sendData) {
                            ModelChangeFx modelChangeFx = new ModelChangeFx();
                            List<ModelChange> lists = getListsByJSON(sendData.toString());
                            if (lists != null) {
                                for (ModelChange mc : lists) {
                                    Long isDefault = mc.getIsDefault();
                                    if (null != isDefault) {
                                        // isDefault is a Long, and comparing it with 1 unboxes it,
                                        // which is why the null check above must come first.
                                        if (isDefault == 1) {
                                            BeanUtil.copyProperties(mc, modelChangeFx);
                                            UserContent.getInstance().setModelChange(modelChangeFx);
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void handleExcepiton(Exception ex, boolean sync) {
                        // Transport errors are only logged, and the previously stored model change
                        // stays in place.
                        logger.error(ex);
                    }
                });
            } catch (Exception e) {
                logger.error(e);
            }
        });

    }

    @Override
    public boolean formClosing() {
        // Always allows closing. ctrl is used without a check, so initUI must have assigned it
        // before the tab is closed.
        ctrl.setCloseing(false);

        return true;
    }

    /**
     * 获取指定Key配置的属性值。
     * 
     * @param key
     *            属性键值
     * @return 属性的值
     */
    public String getWaybillProperties(String key) {
        // Fetches the property set from SystemToolkit on each call; Properties.getProperty returns
        // null for a key it does not hold.
        Properties pt = SystemToolkit.getwaybillDBProp();
        return pt.getProperty(key);
    }

    /**
     * 获取运单属性Key的数量。
     * 
     * @return 运单属性Key的数量。
     */
    public int getWaybillPropertiesNum() {
        Properties pt = SystemToolkit.getwaybillDBProp();
        // Properties.size counts only keys stored directly in this table, not those reachable
        // through a defaults table.
        return pt.size();
    }

    private List<ModelChange> getListsByJSON(String value) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ModelChange objects instead of maps; malformed JSON makes fromJson throw, which surfaces
        // in handleData.
        return gson.fromJson(value, new TypeToken<List<ModelChange>>() {
        }.getType());
    }

    @Override
    protected Node initUI() throws Exception {
        FXMLLoader load = new FXMLLoader();
        // The controller receives this form both through its constructor and through setSubUI
        // before the loader is pointed at it.
        ctrl = new DocumentSwitchFXMLController(this);
        ctrl.setSubUI(this);
        load.setController(ctrl);
        load.setResources(getResourceBundle());
        load.setLocation(SystemContent.getFXMLUrl("ModelSwitchFXML"));
        Parent root = load.load();
        // The first search runs only after load, once the controller's @FXML fields have been
        // injected; the false argument is passed through as is.
        ctrl.search(false);
        return root;
    }

    @Override
    public void whenShow() {
        super.whenShow();
    }
}
