/*
 * Exercises the batch page end to end against a local stub service whose WSDL URL is published as
 * a system property before the page opens. The tests run in @Order sequence and build on each
 * other: download creates two batches for today, the filter queries check them, generating orders
 * from the first batch fills the order page and marks that batch downloaded, submit places those
 * orders, delete removes the second batch, and the last test checks refusals when nothing is
 * ticked. Helpers touch controls only through onFx and poll with waitFor; clicks that raise
 * dialogs go through runLater and are answered with waitDialog and pressDialogButton.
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

import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.FotileBatchCfgFx;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.FxTestSupport;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.module.custom.form.FXUI.FotileBatchDownFXMLController;
import com.sf.stub.fotile.FotileServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J36–J40 方太批次与方太订单：批次号下载、查询、删除，由批次生成订单并提交
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FotileBatchTest {

    private static FotileServer fotile;
    private static FXClientFrame frame;
    private static Parent page;
    /**
     * Six digits of year, month and day, computed once; the expected batch numbers are this prefix
     * followed by 001 and 002.
     */
    private static final String TODAY = new SimpleDateFormat("yyMMdd").format(new Date());

    @BeforeAll
    static void open() throws Exception {
        // Port 0 lets the stub pick a free port; the property is set before the page opens so the
        // page talks to the stub.
        fotile = FotileServer.start(0);
        System.setProperty("fotile.wsdl.url", fotile.getWsdlUrl());
        frame = FxTestSupport.mainWindow();
        // Lookups search the content node of the form's ScrollPane, not the form itself.
        page = onFx(() -> (Parent) ((ScrollPane) frame.openSubUI(FotileBatchDownMgmtForm.class).getContent()).getContent());
    }

    @AfterAll
    static void close() {
        fotile.stop();
    }

    @SuppressWarnings("unchecked")
    static TableView<FotileBatchCfgFx> table() {
        // Looked up on each call rather than cached.
        return (TableView<FotileBatchCfgFx>) page.lookup("#table");
    }

    static List<String> batchNos() throws Exception {
        return onFx(() -> table().getItems().stream().map(FotileBatchCfgFx::getBatchNo).collect(Collectors.toList()));
    }

    /** 按下载状态（全部/未下载/已下载）查询，等表格行数为 rows */
    @SuppressWarnings("unchecked")
    static void query(String status, int rows) throws Exception {
        onFx(() -> {
            ClientComboBox<ComboBoxItem> box = (ClientComboBox<ComboBoxItem>) page.lookup("#downBatchOrderStatus");
            // Picks the option whose text equals status; get() throws NoSuchElementException if no
            // option has that text.
            box.getSelectionModel().select(box.getItems().stream().filter(i -> i.getItemText().equals(status)).findFirst().get());
            button(page, "查询").fire();
            return null;
        });
        // The page is disabled while a query runs, so waiting for it to be enabled and for the
        // expected row count means the query has finished; a failure message shows the status and
        // the batch numbers seen.
        assertTrue(waitFor(() -> !page.isDisabled() && table().getItems().size() == rows, 10000), status + " " + batchNos());
    }

    static void tick(String batchNo) throws Exception {
        onFx(() -> {
            // Ticks only the matching batch and unticks every other, so a number that matches
            // nothing, such as "none", clears every tick.
            table().getItems().forEach(b -> b.setIsSelect(batchNo.equals(b.getBatchNo())));
            return null;
        });
    }

    @Test
    @Order(1)
    @SuppressWarnings("unchecked")
    void downloadBatchNumbersForADate() throws Exception {
        // runLater because the click opens the download dialog, which dialogRoot then polls for.
        runLater(() -> button(page, "下载批次号").fire());
        assertTrue(waitFor(() -> dialogRoot() != null, 10000));
        Parent dlg = onFx(FotileBatchTest::dialogRoot);
        onFx(() -> {
            ((DateTimePicker) dlg.lookup("#createTimeId")).setSelectedDate(new Date());
            ClientComboBox<ComboBoxItem> type = (ClientComboBox<ComboBoxItem>) dlg.lookup("#businessTypeId");
            type.getSelectionModel().select(0);
            return null;
        });
        runLater(() -> button(dlg, "下载").fire());
        assertEquals("下载完成,共下载了2批次号", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        // Passes once the dialog's window is detached or hidden.
        assertTrue(waitFor(() -> dlg.getScene().getWindow() == null || !dlg.getScene().getWindow().isShowing(), 10000));
        query("全部", 2);
        // Sorted because the table order is not part of the check.
        assertEquals(List.of(TODAY + "001", TODAY + "002"), batchNos().stream().sorted().collect(Collectors.toList()));
        assertEquals("未下载", onFx(() -> table().getItems().get(0).getOrderStatus()));
    }

    /**
     * Scans every open window for a showing scene that contains #createTimeId, which marks the
     * download dialog; returns null while none is open.
     */
    private static Parent dialogRoot() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w.getScene() != null && w.getScene().getRoot().lookup("#createTimeId") != null) {
                return w.getScene().getRoot();
            }
        }
        return null;
    }

    @Test
    @Order(2)
    void findBatchesWithTheStatusFilter() throws Exception {
        // 查询清空表格时只能在 FX 线程改动表格的列表
        List<String> offFx = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the thread name of any list change made off the FX thread; a
        // CopyOnWriteArrayList because the listener may run on any thread.
        javafx.collections.ListChangeListener<FotileBatchCfgFx> watch = c -> {
            if (!javafx.application.Platform.isFxApplicationThread()) {
                offFx.add(Thread.currentThread().getName());
            }
        };
        onFx(() -> {
            table().getItems().addListener(watch);
            return null;
        });
        // Both downloaded batches are still not downloaded after test 1, so the downloaded filter
        // finds none.
        query("未下载", 2);
        query("已下载", 0);
        // 按批次号筛出一条：合计也只数筛出的批次
        onFx(() -> {
            ((TextField) page.lookup("#textFileId")).setText(TODAY + "001");
            return null;
        });
        // With the batch number filled in, only batch 001 matches.
        query("全部", 1);
        String info = onFx(() -> {
            ((TextField) page.lookup("#textFileId")).setText("");
            // The first Label inside the pagination node holds the page summary, which must count
            // just the one filtered batch.
            return ((javafx.scene.control.Label) ((Parent) page.lookup("#queryPagination")).getChildrenUnmodifiable()
                    .stream().filter(n -> n instanceof javafx.scene.control.Label).findFirst().get()).getText();
        });
        assertTrue(info.startsWith("第1/1页，共1条"), info);
        onFx(() -> {
            table().getItems().removeListener(watch);
            return null;
        });
        // An empty list shows every change to the table's items ran on the FX thread.
        assertEquals(List.of(), offFx);
    }

    @Test
    @Order(3)
    void makeOrdersFromABatch() throws Exception {
        // Waits until the controller's static goods map holds code JQ01 before generating orders.
        assertTrue(waitFor(() -> FotileBatchDownFXMLController.mapFotileGoods.containsKey("JQ01"), 10000));
        query("全部", 2);
        // Only batch 001 is ticked, so the two orders come from that batch alone.
        tick(TODAY + "001");
        runLater(() -> button(page, "生成订单").fire());
        // 批次页的任务结束（页面恢复可用）时订单已放进订单页
        assertTrue(waitFor(() -> !page.isDisabled() && frame.getSubUI(FotileOrderDoMgmtForm.class) != null
                && ((FotileOrderDoMgmtForm) frame.getSubUI(FotileOrderDoMgmtForm.class)).getCtrl().getOrders().size() == 2, 10000));
        // The order list is read from the order page's controller, which the batch page filled.
        ObservableList<OrderCfgFx> orders = ((FotileOrderDoMgmtForm) frame.getSubUI(FotileOrderDoMgmtForm.class)).getCtrl().getOrders();
        // 打开订单页时排队的操作（在这次读取之前执行）不能再清掉刚放进去的订单
        assertEquals(2, (int) onFx(orders::size));
        OrderCfgFx first = orders.get(0);
        assertEquals(TODAY + "001", first.getFotileBatchNo());
        assertEquals("李雷", first.getDContact());
        // 寄件地址：默认寄件地址的省、市与详细地址
        assertEquals("广东省深圳市南山区科技园科苑路8号", first.getJAddress());
        assertEquals("23.5", first.getActualWeight());
        // Chargeable and actual weight are separate fields and are checked separately.
        assertEquals("25", first.getChargeableWeight());
        assertTrue(first.getCargo().startsWith("方太吸油烟机 EMD20A:"), first.getCargo());
        assertEquals("11.2", orders.get(1).getActualWeight());
        // 批次标记为已下载
        onFx(() -> frame.openSubUI(FotileBatchDownMgmtForm.class));
        query("已下载", 1);
        assertEquals("1", onFx(() -> table().getItems().get(0).getDownOrderNum()));
    }

    @Test
    @Order(4)
    @SuppressWarnings("unchecked")
    void submitTheFotileOrders() throws Exception {
        FotileOrderDoMgmtForm form = (FotileOrderDoMgmtForm) onFx(() -> frame.openSubUI(FotileOrderDoMgmtForm.class));
        Parent orderPage = onFx(() -> (Parent) ((ScrollPane) form.getContent()).getContent());
        runLater(() -> button(orderPage, "提交订单").fire());
        String text = waitDialog();
        assertTrue(text.contains("成功2条，失败0条"), text);
        // The placed orders sit in a private field, so reflection reads successOrder from the
        // controller.
        Field f = form.getCtrl().getClass().getDeclaredField("successOrder");
        f.setAccessible(true);
        List<OrderCfgFx> placed = (List<OrderCfgFx>) f.get(form.getCtrl());
        assertEquals(2, placed.size());
        for (OrderCfgFx o : placed) {
            assertEquals(TODAY + "001", o.getFotileBatchNo());
            // The sender remark must begin with the batch label and number of the batch the orders
            // came from.
            assertTrue(o.getSenderRemark().startsWith("批次号:" + TODAY + "001"), o.getSenderRemark());
            assertTrue(o.getMailNo() != null && !o.getMailNo().isEmpty());
        }
        pressDialogButton("关闭");
        // Closing the result dialog empties the order list, while the next line checks the table
        // stays attached to a scene.
        assertTrue(waitFor(() -> form.getCtrl().getOrders().isEmpty(), 5000));
        assertTrue(onFx(() -> orderPage.lookup("#table").getScene() != null));
    }

    @Test
    @Order(5)
    void deleteABatch() throws Exception {
        onFx(() -> frame.openSubUI(FotileBatchDownMgmtForm.class));
        query("全部", 2);
        // Batch 002 is ticked, leaving 001 as the only batch afterwards.
        tick(TODAY + "002");
        runLater(() -> button(page, "删除批次").fire());
        assertEquals("确定要删除选中的批次吗？", waitDialog());
        pressDialogButton("是");
        assertTrue(waitFor(() -> table().getItems().size() == 1, 10000));
        assertEquals(List.of(TODAY + "001"), batchNos());
    }

    @Test
    @Order(6)
    void deleteOrMakeOrdersWithoutATickedBatchIsRefused() throws Exception {
        onFx(() -> frame.openSubUI(FotileBatchDownMgmtForm.class));
        query("全部", 1);
        // "none" matches no batch, so every row is unticked and both actions must refuse with the
        // same message.
        tick("none");
        runLater(() -> button(page, "删除批次").fire());
        assertEquals("请选择批次", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
        runLater(() -> button(page, "生成订单").fire());
        assertEquals("请选择批次", waitDialog());
        pressDialogButton(ButtonType.OK.getText());
    }
}
