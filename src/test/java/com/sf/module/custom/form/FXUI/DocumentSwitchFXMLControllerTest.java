/*
 * UI tests for the import-template page. They press its buttons and answer its dialogs on the
 * shared main window, then check results in the page's table and on the test backend through
 * ClientTransport. One page and its table are opened once and shared by all tests, and the server
 * keeps templates across tests, so each test looks rows up by name and compares with the server
 * after a reload. A reload is recognised by identity: rows() snapshots the current row objects and
 * reloaded() waits until the table holds none of them. Actions that show modal dialogs are fired
 * with runLater, and each message text is compared with the plugin message looked up by its code.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitDialog;
import static com.sf.framework.FxTestSupport.waitFor;
import static com.sf.module.custom.form.FXUI.PageTestUtil.answer;
import static com.sf.module.custom.form.FXUI.PageTestUtil.waitWindowWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.ModelRelation;
import com.sf.framework.FxTestSupport;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.DocumentSwitchForm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J11–J13 导入模板：列表、新增/修改/删除、字段对应（经页面控制器，连后台替代服务）
 */
class DocumentSwitchFXMLControllerTest {

    private static Node page;

    private static TableView<ModelChangeFx> table;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void openPage() throws Exception {
        var frame = FxTestSupport.mainWindow();
        page = PageTestUtil.root(onFx(() -> frame.openSubUI(DocumentSwitchForm.class)));
        // Found by the model_tb id; the cast assumes the table's rows are ModelChangeFx.
        table = (TableView<ModelChangeFx>) page.lookup("#model_tb");
        // 打开页面时的首次载入：等它到了再开始，免得它在某个测试刷新之后才到
        assertTrue(waitFor(() -> !table.getItems().isEmpty(), 20000));
    }

    @Test
    void listsTemplatesAndCachesTheDefault() throws Exception {
        // The seeded template must be listed and also held as the user context's model change.
        assertTrue(waitFor(() -> row("店铺发货模板") != null, 20000));
        assertEquals("店铺发货模板", UserContent.getInstance().getModelChange().getModelName());
        // 默认寄件人一列有值（种子模板为 0：否）
        assertEquals(0L, onFx(() -> table.getColumns().get(8).getCellData(row("店铺发货模板"))));
        // 其他测试可能已改动服务端的模板：刷新后再与服务端比较
        Set<ModelChangeFx> before = rows();
        // The snapshot is taken before refresh is pressed so reloaded can tell the new rows from
        // the old.
        runLater(() -> button(page, "刷新").fire());
        reloaded(before);
        // The row count must equal the server's list size after the reload, whatever earlier tests
        // added or removed.
        assertEquals(serverModels().size(), (int) onFx(() -> table.getItems().size()));
    }

    @Test
    void addEditDeleteTemplate() throws Exception {
        // 新增：名称为空被拒绝，填好后保存到服务端
        runLater(() -> ((Button) page.lookup("#add_bt")).fire());
        // The editor window is found through its name field; later lookups start from that field's
        // scene root.
        Node name = waitWindowWith("name_tf");
        // Pressing OK with the name still empty must answer with plugin message B0013 and leave
        // the editor open for the next step.
        runLater(() -> ((Button) name.getScene().getRoot().lookup("#OK_bt")).fire());
        assertEquals(SystemToolkit.getPluginMessage("B0013"), answer(ButtonData.OK_DONE));
        onFx(() -> {
            ((TextField) name).setText("测试模板A");
            ((TextField) name.getScene().getRoot().lookup("#operator_tf")).setText("李四");
            return null;
        });
        // Snapshot before saving, because a successful save reloads the table.
        Set<ModelChangeFx> before = rows();
        runLater(() -> ((Button) name.getScene().getRoot().lookup("#OK_bt")).fire());
        assertTrue(answer(ButtonData.OK_DONE).contains("成功"));
        reloaded(before);
        // A saved row carries an id assigned by the server.
        assertTrue(row("测试模板A").getId() != null);
        ModelChange saved = serverModel("测试模板A");
        assertEquals("李四", saved.getCreater());
        // The new template is stored as not default, value 0.
        assertEquals(0L, (long) saved.getIsDefault());

        // 同名再新增：服务端拒绝
        runLater(() -> ((Button) page.lookup("#add_bt")).fire());
        Node name2 = waitWindowWith("name_tf");
        onFx(() -> {
            ((TextField) name2).setText("测试模板A");
            ((TextField) name2.getScene().getRoot().lookup("#operator_tf")).setText("李四");
            return null;
        });
        // A refused save also reloads the table, so the test waits for fresh rows before going on.
        before = rows();
        runLater(() -> ((Button) name2.getScene().getRoot().lookup("#OK_bt")).fire());
        assertTrue(answer(ButtonData.OK_DONE).contains("已存在"));
        reloaded(before);

        // 修改：不选模板时提示，选中一行后改名
        onFx(() -> {
            // With no selection, the update button answers with B0024 instead of opening the
            // editor.
            table.getSelectionModel().clearSelection();
            return null;
        });
        runLater(() -> ((Button) page.lookup("#update_bt")).fire());
        assertEquals(SystemToolkit.getPluginMessage("B0024"), answer(ButtonData.OK_DONE));
        select("测试模板A");
        runLater(() -> ((Button) page.lookup("#update_bt")).fire());
        Node edit = waitWindowWith("name_tf");
        // The editor opens prefilled with the selected template's name.
        assertEquals("测试模板A", onFx(() -> ((TextField) edit).getText()));
        onFx(() -> {
            ((TextField) edit).setText("测试模板B");
            return null;
        });
        Set<ModelChangeFx> beforeEdit = rows();
        runLater(() -> ((Button) edit.getScene().getRoot().lookup("#OK_bt")).fire());
        assertTrue(answer(ButtonData.OK_DONE).contains("成功"));
        reloaded(beforeEdit);
        assertTrue(row("测试模板B") != null && row("测试模板A") == null);
        // The rename keeps the server id, so it updated the record rather than creating a new one.
        assertEquals(saved.getId(), serverModel("测试模板B").getId());

        // 删除：确认后从表格和服务端都去掉
        select("测试模板B");
        runLater(() -> ((Button) page.lookup("#delete_bt")).fire());
        // The confirmation text is not checked; pressing 是 accepts it.
        waitDialog();
        pressDialogButton("是");
        assertTrue(answer(ButtonData.OK_DONE).contains("成功"));
        // Deletion is awaited by the row's name disappearing rather than through reloaded.
        assertTrue(waitFor(() -> row("测试模板B") == null, 20000));
        assertNull(serverModel("测试模板B"));
    }

    @Test
    void serverFailuresAreShownNotReportedAsDone() throws Exception {
        // Saved so the finally block can point the client back at the test backend.
        String url = System.getProperty("server.url");
        // 服务端不通时新增、修改、删除：各自提示失败，删除的行留在表格中
        String[] buttons = {"#add_bt", "#update_bt", "#delete_bt"};
        // The expected texts are the plugin messages B0018 and B0068 and the framework message
        // B0057, in button order.
        String[] messages = {SystemToolkit.getPluginMessage("B0018"),
                SystemToolkit.getPluginJarMessage("framework", "B0057"), SystemToolkit.getPluginMessage("B0068")};
        for (int i = 0; i < 3; i++) {
            // The seeded template is selected each round so update and delete have a target.
            select("店铺发货模板");
            String bt = buttons[i];
            runLater(() -> ((Button) page.lookup(bt)).fire());
            // Add and update open the editor and fail on OK; delete asks for confirmation and
            // fails on 是.
            if (i < 2) {
                Node name = waitWindowWith("name_tf");
                onFx(() -> {
                    ((TextField) name).setText("测试模板C");
                    ((TextField) name.getScene().getRoot().lookup("#operator_tf")).setText("李四");
                    return null;
                });
                // The URL is switched only after the editor is open and filled, so only the save
                // request goes to port 1 on 127.0.0.1.
                System.setProperty("server.url", "http://127.0.0.1:1");
                runLater(() -> ((Button) name.getScene().getRoot().lookup("#OK_bt")).fire());
            } else {
                waitDialog();
                System.setProperty("server.url", "http://127.0.0.1:1");
                pressDialogButton("是");
            }
            // The finally block restores the URL so a failed assertion does not leave later tests
            // pointed at port 1.
            try {
                assertEquals(messages[i], waitDialog());
            } finally {
                System.setProperty("server.url", url);
            }
            // Snapshot after the failure dialog shows but before it is answered, because the
            // reload is expected only after the answer.
            Set<ModelChangeFx> before = rows();
            answer(ButtonData.OK_DONE);
            // No reload is awaited after the failed delete; the row stays in the table.
            if (i < 2) {
                reloaded(before);
            }
        }
        // The failed add leaves no template named 测试模板C on the server.
        assertTrue(waitFor(() -> row("店铺发货模板") != null, 20000));
        assertNull(serverModel("测试模板C"));
    }

    @Test
    void mapsFieldsToExcelColumns() throws Exception {
        // 还没有表头的模板：在字段对应窗口按“读取Excel表头”，选一个 Excel 文件
        ModelChange mc = new ModelChange();
        // Created straight through the transport so the template has no column relations yet.
        mc.setModelName("映射模板");
        mc.setCreater("李四");
        mc.setIsDefault(0L);
        ClientTransport.sendData("/weightandorder/saveModelChange", new Gson().toJson(mc));
        Set<ModelChangeFx> before = rows();
        // Refresh so the new template appears as a row.
        runLater(() -> button(page, "刷新").fire());
        reloaded(before);
        // A new temporary .xls whose first row holds 14 header cells at indices 0 to 13.
        File file = new File(Files.createTempDirectory("header").toFile(), "header.xls");
        try (Workbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Row head = wb.createSheet().createRow(0);
            String[] header = {"订单号", "寄件公司", "寄件人", "寄件电话", "寄件地址", "收件公司", "收件人", "收件电话",
                    "收件地址", "付款方式", "物品", "物品数量", "件数", "业务类型"};
            for (int i = 0; i < header.length; i++) {
                head.createCell(i).setCellValue(header[i]);
            }
            wb.write(out);
        }
        TableView<ColumnRelationFx> relations = openRelationEditor("映射模板");
        // The windows open before the press are recorded and handed to saveAs together with the
        // header file.
        Set<String> windows = ExportTestUtil.windows();
        runLater(() -> button(relations.getScene().getRoot(), "读取Excel表头").fire());
        ExportTestUtil.saveAs(windows, file);
        // Reading the header answers with plugin message B0020.
        assertEquals(SystemToolkit.getPluginMessage("B0020"), answer(ButtonData.OK_DONE));

        // 必填字段都选上列，寄方备注给默认值，保存
        Map<String, String> columns = Map.ofEntries(Map.entry("jCompany", "寄件公司"), Map.entry("jContact", "寄件人"),
                Map.entry("jTel", "寄件电话"), Map.entry("jAddress", "寄件地址"), Map.entry("dCompany", "收件公司"),
                Map.entry("dContact", "收件人"), Map.entry("dTel", "收件电话"), Map.entry("dAddress", "收件地址"),
                Map.entry("payMethod", "付款方式"), Map.entry("cargo", "物品"), Map.entry("cargoCount", "物品数量"),
                Map.entry("parcelQuantity", "件数"), Map.entry("expressType", "业务类型"));
        // Each relation row whose field key is in columns gets the user-column choice with that
        // header text, and get() throws if that header was not read; senderRemark gets only a
        // default value.
        onFx(() -> {
            for (ColumnRelationFx r : relations.getItems()) {
                String col = columns.get(r.getModelColumn().getItemValue().toString());
                if (col != null) {
                    r.getUserColumn().getSelectionModel().select(r.getUserColumn().getItems().stream()
                            .filter(i -> col.equals(i.getItemText())).findFirst().get());
                }
                if ("senderRemark".equals(r.getModelColumn().getItemValue())) {
                    r.setDefaultValue("易碎品");
                }
            }
            return null;
        });
        before = rows();
        runLater(() -> button(relations.getScene().getRoot(), "确定").fire());
        // The save answers with B0021 and then reloads the table.
        assertEquals(SystemToolkit.getPluginMessage("B0021"), answer(ButtonData.OK_DONE));
        reloaded(before);

        // 服务端读回
        Map<String, ModelRelation> saved = serverModel("映射模板").getModelRelations().stream()
                .collect(Collectors.toMap(ModelRelation::getSfField, r -> r));
        // Stored positions are header indices: 寄件公司 is cell 1 and 业务类型 is cell 13.
        assertEquals(1, (int) saved.get("jCompany").getUserFieldIndex());
        assertEquals(13, (int) saved.get("expressType").getUserFieldIndex());
        assertEquals("易碎品", saved.get("senderRemark").getDefaultField());

        // 再打开：显示保存的对应关系；去掉一项必填字段的列则不能保存（B0080）
        TableView<ColumnRelationFx> again = openRelationEditor("映射模板");
        // The cargo row shows its model text and saved column as 托寄物内容:物品, and is then switched to
        // the first column choice before saving.
        assertEquals("托寄物内容:物品", onFx(() -> {
            ColumnRelationFx cargo = again.getItems().stream()
                    .filter(r -> "cargo".equals(r.getModelColumn().getItemValue())).findFirst().get();
            String shown = cargo.getModelColumn().getItemText() + ":" + cargo.getUserColumn().getValue().getItemText();
            cargo.getUserColumn().getSelectionModel().select(0);
            return shown;
        }));
        runLater(() -> button(again.getScene().getRoot(), "确定").fire());
        // A save with a required field's column removed is refused with B0080.
        assertEquals(SystemToolkit.getPluginMessage("B0080"), answer(ButtonData.OK_DONE));
        before = rows();
        runLater(() -> button(again.getScene().getRoot(), "取消").fire());
        // Waits until the window is gone or hidden.
        assertTrue(waitFor(() -> again.getScene().getWindow() == null || !again.getScene().getWindow().isShowing(), 20000));
        // 关闭窗口时表格重新载入：等它载完，免得它在下面删除之后才到
        reloaded(before);
        // The refused save left the server's single cargo relation in place.
        assertEquals(1, (int) serverModel("映射模板").getModelRelations().stream()
                .filter(r -> "cargo".equals(r.getSfField())).count());

        // Cleanup through the transport: delModelChange takes a JSON list of templates, here one
        // carrying only the id.
        ModelChange del = new ModelChange();
        del.setId(serverModel("映射模板").getId());
        ClientTransport.sendData("/weightandorder/delModelChange", new Gson().toJson(List.of(del)));
        before = rows();
        runLater(() -> button(page, "刷新").fire());
        reloaded(before);
        assertNull(onFx(() -> row("映射模板")));
    }

    /** 按下该模板行的“关联”按钮，返回打开的字段对应表 */
    @SuppressWarnings("unchecked")
    private static TableView<ColumnRelationFx> openRelationEditor(String modelName) throws Exception {
        // CSS and layout are applied first so the row cells and their buttons exist for lookup.
        // The button is chosen because its cell's row item is this exact object; if no rendered
        // cell holds the row, nothing is fired.
        ModelChangeFx row = row(modelName);
        runLater(() -> {
            table.applyCss();
            table.layout();
            table.lookupAll(".button").stream().filter(b -> b.getParent() instanceof TableCell
                    && ((TableCell<?, ?>) b.getParent()).getTableRow().getItem() == row)
                    .findFirst().ifPresent(b -> ((Button) b).fire());
        });
        return (TableView<ColumnRelationFx>) waitWindowWith("relation_tb");
    }

    /** 当前表格中的行对象 */
    private static Set<ModelChangeFx> rows() throws Exception {
        return onFx(() -> {
            // Identity set, so a reload that creates new but equal row objects still counts as
            // different.
            Set<ModelChangeFx> set = Collections.newSetFromMap(new IdentityHashMap<>());
            set.addAll(table.getItems());
            return set;
        });
    }

    /** 等待表格从服务端重新载入（行对象全部换新） */
    private static void reloaded(Set<ModelChangeFx> before) throws Exception {
        // The non-empty check keeps a table that was emptied during a reload from passing as
        // reloaded.
        assertTrue(waitFor(() -> !table.getItems().isEmpty() && table.getItems().stream().noneMatch(before::contains), 20000));
    }

    private static ModelChangeFx row(String name) {
        // First row with that name, or null.
        return table.getItems().stream().filter(m -> name.equals(m.getModelName())).findFirst().orElse(null);
    }

    private static void select(String name) throws Exception {
        onFx(() -> {
            // Cleared first so only the named row ends up selected.
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().select(row(name));
            return null;
        });
    }

    private static List<ModelChange> serverModels() throws Exception {
        // Sends an empty JSON object and parses the reply text as a list of ModelChange.
        Object json = ClientTransport.sendData("/weightandorder/getModelChange", "{}");
        return new Gson().fromJson(json.toString(), new TypeToken<List<ModelChange>>() {
        }.getType());
    }

    private static ModelChange serverModel(String name) throws Exception {
        // Null when the server has no template with that name.
        return serverModels().stream().filter(m -> name.equals(m.getModelName())).findFirst().orElse(null);
    }
}
