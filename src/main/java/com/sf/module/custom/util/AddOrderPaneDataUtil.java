/*
 * Reads and saves the suggestion strings kept on one AddOrderPaneData record in the user cache
 * store. Both methods query all records and use only the first. queryAddOrderPaneData returns that
 * record's suggestions. updateAddOrderPaneData reuses the record or builds a new one, then updates
 * it by id and commits. Exceptions are logged at debug level and not passed on.
 */
package com.sf.module.custom.util;

import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.module.custom.beans.AddOrderPaneData;
import com.sf.module.custom.form.FXUI.AddOrderMainFXMLController;

import java.util.ArrayList;
import java.util.List;

public class AddOrderPaneDataUtil {
	private static final Logger logger = LoggerFactory.getLogger(AddOrderMainFXMLController.class);	
	public static List<String> queryAddOrderPaneData(){
		try {
			List<AddOrderPaneData> query = DBUtil.getUserCacheManager().query(AddOrderPaneData.class);
			if(CommonUtil.isNotEmpty(query)){
				AddOrderPaneData addOrderPaneData = query.get(0);
				return addOrderPaneData.getSuggestions();
			}
		} catch (Exception e) {
			logger.debug(e, e.getMessage());
		}
		// Reached when no record exists or the query fails, so callers get a new empty list rather
		// than null.
		return new ArrayList<String>();
	}
	
	public static void updateAddOrderPaneData(List<String> suggestions){
		try {
			List<AddOrderPaneData> query = DBUtil.getUserCacheManager().query(AddOrderPaneData.class);
			AddOrderPaneData addOrderPaneData = null;
			if(CommonUtil.isNotEmpty(query)){
				addOrderPaneData = query.get(0);
			}else{
				addOrderPaneData = new AddOrderPaneData();
			}
			addOrderPaneData.setSuggestions(suggestions);
			DBUtil.getUserCacheManager().update(addOrderPaneData, new String[]{"id"});
			DBUtil.getUserCacheManager().commit();
		} catch (Exception e) {
			logger.debug(e, e.getMessage());
		}
	}
	
}
