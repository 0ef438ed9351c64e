/*
 * Menu sub-screen for order entry that owns the order list shown by AddOrderMainFXMLController.
 * beforeUIinitData does three things on the FX thread: it clears that list, sets up the local
 * Excel cache database and reopens the controller's form. When UserContent holds no default import
 * template, it also asks the server for the user's templates and stores the default one there. The
 * class also offers printing through PrintService and lookups in waybill.properties.
 */
package com.sf.module.custom.form;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.core.transport.ITransportHandle;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.module.custom.form.FXUI.AddOrderMainFXMLController;
import com.sf.module.custom.print.PrintService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;

public class SendMgmtForm extends FXClientSubUI {

	/**
	 * Shared with the controller in initUI, so clearing it in beforeUIinitData also empties the
	 * controller's list.
	 */
	private final ObservableList<OrderCfgFx> orderCfgFxs = FXCollections.observableArrayList();
	private AddOrderMainFXMLController ctrl;
	public final String WAYBILL ="waybill.properties";
	
    public SendMgmtForm(MenuItemModel itemModel) {
	super(itemModel);
    }

    @Override
    public void beforeUIinitData() {
    	// Runs later on the FX thread. ctrl is null if initUI has not run yet, and then only the
    	// list and the cache are reset.
    	Platform.runLater(()-> {
    		orderCfgFxs.clear();
    		
    		initSwitchDB();
    		if (ctrl != null) ctrl.initOpenFrom();
    	});
    	getExcelModelRelation();
    }
    /**
     * 初始化本地库
     */
    private  void initSwitchDB() {

		try {
			DBUtil.initSwitchExcelCacheManager();
		} catch (Exception e) {
			// A failed cache setup is only logged, and the form still opens.
			logger.error(e);
		}
	}
    @Override
    public boolean formClosing() {
        // Resets the controller's working flag before the screen closes; ctrl is assigned in
        // initUI.
        ctrl.setDoing(false);
        return true;
 
    }
    
    public void printOrder(List<OrderCfgFx> orderCfgFxs) {
    	PrintService printsrv = PrintService.getInstance();
    	printsrv.printOrder(orderCfgFxs);
    }
    /**
     * 获取waybill.properties的配置
     */
    public String getWaybillProperties(String key){
    	return getPropertiesConfig(WAYBILL, key);
    }
    /**
     * 获取用户默认的导入数据与表单字段的对应关系
     */
    private void getExcelModelRelation() {
    	ModelChangeFx mcfx = UserContent.getInstance().getModelChange();
		//获取当前用户选中option对应的模版关系，用于对照导入的数据的格式
    	//获取当前选中option对应的数据库关系设置,决定了从第几行开始获取数据，通常excel第一行为标题
    	if (mcfx != null) return;

    	ModelChange modelChange = new ModelChange();
    	Platform.runLater(() -> {

    		// The request carries only the user id, and the reply is parsed as a JSON list of that
    		// user's templates.
    		modelChange.setUserID(UserContent.getInstance().getUser().getId().toString());
    		String data = CommonUtil.getJSONByObject(modelChange);
    		try {
    			ClientTransport.sendDataAnSync("/weightandorder/getModelChange", data, new ITransportHandle() {
    				public void handleData(Object sendData) {
    					if (null != sendData) {
    						// One object is reused for every match, so if several templates are
    						// marked default, the last one in the list ends up in UserContent.
    						ModelChangeFx modelChangeFx = new ModelChangeFx(); // 改变model中当前选项的默认值
    						List<ModelChange> modelChanges = getListsByJSON(sendData.toString());// 获取数据库关系设置
    						if (modelChanges != null) {
    							for (ModelChange mc : modelChanges) {
    								if (mc.getIsDefault() == 1) {
    									BeanUtil.copyProperties(mc, modelChangeFx);
    									UserContent.getInstance().setModelChange(modelChangeFx);
    								}
    							}
    						}
    					}
    				}

    				@Override
    				public void handleExcepiton(Exception ex, boolean sync) {
    					logger.error(ex);
    				}
    			});
    		} catch (Exception e) {
    			logger.error(e);
    		}
    	});
	}
	
	/**
	 * 字符串转换为list
	 * 
	 * @param value
	 * @return
	 */
	private List<ModelChange> getListsByJSON(String value) {
		// The TypeToken keeps the element type, so Gson builds ModelChange objects rather than
		// generic maps.
		Gson gson = new Gson();
		return gson.fromJson(value, new TypeToken<List<ModelChange>>() {
		}.getType());
	}

    @Override
    protected Node initUI() throws IOException {
	FXMLLoader loader = new FXMLLoader();
        // The controller gets the shared order list and this screen before load().
        ctrl = new AddOrderMainFXMLController(this);
	ctrl.setOrders(orderCfgFxs);
        ctrl.setSubUI(this);
        loader.setController(ctrl);
        loader.setResources(getResourceBundle());
        loader.setLocation(SystemContent.getFXMLUrl("AddOrderMainFXML"));
	Parent root = loader.load();
        return root;
    }

    public AddOrderMainFXMLController getCtrl() {
        return ctrl;
    }


}
