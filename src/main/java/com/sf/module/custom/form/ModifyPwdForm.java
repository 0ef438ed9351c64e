/*
 * Builds the password-change tab from the ModifyPassword layout with a ModifyPwdFXMLController.
 * This is the only form shown here whose controller gets no setSubUI link back to the form. Each
 * show calls resetGroup on the controller. Closing does no clean-up and is always allowed.
 */
package com.sf.module.custom.form;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.module.custom.form.FXUI.ModifyPwdFXMLController;

import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

/**
 * @FileName: ModifyPwdForm
 * @Description: 此类描述的是：修改密码窗口
 */
public class ModifyPwdForm extends FXClientSubUI {

    private ModifyPwdFXMLController controller;

    public ModifyPwdForm(MenuItemModel itemModel) {
        super(itemModel);
    }

    /**
     * 关闭本页面，重载父类，此处不需要处理其他事情
     * 
     * @see com.sf.framework.uishell.fx.FXClientSubUI#formClosing()
     */
    @Override
    public boolean formClosing() {
        return true;
    }

    /*
     * (非 Javadoc) <p>Title: beforeUIinitData</p> <p>Description:在初始化页面之前进行一些操作</p>
     * 
     * @see com.sf.framework.uishell.fx.FXClientSubUI#beforeUIinitData()
     */
    @Override
    protected void beforeUIinitData() {

    }

    /*
     * (非 Javadoc) <p>Title: initUI</p> <p>Description:初始化页面</p>
     * 
     * @return
     * 
     * @see com.sf.framework.uishell.fx.FXClientSubUI#initUI()
     */
    @Override
    protected Node initUI() throws Exception {
        FXMLLoader load = new FXMLLoader();
        // A new controller is created on each initUI call and is set on the loader before load, so
        // the layout must not name its own fx:controller.
        controller = new ModifyPwdFXMLController();
        load.setController(controller);

        ResourceBundle resourceBundle = GlobeResourceProvider.getResourceBundle();
        // The global resource bundle is set so that keys referenced in the layout are resolved
        // during load.
        load.setResources(resourceBundle);
        load.setLocation(SystemContent.getFXMLUrl("ModifyPassword"));
        Parent root = load.load();
        return root;
    }

    @Override
    public void whenShow() {
        // Called on every show without a null check, so initUI must have assigned the controller
        // before the tab is first displayed.
        controller.resetGroup();
    }

}
