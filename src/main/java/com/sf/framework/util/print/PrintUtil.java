/*
 * Pre-print checks: whether the printer named in the user's settings is installed locally, and
 * which orders are already marked received. getReceiptedMsg joins those numbers into a message.
 */
package com.sf.framework.util.print;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.util.system.SystemToolkit;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.PrintService;

/**
 * 打印前的检查：设定的打印机是否存在、运单是否已收件
 */
public class PrintUtil {

    /** 打印设置中选定的打印机（printer_server_name）在本机是否存在 */
    public static boolean checkSpecifyPrinter() throws PrinterException {
        String printerName = SystemToolkit.getUserCacheConfig("printer_server_name");
        // With no saved printer name the check fails.
        if (printerName == null) {
            return false;
        }
        for (PrintService service : PrinterJob.lookupPrintServices()) {
            // The name must match exactly, case included.
            if (printerName.equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** 已收件的运单号；没有时为空列表 */
    public static List<String> isReceipted(OrderCfgFx order) {
        return isReceipted(Collections.singletonList(order));
    }

    /** 已收件的运单号；没有时为空列表 */
    public static List<String> isReceipted(List<? extends OrderCfgFx> orders) {
        List<String> mailNos = new ArrayList<>();
        for (OrderCfgFx order : orders) {
            // Only the string "1" counts as received.
            if ("1".equals(order.getIsReceipted())) {
                mailNos.add(order.getMailNo());
            }
        }
        return mailNos;
    }

    public static String getReceiptedMsg(List<String> mailNos) {
        // Message prefix followed by the mail numbers joined with a full-width comma. An empty
        // list gives the prefix alone.
        return SystemToolkit.getPluginJarMessage("framework", "B0101") + String.join("，", mailNos);
    }
}
