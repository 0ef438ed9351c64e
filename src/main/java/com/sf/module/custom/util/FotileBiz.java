/*
 * Imports goods records from an Excel file the user picks and sends them to the server.
 * importFotileGoods opens a chooser, checks that the header row holds all seven titles, and then
 * reads the rows through the controller's task runner. saveGoods builds goods with getGoods,
 * checks the required fields, posts them as JSON asynchronously and refreshes the controller's
 * table on success. The header texts, yes/no codes and the current user are fields set once when
 * the object is created.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.ClientFotileOrderGood;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.AbstractTransportHandle;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.constants.YesNoEnum;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.module.custom.form.FXUI.FotileOrderGoodsMgmtFXMLController;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.stage.FileChooser;

/**
 * 商品信息导入
 */
public class FotileBiz {
	private final static Logger logger = LoggerFactory.getLogger(FotileBiz.class);
	

	private final String KEY_ERROR = "error";
	private final String KEY_DATA = "data";
	
	/**
	 * Column titles are message texts looked up by key when the object is created, so header cells
	 * must equal these texts exactly.
	 */
	public String code = SystemToolkit.getPluginMessage("B0130");
	public String name = SystemToolkit.getPluginMessage("B0131");
	public String chargeableWeight = SystemToolkit.getPluginJarMessage("framework", "A0048");
	public String actualWeight = SystemToolkit.getPluginJarMessage("framework", "A0049");
	public String declareValue = SystemToolkit.getPluginMessage("B0132");
	public String isInsure = SystemToolkit.getPluginJarMessage("framework", "A0021");
	public String isReturnReceipt = SystemToolkit.getPluginJarMessage("framework", "A0056");
	
	int no = YesNoEnum.no.getValue();
	int yes = YesNoEnum.yes.getValue();
	
	/**
	 * Captured once at construction, so goods built later carry the user who was logged in when
	 * this object was made.
	 */
	private ClientUser currentUser = UserContent.getInstance().getUser();
	
	/**
	 * getGoods reads cells t[0] to t[6] in this same order: code, name, the two weights, insure
	 * flag, declared value, return-receipt flag.
	 */
	public String[] getTitles() {
		String[] titles = {code, name, chargeableWeight, actualWeight, isInsure, declareValue, isReturnReceipt};
		return titles;
	}

	private boolean fileTileValid(File file) {
		// All seven titles must appear somewhere in the title list read with argument 0; their
		// order and any extra columns do not matter.
		List<Object> keys = ExcelUtil.readTileList2003_2007(0,file);
		return keys.contains(code) && keys.contains(name) && keys.contains(chargeableWeight) 
				&& keys.contains(actualWeight) && keys.contains(isInsure) && keys.contains(declareValue)
				&& keys.contains(isReturnReceipt);
	}
		
	public void importFotileGoods(FotileOrderGoodsMgmtFXMLController controller) {
		FileChooser fileChooser = buildOpenChooser();
		File file = fileChooser.showOpenDialog(controller.getTable().getScene().getWindow());
		if (file != null && file.exists()) {
			if(!fileTileValid(file)){
				FXUtil.showAlert(FXUtil.getWindow(controller.getTable()),
						SystemToolkit.getPluginMessage("B0156"));
				return;
			}
				
			// call reads the rows by title. whenSuccessed then warns on an empty result or hands
			// the rows to saveGoods, and whenFailed shows a generic alert.
			controller.runTask(new FXSubUITaskCallback<List<Object[]>>() {
				protected void whenFailed(FXClientSubUI fxClientSubUI, Throwable throwable) {
					FXUtil.showAlert(FXUtil.getWindow(controller.getTable()),
							SystemToolkit.getPluginMessage("B0019"));
				}

				@Override
				protected void whenSuccessed(FXClientSubUI fxClientSubUI, List<Object[]> importFromExcel) {
					if(importFromExcel == null || importFromExcel.isEmpty()){
						FXUtil.showAlert(FXUtil.getWindow(controller.getTable()),
								SystemToolkit.getPluginJarMessage("system", "B0009"));
					}
					else
						saveGoods(controller, importFromExcel);
				}

				@Override
				public List<Object[]> call(FXClientSubUI subUI) throws Exception {
					return ExcelUtil.importExcelByTitles2003_2007(file, getTitles());
				}
			});
		}
		else {
			return;
		}
	}
		
	private void saveGoods(FotileOrderGoodsMgmtFXMLController controller, List<Object[]> importFromExcel) {
		if(CommonUtil.isNotEmpty(importFromExcel)){
			Map<String, ClientFotileOrderGood> map = getGoods(importFromExcel);
			
			Set<String> set = map.keySet();
			// Checks stop at the first goods entry missing a code, name or weight; one tip is
			// shown and nothing is sent. HashMap order decides which entry is seen first.
			for(String str : set){
				ClientFotileOrderGood goods = map.get(str);
				if(null == goods.getCode() || "".equals(goods.getCode())){
					controller.popTipWindow(SystemToolkit.getPluginMessage("B0152"));
					return;
				}else if(null == goods.getName() || "".equals(goods.getName())){
					controller.popTipWindow(SystemToolkit.getPluginMessage("B0153"));
					return;
				}else if(null == goods.getChargeableWeight() || "".equals(goods.getChargeableWeight())){
					controller.popTipWindow(SystemToolkit.getPluginMessage("B0154"));
					return;
				}else if(null == goods.getActualWeight() || "".equals(goods.getActualWeight())){
					controller.popTipWindow(SystemToolkit.getPluginMessage("B0155"));
					return;
				}
			}
			
			if(map == null || map.isEmpty()){
				return;
			}
			// The whole map, keyed by goods code, is sent as one JSON object; the reply is handled
			// later in handleData or handleExcepiton.
			ClientTransport.sendDataAnSync("/loginmgmt/saveFotileGoods", CommonUtil.getJSONByObject(map), new AbstractTransportHandle(){
				public void handleData(Object responseData) {
					try{
						// A reply that is null or not a Boolean throws here and is caught below,
						// showing the same failure tip as a false reply.
						Boolean isSuccess = (Boolean)responseData;
						if(isSuccess){
							controller.popTipWindow(SystemToolkit.getPluginJarMessage("framework", "A0116"));
							Integer currentPage = CommonUtil.toInt(controller.getQueryPagination().getNumber());
							controller.search(currentPage == 0? 1: currentPage);
						}else{
							controller.popTipWindow(SystemToolkit.getPluginMessage("B0068"));
						}
					}catch(Exception e){
						logger.error(e, "FotileBiz saveGoods error");
						controller.popTipWindow(SystemToolkit.getPluginMessage("B0068"));
					}
				}
				
				public void handleExcepiton(Exception ex, boolean sync){
					logger.error(ex);
					controller.popTipWindow(SystemToolkit.getPluginMessage("B0068"));
				}
			});
		}
	}
	
	/**
	 * All rows share one timestamp. Rows with a null in any of the first four cells, or with
	 * weights that fail regex, are left out silently. A row that throws, such as one too short for
	 * the cells read, is logged and skipped.
	 */
	private Map<String, ClientFotileOrderGood> getGoods(List<Object[]> importFromExcel) {
		Date nowTime = Calendar.getInstance().getTime();
		Map<String, ClientFotileOrderGood> map = new HashMap<String, ClientFotileOrderGood>();
		importFromExcel.stream().forEach(t->{
			try {
				ClientFotileOrderGood good = new ClientFotileOrderGood();
				
				Object code = t[0];
				Object name = t[1];
				Object chargeableWeight = t[2];
				Object actualWeight = t[3];
				
				if(code != null && name != null && chargeableWeight != null && actualWeight != null){
					if(!(CommonUtil.toString(chargeableWeight).matches(regex)) || !(CommonUtil.toString(actualWeight).matches(regex))){
						return;
					}
					
					good.setCode(CommonUtil.toString(code));
					good.setName(CommonUtil.toString(name));
					good.setChargeableWeight(CommonUtil.toString(chargeableWeight));
					good.setActualWeight(CommonUtil.toString(actualWeight));
					// Only y or Y marks the flag as yes; any other text, such as N, gives no.
					good.setIsInsure("y".equalsIgnoreCase(CommonUtil.toString(t[4])) ? yes : no);
					good.setDeclareValue(CommonUtil.toDouble(t[5]));
					good.setIsReturnReceipt("y".equalsIgnoreCase(CommonUtil.toString(t[6])) ? yes : no);
					
					good.setCustCode(currentUser.getCustCode());
					good.setUserId(currentUser.getId());
					good.setCreatedTm(nowTime);
					
					// Keying by code means a later row with the same code replaces an earlier one.
					map.put(good.getCode(), good);
				}
				
			} catch (Exception e) {
				logger.info(e, "FotileBiz error.");
			}
		});
		return map;
	}
    
	private FileChooser buildOpenChooser(){
		FileChooser fileChooser = new FileChooser();
		// Set extension filter
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(
				"Excel files (*.xls*.xlsx)", "*.xls*");		
		// The single pattern *.xls* lists .xls and .xlsx files, along with any name that continues
		// after .xls.
		fileChooser.getExtensionFilters().add(extFilter);
		return fileChooser;
	}
	
	/**
	 * Allows digits with at most one decimal point and up to three digits after it: 12.5 and 3.125
	 * pass, while 1.2345 and 1,5 fail.
	 */
	String regex = "^[0-9]*[\\.]{0,1}[0-9]{0,3}$";
}
