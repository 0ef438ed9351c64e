/*
 * Request bean for looking up orders by waybill number or order number with a page index; each
 * field is set on its own, so either number may be left null and the page defaults to 0.
 */
package com.sf.module.custom.beans;

/**
 * 扫描打印按运单号或订单号查询订单的请求参数（以 JSON 发送到 /weightandorder/loadOrders）。
 */
public class LoadOrdersClient {

	private String waybillNo;// 运单号
	private String orderid;// 订单号
	private int currentPage;// 当前页

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

}
