/*
 * Defines fixed option sets as ordered value-to-label maps, plus lookups between codes and names.
 * Each set is an Enty built once from alternating value and label arguments, and callers read
 * copies through getEntyMap. The product-type lookups read ExpressTypeCache, while getPaymethod
 * reads the payment-method set directly.
 */
package com.sf.framework.util.system;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 固定的选项与提示：是/否、付款方式、派送时段、寄件时间、产品类型的编码与名称互查
 */
public class FinalField {

    public static final String MSG_PRINT_PLEASESELECTORDER = "请选择要打印的订单";

    /** 是/否：n -> 否，y -> 是（“否”在前，作为默认的第一项） */
    public static final Enty IS_Y_OR_N = new Enty("n", "否", "y", "是");

    /** 付款方式：编码 -> 名称 */
    public static final Enty PAY_METHODS = new Enty("1", "寄付月结", "2", "寄付现结", "3", "到付现结", "4", "第三方付");

    /** 定时派送时段 */
    public static final Enty DELIVERY_TIME = new Enty("0900-1200", "0900-1200", "1201-1800", "1201-1800", "1801-2100", "1801-2100");

    /** 寄件时间 */
    public static final Enty SEND_TIME = new Enty("当天", "当天");

    /** 一组固定选项（值 -> 显示文本） */
    public static class Enty {

        private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

        private Enty(String... keyAndNames) {
            // Arguments are read two at a time, value then label, so the count must be even; a
            // repeated value keeps its first position but takes the later label.
            for (int i = 0; i < keyAndNames.length; i += 2) {
                map.put(keyAndNames[i], keyAndNames[i + 1]);
            }
        }

        /** 选项的副本，按固定顺序，可修改 */
        public HashMap<String, String> getEntyMap() {
            return new LinkedHashMap<>(map);
        }
    }

    /** 产品类型编码 -> 名称；未知编码原样返回，空时为 "" */
    public static String getExpressTypesByKey(Object key) {
        // Null, empty and whitespace-only keys all give "", and a non-string key such as Integer 2
        // is matched by its text "2".
        if (key == null || "".equals(key.toString().trim())) {
            return "";
        }
        String code = key.toString().trim();
        String name = ExpressTypeCache.getInstance().getExpressTypeNames4Order().get(code);
        return name == null ? code : name;
    }

    /** 产品类型名称（或编码）-> 编码；无法识别时为 null */
    public static Integer getExpressTypesByValue(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString().trim();
        for (Map.Entry<String, String> e : ExpressTypeCache.getInstance().getExpressTypeNames4Order().entrySet()) {
            // A match on either the name or the code is accepted, so both "特惠快递" and "2" give 2;
            // the first match in table order wins.
            if (e.getValue().equals(text) || e.getKey().equals(text)) {
                return Integer.valueOf(e.getKey());
            }
        }
        return null;
    }

    /** 付款方式编码 -> 名称；未知编码原样返回，空时为 "" */
    public static String getPaymethod(String key) {
        if (key == null || "".equals(key.trim())) {
            return "";
        }
        String name = PAY_METHODS.map.get(key.trim());
        // An unknown key comes back as passed, untrimmed, unlike getExpressTypesByKey, which
        // returns the trimmed code.
        return name == null ? key : name;
    }
}
