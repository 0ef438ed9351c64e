/*
 * Holds one page of downloaded BSP orders as a single list that callers set and read by reference.
 */
package com.sf.common.domain;

import java.util.List;

/**
 * 订单下载的应答（一页 BSP 订单）
 */
public class LoadOrdersForBSP {

    private List<OrderFromBSP> dataList;

    public List<OrderFromBSP> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderFromBSP> dataList) {
        this.dataList = dataList;
    }
}
