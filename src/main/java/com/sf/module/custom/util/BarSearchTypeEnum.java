/*
 * Three search modes, each carrying a fixed Integer code from 1 to 3, returned by getValue.
 */
package com.sf.module.custom.util;

public enum BarSearchTypeEnum {
	queryAndRecordTheNumberOfTimes(1),//筛选且记录次数
	query(2),//筛选查询
	recordTheNumberOfTimes(3);//录入条目号
	
	private BarSearchTypeEnum(Integer value) {
		this.value = value;
    }
    
    private Integer value;

    public Integer getValue() {
        return value;
    }

}
