/*
 * UI tests for the history order page in the main window: query and paging, printing, export,
 * cancelling, and copying orders into order entry. openPage seeds the orders through
 * PdfOutput.placeOrders and opens the page once, and all tests share the static frame, page and
 * table. query, select and tick act on the FX thread. query clears the table and then waits until
 * it holds the expected number of rows and the page is enabled again. Tests that switch the user
 * combo box put back "1001" in a finally block, so later tests query the main account again.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.FxTestSupport;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.HistoryOrderForm;
import com.sf.module.custom.form.SendMgmtForm;
import com.sf.module.custom.print.PdfOutput;
import com.sf.module.custom.util.OrderCfgComparator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J21–J25 历史订单：查询翻页、打印、导出、撤销、复制下单（经页面控制器，连后台替代服务）
 */
@SuppressWarnings("unchecked")
class HistoryOrderFXMLControllerTest {

    private static FXClientFrame frame;

    private static Node page;

    private static TableView<OrderCfgFx> table;

    /** 订单录入下的单：22 个收件人为“历史翻页”，另有 6 个收件人为“历史其他” */
    private static List<String> others;

    @BeforeAll
    static void openPage() throws Exception {
        frame = FxTestSupport.mainWindow();
        // The 22 orders fill one full page plus two. Each test uses its own entries of others: 0
        // for printing, 1 and 2 for cancelling, 3 and 4 for copying, 5 for the failed export. This
        // keeps the tests from touching each other's orders.
        PdfOutput.placeOrders("历史翻页", 22, 1);
        others = PdfOutput.placeOrders("历史其他", 6, 1);
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(HistoryOrderForm.class)));
        table = (TableView<OrderCfgFx>) page.lookup("#table");
    }

    @Test
    void queryWithFilterAndSecondPage() throws Exception {
        // Query type 5 searches by recipient. 22 matches give 20 rows here and 2 on the next page
        // (22 − 20).
        query("5", "历史翻页", "N", 20);
        assertTrue(onFx(() -> table.getItems().stream().allMatch(o -> "历史翻页".equals(o.getDContact()))));
        runLater(() -> button(page.lookup("#queryPagination"), "下一页").fire());
        // Waiting for the page to be enabled as well as for the row count means the test does not
        // read the table while the query is still running.
        assertTrue(waitFor(() -> table.getItems().size() == 2 && !page.isDisabled(), 10000));
        // 撤销状态“已撤销”：种子数据里唯一撤销的订单
        query("1", "755123420008,755123420001", "Y", 1);
        assertEquals("755123420008", onFx(() -> table.getItems().get(0).getMailNo()));
        // 交易帐号：主账号与子账号 demo_sub，选子账号时只查它的订单
        ComboBox<ComboBoxItem> users = (ComboBox<ComboBoxItem>) page.lookup("#comboBoxUserName");
        assertEquals("[全部用户, demo, demo_sub]", onFx(() -> users.getItems().stream().map(ComboBoxItem::getItemText).collect(Collectors.toList())).toString());
        // Item value "1002" is the sub account, as the single demo_sub order returned next shows.
        onFx(() -> select("#comboBoxUserName", "1002"));
        try {
            query("1", "755123420009,755123420001", "N", 1);
            assertEquals("755123420009", onFx(() -> table.getItems().get(0).getMailNo()));
            // 全部用户：交易帐号列区分各账号的订单
            onFx(() -> select("#comboBoxUserName", "ALL"));
            query("1", "755123420009,755123420001", "N", 2);
            assertEquals(Set.of("755123420001 demo", "755123420009 demo_sub"),
                    onFx(() -> table.getItems().stream().map(o -> o.getMailNo() + " " + o.getUserName()).collect(Collectors.toSet())));
        } finally {
            // Restores the main account even if an assertion fails, because the other tests assume
            // it is selected.
            onFx(() -> select("#comboBoxUserName", "1001"));
        }
    }

    @Test
    void printTickedOrdersWithShieldReprintAndReceivedChecks() throws Exception {
        // Shield "ALL" makes the cancelled order visible. Printing it is refused with B0062, which
        // has only an OK button.
        query("1", "755123420008", "ALL", 1);
        tick(0);
        runLater(() -> button(page, "打印").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0062"), answer(ButtonData.OK_DONE));

        query("1", "755123420001", "ALL", 1);
        tick(0);
        runLater(() -> button(page, "打印").fire());
        // Printing this order first asks for confirmation with B0077, the same check
        // OrderDownloadFXMLControllerTest marks as a reprint. After YES, a message naming the mail
        // number follows.
        assertEquals(SystemToolkit.getPluginMessage("B0077"), answer(ButtonData.YES));
        assertTrue(answer(ButtonData.OK_DONE).contains("755123420001"));

        // 全部用户下连同子账号 demo_sub 的订单一起打印，重查后打印次数都在
        String mailNo = others.get(0);
        // The returned timestamp lets waitText read only PDF output written after this point.
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        onFx(() -> select("#comboBoxUserName", "ALL"));
        try {
            query("1", mailNo + ",755123420009", "N", 2);
            tick(0);
            tick(1);
            runLater(() -> button(page, "打印").fire());
            assertTrue(PdfOutput.waitText(since, mailNo, "755123420009").contains("755123420009"));
            // 打印不改订单：表格中的订单仍有托寄物
            assertEquals("文件", onFx(() -> table.getItems().stream().filter(o -> mailNo.equals(o.getMailNo())).findFirst().get().getCargo()));
            query("1", mailNo + ",755123420009", "N", 2);
            // After the requery, both orders, from two different accounts, show a print count of
            // 1.
            assertEquals(List.of(1L, 1L), onFx(() -> table.getItems().stream().map(OrderCfgFx::getPrintNum).collect(Collectors.toList())));
        } finally {
            onFx(() -> select("#comboBoxUserName", "1001"));
        }
    }

    @Test
    void exportAllFoundOrdersBehindPassword() throws Exception {
        query("5", "历史翻页", "N", 20);
        runLater(() -> button(page, "导出").fire());
        // The wrong password is answered with an error. The window snapshot returned here is not
        // needed, because no file dialog opens.
        ExportTestUtil.password("export12");
        assertEquals("导出密码错误！", answer(ButtonData.OK_DONE));

        File file = new File(Files.createTempDirectory("history").toFile(), "history.xls");
        runLater(() -> button(page, "导出").fire());
        Set<String> before = ExportTestUtil.password("export123");
        ExportTestUtil.saveAs(before, file);
        assertEquals(SystemToolkit.getPluginMessage("B0007"), answer(ButtonData.OK_DONE));
        List<List<String>> rows = ExportTestUtil.rows(file);
        // 23 rows are the header plus all 22 matches, not just the 20 rows on the visible page.
        assertEquals(23, rows.size());
        // The column is found by its header text, so the check does not depend on the column
        // order.
        int col = rows.get(0).indexOf("收件人");
        assertTrue(rows.subList(1, 23).stream().allMatch(r -> "历史翻页".equals(r.get(col))));
    }

    /** 勾选的订单写不进所选文件时提示失败，不提示导出成功 */
    @Test
    void exportTickedOrdersToUnwritableFileShowsTheFailure() throws Exception {
        query("1", others.get(5), "N", 1);
        tick(0);
        runLater(() -> button(page, "导出").fire());
        // A file under /proc cannot be created, so saving fails. The only message shown must name
        // the path, not report success.
        ExportTestUtil.saveAs(ExportTestUtil.password("export123"), new File("/proc/history.xls"));
        assertTrue(answer(ButtonData.OK_DONE).contains("/proc/history.xls"));
    }

    /** 按创建时间从新到旧；创建时间相同的比较为相等 */
    @Test
    void orderComparatorTreatsTheSameCreateTimeAsEqual() {
        OrderCfgFx a = new OrderCfgFx(), b = new OrderCfgFx(), later = new OrderCfgFx();
        a.setCreateTm(new Date(1000));
        b.setCreateTm(new Date(1000));
        later.setCreateTm(new Date(2000));
        assertEquals(0, new OrderCfgComparator().compare(a, b));
        // A positive result against a later time means newer orders sort first.
        assertTrue(new OrderCfgComparator().compare(a, later) > 0);
    }

    @Test
    void cancelTickedOrdersThenSeeThemAmongTheCancelled() throws Exception {
        String nos = others.get(1) + "," + others.get(2);
        query("1", nos, "N", 2);
        tick(0);
        tick(1);
        runLater(() -> button(page, "撤销订单").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0127"), answer(ButtonData.YES));
        // After confirming with YES, the framework message A0116 follows. The automatic requery of
        // uncancelled orders then finds nothing, as the next assertion checks.
        assertEquals(SystemToolkit.getPluginJarMessage("framework", "A0116"), answer(ButtonData.OK_DONE));
        // 撤销后重查当前页：未撤销的订单里已没有它们
        assertEquals("没有查询到数据！", answer(ButtonData.OK_DONE));
        // Both orders are now found among the cancelled ones.
        query("1", nos, "Y", 2);

        // 已撤销的不能再撤销；已收件的运单后台拒绝
        tick(0);
        runLater(() -> button(page, "撤销订单").fire());
        // An already-cancelled order is refused with B0067 without any confirmation step.
        assertEquals(SystemToolkit.getPluginMessage("B0067"), answer(ButtonData.OK_DONE));
        query("1", "755123420002", "N", 1);
        tick(0);
        runLater(() -> button(page, "撤销订单").fire());
        answer(ButtonData.YES);
        // For 755123420002, the confirmation is accepted, and the backend refusal then arrives as
        // B0068.
        assertEquals(SystemToolkit.getPluginMessage("B0068"), answer(ButtonData.OK_DONE));
    }

    @Test
    void copyTickedOrdersIntoOrderEntry() throws Exception {
        // Closing order entry first means the copy opens a fresh entry page.
        closeOrderEntry();
        query("1", others.get(3) + "," + others.get(4), "N", 2);
        tick(0);
        tick(1);
        // Uses onFx rather than runLater because no dialog is expected, and getSubUI below needs
        // the entry page to be open already.
        onFx(() -> {
            button(page, "复制下单").fire();
            return null;
        });
        SendMgmtForm form = onFx(() -> (SendMgmtForm) frame.getSubUI(SendMgmtForm.class));
        TableView<OrderCfgFx> entry = (TableView<OrderCfgFx>) PageTestUtil.root(form).lookup("#table");
        // 副本在历史页结束等待（页面恢复可用）的同一步里加入，排在订单页打开时排队的清空之后；之后再读
        assertTrue(waitFor(() -> entry.getItems().size() == 2 && !page.isDisabled(), 10000));
        List<OrderCfgFx> copies = onFx(() -> new ArrayList<>(entry.getItems()));
        assertEquals(2, copies.size());
        for (OrderCfgFx o : copies) {
            assertEquals("历史其他", o.getDContact());
            // Copies keep the recipient but carry no mail number.
            assertTrue(o.getMailNo() == null || o.getMailNo().isEmpty());
        }
        closeOrderEntry();
    }

    /** 按查询方式 type（1 运单号、5 收件人）查 text，撤销状态 shield，等表格出现 rows 行 */
    private static void query(String type, String text, String shield, int rows) throws Exception {
        onFx(() -> {
            select("#search_cb", type);
            select("#isShowShield", shield);
            ((TextArea) page.lookup("#search_tx")).setText(text);
            // Clearing first stops the wait from passing on the previous query's rows when the
            // expected count is the same.
            table.getItems().clear();
            button(page, "查询").fire();
            return null;
        });
        // On timeout, the failure message lists the mail numbers actually shown.
        assertTrue(waitFor(() -> table.getItems().size() == rows && !page.isDisabled(), 10000),
                onFx(() -> table.getItems().stream().map(OrderCfgFx::getMailNo).collect(Collectors.toList())).toString());
    }

    private static Object select(String id, String value) {
        ComboBox<ComboBoxItem> box = (ComboBox<ComboBoxItem>) page.lookup(id);
        // If no item has the value, the selection is left unchanged without any error.
        box.getItems().stream().filter(i -> value.equals(i.getItemValue())).findFirst().ifPresent(box.getSelectionModel()::select);
        // Returns null so the method can serve directly as the callable passed to onFx.
        return null;
    }

    private static void tick(int row) throws Exception {
        onFx(() -> {
            // Ticking sets the select flag on the row's item, which the page reads when its
            // buttons act on ticked orders.
            table.getItems().get(row).setIsSelect(true);
            return null;
        });
    }

    /** 关闭订单录入页（其它测试也用它） */
    private static void closeOrderEntry() throws Exception {
        // null means the order entry page is not open, so there is nothing to close.
        FXClientSubUI form = onFx(() -> frame.getSubUI(SendMgmtForm.class));
        if (form != null) {
            FxTestSupport.closeTab(form);
        }
    }
}
