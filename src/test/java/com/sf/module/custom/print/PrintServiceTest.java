/*
 * Prints orders built by order() through PrintService to the PDF printer that PdfOutput selects,
 * then checks the PDF text and the number of files per waybill number. Each test takes its start
 * time from usePdfPrinter, so files from earlier tests are ignored. Tests that expect few or no
 * files wait for the queue to empty with waitIdle before counting.
 */
package com.sf.module.custom.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.FxTestSupport;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J42 打印运单：PrintService 生成每张的打印数据，PrintManager 按选定模板排版打到 PDF 打印机
 */
class PrintServiceTest {

    @BeforeAll
    static void start() throws Exception {
        // Makes sure the main window exists before any test prints.
        FxTestSupport.mainWindow();
    }

    /**
     * Builds a confirmed one-piece order with fixed sender, receiver, cargo and origin and
     * destination codes. orderId is T followed by the mail number, so a null mail number gives
     * Tnull.
     */
    static OrderCfgFx order(String mailNo) {
        OrderCfgFx o = new OrderCfgFx();
        o.setMailNo(mailNo);
        o.setOrderId("T" + mailNo);
        o.setConfirmFlg(1);
        o.setExpressType(1);
        o.setPayMethod(1);
        o.setParcelQuantity(1);
        o.setJContact("张三");
        o.setJTel("13800000000");
        o.setJAddress("广东省深圳市南山区科技园");
        o.setDContact("李四");
        o.setDTel("13900000000");
        o.setDAddress("北京市朝阳区建国路1号");
        o.setCargo("文件");
        o.setSplitedCargo("文件");
        o.setDestCode("010");
        o.setOriginCode("755");
        return o;
    }

    @Test
    void printingAnOrderWritesItsWaybillNumber() throws Exception {
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        List<OrderCfgFx> orders = new ArrayList<>();
        orders.add(order("755100000042"));
        PrintService.getInstance().printOrder(orders);
        assertTrue(PdfOutput.waitText(since, "755100000042").contains("755100000042"));
        // One successful print sets the order's print count to 1.
        assertEquals(1L, orders.get(0).getPrintNum());
        // 主单联印托寄物，打印不改订单的托寄物
        OrderCfgFx noSplit = order("755100000044");
        noSplit.setSplitedCargo(null);
        // With splitedCargo null, the first page's cons_name still comes from cargo, 文件.
        assertEquals("文件", PrintService.getInstance().orderToPrintMap(noSplit).get(0).get("cons_name"));
        assertEquals("文件", noSplit.getCargo());
    }

    @Test
    void returnReceiptOrderPrintsItsPodSheetUnderTheReturnNumber() throws Exception {
        // 签回单订单经后台替代服务下单，应答带回单号；回单联以它为单号打出
        Order order = new Order();
        // The fixed order fields are copied into an Order and sent as a one-element JSON list. The
        // reply is parsed back with Gson as a list of Order, then copied into an OrderCfgFx for
        // printing.
        BeanUtil.copyProperties(order(null), order);
        order.setIsReturnReceipt(1);
        Object reply = ClientTransport.sendData("/weightandorder/placeOrder", CommonUtil.getJSONByObject(List.of(order)));
        List<Order> placed = new Gson().fromJson(reply.toString(), new TypeToken<List<Order>>() {
        }.getType());
        OrderCfgFx odfx = new OrderCfgFx();
        BeanUtil.copyProperties(placed.get(0), odfx);
        String returnNo = odfx.getReturnTrackingNo();
        // The return number must be exactly 12 digits. It is passed as the assertion message, so a
        // failure shows it.
        assertTrue(returnNo != null && returnNo.matches("\\d{12}"), returnNo);
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        PrintService.getInstance().printOrder(new ArrayList<>(List.of(odfx)));
        // printOrder 已返回：该交给打印机的都已交出
        assertTrue(PdfOutput.waitIdle());
        // Exactly one PDF may start with the return number.
        assertEquals(1, PdfOutput.count(since, returnNo));
    }

    @Test
    void routeLabel130WithoutLogoStillPrintsItsTwoParts() throws Exception {
        // The mail number comes from an order placed on the backend rather than from a fixed
        // value.
        String mailNo = PdfOutput.placeOrders("李四", 1, 1).get(0);
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ_NoLogo.xml");
        List<OrderCfgFx> orders = new ArrayList<>();
        orders.add(order(mailNo));
        PrintService.getInstance().printOrderHistory(orders);
        // 大运单联带路由标签的目的城市代码
        assertTrue(PdfOutput.waitText(since, mailNo, "010").contains(mailNo));
        // Waits up to 20000 for exactly two PDFs named after the mail number, treating a failed
        // file scan as not yet done.
        assertTrue(FxTestSupport.waitFor(() -> {
            try {
                return PdfOutput.count(since, mailNo) == 2;
            } catch (Exception e) {
                return false;
            }
        }, 20000));
    }

    @Test
    void shieldedOrdersAreRefused() throws Exception {
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        List<OrderCfgFx> orders = new ArrayList<>();
        orders.add(order("755100000043"));
        // Marking the order shielded with Y must make printOrder show B0076 instead of printing.
        orders.get(0).setIsShield("Y");
        PrintService.getInstance().printOrder(orders);
        assertEquals(SystemToolkit.getPluginMessage("B0076"), FxTestSupport.waitDialog());
        FxTestSupport.onFx(() -> {
            ((Button) FxTestSupport.dialog().lookupButton(ButtonType.OK)).fire();
            return null;
        });
        // printOrder 已返回：该交给打印机的都已交出，等打印机做完再看
        assertTrue(PdfOutput.waitIdle());
        // No PDF for the number and a print count that is still null together show the order was
        // not printed.
        assertEquals(0, PdfOutput.count(since, "755100000043"));
        assertEquals(null, orders.get(0).getPrintNum());
    }
}
