/*
 * Bean with a random UUID id, a type and a growing list of export times, plus a counter of how
 * many times times were added.
 */
package com.sf.module.custom.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RecordExprotBean {
	private String id;
	private ArrayList<Date> onExportTime = new ArrayList<Date>();
	private int num;
	private String type;

	public RecordExprotBean() {
		id = UUID.randomUUID().toString();
	}

	public String getId() {
		return id;
	}

	/**
	 * The live list is returned, so changes made by callers also change this bean.
	 */
	public ArrayList<Date> getOnExportTime() {
		return onExportTime;
	}

	public void setOnExportTime(Date onExportTime) {
		this.onExportTime.add(onExportTime);
		num++;
	}

	/**
	 * num counts calls, not dates: adding a list of three dates raises num by one, so getNum can
	 * differ from the list size.
	 */
	public void setOnExportTime(List<Date> onExportTime) {
		this.onExportTime.addAll(onExportTime);
		num++;
	}

	public int getNum() {
		return num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
