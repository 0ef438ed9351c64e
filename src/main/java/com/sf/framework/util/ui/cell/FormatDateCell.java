package com.sf.framework.util.ui.cell;

/**
 * 日期单元格（模板列表的创建/修改时间）：与 DateFormatTabelCell 相同，Date 显示为 yyyy-MM-dd HH:mm:ss
 */
public class FormatDateCell<S, T> extends DateFormatTabelCell<S, T> {
}
