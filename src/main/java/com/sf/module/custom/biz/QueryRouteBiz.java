/*
 * Queries paged route records from the server for two sources, PSP and WQS, and writes a list of
 * records to an Excel file. The two public query methods differ only in the server action path and
 * type label, and both delegate to queryServer. queryServer wraps the query object in a
 * PageRequest as JSON, sends it through ClientTransport and converts the reply into BarDetail
 * pages. exportLocal recreates the target file and hands the records, a column mapping and a date
 * formatter to ExcelUtil.
 */
package com.sf.module.custom.biz;

import com.google.gson.Gson;
import com.sf.common.domain.page.PageRequest;
import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.queryBar.BarDetail;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.file.ExcelFieldValue;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.net.NetUtil;
import com.sf.framework.util.system.SystemToolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 路由查询
 * */
public class QueryRouteBiz {

	public PageResponse<BarDetail> queryPSP(Object queryObj) {
		String action = "/weightandorder/queryByPspNew";
		String type = "PSP";
		return queryServer(queryObj, action, type);
	}

	public PageResponse<BarDetail> queryWQS(Object queryObj) {
		String action = "/weightandorder/queryByWqsNew";
		String type = "WQS";
		return queryServer(queryObj, action, type);
	}

	@SuppressWarnings("unchecked")
	private PageResponse<BarDetail> queryServer(
			Object queryObj, String action, String type) {
		try {
			Gson gson = new Gson();
			// The query object is serialized on its own and stored as the "query" param string,
			// then the whole request is serialized, so the server gets it as JSON text inside
			// JSON.
			String data = gson.toJson(queryObj);
			PageRequest request = new PageRequest();
			request.getParams().put("query", data);
			data = gson.toJson(request);
			Object retObj = ClientTransport.sendData(action, data);
			// A null reply yields null rather than an empty page, so callers must check for null.
			if (null == retObj) {
				return null;
			}
			PageResponse<?> rawResponse = gson.fromJson(retObj.toString(),
					PageResponse.class);
			// Gson does not know the element type here, so BarDetail.class is passed to responseBy
			// to get typed records.
			return NetUtil.responseBy(rawResponse, BarDetail.class);
		} catch (Exception e) {
			// Any failure, including transport errors, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns a framework message when there is nothing to export and null once the file is
	 * written; file or write failures are thrown as RuntimeException.
	 */
	public String exportLocal(File file, List<BarDetail> records) {
		if (CommonUtil.isEmpty(records)) {
			return SystemToolkit.getPluginJarMessage("framework", "B0047");
		}
		// Deleting and then creating the file means an existing file is replaced rather than
		// appended to.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			HashMap<String, String> feilds = buildExportMapping();
			ExcelUtil.exportExcel(feilds, records, fos, this::convertExportValue);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * Keys are the column headers and values are the BarDetail property names read for each
	 * column.
	 */
	private HashMap<String, String> buildExportMapping() {
		HashMap<String, String> feilds = new HashMap<String, String>();
		feilds.put("运单号", "mailno");
		feilds.put("托运日期/时间", "barTm");
		feilds.put("当前地点", "location");
		feilds.put("寄送状态", "status");
		feilds.put("签收人", "signatory");
		feilds.put("签收时间", "signaTm");
		return feilds;
	}

	/**
	 * Date values become strings in DateUtil's format; all other values pass through unchanged.
	 */
	private Object convertExportValue(ExcelFieldValue values) {
		Object value = values.getValue();
		if (value instanceof Date) {
			value = DateUtil
					.toStringFormatOfDate((Date) value);
		}
		return value;
	}
}
