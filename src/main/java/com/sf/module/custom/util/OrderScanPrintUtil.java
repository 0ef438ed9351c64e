/*
 * Prints waybills for a scanned order through a lazily created singleton. Each printOrder variant
 * first runs valid, which can show an alert and stop. It then uploads the order's waybill list
 * through PrintService and passes the returned string into orderToPrintMap to build a list of
 * print maps. That list is narrowed and handed to PrintManager.printLoop. Exceptions are logged
 * and swallowed, so a caller learns of failure only through the boolean of the search-number
 * variant.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.OrderCfgFx;
import com.sf.common.print.PrintManager;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.print.PrintUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.module.custom.print.PrintService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderScanPrintUtil {

    private static final Logger logger = LoggerFactory.getLogger(OrderScanPrintUtil.class);

    private static OrderScanPrintUtil instance;

    /**
     * Taken from PrintService's own singleton when this object is built, so every call here shares
     * that one service.
     */
    private PrintService printService = PrintService.getInstance();

    private OrderScanPrintUtil() {

    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances; later calls return the
     * same object.
     */
    public static synchronized OrderScanPrintUtil instance() {
        if (instance == null) {
            instance = new OrderScanPrintUtil();
        }

        return instance;
    }

    /**
     * Prints every map that orderToPrintMap builds for the order, with no filtering.
     */
    public void printOrder(OrderCfgFx orderCfgFx) {
        try {
            if (!valid(orderCfgFx)) {
                return;
            }

            // The string returned by the upload is the second argument to orderToPrintMap, so the
            // upload must finish before the maps are built.
            String date = printService.uploadPrintWaybillList(orderCfgFx);
            List<Map<String, Object>> orderToPrintMap = printService.orderToPrintMap(orderCfgFx, date);

            print(orderToPrintMap);
        } catch (Exception e) {
            logger.error(e, "printOrder err");
        }
    }

    /**
     * @param searchNos,需要打印的子单号
     */
    public boolean printOrder(OrderCfgFx orderCfgFx, String... searchNos) {

        // Returns false when validation fails or anything throws. When searchNos is null or empty,
        // the list is still uploaded and built but nothing is printed, and the method returns
        // true.
        try {
            if (!valid(orderCfgFx)) {
                return false;
            }

            // 子单号打印需要上传所有单据
            String date = printService.uploadPrintWaybillList(orderCfgFx);
            List<Map<String, Object>> orderToPrintMap = printService.orderToPrintMap(orderCfgFx, date);
            List<Map<String, Object>> orderSearchNosMap = new ArrayList<>();

            if (searchNos != null && searchNos.length > 0) {// 只保留包含此主子单号的单据
                // A map is kept if its "searchNo" entry equals any given number. The break stops a
                // map from being added twice when several given numbers match it.
                for (Map<String, Object> map : orderToPrintMap) {// 有可能查到两个主子单号相同的数据，这里进行匹配查找
                    for (String searchNo : searchNos) {
                        Object obj = map.get("searchNo");
                        if (obj != null && obj.equals(searchNo)) {
                            orderSearchNosMap.add(map);
                            break;
                        }
                    }
                }
                print(orderSearchNosMap);
            }
            return true;
        } catch (Exception e) {
            logger.error(e, "printOrder err");
            return false;
        }
    }

    public void printOrder(OrderCfgFx orderCfgFx, int index) {
        try {
            if (!valid(orderCfgFx)) {
                return;
            }

            String date = printService.uploadPrintWaybillList(orderCfgFx);
            List<Map<String, Object>> orderToPrintMap = printService.orderToPrintMap(orderCfgFx, date);
            List<Map<String, Object>> list = new ArrayList<>();

            // In A4 backup mode, labels are taken in pairs. For example, index 1 with 4 maps takes
            // maps 2 and 3. Index 1 with 3 maps fails the bound check (3 < 3), so only map 1 is
            // printed.
            if (PrintManager.getInstance().isA4URL() && UserContent.getInstance().getPrintConfig().isPrintA4Bak()) {
                if (index * 2 + 1 < orderToPrintMap.size()) {
                    list.add(orderToPrintMap.get(index * 2));
                    list.add(orderToPrintMap.get(index * 2 + 1));
                } else {
                    list.add(orderToPrintMap.get(index));
                }
            } else {
                list.add(orderToPrintMap.get(index));
            }

            print(list);
        } catch (Exception e) {
            logger.error(e, "printOrder err");
        }
    }

    /**
     * Checks run in order: the shield flag, then the print configuration, then the receipt lookup.
     * The first failing check ends the method, and only the shield and receipt checks show an
     * alert here.
     */
    private boolean valid(OrderCfgFx orderCfgFx) throws Exception {

        if (orderCfgFx.isShield()) {
            FXUtil.showAlert(SystemToolkit.getPluginMessage("B0076"));
            return false;
        }

        if (!printService.isPrintConfigRight()) {
            return false;
        }

        //校验是否已收件
        List<String> receiptedMailNos = PrintUtil.isReceipted(orderCfgFx);
        if (!receiptedMailNos.isEmpty()) {
            FXUtil.showAlert(PrintUtil.getReceiptedMsg(receiptedMailNos));
            return false;
        }

        return true;
    }

    private void print(List<Map<String, Object>> printlist) {
        PrintManager.getInstance().printLoop(printlist);
    }

}
