/*
 * Wraps the raw property value of one exported cell so an exportExcel converter can inspect it and
 * return the value to write instead.
 */
package com.sf.framework.util.file;

/**
 * 导出 Excel 时一个单元格的原值，交给调用方转换
 */
public class ExcelFieldValue {

    private final Object value;

    public ExcelFieldValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
