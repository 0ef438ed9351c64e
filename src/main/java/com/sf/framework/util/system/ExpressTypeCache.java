/*
 * Holds the fixed table of product-type codes and their display names in one eagerly created
 * shared instance. The private constructor fills the table once, in code order, and nothing here
 * changes it afterwards; readers only ever get a fresh copy.
 */
package com.sf.framework.util.system;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 产品类型（业务类型）编码 -&gt; 名称
 */
public class ExpressTypeCache {

    private static final ExpressTypeCache instance = new ExpressTypeCache();

    /** 下单可选的产品类型，编码 -> 名称 */
    private final LinkedHashMap<String, String> expressTypeNames4Order = new LinkedHashMap<>();

    private ExpressTypeCache() {
        expressTypeNames4Order.put("1", "标准快递");
        expressTypeNames4Order.put("2", "特惠快递");
        expressTypeNames4Order.put("3", "电商特惠");
        expressTypeNames4Order.put("4", "电商速配");
        expressTypeNames4Order.put("5", "次晨达");
        expressTypeNames4Order.put("6", "即日达");
        expressTypeNames4Order.put("19", "物流普运");
        expressTypeNames4Order.put("37", "云仓专配次日");
        expressTypeNames4Order.put("38", "云仓专配隔日");
    }

    public static ExpressTypeCache getInstance() {
        return instance;
    }

    /** 产品类型的副本（编码 -> 名称，固定顺序），可修改 */
    public Map<String, String> getExpressTypeNames4Order() {
        // Each call allocates a new insertion-ordered copy, so a caller may add or remove entries
        // without affecting later readers.
        return new LinkedHashMap<>(expressTypeNames4Order);
    }
}
