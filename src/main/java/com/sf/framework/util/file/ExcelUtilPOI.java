/*
 * Writes orders that failed to submit to a new .xls file for the user to check. Column 0 holds the
 * order's remark and the other columns follow bussToOrderBean, whose values are the titles and
 * whose keys name the order fields read by reflection. The header and the rows iterate the same
 * map, so each value lines up under its title, and cells are written through ExcelUtil.setCell
 * with its null, number and date rules.
 */
package com.sf.framework.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.util.lang.ReflectUtil;
import com.sf.framework.util.system.SystemToolkit;

/**
 * 订单 Excel（Apache POI）：订单字段与标题对照，导出提交失败的订单
 */
public class ExcelUtilPOI {

    /** 订单字段 -> 标题（运单字段对照 /waybill.properties，按其顺序） */
    public static final Map<String, String> bussToOrderBean = SystemToolkit.getWaybillRelationDBMap();

    /** 失败原因列的标题 */
    private static final String REMARK_TITLE = "失败原因";

    /**
     * 把订单写成 .xls：第一列是失败原因（订单的 remark），其后按 bussToOrderBean 的顺序一列一个订单字段。
     */
    public static void exportErrorToExcelByList(File file, List<OrderCfgFx> orders) {
        // FileOutputStream creates or overwrites the target; the workbook and the stream are
        // closed on every path, and an IOException becomes an unchecked exception naming the file.
        try (Workbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet();
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue(REMARK_TITLE);
            // The remark column is 40 characters wide and the field columns are 16.
            sheet.setColumnWidth(0, 40 * 256);
            int col = 1;
            for (String title : bussToOrderBean.values()) {
                head.createCell(col).setCellValue(title);
                sheet.setColumnWidth(col, 16 * 256);
                col++;
            }
            int r = 1;
            for (OrderCfgFx order : orders) {
                Row row = sheet.createRow(r++);
                // A null remark becomes a blank cell.
                ExcelUtil.setCell(row.createCell(0), order.getRemark());
                col = 1;
                // keySet() iterates in the same order as the values() used for the header.
                for (String field : bussToOrderBean.keySet()) {
                    ExcelUtil.setCell(row.createCell(col++), ReflectUtil.getFieldValue(order, field));
                }
            }
            wb.write(out);
        } catch (IOException e) {
            throw new RuntimeException("导出失败订单出错：" + file, e);
        }
    }
}
