/*
 * UI tests for the order download and print page, run in a fixed order because each test relies on
 * the local store and table left by the previous ones. Test 2 downloads orders into the store,
 * tests 3 and 5 raise print counts, test 4 adds 26 older orders, test 6 exports, and test 7
 * reopens the page. stored() reads the local db4o store directly, so the tests check what the page
 * wrote rather than only what the table shows. The helpers change controls and fire buttons on the
 * FX thread, and dialogs are answered through PageTestUtil.answer.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.db4o.query.Predicate;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.OrderFromBSP;
import com.sf.framework.FxTestSupport;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.module.custom.form.OrderDownloadForm;
import com.sf.module.custom.print.PdfOutput;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J14–J18 订单下载打印：后台下载到本地库、按单号查找并打印、按条件搜索分页、打印勾选订单、导出（经页面控制器，连后台替代服务与 PDF 打印机）
 */
@SuppressWarnings("unchecked")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OrderDownloadFXMLControllerTest {

    /**
     * One day in milliseconds, used to date the seeded orders relative to now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static Node page;

    private static TableView<OrderCfgFx> table;

    @BeforeAll
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(OrderDownloadForm.class)));
        table = (TableView<OrderCfgFx>) page.lookup("#table");
    }

    @Test
    @Order(1)
    void startMayNotBeMoreThanFifteenDaysAgo() throws Exception {
        // A start 16 days back exceeds the allowed range and is refused with B0033. The button
        // label stays 开始下载, so no download began.
        date("#startTimeDatePickerF", CommonUtil.getDate(-16));
        runLater(() -> button("#startDownloadButton").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0033"), answer(ButtonData.OK_DONE));
        assertEquals("开始下载", onFx(() -> button("#startDownloadButton").getText()));
    }

    @Test
    @Order(2)
    void downloadFetchesNewOrdersIntoTheStoreAndSkipsKnownOnes() throws Exception {
        date("#startTimeDatePickerF", CommonUtil.getDate(0));
        onFx(() -> {
            button("#startDownloadButton").fire();
            return null;
        });
        // 今天的两单，其中一单按自定义字段拆成两行子单
        assertTrue(waitFor(() -> stored().size() == 4, 15000));
        assertTrue(waitFor(() -> "已下载 2 条".equals(((Label) page.lookup("#startDownloadLabel")).getText()), 5000));
        // The start button is fired again after each run here before any setting changes.
        onFx(() -> {
            button("#startDownloadButton").fire();
            return null;
        });

        date("#startTimeDatePickerF", CommonUtil.getDate(-1));
        runLater(() -> button("#startDownloadButton").fire());
        // A start of yesterday raises a prompt containing B0104, which is answered NO. The
        // download still runs: the store grows from 4 to 6 rows while the label again reports 2.
        assertTrue(answer(ButtonData.NO).contains(SystemToolkit.getPluginMessage("B0104")));
        assertTrue(waitFor(() -> stored().size() == 6, 15000));
        assertTrue(waitFor(() -> "已下载 2 条".equals(((Label) page.lookup("#startDownloadLabel")).getText()), 5000));
        onFx(() -> {
            button("#startDownloadButton").fire();
            return null;
        });

        // 月结卡打印信息只下载它自己的订单（带平台 clientCode）
        onFx(() -> {
            ((ClientComboBox<?>) page.lookup("#printInfoName_cb")).getSelectionModel().select(1);
            return null;
        });
        date("#startTimeDatePickerF", CommonUtil.getDate(0));
        onFx(() -> {
            button("#startDownloadButton").fire();
            return null;
        });
        assertTrue(waitFor(() -> "已下载 1 条".equals(((Label) page.lookup("#startDownloadLabel")).getText()), 15000));
        onFx(() -> {
            button("#startDownloadButton").fire();
            ((ClientComboBox<?>) page.lookup("#printInfoName_cb")).getSelectionModel().select(0);
            return null;
        });
        List<String> mailNos = stored().stream().map(OrderFromBSP::getMailNo).sorted().collect(Collectors.toList());
        // Seven distinct mail numbers, sorted so the check does not depend on the store's order.
        assertEquals(List.of("755123410001", "755123410002", "755123410005", "755123410006", "755123410007", "755123410008", "755123410009"), mailNos);
    }

    @Test
    @Order(3)
    void lookupByOrderIdPrintsTheOrder() throws Exception {
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        // Looking up an order id with the no-print box unticked prints that order's waybill.
        lookup("TM20261202001");
        assertTrue(PdfOutput.waitText(since, "755123410005").contains("755123410005"));
        assertTrue(waitFor(() -> table.getItems().size() == 1 && table.getItems().get(0).getPrintNum() == 1L, 10000));
        // The raised count is also written to the store, not only to the table row.
        assertEquals(1L, stored().stream().filter(o -> "755123410005".equals(o.getMailNo())).findFirst().get().getPrintNum());
    }

    @Test
    @Order(4)
    void searchByPrintStatusAndTimeRangeIsPaged() throws Exception {
        List<OrderFromBSP> old = new ArrayList<>();
        // 26 orders created three days ago, one minute apart, with mail numbers 755900000100 to
        // 755900000125. Only the last one is marked as printed.
        for (int i = 0; i < 26; i++) {
            OrderFromBSP o = new OrderFromBSP();
            o.setMailNo(String.valueOf(755900000100L + i));
            o.setCustCode("7550000001");
            o.setCreateTm(new Date(System.currentTimeMillis() - 3 * DAY - i * 60000L));
            o.setPrintNum(i == 25 ? 1L : 0L);
            old.add(o);
        }
        DBUtil.getOrderDownloadManager().save(old);
        // Print type 1 (unprinted) over days −4 to −2 matches 25 orders: 20 on the first page and
        // 5 on the next.
        search(1, -4, -2);
        assertEquals(20, table.getItems().size());
        assertTrue(table.getItems().stream().allMatch(o -> o.getMailNo().startsWith("7559")));
        onFx(() -> {
            ((Button) page.lookup("#queryPagination").lookupAll(".button").stream()
                    .filter(b -> "下一页".equals(((Button) b).getText())).findFirst().get()).fire();
            return null;
        });
        assertTrue(waitFor(() -> table.getItems().size() == 5, 10000));
        // Print type 2 over the same range finds only the one seeded order marked as printed.
        search(2, -4, -2);
        assertEquals(List.of("755900000125"), table.getItems().stream().map(OrderCfgFx::getMailNo).collect(Collectors.toList()));
    }

    @Test
    @Order(5)
    void printingTickedOrdersRaisesTheirPrintCount() throws Exception {
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        // Days −2 to +1 hold just the downloaded orders. The seeded orders at −3 days fall outside
        // the range.
        search(0, -2, 1);
        assertEquals(7, table.getItems().size());
        tick("755123410001", "755123410002");
        onFx(() -> {
            button("#printSelectOrderF").fire();
            return null;
        });
        // waitText is given four numbers, but the assertion only requires the first three to
        // appear in the output.
        String text = PdfOutput.waitText(since, "755123410001", "755123410002", "755123410003", "755123410004");
        assertTrue(text.contains("755123410001") && text.contains("755123410002") && text.contains("755123410003"), text);
        assertTrue(waitFor(() -> row("755123410001").getPrintNum() == 1L && row("755123410002").getPrintNum() == 1L, 10000));

        // 重打要确认
        tick("755123410001");
        runLater(() -> button("#printSelectOrderF").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0077"), answer(ButtonData.YES));
        assertTrue(waitFor(() -> row("755123410001").getPrintNum() == 2L, 10000));
        assertEquals(2L, stored().stream().filter(o -> "755123410001".equals(o.getMailNo())).findFirst().get().getPrintNum());

        // 已撤销的订单不能打印
        row("755123410006").setIsShield("Y");
        tick("755123410006");
        runLater(() -> button("#printSelectOrderF").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0062"), answer(ButtonData.OK_DONE));
        assertEquals(0L, row("755123410006").getPrintNum());

        // 月结卡下载的订单
        tick("755123410009");
        onFx(() -> {
            button("#printSelectOrderF").fire();
            return null;
        });
        assertTrue(PdfOutput.waitText(since, "755123410009").contains("755123410009"));
        assertTrue(waitFor(() -> row("755123410009").getPrintNum() == 1L, 10000));
        assertEquals(1L, stored().stream().filter(o -> "755123410009".equals(o.getMailNo())).findFirst().get().getPrintNum());
    }

    @Test
    @Order(6)
    void exportWritesTheSearchedOrders() throws Exception {
        search(0, -2, 1);
        // 其后按单号查找一单（不打印）：导出的仍是搜索到的订单
        onFx(() -> {
            ((CheckBox) page.lookup("#donPrintCheckBoxF")).setSelected(true);
            return null;
        });
        lookup("TM20261202001");
        assertTrue(waitFor(() -> table.getItems().size() == 1, 10000));
        // With no arguments, every row is unticked, so the export covers the search result and not
        // ticked rows.
        tick();
        File file = new File(Files.createTempDirectory("download-export").toFile(), "download.xls");
        Set<String> before = ExportTestUtil.windows();
        runLater(() -> FxTestSupport.button(page, "导出").fire());
        ExportTestUtil.saveAs(before, file);
        assertEquals(SystemToolkit.getPluginMessage("B0007"), answer(ButtonData.OK_DONE));
        List<List<String>> rows = ExportTestUtil.rows(file);
        // 8 rows are the header plus the 7 searched orders. Neither the single looked-up row nor
        // the older seeded orders are included.
        assertEquals(8, rows.size());
        String all = rows.toString();
        assertTrue(all.contains("755123410001") && all.contains("755123410008") && !all.contains("755900000100"), all);
    }

    @Test
    @Order(7)
    void aReopenedPageListsThePrintInfosOnce() throws Exception {
        var frame = FxTestSupport.mainWindow();
        onFx(() -> {
            // The tab is matched by the identity of its content against the open form's content.
            Tab tab = frame.getTabPane().getTabs().stream()
                    .filter(t -> t.getContent() == frame.getSubUI(OrderDownloadForm.class).getContent()).findFirst().get();
            // Removing a tab from the list does not fire its onClosed handler, so the handler is
            // called by hand first.
            tab.getOnClosed().handle(null);
            frame.getTabPane().getTabs().remove(tab);
            page = PageTestUtil.root(frame.openSubUI(OrderDownloadForm.class));
            // 切走再切回也不重复
            frame.getTabPane().getSelectionModel().select(0);
            frame.openSubUI(OrderDownloadForm.class);
            return null;
        });
        // Two entries in the download combo and three in the search combo show that neither list
        // was duplicated.
        assertEquals(2, onFx(() -> ((ClientComboBox<?>) page.lookup("#printInfoName_cb")).getItems().size()));
        assertEquals(3, onFx(() -> ((ClientComboBox<?>) page.lookup("#searchPrintInfoName_cb")).getItems().size()));
    }

    /** 本地库中的全部下载订单 */
    private static List<OrderFromBSP> stored() {
        // A predicate that matches every stored order, so the whole store is returned.
        return DBUtil.getOrderDownloadManager().query(new Predicate<OrderFromBSP>() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean match(OrderFromBSP o) {
                return true;
            }
        });
    }

    /** 按打印状态（0 全部、1 未打印、2 已打印）与相对今天的天数范围搜索，等结果出来 */
    private static void search(int printType, int fromDay, int toDay) throws Exception {
        onFx(() -> {
            table.getItems().clear();
            ((ClientComboBox<?>) page.lookup("#printType_cb")).getSelectionModel().select(printType);
            ((ClientComboBox<?>) page.lookup("#searchPrintInfoName_cb")).getSelectionModel().select(0);
            ((DateTimePicker) page.lookup("#searchStartTime")).setSelectedDate(CommonUtil.getDate(fromDay));
            ((DateTimePicker) page.lookup("#searchEndTime")).setSelectedDate(CommonUtil.getDate(toDay));
            button("#submit_Bt").fire();
            return null;
        });
        // The waitFor result is ignored: the method returns as soon as any row appears, or after
        // 10 s. Callers assert the exact counts themselves.
        waitFor(() -> !table.getItems().isEmpty(), 10000);
    }

    /** 在查找框输入订单号或运单号并回车 */
    private static void lookup(String no) throws Exception {
        onFx(() -> {
            TextField search = (TextField) page.lookup("#search_tf");
            search.setText(no);
            // An ENTER KEY_PRESSED event on the field runs the lookup, just as a real keypress
            // would.
            search.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
    }

    private static void tick(String... mailNos) throws Exception {
        onFx(() -> {
            // Every row not listed is unticked, so each call replaces the previous selection.
            table.getItems().forEach(o -> o.setIsSelect(List.of(mailNos).contains(o.getMailNo())));
            return null;
        });
    }

    private static OrderCfgFx row(String mailNo) {
        // Throws NoSuchElementException when no row has that mail number.
        return table.getItems().stream().filter(o -> mailNo.equals(o.getMailNo())).findFirst().get();
    }

    private static void date(String id, Date date) throws Exception {
        onFx(() -> {
            ((DateTimePicker) page.lookup(id)).setSelectedDate(date);
            return null;
        });
    }

    private static Button button(String id) {
        return (Button) page.lookup(id);
    }
}
