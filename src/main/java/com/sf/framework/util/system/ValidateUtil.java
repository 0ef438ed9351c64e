/*
 * Validates input; a waybill number must be exactly twelve digits, with surrounding whitespace
 * ignored.
 */
package com.sf.framework.util.system;

/**
 * 输入校验
 */
public class ValidateUtil {

    /** 运单号为 12 位数字 */
    public static boolean validateWayillNo(String waybillNo) {
        return waybillNo != null && waybillNo.trim().matches("\\d{12}");
    }
}
