/*
 * Exercises the route query page through its real controls. For export splitting and row ordering
 * it calls private controller methods by reflection. Small helpers set the date range, sign state
 * and waybill text; query then clears the shared table, fires the named button, and waits for both
 * the expected row count and the page to be enabled again. Invalid input is checked by firing the
 * button with runLater and answering the resulting dialog. The expected waybill numbers come from
 * the back-end data the tests connect to.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.queryBar.BarDetail;
import com.sf.common.domain.queryBar.fx.BarDetailFX;
import com.sf.framework.FxTestSupport;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.module.custom.form.QueryRouteFrom;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.util.Callback;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J26–J29 路由查询：按时间段、按运单号、路由详情、导出（经页面控制器，连后台替代服务）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class QueryRouteFXMLControllerTest {

    // Root of the opened page, shared by every test and helper.
    private static Node page;

    // Main result table, cleared by query before each search.
    private static TableView<BarDetailFX> table;

    @BeforeAll
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(QueryRouteFrom.class)));
        table = (TableView<BarDetailFX>) page.lookup("#tableView");
    }

    @Test
    void pspQueryByDateRangeAndSignStateWithSevenDayLimit() throws Exception {
        // Sets the range from midnight two days ago to today at 23:59.
        range(-2, 0);
        // Sign-state indexes refer to the combo box's item order: index 0 returns four waybills
        // here and index 2 only one.
        signState(0);
        query("按时间查询", 4);
        assertEquals(List.of("755123420001", "755123420002", "755123420003", "755123420005"), mailNos());
        signState(2);
        query("按时间查询", 1);
        assertEquals(List.of("755123420001"), mailNos());

        // A range reaching eight days back is refused: the button raises message B0085 instead of
        // loading rows.
        range(-8, 0);
        // Fired with runLater so the test thread stays free to wait for and answer the dialog the
        // click opens.
        runLater(() -> button(page, "按时间查询").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0085"), answer(ButtonData.OK_DONE));
    }

    @Test
    void wqsQueryByNumbersRefusesNonDigits() throws Exception {
        // Blank lines are skipped and input order is kept, so the table lists the two numbers in
        // the order typed.
        numbers("755123420003\n\n755123420001\n");
        query("按运单号查询", 2);
        assertEquals(List.of("755123420003", "755123420001"), mailNos());

        // One number contains a letter, so the whole query is refused with the framework message
        // B0066.
        numbers("755123420001\n75512342000A");
        runLater(() -> button(page, "按运单号查询").fire());
        assertEquals(SystemToolkit.getPluginJarMessage("framework", "B0066"), answer(ButtonData.OK_DONE));
    }

    @Test
    void detailListsOneWaybillsRouteByTime() throws Exception {
        numbers("755123420001");
        query("按运单号查询", 1);
        // The first Button inside the table is taken as the row's detail button; it opens a
        // separate window.
        runLater(() -> ((Button) table.lookupAll(".button").stream().filter(n -> n instanceof Button).findFirst().get()).fire());
        // The detail window is found by its centerContainer node and has its own tableView.
        Node center = PageTestUtil.waitWindowWith("centerContainer");
        TableView<BarDetailFX> detail = (TableView<BarDetailFX>) center.lookup("#tableView");
        assertTrue(waitFor(() -> detail.getItems().size() == 5, 10000));
        List<BarDetailFX> rows = onFx(() -> new ArrayList<>(detail.getItems()));
        // No route time may be earlier than the one before it, so the list must be in
        // non-decreasing time order.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(!rows.get(i).getBarTm().before(rows.get(i - 1).getBarTm()));
        }
        // The fifth and last route is the signing record.
        assertEquals("已签收，签收人是：周杰", rows.get(4).getStatus());
        onFx(() -> {
            button(center.getScene().getRoot(), "关闭").fire();
            return null;
        });
    }

    @Test
    void exportBehindPasswordWritesTheRoutes() throws Exception {
        range(-2, 0);
        signState(0);
        query("按时间查询", 4);

        // Export first asks for a password; a wrong one produces an error dialog and nothing is
        // written.
        runLater(() -> button(page, "导出").fire());
        ExportTestUtil.password("wrong");
        assertEquals("导出密码错误！", answer(ButtonData.OK_DONE));

        File file = new File(Files.createTempDirectory("route").toFile(), "route.xls");
        runLater(() -> button(page, "导出").fire());
        // With the correct password the save dialog is answered with file, and B0007 is the
        // completion message.
        Set<String> before = ExportTestUtil.password("export123");
        ExportTestUtil.saveAs(before, file);
        assertEquals(SystemToolkit.getPluginMessage("B0007"), answer(ButtonData.OK_DONE));
        List<List<String>> rows = ExportTestUtil.rows(file);
        // Five sheet rows: one header plus the four queried routes.
        assertEquals(5, rows.size());
        int col = rows.get(0).indexOf("运单号");
        // Row 4 is the last data row, matching the last waybill of the query.
        assertEquals("755123420005", rows.get(4).get(col));
    }

    /** 分批导出时每个分文件 5000 条，余下的留给下一个文件 */
    @Test
    void exportPartFilesHoldFiveThousandRecords() throws Exception {
        // The last column's cell factory builds an inner-class cell; its this$0 field holds the
        // enclosing controller instance, which is otherwise not exposed.
        TableColumn col = table.getColumns().get(table.getColumns().size() - 1);
        Object cell = onFx(() -> ((Callback) col.getCellFactory()).call(col));
        Field outer = cell.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        // checkRecordsCount(File, List, int) is private, so it is invoked by reflection.
        Method check = QueryRouteFXMLController.class.getDeclaredMethod("checkRecordsCount", File.class, List.class, int.class);
        check.setAccessible(true);
        List<BarDetail> records = new ArrayList<>();
        // 5001 records is one more than a part file holds.
        for (int i = 0; i < 5001; i++) {
            BarDetail b = new BarDetail();
            b.setMailno(String.valueOf(i));
            records.add(b);
        }
        File file = new File(Files.createTempDirectory("route").toFile(), "route.xls");
        // With part number 1 the method writes 1-route.xls beside file and returns true. The list
        // keeps only the leftover record: 5001 - 5000 = 1.
        assertTrue((Boolean) check.invoke(outer.get(cell), file, records, 1));
        assertEquals(1, records.size());
        // 5001 sheet rows: one header plus 5000 records.
        assertEquals(5001, ExportTestUtil.rows(new File(file.getParentFile(), "1-route.xls")).size());
    }

    /** 路由按时间从早到晚排，缺时间的在前；同一运单的路由排在一起，运单按首次出现的顺序 */
    @Test
    void routesSortByTimeWithinEachWaybill() throws Exception {
        // Dates 1000 ms and 2000 ms after the epoch give a fixed order.
        Date t1 = new Date(1000), t2 = new Date(2000);
        Object detail = new QueryRouteDetailFXMLController();
        Method m = detail.getClass().getDeclaredMethod("updateTableData", List.class);
        m.setAccessible(true);
        // One waybill's routes, given in the order t2, null, t1, must come out as null, t1, t2.
        m.invoke(detail, List.of(bar("A", t2), bar("A", null), bar("A", t1)));
        assertEquals(Arrays.asList(null, t1, t2), rows(detail).stream().map(BarDetailFX::getBarTm).collect(Collectors.toList()));

        // The page controller is created directly; updateTableView is then called with a null
        // first argument and a response holding three routes.
        Object ctrl = new QueryRouteFXMLController();
        PageResponse<BarDetail> res = new PageResponse<>();
        res.setData(List.of(bar("A", t2), bar("B", t1), bar("A", t1)));
        m = ctrl.getClass().getDeclaredMethod("updateTableView", Object.class, PageResponse.class);
        m.setAccessible(true);
        m.invoke(ctrl, null, res);
        // Waybill A's two routes come first, sorted by time, followed by B, because A appears
        // first in the input.
        assertEquals(List.of("A" + t1, "A" + t2, "B" + t1), rows(ctrl).stream().map(r -> r.getMailno() + r.getBarTm()).collect(Collectors.toList()));
    }

    // Reads the private tableData list by reflection; both controllers declare a field with this
    // name.
    private static List<BarDetailFX> rows(Object ctrl) throws Exception {
        Field f = ctrl.getClass().getDeclaredField("tableData");
        f.setAccessible(true);
        return (List<BarDetailFX>) f.get(ctrl);
    }

    private static BarDetail bar(String mailNo, Date barTm) {
        BarDetail b = new BarDetail();
        b.setMailno(mailNo);
        b.setBarTm(barTm);
        return b;
    }

    // fromDay and toDay are offsets from today; the range starts at midnight of fromDay and ends
    // at 23:59 of toDay.
    private static void range(int fromDay, int toDay) throws Exception {
        onFx(() -> {
            ((DateTimePicker) page.lookup("#beginDatetimePicker")).setValue(LocalDate.now().plusDays(fromDay).atStartOfDay());
            ((DateTimePicker) page.lookup("#endDatetimePicker")).setValue(LocalDate.now().plusDays(toDay).atTime(23, 59));
            return null;
        });
    }

    // index selects an item by its position in the sign-type combo box.
    private static void signState(int index) throws Exception {
        onFx(() -> {
            ((ComboBox) page.lookup("#signTypeComboBox")).getSelectionModel().select(index);
            return null;
        });
    }

    // The text goes into the waybill area unchanged; newlines separate the numbers.
    private static void numbers(String text) throws Exception {
        onFx(() -> {
            ((TextArea) page.lookup("#waybilTextArea")).setText(text);
            return null;
        });
    }

    /** 按下查询按钮，等表格出现 rows 行 */
    private static void query(String text, int rows) throws Exception {
        // Clearing first means the wait sees only this query's rows. The page must also be enabled
        // again before the query counts as finished, and on timeout the message shows the numbers
        // present.
        onFx(() -> {
            table.getItems().clear();
            button(page, text).fire();
            return null;
        });
        assertTrue(waitFor(() -> table.getItems().size() == rows && !page.isDisabled(), 10000), mailNos().toString());
    }

    // Waybill numbers in table order.
    private static List<String> mailNos() throws Exception {
        return onFx(() -> table.getItems().stream().map(BarDetailFX::getMailno).collect(Collectors.toList()));
    }
}
