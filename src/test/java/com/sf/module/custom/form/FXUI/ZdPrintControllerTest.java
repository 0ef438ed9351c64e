/*
 * Drives the parent/child waybill print page through its own controls: it fills the parent waybill
 * number and the child count, fires submit-and-print, then checks the result row, the printed PDF
 * text and the record stored in the local database, and finally re-queries the stored records.
 * Other tests check the count bounds and the empty parent number through the dialog text, and an
 * empty server reply through a temporary HTTP server swapped in via the server.url system
 * property. The page and table are looked up once and shared by every test, so each test sees
 * whatever rows earlier tests left.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.Order;
import com.sf.common.domain.Order4ZdPrint;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.FxTestSupport;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.ZdPrintFrameFX;
import com.sf.module.custom.print.PdfOutput;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J20 子母单打印：提交母单号与子单数量（后台），结果存入本地库并打印；查询已存的；子单数量 1–399（经页面控制器）
 */
@SuppressWarnings("unchecked")
class ZdPrintControllerTest {

    private static Node page;

    private static TableView<OrderCfgFx> table;

    @BeforeAll
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        // openSubUI runs on the FX thread through onFx, and the returned form goes to
        // PageTestUtil.root to get the node that every later lookup searches.
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(ZdPrintFrameFX.class)));
        table = (TableView<OrderCfgFx>) page.lookup("#tableView");
    }

    @Test
    void submitStoresAndPrintsTheChildWaybills() throws Exception {
        // The first mail number returned by PdfOutput.placeOrders serves as the parent waybill for
        // this submission.
        String parent = PdfOutput.placeOrders("李四", 1, 1).get(0);
        // The returned value is later handed to waitText, which waits for the PDF text produced by
        // this print.
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        fill(parent, "2");
        // Firing must happen on the FX thread; the lambda returns null only because onFx expects a
        // value.
        onFx(() -> {
            ((Button) page.lookup("#btnSubmitAndPrint")).fire();
            return null;
        });
        // Submission finishes in the background, so this polls for up to 10000 ms until the table
        // holds exactly one row for the parent.
        assertTrue(waitFor(() -> table.getItems().size() == 1 && parent.equals(table.getItems().get(0).getMailNo()), 10000));
        List<String> children = table.getItems().get(0).getChildOrders().stream().map(Order::getMailNo).collect(Collectors.toList());
        // Two children are expected because fill was given the count "2".
        assertEquals(2, children.size());
        assertTrue(PdfOutput.waitText(since, parent, children.get(0), children.get(1)).contains(children.get(1)));
        // stored returns an empty Order4ZdPrint until the record is saved, so getPrintNum is null
        // at first; the null check keeps the boxed comparison with 1L from unboxing null.
        assertTrue(waitFor(() -> stored(parent).getPrintNum() != null && stored(parent).getPrintNum() == 1L, 10000));

        // 查询本地库中已存的
        onFx(() -> {
            // Clearing first means a size of 1 afterwards can only come from the query reloading
            // the local store, not from the row the submit left behind.
            table.getItems().clear();
            ((Button) page.lookup("#btnQuery")).fire();
            return null;
        });
        assertTrue(waitFor(() -> table.getItems().size() == 1, 10000));
    }

    @Test
    void childCountMustBeOneTo399() throws Exception {
        // One expected message, built with the bounds 0 and 400, covers both out-of-range counts.
        String msg = SystemToolkit.getPluginMessage("B0120", 0, 400);
        for (String count : new String[] { "0", "400" }) {
            fill("755123420001", count);
            // runLater rather than onFx leaves the test thread free, so answer can press OK on the
            // dialog the click raises and return its text.
            runLater(() -> ((Button) page.lookup("#btnSubmitAndPrint")).fire());
            assertTrue(answer(ButtonData.OK_DONE).contains(msg));
        }
        // An empty parent number with a valid count checks the required-field rule separately from
        // the range rule.
        fill("", "1");
        runLater(() -> ((Button) page.lookup("#btnSubmitAndPrint")).fire());
        assertTrue(answer(ButtonData.OK_DONE).contains(SystemToolkit.getPluginMessage("P0001")));
    }

    @Test
    void anEmptyReplyGivesTheDefaultMessage() throws Exception {
        // 后台应答为空（null）：提示默认的失败信息
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port; every path gets a JSON body whose value is null.
        empty.createContext("/", ex -> {
            byte[] b = "{\"type\":\"null\",\"value\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        empty.start();
        // The old address is kept so the finally block can point the client back at it.
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            fill("755123420001", "1");
            runLater(() -> ((Button) page.lookup("#btnSubmitAndPrint")).fire());
            assertTrue(answer(ButtonData.OK_DONE).contains(SystemToolkit.getPluginJarMessage("framework", "B0045")));
        } finally {
            // Restored before stopping the stub so later tests reach the normal server again.
            System.setProperty("server.url", url);
            empty.stop(0);
        }
    }

    /**
     * Reads every Order4ZdPrint in the user cache store and takes the first with this parent
     * number, or a blank object so callers can use getters without a null check.
     */
    private static Order4ZdPrint stored(String parent) {
        return DBUtil.getUserCacheManager().query(Order4ZdPrint.class).stream()
                .filter(o -> parent.equals(o.getParentMailNo())).findFirst().orElse(new Order4ZdPrint());
    }

    /**
     * Both fields are set together on the FX thread; empty strings are passed on purpose to test
     * missing input.
     */
    private static void fill(String parent, String count) throws Exception {
        onFx(() -> {
            ((TextField) page.lookup("#txtParentWaybillNo")).setText(parent);
            ((TextField) page.lookup("#txtChildWaybillCount")).setText(count);
            return null;
        });
    }
}
