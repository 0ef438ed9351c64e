/*
 * Covers the order entry page in a fixed order, because the tests share the page, its table and
 * server-side state. A later test may clear or reset the table an earlier one filled. Actions that
 * open dialogs or windows are started with runLater and then answered through answer,
 * waitWindowWith or ExportTestUtil, while reads and writes of controls go through onFx.
 * Spreadsheets are built with Apache POI, either from the shipped templates or from the user's
 * default import model. Results are checked in the table, in files, in the address book and in the
 * controller's private successOrder list, read by reflection.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static com.sf.module.custom.form.FXUI.PageTestUtil.waitWindowWith;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.ModelRelation;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.framework.FxTestSupport;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.SendMgmtForm;
import com.sf.module.custom.util.AddOrderPaneDataUtil;
import com.sf.module.custom.util.ReadSwitchExcelUtil;
import com.sf.module.system.util.AddressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.stage.Window;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J1–J10 订单录入：导入标准模板、模板下载、新增/修改/删除、提交、导出失败订单、第三方导入、默认设置、地址簿（经页面控制器，连后台替代服务）
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SendMgmtFormTest {

    /**
     * Controller behind the page, kept so that field can read its private state after submissions.
     */
    private static AddOrderMainFXMLController ctrl;

    private static Node page;

    /**
     * Order table shared by all tests; several tests replace its items directly to set up their
     * input.
     */
    private static TableView<OrderCfgFx> table;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        SendMgmtForm ui = (SendMgmtForm) onFx(() -> frame.openSubUI(SendMgmtForm.class));
        // The controller comes from the form itself rather than from a node lookup.
        ctrl = ui.getCtrl();
        page = PageTestUtil.root(ui);
        table = (TableView<OrderCfgFx>) page.lookup("#table");
    }

    @Test
    @Order(1)
    void importsBothStandardTemplates() throws Exception {
        // 二段码模板：寄件方取默认寄件地址
        importFile(sample("CommonTemplate2_vip.xls", Map.of("订单号", "T2-1", "收件人", "王五", "收件地址", "北京市朝阳区建国路1号",
                "收件手机", "13700000003", "托寄物内容", "文件", "付款方式", "到付现结", "是否保价", "Y", "声明价值", "500")));
        assertTrue(waitFor(() -> table.getItems().size() == 1, 20000));
        OrderCfgFx o = table.getItems().get(0);
        assertEquals("张三", o.getJContact());
        assertEquals("广东省深圳市南山区科技园科苑路8号", o.getJAddress());
        // The payment method text in the file is stored as code 3.
        assertEquals(3, (int) o.getPayMethod());
        // The declared value ends up in insureFee.
        assertEquals("500", o.getInsureFee());
        // 三段码模板：寄件方来自文件
        importFile(sample("CommonTemplate3_vip.xls", Map.of("订单号", "T3-1", "寄件公司", "甲公司", "寄件人", "赵六", "寄件电话", "0755-1",
                "寄件地址", "深圳市福田区1号", "收件人", "钱七", "收件电话", "021-2", "收件地址", "上海市静安区2号", "托寄物内容", "样品")));
        // The count stays at 1 after the second import, so an import replaces the previous rows
        // rather than adding to them.
        assertTrue(waitFor(() -> table.getItems().size() == 1 && "赵六".equals(table.getItems().get(0).getJContact()), 20000));
        assertEquals("甲公司", table.getItems().get(0).getJCompany());
    }

    @Test
    @Order(2)
    void downloadFallsBackToLocalTemplate() throws Exception {
        File dir = Files.createTempDirectory("templates").toFile();
        // 服务端有模板：经下载窗口保存
        File three = new File(dir, "three.xls");
        runLater(() -> button(page, "下载三段码模板").fire());
        // The three-part template is fetched and saved through the download window.
        ExportTestUtil.download(three);
        // 服务端不可用：改存本地模板
        File two = new File(dir, "two.xls");
        // Overrides the download URL for this step only; the finally block clears it so later
        // tests use the normal URL.
        System.setProperty("order.excelTwoMode.url", "http://127.0.0.1:1/none?custCode=");
        try {
            Set<String> before = ExportTestUtil.windows();
            runLater(() -> button(page, "下载二段码模板").fire());
            ExportTestUtil.saveAs(before, two);
            // The save ends with message B0001, answered with OK.
            assertEquals(SystemToolkit.getPluginMessage("B0001"), answer(ButtonData.OK_DONE));
        } finally {
            System.clearProperty("order.excelTwoMode.url");
        }
        // Both downloads must be byte-identical to the templates in the local Excel directory.
        assertArrayEquals(Files.readAllBytes(Path.of(SystemContent.getExcelPath(), "CommonTemplate3_vip.xls")), Files.readAllBytes(three.toPath()));
        assertArrayEquals(Files.readAllBytes(Path.of(SystemContent.getExcelPath(), "CommonTemplate2_vip.xls")), Files.readAllBytes(two.toPath()));
    }

    @Test
    @Order(3)
    void defaultSettingsAreSavedAndUsedByTheNextOrder() throws Exception {
        Parent d = openOrderDialog();
        // old is the server's default cargo before the change, kept so the test can restore it.
        String old = saveDefaultCargo(d, "样品包");
        // The server settings are read directly to prove the default was stored, not only shown.
        assertTrue(String.valueOf(ClientTransport.sendData("/weightandorder/getOrderSettings", null)).contains("样品包"));
        onFx(() -> {
            ((Button) d.lookup("#cancelbt")).fire();
            return null;
        });
        Parent next = openOrderDialog();
        // A new order dialog picks up the saved default in its cargo field.
        assertEquals("样品包", text(next, "cargoTxt"));
        // 还原服务端（各测试共用）的默认托寄物
        saveDefaultCargo(next, old);
        assertFalse(String.valueOf(ClientTransport.sendData("/weightandorder/getOrderSettings", null)).contains("样品包"));
        onFx(() -> {
            ((Button) next.lookup("#cancelbt")).fire();
            return null;
        });
    }

    /** 在下单窗口打开默认设置，把托寄物的默认值改为 cargo 并保存，返回原来的默认值 */
    @SuppressWarnings("unchecked")
    private static String saveDefaultCargo(Parent d, String cargo) throws Exception {
        // Fired with runLater because the settings window is waited for afterwards.
        runLater(() -> ((Button) d.lookup("#orderSettingsBtn")).fire());
        // The settings window is identified by its relation_tb node, which is the settings table
        // itself.
        Node ok = waitWindowWith("relation_tb");
        String old = onFx(() -> {
            String was = null;
            // Only the row whose model column item value is cargo is changed; was stays null if no
            // row matches.
            for (ColumnRelationFx r : ((TableView<ColumnRelationFx>) ok).getItems()) {
                if ("cargo".equals(r.getModelColumn().getItemValue())) {
                    was = r.getDefaultValue();
                    r.setDefaultValue(cargo);
                }
            }
            return was;
        });
        // OK_bt saves the settings, and the confirmation dialog that follows is answered with OK.
        runLater(() -> ((Button) ok.getScene().getRoot().lookup("#OK_bt")).fire());
        answer(ButtonData.OK_DONE);
        return old;
    }

    @Test
    @Order(4)
    void addRefusedThenAccepted() throws Exception {
        onFx(() -> {
            // Starts from an empty table so that the single added order can be checked by count.
            table.getItems().clear();
            return null;
        });
        Parent d = openOrderDialog();
        // The new order dialog pre-fills the sender from the defaults.
        assertEquals("张三", text(d, "jContactTxt"));
        runLater(() -> ((Button) d.lookup("#okbt")).fire());
        // Saving with no receiver is refused; the check uses contains, so the message may carry
        // text besides B0040.
        String msg = answer(ButtonData.OK_DONE);
        assertTrue(msg.contains(SystemToolkit.getPluginMessage("B0040")), msg);
        // Fills the receiver fields; the address is an editable ComboBox, so its editor text is
        // set. Parcel quantity is first given as 1.0.
        onFx(() -> {
            set(d, "dCompanyTxt", "乙公司");
            set(d, "dContactTxt", "孙八");
            set(d, "dTelTxt", "010-12345678");
            ((ComboBox<?>) d.lookup("#dAddressTxt")).getEditor().setText("北京市海淀区中关村3号");
            set(d, "cargoTxt", "电子元件");
            set(d, "parcelQuantityTxt", "1.0");
            return null;
        });
        // 件数“1.0”通过校验却存不进订单：提示保存失败，窗口留着
        runLater(() -> ((Button) d.lookup("#okbt")).fire());
        assertEquals(SystemToolkit.getPluginMessage("B0022"), answer(ButtonData.OK_DONE));
        // An integer parcel quantity is accepted, and the order is saved.
        onFx(() -> {
            set(d, "parcelQuantityTxt", "1");
            return null;
        });
        runLater(() -> ((Button) d.lookup("#okbt")).fire());
        answer(ButtonData.OK_DONE);
        assertTrue(waitFor(() -> table.getItems().size() == 1, 20000));
        assertEquals("孙八", table.getItems().get(0).getDContact());
        assertEquals("北京市海淀区中关村3号", table.getItems().get(0).getDAddress());
        // queryAddOrderPaneData must now hold the new cargo value.
        assertTrue(AddOrderPaneDataUtil.queryAddOrderPaneData().contains("电子元件"));
    }

    @Test
    @Order(5)
    void pickedAddressGoesToTheServerWithProvinceAndCity() throws Exception {
        Parent d = openOrderDialog();
        // 收件方的地址簿按钮
        Button book = onFx(() -> button(d.lookup("#dContactTxt").getParent(), "地址簿"));
        runLater(book::fire);
        // pickTable finds the picker window, which has a table but neither okbt nor the main
        // table.
        assertTrue(waitFor(() -> pickTable() != null, 20000));
        onFx(() -> {
            // Picks the first address book entry.
            pickTable().getSelectionModel().select(0);
            button(pickTable().getScene().getRoot(), "确定").fire();
            return null;
        });
        // The picked entry fills contact, company, mobile and address.
        assertTrue(waitFor(() -> "王五".equals(text(d, "dContactTxt")), 20000));
        assertEquals("北京客户有限公司", text(d, "dCompanyTxt"));
        assertEquals("13700000003", text(d, "dMobileTxt"));
        assertEquals("北京市朝阳区建国路1号", onFx(() -> ((ComboBox<?>) d.lookup("#dAddressTxt")).getEditor().getText()));
        onFx(() -> {
            set(d, "cargoTxt", "文件");
            return null;
        });
        runLater(() -> ((Button) d.lookup("#okbt")).fire());
        answer(ButtonData.OK_DONE);

        // J32 下单时保存收件人（不合并下单）：地址簿里已有的王五不再加，新收件人按省、市、详细地址记入
        String custCode = UserContent.getInstance().getUser().getCustCode();
        // Writes a BusinessConfigDto for the account's customer code into the user cache for this
        // part only; the finally block deletes it again by custCode.
        DBUtil.getUserCacheManager().update(new BusinessConfigDto(custCode, new ArrayList<>(), new ArrayList<>(), true), new String[] {"custCode"});
        // fresh carries an explicitly set province and city, which the saved address book entry
        // must use.
        OrderCfgFx fresh = order("赵六", "浙江省杭州市西湖区文三路1号");
        fresh.setDProvince("浙江省");
        fresh.setDCity("杭州市");
        CheckBox merge = (CheckBox) page.lookup("#mergeOrderChBox");
        try {
            onFx(() -> {
                // The table keeps only the first row whose receiver is the picked one, plus fresh.
                // Merging is unticked so that each row is submitted as its own order.
                table.getItems().setAll(table.getItems().stream().filter(o -> "王五".equals(o.getDContact())).findFirst().get(), fresh);
                merge.setSelected(false);
                return null;
            });
            runLater(() -> button(page, "提交订单").fire());
            // Both rows are accepted, so B0116 is expected with the arguments 2 and 0.
            assertEquals(SystemToolkit.getPluginMessage("B0116", new Object[] {2, 0}), FxTestSupport.waitDialog());
            // The result dialog is closed with the framework's A0133 button.
            FxTestSupport.pressDialogButton(SystemToolkit.getPluginJarMessage("framework", "A0133"));
        } finally {
            onFx(() -> {
                merge.setSelected(true);
                return null;
            });
            // Removes the cache entry so the setting does not reach later tests.
            DBUtil.getUserCacheManager().delete(new BusinessConfigDto(custCode, null, null, false), "custCode");
        }
        // successOrder is the controller's private list of accepted orders from the last submit.
        List<OrderCfgFx> ok = field("successOrder");
        OrderCfgFx placed = ok.stream().filter(o -> "王五".equals(o.getDContact())).findFirst().get();
        // Province and city are filled on both sides: the sender's from the default sender
        // address, the receiver's from the picked address.
        assertEquals(List.of("广东省", "深圳市", "北京市", "北京市"), Arrays.asList(placed.getJProvince(), placed.getJCity(), placed.getDProvince(), placed.getDCity()));
        onFx(() -> {
            // Reloads the address book so the consignee list reflects what the submit saved.
            AddressUtil.loadAddressBook();
            return null;
        });
        List<AddressInfoFx> consignees = UserContent.getInstance().getConsigneeAddress();
        // The existing receiver is not added a second time.
        assertEquals(1, consignees.stream().filter(a -> "王五".equals(a.getPecitientName())).count());
        AddressInfoFx saved = consignees.stream().filter(a -> "赵六".equals(a.getPecitientName())).findFirst().get();
        // The detail part of the address no longer holds the province and city.
        assertEquals(List.of("浙江省", "杭州市", "西湖区文三路1号"), Arrays.asList(saved.getProvinceName(), saved.getCityName(), saved.getAddress()));
    }

    @Test
    @Order(6)
    void editAndDelete() throws Exception {
        onFx(() -> {
            // Two orders are put straight into the table, and the first is selected for editing.
            table.getItems().setAll(order("甲", "上海市静安区2号"), order("乙", "北京市朝阳区1号"));
            table.getSelectionModel().clearAndSelect(0);
            return null;
        });
        runLater(() -> button(page, "修改").fire());
        // The edit dialog is found by its okbt button, like the new-order dialog.
        Node ok = waitWindowWith("okbt");
        Parent d = ok.getScene().getRoot();
        assertEquals("甲", text(d, "dContactTxt"));
        onFx(() -> {
            set(d, "dContactTxt", "甲改");
            return null;
        });
        runLater(() -> ((Button) ok).fire());
        answer(ButtonData.OK_DONE);
        // Editing updates the row in place, so the count stays at 2.
        assertTrue(waitFor(() -> "甲改".equals(table.getItems().get(0).getDContact()), 20000));
        assertEquals(2, table.getItems().size());

        onFx(() -> {
            table.getSelectionModel().clearAndSelect(1);
            return null;
        });
        runLater(() -> button(page, "删除").fire());
        // Delete asks for confirmation, answered with YES, and then reports the result, answered
        // with OK.
        answer(ButtonData.YES);
        answer(ButtonData.OK_DONE);
        assertTrue(waitFor(() -> table.getItems().size() == 1, 20000));
        assertEquals("甲改", table.getItems().get(0).getDContact());
    }

    @Test
    @Order(7)
    void submitKeepsTheRefusedOrderAndExportsIt() throws Exception {
        // An empty receiver address makes this order fail on submit.
        OrderCfgFx bad = order("丙", "");
        onFx(() -> {
            // Two rows with identical receivers, plus the failing one.
            table.getItems().setAll(order("丁", "广州市天河区5号"), order("丁", "广州市天河区5号"), bad);
            return null;
        });
        // 账号 demo 开通了合并下单：复选框显示且选中，同一收件人的两行合成一单（主单带一个子件运单）
        assertTrue(((CheckBox) page.lookup("#mergeOrderChBox")).isSelected());
        runLater(() -> button(page, "提交订单").fire());
        // B0116 with 1 and 1: the merged pair counts once, and the failing row once.
        assertEquals(SystemToolkit.getPluginMessage("B0116", new Object[] {1, 1}), FxTestSupport.waitDialog());
        FxTestSupport.pressDialogButton(SystemToolkit.getPluginJarMessage("framework", "A0133"));
        // Only the refused row stays in the table, with the reason in its remark.
        assertTrue(waitFor(() -> table.getItems().size() == 1, 20000));
        OrderCfgFx left = table.getItems().get(0);
        assertEquals("丙", left.getDContact());
        assertEquals("收件地址不能为空", left.getRemark());
        // J4：合单提交退回的行（送出的是合单的精简副本）可在下单窗口中打开修改
        onFx(() -> {
            table.getSelectionModel().clearAndSelect(0);
            return null;
        });
        runLater(() -> button(page, "修改").fire());
        Parent d = waitWindowWith("okbt").getScene().getRoot();
        assertEquals("丙", text(d, "dContactTxt"));
        onFx(() -> {
            ((Button) d.lookup("#cancelbt")).fire();
            return null;
        });
        // The merged order is the only accepted one. It has a 12-digit waybill number and one
        // child order with its own 12-digit number.
        List<OrderCfgFx> ok = field("successOrder");
        assertEquals(1, ok.size());
        assertTrue(ok.get(0).getMailNo().matches("\\d{12}"));
        assertEquals(1, ok.get(0).getChildOrders().size());
        assertTrue(ok.get(0).getChildOrders().get(0).getMailNo().matches("\\d{12}"));

        // J6：再提交留下的订单，在结果框中按“导出失败订单”，存到所选文件
        File out = new File(Files.createTempDirectory("errors").toFile(), "errors.xls");
        // Submitting the one remaining row gives B0115 with the arguments 0 and 1.
        runLater(() -> button(page, "提交订单").fire());
        assertEquals(SystemToolkit.getPluginMessage("B0115", new Object[] {0, 1}), FxTestSupport.waitDialog());
        Set<String> before = ExportTestUtil.windows();
        // The export button sits inside the result dialog and is labelled with message B0006.
        runLater(() -> button(FxTestSupport.dialog(), SystemToolkit.getPluginMessage("B0006")).fire());
        ExportTestUtil.saveAs(before, out);
        // 导出完成的提示框在结果框之上
        assertTrue(waitFor(() -> FxTestSupport.dialog() != null && SystemToolkit.getPluginMessage("B0007").equals(FxTestSupport.dialog().getContentText()), 20000));
        FxTestSupport.pressDialogButton(ButtonType.OK.getText());
        // The exported file must hold the refused receiver and its reason.
        String all = ExportTestUtil.rows(out).toString();
        assertTrue(all.contains("丙") && all.contains("收件地址不能为空"), all);
    }

    @Test
    @Order(8)
    void importsThirdPartyFilesThroughTheDefaultTemplate() throws Exception {
        // Waits up to 20000 ms for the user's import model; its field map, start row and relations
        // lay out the test file.
        assertTrue(waitFor(() -> UserContent.getInstance().getModelChange() != null, 20000));
        ModelChangeFx mcf = UserContent.getInstance().getModelChange();
        File base = Files.createTempDirectory("third").toFile();
        // 工作、备份、失败目录与配置文件默认在用户目录下：单例不论是否已建好，都把它们改到临时目录
        ReadSwitchExcelUtil util = ReadSwitchExcelUtil.getInstance();
        File work = new File(base, "work"), backup = new File(base, "backup"), error = new File(base, "error");
        File config = new File(util.documentSwitchFilePath);
        // documentSwitchFilePath, BACKUPURLPATH and ERRORURLPATH are public fields, found with
        // getField and overwritten on the singleton.
        for (String[] f : new String[][] { { "documentSwitchFilePath", new File(base, "DocumentSwitch.properties").getPath() },
                { "BACKUPURLPATH", new File(base, "备份文件").getPath() }, { "ERRORURLPATH", new File(base, "失败文件").getPath() } }) {
            Field field = ReadSwitchExcelUtil.class.getField(f[0]);
            field.setAccessible(true);
            field.set(util, f[1]);
        }
        // 单例建立时在用户目录下建的空配置文件不再使用
        if (config.length() == 0 && config.delete()) {
            config.getParentFile().delete();
        }
        util.setWorkUrl(work.getPath());
        // 备份、失败目录按配置文件所设，不用默认目录
        util.setBackupUrl(backup.getPath());
        util.setErrorUrl(error.getPath());
        // work is created after the setters and before any files are written into it.
        work.mkdirs();
        // 按默认模板的列名、起始行写两行订单；另放一个不认识的文件
        Map<String, String> values = Map.of("orderId", "X-1", "dContact", "周九", "dTel", "020-1", "dAddress", "广州市越秀区9号",
                "cargo", "配件", "jContact", "张三", "jTel", "13800000000", "jAddress", "深圳市南山区8号");
        try (Workbook wb = new HSSFWorkbook()) {
            Sheet s = wb.createSheet();
            Row head = s.createRow(0);
            // Header row 0 gets each user field name at the column index stored as the map key.
            mcf.getModelUserFieldsMap().forEach((i, name) -> head.createCell(Integer.parseInt(i)).setCellValue(name));
            for (int r = 0; r < 2; r++) {
                // The model's start row counts from 1, so the sheet index is startRow - 1; for
                // example, startRow 2 puts the two orders at indices 1 and 2.
                Row row = s.createRow(mcf.getStartRow().intValue() - 1 + r);
                for (ModelRelation rel : mcf.getModelRelations()) {
                    // Only relations with a column index and a value in the map get a cell. The
                    // second row's values get a b suffix, so the two orders differ.
                    if (rel.getUserFieldIndex() != null && values.containsKey(rel.getSfField())) {
                        row.createCell(rel.getUserFieldIndex()).setCellValue(values.get(rel.getSfField()) + (r == 0 ? "" : "b"));
                    }
                }
            }
            try (FileOutputStream o = new FileOutputStream(new File(work, "shop.xls"))) {
                wb.write(o);
            }
        }
        // A non-Excel file that must end up in the error directory.
        Files.writeString(new File(work, "notes.txt").toPath(), "x");
        // 只有“托寄物数量”“件数”两列的文件：列数少于模板的列号，归入失败文件
        try (Workbook wb = new HSSFWorkbook(); FileOutputStream o = new FileOutputStream(new File(work, "partial.xls"))) {
            Row head = wb.createSheet().createRow(0);
            head.createCell(0).setCellValue("托寄物数量");
            head.createCell(1).setCellValue("件数");
            wb.write(o);
        }
        // 表格的列表只在 FX 线程上改
        List<Boolean> onFxThread = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records, for each change to the table's items, whether it ran on the FX application
        // thread. A CopyOnWriteArrayList is used because changes may arrive from any thread.
        javafx.collections.ListChangeListener<OrderCfgFx> onChange = c -> onFxThread.add(javafx.application.Platform.isFxApplicationThread());
        onFx(() -> {
            table.getItems().addListener(onChange);
            return null;
        });
        runLater(() -> button(page, "导入第三方Excel").fire());
        String msg = answer(ButtonData.OK_DONE);
        // B0110 with 2L for the two imported orders.
        assertEquals(SystemToolkit.getPluginMessage("B0110", new Object[] {2L}), msg);
        assertTrue(waitFor(() -> table.getItems().size() == 2 && "周九".equals(table.getItems().get(0).getDContact()), 20000));
        onFx(() -> {
            table.getItems().removeListener(onChange);
            return null;
        });
        // No change came from another thread.
        assertFalse(onFxThread.contains(false));
        // shop.xls moves to backup and leaves work; notes.txt and partial.xls go to error.
        assertTrue(waitFor(() -> new File(backup, "shop.xls").exists() && new File(error, "notes.txt").exists() && new File(error, "partial.xls").exists(), 20000));
        assertFalse(new File(work, "shop.xls").exists());
        Files.delete(new File(backup, "shop.xls").toPath());
        Files.delete(new File(error, "notes.txt").toPath());
        Files.delete(new File(error, "partial.xls").toPath());
        // 复制失败（目标建不成目录）时原文件不删
        File blocker = new File(base, "blocker"), kept = new File(work, "kept.xls");
        // blocker is a plain file, so no directory can be created under it.
        Files.writeString(blocker.toPath(), "x");
        Files.writeString(kept.toPath(), "x");
        List<String> errors = new ArrayList<>();
        // moveFileTo collects failures in errors: there is one entry for kept, and kept stays in
        // place.
        util.moveFileTo(List.of(kept), new File(blocker, "sub").getPath(), errors);
        assertTrue(kept.exists());
        assertEquals(1, errors.size());
    }

    @Test
    @Order(20)
    void showsTheOrderTerms() throws Exception {
        // The terms link is found among the hyperlinks by its visible text.
        runLater(() -> ((javafx.scene.control.Hyperlink) page.lookupAll(".hyperlink").stream()
                .filter(n -> "下单协议".equals(((javafx.scene.control.Hyperlink) n).getText())).findFirst().get()).fire());
        // Waits until a window with a WebView has a page title.
        assertTrue(waitFor(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().lookup("WebView") != null
                && ((javafx.scene.web.WebView) w.getScene().lookup("WebView")).getEngine().getTitle() != null), 20000));
        assertEquals("《快件运单契约条款》", onFx(() -> {
            Window w = Window.getWindows().stream().filter(x -> x.getScene().lookup("WebView") != null).findFirst().get();
            String title = ((javafx.scene.web.WebView) w.getScene().lookup("WebView")).getEngine().getTitle();
            // Hides the terms window before returning its title.
            w.hide();
            return title;
        }));
    }

    // ---------------------------------------------------------------- 工具

    /** 复制标准模板，按第 2 行的列标题在第 4 行写一行订单 */
    private static File sample(String template, Map<String, String> values) throws Exception {
        // A fresh temporary directory per call lets the copy keep the template's file name.
        File f = new File(Files.createTempDirectory("order").toFile(), template);
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(new File(SystemContent.getExcelPath(), template)))) {
            Sheet s = wb.getSheetAt(0);
            // Row index 1, the second row, holds the column titles, and createRow(3) writes the
            // fourth row.
            Row row = s.createRow(3);
            for (org.apache.poi.ss.usermodel.Cell c : s.getRow(1)) {
                String v = values.get(c.getStringCellValue());
                // Titles missing from values leave their cells empty.
                if (v != null) {
                    row.createCell(c.getColumnIndex()).setCellValue(v);
                }
            }
            try (FileOutputStream o = new FileOutputStream(f)) {
                wb.write(o);
            }
        }
        return f;
    }

    /** 按下“导入Excel”，在打开文件对话框中选 file */
    private static void importFile(File file) throws Exception {
        // Pressing the import button opens a file chooser, which saveAs answers with file.
        Set<String> before = ExportTestUtil.windows();
        runLater(() -> button(page, "导入Excel").fire());
        ExportTestUtil.saveAs(before, file);
    }

    /** 最上面（最后打开）的对话框 */
    private static Parent openOrderDialog() throws Exception {
        // Opens the add dialog and returns the root of the window found by its okbt button.
        runLater(() -> button(page, "新增").fire());
        return waitWindowWith("okbt").getScene().getRoot();
    }

    /**
     * Returns the first showing window that has a table but no okbt and no #table, which excludes
     * the order dialog and the main page; returns null while none is open.
     */
    private static TableView<?> pickTable() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w.getScene().getRoot().lookup(".table-view") instanceof TableView
                    && w.getScene().getRoot().lookup("#okbt") == null && w.getScene().getRoot().lookup("#table") == null) {
                return (TableView<?>) w.getScene().getRoot().lookup(".table-view");
            }
        }
        return null;
    }

    /**
     * Builds a complete order with fixed sender fields and the given receiver; an empty address
     * makes it fail on submit.
     */
    private static OrderCfgFx order(String contact, String address) {
        OrderCfgFx o = new OrderCfgFx();
        o.setCustCode("7550000001");
        o.setJCompany("示例贸易有限公司");
        o.setJContact("张三");
        o.setJTel("13800000000");
        o.setJAddress("广东省深圳市南山区科技园科苑路8号");
        o.setDContact(contact);
        o.setDCompany(contact + "公司");
        o.setDTel("020-88889999");
        o.setDAddress(address);
        o.setCargo("文件");
        // The cargo count is text, while the parcel quantity is a number.
        o.setCargoCount("1");
        o.setPayMethod(1);
        o.setExpressType(1);
        o.setParcelQuantity(1);
        return o;
    }

    private static String text(Parent p, String id) {
        // A missing id makes lookup return null, and getText then throws NullPointerException.
        return ((TextInputControl) p.lookup("#" + id)).getText();
    }

    private static void set(Parent p, String id, String value) {
        ((TextInputControl) p.lookup("#" + id)).setText(value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(String name) throws Exception {
        // Reads a private field of the shared controller by name. The cast is unchecked, so a
        // wrong T fails only when the value is used.
        Field f = AddOrderMainFXMLController.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(ctrl);
    }
}
