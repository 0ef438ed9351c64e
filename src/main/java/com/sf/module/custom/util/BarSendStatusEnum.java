package com.sf.module.custom.util;

public enum BarSendStatusEnum {
	all(0),//快件条码状态	全部
	notSign(1),//快件条码状态	未绑定	
	signed(2),//快件条码状态	已绑定	
	signError(3);//快件条码状态	打印失败
	
	/**
	 * Codes run 0 to 3 and come from getValue; 0 stands for all statuses.
	 */
	private BarSendStatusEnum(Integer value) {
		this.value = value;
    }
    
    private Integer value;

    public Integer getValue() {
        return value;
    }

}
