/*
 * Local state of the add-order pane: an id fixed when the object is created and a replaceable list
 * of suggestion strings.
 */
package com.sf.module.custom.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新增订单界面的本地缓存数据（保存在用户本地库中）：托寄物输入提示列表。
 */
public class AddOrderPaneData {

	// 本地库按 id 更新记录
	private String id = UUID.randomUUID().toString();
	/**
	 * Starts as an empty list; the setter replaces the list object rather than copying into it.
	 */
	private List<String> suggestions = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public List<String> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<String> suggestions) {
		this.suggestions = suggestions;
	}

}
