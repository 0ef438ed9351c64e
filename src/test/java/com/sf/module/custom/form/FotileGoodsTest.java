/*
 * Drives the goods page: searching by code and name, importing a spreadsheet built with POI from
 * the downloaded template's header row, refusing bad rows and non-template files, and deleting
 * with both a failing and a succeeding case. The page is opened once and shared, and the tests
 * rely on goods such as JQ01, TH01 and XD01 being present in the backend data. search and
 * searchEmpty fill the filter fields on the FX thread, fire the query with runLater and then
 * either wait for new rows or read the dialog that reports an empty result.
 */
package com.sf.module.custom.form;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitDialog;
import static com.sf.framework.FxTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.ClientFotileOrderGoodFX;
import com.sf.framework.FxTestSupport;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.module.custom.form.FXUI.ExportTestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J41 方太商品：查询、模板与导入、删除
 */
class FotileGoodsTest {

    private static Parent page;

    @BeforeAll
    static void open() throws Exception {
        FXClientFrame frame = FxTestSupport.mainWindow();
        FotileOrderGoodsMgmtForm form = (FotileOrderGoodsMgmtForm) onFx(() -> frame.openSubUI(FotileOrderGoodsMgmtForm.class));
        page = onFx(() -> (Parent) ((ScrollPane) form.getContent()).getContent());
    }

    @SuppressWarnings("unchecked")
    static TableView<ClientFotileOrderGoodFX> table() {
        return (TableView<ClientFotileOrderGoodFX>) page.lookup("#table");
    }

    /** 按编码、名称查询，返回查到的编码 */
    static List<String> search(String code, String name) throws Exception {
        onFx(() -> {
            ((TextField) page.lookup("#good_code_text")).setText(code);
            ((TextField) page.lookup("#good_name_text")).setText(name);
            // A blank row with a null code is added so the wait below cannot pass on the old rows;
            // it passes only once the query replaces the items.
            table().getItems().add(new ClientFotileOrderGoodFX());
            return null;
        });
        runLater(() -> button(page, "查询").fire());
        // Waits until every row has a code and the page is enabled again, meaning the query has
        // finished.
        assertTrue(waitFor(() -> table().getItems().stream().allMatch(g -> g.getCode() != null) && !page.isDisabled(), 10000));
        return onFx(() -> table().getItems().stream().map(ClientFotileOrderGoodFX::getCode).collect(Collectors.toList()));
    }

    static File excel(String... rows) throws Exception {
        // A fresh temporary directory per call keeps the files from overwriting each other.
        File file = new File(Files.createTempDirectory("goods").toFile(), "goods.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet();
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                // The limit -1 keeps trailing empty fields, so "a,b," gives three cells; every
                // cell is written as text.
                String[] cells = rows[i].split(",", -1);
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            wb.write(out);
        }
        return file;
    }

    @Test
    void searchGoodsByCodeAndName() throws Exception {
        assertEquals(List.of("JQ01"), search("JQ", ""));
        assertTrue(search("", "方太").containsAll(List.of("JQ01", "TH01")));
        assertEquals(List.of("TH01"), search("", "燃气灶"));
        assertEquals("11.2", onFx(() -> table().getItems().get(0).getActualWeight()));
    }

    @Test
    void importGoodsFromTheTemplateAndRefuseABadHeader() throws Exception {
        // 下载商品模板，按它的表头填两行导入
        File template = new File(Files.createTempDirectory("goods").toFile(), "FotileGoodTemplate.xls");
        runLater(() -> button(page, "下载商品模板").fire());
        // Saves the template the page offers into the template file so its header can be reused.
        ExportTestUtil.download(template);
        // The first row copies the template's header exactly, followed by one good row and one bad
        // row.
        File file = excel(String.join(",", ExportTestUtil.rows(template).get(0)), "YJ01,方太洗碗机 JBSD2T,40,38.5,y,5999,n", "BAD1,坏数据,1.23456,1,n,0,n");
        // Narrows the search to JQ01, so the reload after import can be checked for the one row
        // matching these criteria.
        assertEquals(List.of("JQ01"), search("JQ01", ""));
        importFile(file);
        assertEquals("操作成功", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        // 导入后按原条件重新加载当前页
        assertTrue(waitFor(() -> table().getItems().size() == 1 && !page.isDisabled(), 10000));
        assertEquals(List.of("YJ01"), search("YJ", ""));
        assertEquals(List.of("方太洗碗机 JBSD2T"), onFx(() -> table().getItems().stream().map(ClientFotileOrderGoodFX::getName).collect(Collectors.toList())));
        // The insure flag is stored as the integer 1 for the imported row.
        assertEquals(1, (int) onFx(() -> table().getItems().get(0).getIsInsure()));
        // 计费重量多于三位小数的行被丢弃
        assertEquals("没有查询到数据！", searchEmpty("BAD1"));
        // 缺列的文件不是商品模板
        importFile(excel("商品编码,商品名称,计费重量"));
        assertEquals("所选文件不是商品模板", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        // 不是工作簿的文件也不是商品模板
        File text = new File(Files.createTempDirectory("goods").toFile(), "goods.xls");
        // Plain text saved under an .xls name, so only the content, not the extension, can reveal
        // it is not a workbook.
        Files.writeString(text.toPath(), "商品编码,商品名称\n");
        importFile(text);
        assertEquals("所选文件不是商品模板", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
    }

    /** 按下“导入商品”，在打开文件对话框中选 file */
    static void importFile(File file) throws Exception {
        // The set of windows open before the click lets saveAs find the file chooser the click
        // opens and enter file into it.
        Set<String> before = ExportTestUtil.windows();
        runLater(() -> button(page, "导入商品").fire());
        ExportTestUtil.saveAs(before, file);
    }

    /**
     * Only the code field is set, so the name field keeps whatever value the last search left; a
     * query with no match raises a dialog whose text is returned.
     */
    static String searchEmpty(String code) throws Exception {
        onFx(() -> {
            ((TextField) page.lookup("#good_code_text")).setText(code);
            return null;
        });
        runLater(() -> button(page, "查询").fire());
        String text = waitDialog();
        pressDialogButton(ButtonType.OK.getText());
        return text;
    }

    @Test
    void deleteGoods() throws Exception {
        // 服务器上不存在的商品：删除失败给出失败提示
        assertEquals(List.of("XD01"), search("XD01", ""));
        onFx(() -> {
            table().getItems().get(0).setIsSelect(true);
            // Replaces the row's id with 999999, which the server does not hold, so the delete
            // fails.
            table().getItems().get(0).setId(999999L);
            return null;
        });
        runLater(() -> button(page, "删除").fire());
        assertEquals("确定要删除选中的记录吗？", waitDialog());
        pressDialogButton("是");
        assertEquals("操作失败，请稍后重试", waitDialog());
        pressDialogButton(ButtonType.OK.getText());

        // Searching again reloads the row with its real id for the delete that should succeed.
        assertEquals(List.of("XD01"), search("XD01", ""));
        onFx(() -> {
            table().getItems().get(0).setIsSelect(true);
            return null;
        });
        runLater(() -> button(page, "删除").fire());
        assertEquals("确定要删除选中的记录吗？", waitDialog());
        pressDialogButton("是");
        assertEquals("操作成功", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        // After a successful delete the page reloads with the same criteria, finds nothing and
        // reports it in a dialog.
        assertEquals("没有查询到数据！", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        assertEquals("没有查询到数据！", searchEmpty("XD01"));
    }
}
