/*
 * Drives the scan-print page end to end. Each test places orders through PdfOutput, points
 * printing at a PDF printer with a print configuration, and enters a waybill number through the
 * search field. It then checks both the table rows and the PDF text produced after a captured
 * timestamp. The page root and its table are looked up once in openPage and shared by both tests,
 * so scan clears the table before every query and waits for the expected row count.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.FxTestSupport;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.module.custom.form.OrderScanPrintForm;
import com.sf.module.custom.print.PdfOutput;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J19 扫描打印：扫运单号从后台查出并打印；手动打印模式下只显示，打印勾选的行（经页面控制器，连后台替代服务与 PDF 打印机）
 */
@SuppressWarnings("unchecked")
class OrderScanPrintFXMLControllerTest {

    /**
     * Root of the opened page, set once in openPage and used by both tests and by scan for every
     * fx:id lookup.
     */
    private static Node page;

    /**
     * Result table that scan clears and polls; index 0 is the first row the query returns and
     * index 1 the child row.
     */
    private static TableView<OrderCfgFx> table;

    @BeforeAll
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        // root strips an outer ScrollPane so that lookups by fx:id reach the page's own controls.
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(OrderScanPrintForm.class)));
        table = (TableView<OrderCfgFx>) page.lookup("#table");
    }

    @Test
    void scanningAWaybillNumberPrintsIt() throws Exception {
        String mailNo = PdfOutput.placeOrders("李四", 1, 1).get(0);
        // since marks the point after which PdfOutput reads printed text, so output from earlier
        // tests is not counted.
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        // Print type 0 prints on scan, so the PDF should contain the waybill number once the
        // single row appears.
        scan(0, mailNo, 1);
        assertTrue(PdfOutput.waitText(since, mailNo).contains(mailNo));
        assertEquals(mailNo, table.getItems().get(0).getMailNo());
        // The search field is emptied after a successful scan, ready for the next number.
        assertEquals("", onFx(() -> ((TextField) page.lookup("#search_tf")).getText()));
        // 打印记录已报给后台：再扫一次（手动打印模式，不打印）显示打印次数 1
        scan(2, mailNo, 1);
        // Print type 2 only displays the row, so this count of 1 comes from the first scan's
        // report and not from this one.
        assertEquals(1L, table.getItems().get(0).getPrintNum());
    }

    @Test
    void selectModeShowsTheOrderAndPrintsTheTickedRow() throws Exception {
        String mailNo = PdfOutput.placeOrders("李四", 1, 2).get(0);
        long since = PdfOutput.usePdfPrinter("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml");
        // Two rows are expected: the main order and its child.
        scan(2, mailNo, 2);
        // 查询结果已显示（自动打印在同一步里交给打印机）：等打印机做完手头的任务再看
        assertTrue(PdfOutput.waitIdle());
        // Zero prints of the main number confirms that mode 2 did not print on query.
        assertEquals(0, PdfOutput.count(since, mailNo));
        // 子单行的标志、件数与打印次数是占位值：单元格不显示它
        assertTrue(onFx(() -> {
            // applyCss and layout force the cells to be created and filled, so lookupAll finds
            // .table-cell nodes with their current text.
            table.applyCss();
            table.layout();
            // String.valueOf guards against null cell text; the check fails if any cell shows
            // Integer.MIN_VALUE, which is -2147483648.
            return table.lookupAll(".table-cell").stream()
                    .noneMatch(c -> String.valueOf(((TableCell<?, ?>) c).getText()).contains(String.valueOf(Integer.MIN_VALUE)));
        }));
        // 选中子单行：表单的打印次数与件数也不显示占位值
        onFx(() -> {
            table.getSelectionModel().select(1);
            return null;
        });
        // Each id may match more than one node, so only the first TextField is read; null means no
        // field was found, and the comparison then fails.
        for (String id : new String[] { "#printNum", "#parcelQuantity" }) {
            assertEquals("", onFx(() -> page.lookupAll(id).stream().filter(n -> n instanceof TextField)
                    .map(n -> ((TextField) n).getText()).findFirst().orElse(null)));
        }
        // 只勾选子单那一行：只打它那一张
        String child = table.getItems().get(1).getMailNo();
        onFx(() -> {
            // Ticking the child row's model flag before firing printSelect makes it the only
            // ticked row.
            table.getItems().get(1).setIsSelect(true);
            ((Button) page.lookup("#printSelect")).fire();
            return null;
        });
        assertTrue(PdfOutput.waitText(since, child).contains(child));
        // waitIdle runs before counting, so a late job for the main number would still be seen.
        assertTrue(PdfOutput.waitIdle());
        // Exactly one page for the child and none for the main number.
        assertEquals(1, PdfOutput.count(since, child));
        assertEquals(0, PdfOutput.count(since, mailNo));
    }

    /** 选打印方式（0 扫描即打印、1 逐件打印、2 手动打印），按运单号扫描，等查询结果（主单与子单各一行） */
    private static void scan(int printType, String mailNo, int rows) throws Exception {
        // Clearing first makes the row-count wait meaningful, since stale rows from a previous
        // scan could already match rows.
        onFx(() -> {
            table.getItems().clear();
            ((ClientComboBox<?>) page.lookup("#printType")).getSelectionModel().select(printType);
            ((ClientComboBox<?>) page.lookup("#search_combox")).getSelectionModel().select(0);
            TextField search = (TextField) page.lookup("#search_tf");
            search.setText(mailNo);
            // A KEY_PRESSED event for ENTER on the field starts the query without a real keyboard.
            search.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        // Waits up to 10000 ms for exactly rows items; any other count fails the assertion.
        assertTrue(waitFor(() -> table.getItems().size() == rows, 10000));
    }
}
