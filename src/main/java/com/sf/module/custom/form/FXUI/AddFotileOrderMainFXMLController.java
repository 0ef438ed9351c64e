/*
 * Drives a JavaFX screen that shows a table of pending orders, lets the user edit or delete rows,
 * and submits them to the server one by one on a background Task. Progress and status text are
 * bound to that Task through a shared overlay that showProgress builds and hideProgress hides.
 * Each row's outcome is collected into a success list or an error list. When the run ends, the
 * table is refilled with only the failed rows, and a dialog offers to print the successes or
 * export the failures. The shared doing flag is set by showProgress and cleared by hideProgress,
 * and the submit loop checks it before every row. A second Task path pulls rows in batches from
 * SwitchExcelMgrBiz, deletes them from that store and fills page counters.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.biz.SwitchExcelMgrBiz;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.util.file.ExcelUtilPOI;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.system.UserUtil;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.cell.PayMethodCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.constants.YesNoEnum;
import com.sf.integration.clientrpc.exception.ClientMessageException;
import com.sf.module.custom.form.FotileOrderDoMgmtForm;
import com.sf.module.custom.util.OrderBiz;
import com.sf.module.system.addressBook.AddressBookFormFX;
import com.sf.module.system.addressBook.FXUI.ConsigneFXMLController;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.CacheHint;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.util.Callback;

import org.controlsfx.control.action.AbstractAction;
import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 * FXML Controller class
 * 批量添加运单
 */
public class AddFotileOrderMainFXMLController extends FXClientSubUIController implements Initializable {

    private static final Logger logger = LoggerFactory.getLogger(AddFotileOrderMainFXMLController.class);


    @FXML
    private TableView<OrderCfgFx> table;

    @FXML
    private Button submitbutton;

    @FXML
    private AnchorPane anchorPane;

    /**
     * Table model that is shared by reference with the caller through setOrders, so additions from
     * outside show up in the table directly. After a submit it is replaced in place with the
     * failed rows.
     */
    private ObservableList<OrderCfgFx> orderCfgFxs;

    /**
     * Filled during a submit run with a copy of every server result whose placeSuccess is true,
     * carrying the row's batch number. It is cleared at the start of each run and is what the
     * print action hands to smf.printOrder.
     */
    private ObservableList<OrderCfgFx> successOrder = FXCollections.observableArrayList();
    /**
     * Filled during a submit run with rows that failed or got no usable reply, with merged rows
     * expanded into their children. It becomes the table content after the run and is what the
     * export action writes.
     */
    private ObservableList<OrderCfgFx> errOrder = FXCollections.observableArrayList();

    /**
     * Run flag checked by the submit loop before each row. showProgress sets it true and
     * hideProgress sets it false, so hiding the overlay or calling setDoing(false) stops the loop
     * after the row in progress.
     */
    private boolean doing = false;


    //  界面管理实例
    private FotileOrderDoMgmtForm smf;


    @FXML
    private Button nextPage_bt;
    @FXML
    private Text totalNum_tx;
    @FXML
    private Text totalPage_tx;
    /**
     * Created in initialize and used only on the worker thread to prepare each Order before it is
     * sent.
     */
    private OrderBiz orderBiz;

    /**
     * smf is kept so the post-submit dialog can hand successful orders to smf.printOrder.
     */
    public AddFotileOrderMainFXMLController(FotileOrderDoMgmtForm smf) {
        this.smf = smf;
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //初始化表格的列
        initColumn();

        //初始化行
        initRow();
        // Multiple selection lets delAct remove several rows at once, while modifyRowData rejects
        // any selection of more than one row.
        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // orderCfgFxs must already be set through setOrders before the FXML loader calls
        // initialize. Otherwise the table is bound to null and later adds through addOrderCfgFxs
        // are ignored.
        table.setItems(orderCfgFxs);
        table.setCache(true);
        table.setCacheHint(CacheHint.SPEED);

        table.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Double-click opens the same edit window as the modify button, working on
                // whatever row the click left selected.
                if (event.getClickCount() == 2) {
                    modifyRowData();
                }
            }
        });

        //   下单业务处理
        orderBiz = new OrderBiz();
    }
    @Override
    public void initOpenFrom() {}

    /**
     * 删除运单
     */
    @FXML
    private void delAct(ActionEvent e) {
        // This is the live selection view, so it is copied before removal below. Removing rows
        // changes the selection while the list is being walked.
        ObservableList<OrderCfgFx> selectedItems = table.getSelectionModel().getSelectedItems();
        if (selectedItems.isEmpty()) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0003"));
            return;
        }

        // Nothing is removed unless the confirm dialog returns exactly YES. Closing the dialog
        // counts as a cancel.
        Action showConfirmUseControls = FXUtil.showConfirm(SystemToolkit.getPluginJarMessage("framework","B0048"));
        if (!Dialog.Actions.YES.equals(showConfirmUseControls)) {
            return;
        }

        // Removal happens synchronously on the FX thread, so the progress overlay only flashes.
        // Its hideProgress also clears doing, which would stop a submit loop that is still
        // running.
        showProgress();
        List<OrderCfgFx> tempList = new ArrayList<>(selectedItems);
        orderCfgFxs.removeAll(tempList);
        FXUtil.showAlert4Success();
        hideProgress();
        table.getSelectionModel().clearSelection();
    }

    /**
     * 修改运单
     */
    @FXML
    private void modifyAct(ActionEvent ae) {
        modifyRowData();
    }

    private void modifyRowData() {
        ObservableList<OrderCfgFx> selectArray = table.getSelectionModel().getSelectedItems();
        // A multi-row selection is rejected with the same message as an empty one. An empty
        // selection is caught by the instanceof test below, because getSelectedItem is null then.
        if (selectArray == null || selectArray.size() > 1) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0004"));
            return;
        }

        Object selectedItem = table.getSelectionModel().getSelectedItem();
        if (!(selectedItem instanceof OrderCfgFx)) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0004"));
            return;
        }

        OrderCfgFx orderCfgFx = (OrderCfgFx) selectedItem;
        // The edit window receives the row object itself plus the table. Edits are therefore made
        // on the same OrderCfgFx instance that the table and a later submit use.
        AddOrderPaneFXMLController controller = new AddOrderPaneFXMLController(false);
        /*****给弹层中的订单实体域赋值**/
        controller.setOrder(orderCfgFx);
        controller.setTable(table);
        FXUtil.showWindow(SystemToolkit.getPluginMessage("edit"),
                "AddOrderPaneFXML", controller, true);

    }

    /**
     * 批量提交,批量添加运单
     */
    @FXML
    private void submitAct(ActionEvent e) {
        // The button is disabled before anything else so a second click cannot start a parallel
        // run. Every exit path must re-enable it: the empty-table return below, or
        // printAndExportErrorData when the Task ends.
        submitbutton.disableProperty().setValue(true);

        if (table.getItems().isEmpty()) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0005"));
            submitbutton.disableProperty().setValue(false);
            return;
        }

        //修改进度条
        showProgress();
        errOrder.clear();
        successOrder.clear();
        // JavaFX calls scheduled, succeeded and failed on the FX thread and call on the new worker
        // thread. The UI binding and the result dialog therefore stay on the FX thread while the
        // network sends do not.
        Task t = new Task() {

            @Override
            protected void scheduled() {
                progressIndicator.progressProperty().bind(super.progressProperty());
                messageLabel.textProperty().bind(super.messageProperty());
            }

            @Override
            protected void failed() {
                end();
            }

            @Override
            protected void succeeded() {
                end();
            }


            // Unbinding comes before printAndExportErrorData because that method calls
            // hideProgress, which drops the indicator and clears doing. Both the success and the
            // failure path end here, so the button is re-enabled either way.
            private void end() {
                progressIndicator.progressProperty().unbind();
                messageLabel.textProperty().unbind();
                printAndExportErrorData();
            }

            @Override
            protected Object call() throws Exception {
                defalutSubmit();
                super.updateMessage(SystemToolkit.getPluginJarMessage("framework","B0049"));
                return null;
            }

            private void defalutSubmit() {
                // The row count is read once at the start. Progress goes from 0 of size to size of
                // size, so with 4 rows it reads 2/4 after the second row is sent.
                int size = orderCfgFxs.size();
                super.updateProgress(0, size);
                for (int i = 0; i < size; i++) {
                    // doing is re-read each iteration so that hideProgress or setDoing(false) from
                    // elsewhere ends the run early. Rows left unsent are then dropped from the
                    // table when the end handler replaces its content with errOrder.
                    if (!doing) {
                        return;
                    }
                    OrderCfgFx orderCfgFx = orderCfgFxs.get(i);
                    // An empty package count is written back into the table row as "1" before
                    // copying, so the sent order and the row shown after a failure both carry it.
                    if (CommonUtil.isEmpty(orderCfgFx.getCargoCount())) {
                        orderCfgFx.setCargoCount("1");
                    }
                    Order order = new Order();
                    // Each row is copied into a fresh Order with the current user id. The id is
                    // cleared so the row's own id is not sent.
                    BeanUtil.copyProperties(orderCfgFx, order);
                    order.setUserid(UserUtil.getUserId());
                    order.setId(null);
                    // sendData handles every failure itself and files the row into successOrder or
                    // errOrder. One bad row therefore never aborts the loop.
                    sendData(orderCfgFx, order);
                    int index = i + 1;
                    super.updateMessage(SystemToolkit.getPluginMessage("B0117",index));
                    super.updateProgress(index, size);
                }
            }

            private void sendData(OrderCfgFx orderCfgFx, Order order) {
                // Set to true once any successful result reports that receiver information was
                // saved. This triggers one address-book refresh after this row's send.
                boolean save_receiver_information_status = false;//只要有一个运单返回true则将上面的标识设为true
                try {
                    // The order is prepared by OrderBiz before the batch remark is built and
                    // before it is serialised, so the remark logic sees the prepared sender
                    // remark.
                    orderBiz.resetOrderDataBeforeSend(order);
                    List<Order> send = new ArrayList<Order>();
                    String batchNo = orderCfgFx.getFotileBatchNo();
                    order.setFotileBatchNo(orderCfgFx.getFotileBatchNo());
                    // When a batch number exists and the current remark lacks the 批次号 marker, the
                    // remark is rebuilt from the batch and the table row's remark. For example,
                    // batch B1 with remark "fragile" becomes "批次号:B1 fragile". A remark that
                    // already contains the marker is left alone, so resubmitting a failed row does
                    // not prefix it twice.
                    if (batchNo != null && !"".equals(batchNo)) {
                        String senderRemark = order.getSenderRemark();
                        if (senderRemark == null) {
                            order.setSenderRemark("批次号:" + CommonUtil.toString(order.getFotileBatchNo())
                                    + " " + CommonUtil.toString(orderCfgFx.getSenderRemark()));
                        } else if (!senderRemark.contains("批次号")) {
                            order.setSenderRemark("批次号:" + CommonUtil.toString(order.getFotileBatchNo())
                                    + " " + CommonUtil.toString(orderCfgFx.getSenderRemark()));
                        }
                    }
                    send.add(order);
                    // The order is sent as a one-element JSON list. The reply may hold several
                    // orders, for example when a merged row is split, and each one is filed
                    // separately below.
                    Object sendData = ClientTransport.sendData("/weightandorder/placeOrder",
                            CommonUtil.getJSONByObject(send));

                    // Only a String reply is parsed, as a JSON list of Order. Any other return
                    // value marks the whole row as failed without a server message.
                    if (sendData instanceof String) {
                        Gson gson = new Gson();
                        List<Order> result = gson.fromJson(CommonUtil.toString(sendData),
                                new TypeToken<List<Order>>() {
                                }.getType());
                        for (int j = 0; j < result.size(); j++) {
                            OrderCfgFx odfx = new OrderCfgFx();
                            Order source = result.get(j);
                            BeanUtil.copyProperties(source, odfx);
                            // Server results are copied into new rows that keep the submitted
                            // row's batch number. The original table row is not reused for them.
                            odfx.setFotileBatchNo(orderCfgFx.getFotileBatchNo());
                            if (odfx.isPlaceSuccess()) {
                                if (!save_receiver_information_status
                                        && source.isSave_receiver_information_status()) {
                                    save_receiver_information_status = true;
                                }
                                successOrder.add(odfx);
                            } else {
                                dealOrderErrorInfo(odfx);
                            }
                        }
                    } else {
                        //赋值给下一次下单使用
                        dealOrderErrorInfo(orderCfgFx);
                    }
                } catch (ClientMessageException ex) {
                    orderCfgFx.setRemark(ex.getMessage());
                    dealOrderErrorInfo(orderCfgFx);
                } catch (Exception ex) {
                    // Exceptions are logged, and the row gets a message as its remark so the error
                    // table and the export show why it failed. A read timeout, detected by its
                    // message text, is replaced with a localised message.
                    logger.error(ex, "submitAct err");

                    if (ex.getMessage() != null && ex.getMessage().contains("Read timed out")) {
                        orderCfgFx.setRemark(SystemToolkit.getPluginMessage("B0081"));
                    } else {
                        orderCfgFx.setRemark(ex.getMessage());
                    }

                    dealOrderErrorInfo(orderCfgFx);
                }
                //刷新地址簿中的收件人列表
                if (save_receiver_information_status) {
                    try {
                        // The address-book refresh is posted to the FX thread because this code
                        // runs on the worker thread, and it reloads the consignee list through the
                        // open AddressBookFormFX sub-UI.
                        Platform.runLater(() -> {
                            ConsigneFXMLController ctrl = ((AddressBookFormFX) FXClientFrame.getInstance().getSubUI(AddressBookFormFX.class)).getConsigneCtrl();
                            ctrl.reloadData();
                            ctrl.updateFilteredData();
                        });
                    } catch (Exception e) {
                        logger.error(e, "refresh consigne after save order errror, but have no effect");
                    }
                }
            }

            private void dealOrderErrorInfo(OrderCfgFx mainOrderCfgFx) {
                List<Order> children = mainOrderCfgFx.getChildOrders();
                // A row flagged as merged with child orders is expanded into one error row per
                // child, each carrying the parent's remark. So a merged row with 3 children adds 3
                // error rows. Any other row is added as it is.
                if (YesNoEnum.yes.getValue().equals(mainOrderCfgFx.getIsMerge()) && CommonUtil.isNotEmpty(children)) {
                    for (Order child : children) {
                        OrderCfgFx orderCfgFx = new OrderCfgFx();
                        BeanUtil.copyProperties(child, orderCfgFx);
                        orderCfgFx.setRemark(mainOrderCfgFx.getRemark());
                        errOrder.add(orderCfgFx);
                    }
                } else {
                    errOrder.add(mainOrderCfgFx);
                }
            }
        };
        // The Task runs on a plain new thread. Its completion handlers are still delivered on the
        // FX thread by JavaFX.
        Thread thread = new Thread(t);
        thread.start();
    }

    /**
     * Shared by the export dialog. The filter limits the chooser to .xls files, which matches the
     * default file name set in exportErrInfo.
     */
    private FileChooser buildOpenChooser() {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("Excel files (*.xls)", "*.xls");
        fileChooser.getExtensionFilters().add(extFilter);
        return fileChooser;
    }

    private void exportErrInfo(ObservableList<OrderCfgFx> errOrder) {
        FileChooser fileChooser = buildOpenChooser();
        fileChooser.setInitialFileName("运单错误信息报表.xls");
        // The save dialog is owned by the window holding anchorPane, so this must run on the FX
        // thread, as the dialog actions that call it do.
        File saveFile = fileChooser.showSaveDialog(anchorPane.getScene().getWindow());

        // Cancelling the dialog returns null, and then nothing is written and no alert is shown.
        if (saveFile == null) {
            return;
        }
        ExcelUtilPOI.exportErrorToExcelByList(saveFile, errOrder);
        FXUtil.showAlert(SystemToolkit.getPluginMessage("B0007"));
    }

    /**
     * 提交完成后只保留失败的运单，并提示打印成功的运单或导出失败的运单
     */
    private void printAndExportErrorData() {
        // Rows are replaced in place rather than by a new list, so the table and any caller
        // holding this list both see only the failed rows, ready to edit and resubmit.
        orderCfgFxs.clear();
        orderCfgFxs.addAll(errOrder);
        // Three dialog shapes: no successes offers export or close, all successes offers print or
        // close, and a mix offers print, export or close. The message key differs between no
        // successes and some successes.
        if (successOrder.isEmpty()) {
            String msg = SystemToolkit.getPluginMessage("B0115", successOrder.size(), errOrder.size());
            FXUtil.showConfirmFull(msg, anchorPane, new Action[]{new AbstractAction(SystemToolkit.getPluginMessage("B0006")) {
                @Override
                public void execute(ActionEvent actionEvent) {
                    exportErrInfo(errOrder);
                    Dialog dlg = (Dialog) actionEvent.getSource();
                    dlg.hide();
                }

            }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework","A0133")) {
                @Override
                public void execute(ActionEvent actionEvent) {
                    Dialog dlg = (Dialog) actionEvent.getSource();
                    dlg.hide();
                }

            }});
        } else {
            String msg = SystemToolkit.getPluginMessage("B0116", successOrder.size(), errOrder.size());
            if (errOrder.isEmpty()) {
                FXUtil.showConfirmFull(msg, anchorPane, new Action[]{new AbstractAction(SystemToolkit.getPluginMessage("print")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        smf.printOrder(successOrder);//打印
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }

                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework","A0133")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }

                }});
            } else {
                FXUtil.showConfirmFull(msg, anchorPane, new Action[]{new AbstractAction(SystemToolkit.getPluginMessage("print")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        smf.printOrder(successOrder);//打印
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }

                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework","B0050")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        exportErrInfo(errOrder);
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }

                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework","A0133")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }

                }});
            }
        }

        // The button is re-enabled and the overlay hidden right after the dialog is shown.
        // hideProgress also sets doing to false for the next run.
        submitbutton.disableProperty().setValue(false);
        hideProgress();
    }


    /**
     * Overlay pane and status label shared by both Tasks. They are added to anchorPane once and
     * afterwards only shown or hidden.
     */
    private BorderPane progressPane = new BorderPane();
    private Label messageLabel = new Label();
    /**
     * Rebuilt on every showProgress and set to null by hideProgress. A Task's scheduled() binds
     * whichever instance exists when it runs.
     */
    private ProgressIndicator progressIndicator;

    /**
     * 显示进度条
     */
    public void showProgress() {
        // A new indicator is made each time so the one left over from a previous run, with its old
        // progress, is never reused.
        progressIndicator = new ProgressIndicator();
        progressIndicator.setMaxSize(100, 100);

        // The pane is added to anchorPane only the first time. It is anchored to fill the pane
        // except for a 50-pixel strip at the bottom, where the message label is anchored. Later
        // calls just make both visible again.
        if (!anchorPane.getChildren().contains(progressPane)) {
            progressPane = new BorderPane();
            AnchorPane.setBottomAnchor(progressPane, 50.0D);
            AnchorPane.setLeftAnchor(progressPane, 0D);
            AnchorPane.setRightAnchor(progressPane, 0D);
            AnchorPane.setTopAnchor(progressPane, 0D);

            AnchorPane.setBottomAnchor(messageLabel, 0D);
            AnchorPane.setLeftAnchor(messageLabel, 0D);
            AnchorPane.setRightAnchor(messageLabel, 0D);
            anchorPane.getChildren().addAll(progressPane, messageLabel);
        } else {
            messageLabel.setVisible(true);
            progressPane.setVisible(true);
        }
        messageLabel.setText("");
        messageLabel.setStyle("-fx-text-fill:red;-fx-font-size:32;-fx-text-alignment:center;-fx-alignment:center; ");
        progressPane.setCenter(progressIndicator);
        // Setting doing here is what lets the submit loop run. hideProgress is its counterpart.
        doing = true;
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        // progressPane is never null after construction, so this block always runs and hides the
        // overlay. Clearing doing happens regardless.
        if (progressPane != null) {
            messageLabel.setVisible(false);
            progressPane.setVisible(false);
            progressIndicator = null;
        }
        doing = false;
    }


    //表格的列
    private void initColumn() {
        //增加序号列
        TableColumn numberColumn = FXUtil.tableColRownum();
        // The row-number column is capped at 50 and inserted at index 0 only after the loop below.
        // This keeps it out of the 100-pixel minimum width given to the data columns.
        numberColumn.setMaxWidth(50);
        // 为表格增加列
        //批次号
        TableColumn fotileBatchNo = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0475"));
        // Each PropertyValueFactory reads the OrderCfgFx property of the given name. A name with
        // no matching property just shows an empty cell.
        fotileBatchNo.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("fotileBatchNo"));
        //运单号
        TableColumn orderId = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0001"));
        orderId.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("orderId"));
        //寄件人
        TableColumn jCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0002"));
        jCompany.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("jCompany"));
        //寄件联系人
        TableColumn jContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0003"));
        jContact.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("jContact"));
        //寄件电话
        TableColumn jTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0004"));
        jTel.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("jTel"));
        //寄件地址
        TableColumn jAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0005"));
        jAddress.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("jAddress"));
        //收件方
        TableColumn dCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0006"));
        dCompany.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("dCompany"));
        //收件人
        TableColumn dContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0007"));
        dContact.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("dContact"));
        //收件固定电话
        TableColumn dTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0008"));
        dTel.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("dTel"));
        //收件手机
        TableColumn dMobile = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0009"));
        dMobile.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("dMobile"));
        //收件地址
        TableColumn dAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0010"));
        dAddress.setCellValueFactory(new PropertyValueFactory<Order, String>("dAddress"));
        //付款方
        TableColumn payMethod = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0011"));
        payMethod.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("payMethod"));
        //显示付款方式名称
        Callback<TableColumn, TableCell> payMethodFactory = new Callback<TableColumn, TableCell>() {
            public TableCell call(TableColumn p) {
                return new PayMethodCell();
            }
        };
        payMethod.setCellFactory(payMethodFactory);
        //第三方账号
        TableColumn thirdPayCustCode = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0012"));
        thirdPayCustCode.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("thirdPayCustCode"));
        //物品名称
        TableColumn cargo = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0013"));
        cargo.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("cargo"));
        //包裹数量
        TableColumn cargoCount = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0014"));
        cargoCount.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("cargoCount"));
        //子母件数
        TableColumn parcelQuantity = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0015"));
        parcelQuantity.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("parcelQuantity"));
        //物品实际重量
        TableColumn actualWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0016"));
        actualWeight.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("actualWeight"));
        //计费重量
        TableColumn chargeableWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0017"));
        chargeableWeight.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("chargeableWeight"));
        //快件类型
        TableColumn expressType = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0018"));
        expressType.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("expressType"));
        expressType.setCellFactory(param -> new ExpressTypeTabelCell());

        //货到付款
        TableColumn isCod = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0019"));
        isCod.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isCod"));
        isCod.setCellFactory(param -> new YesOrNoTableCell());
        //代收货款
        TableColumn codFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0020"));
        codFee.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("codFee"));
        //是否保价
        TableColumn isInsure = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0021"));
        isInsure.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isInsure"));
        isInsure.setCellFactory(param -> new YesOrNoTableCell());
        //保价费用
        TableColumn insureFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0022"));
        insureFee.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("insureFee"));
        //包装
        TableColumn bagging = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0363"));
        bagging.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("bagging"));
        //其他费用
        TableColumn otherFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0023"));
        otherFee.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("otherFee"));
        //是否自取件
        TableColumn isSelfPickUp = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0024"));
        isSelfPickUp.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isSelfPickUp"));
        isSelfPickUp.setCellFactory(param -> new YesOrNoTableCell());
        //是否要求返回签回单
        TableColumn isReturnReceipt = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0025"));
        isReturnReceipt.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isReturnReceipt"));
        isReturnReceipt.setCellFactory(param -> new YesOrNoTableCell());
        //限时达是否开通
        TableColumn isTimingDelivery = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0026"));
        isTimingDelivery.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isTimingDelivery"));
        isTimingDelivery.setCellFactory(param -> new YesOrNoTableCell());
        //寄件日期
        TableColumn deliveryDate = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0027"));
        deliveryDate.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("deliveryDate"));
        //寄件时间段
        TableColumn deliveryTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0028"));
        deliveryTime.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("deliveryTime"));
        //服务员工号
        TableColumn employee = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0029"));
        employee.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("employee"));
        //寄件人签名
        TableColumn senderSign = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0030"));
        senderSign.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("senderSign"));
        //寄件成交时间
        TableColumn sendTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0031"));
        sendTime.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("sendTime"));
        //是否通过短信
        TableColumn isSendMSG = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0032"));
        isSendMSG.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isSendMSG"));
        isSendMSG.setCellFactory(param -> new YesOrNoTableCell());
        //备注
        TableColumn remark = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0034"));
        // The remark column shows senderRemark, the field that sendData prefixes with the batch
        // number, not the remark field that holds error messages.
        remark.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("senderRemark"));

        //物品长度
        TableColumn cargoLength = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0090"));
        cargoLength.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("cargoLength"));
        //物品宽度
        TableColumn cargoWidth = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0091"));
        cargoWidth.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("cargoWidth"));
        //物品高度
        TableColumn cargoHeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0092"));
        cargoHeight.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("cargoHeight"));
        //自定义域1
        TableColumn custField1 = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0035"));
        custField1.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("custField1"));
        //自定义域2
        TableColumn custField2 = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0036"));
        custField2.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("custField2"));
        //自定义域3
        TableColumn custField3 = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0037"));
        custField3.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("custField3"));
        //是否加急
        TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0362"));
        isUrgent.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isUrgent"));
        isUrgent.setCellFactory(param -> new YesOrNoTableCell());
        //电子验收单
        TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0381"));
        isEleAcceptance.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isEleAcceptance"));
        isEleAcceptance.setCellFactory(param -> new YesOrNoTableCell());
        //保险
        TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0382"));
        isPolicy.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isPolicy"));
        isPolicy.setCellFactory(param -> new YesOrNoTableCell());
        //照片验证
        TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0383"));
        isPhotoVerification.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isPhotoVerification"));
        isPhotoVerification.setCellFactory(param -> new YesOrNoTableCell());
        //鲜活
        TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0384"));
        isFresh.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isFresh"));
        isFresh.setCellFactory(param -> new YesOrNoTableCell());
        //易碎
        TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0385"));
        isFragile.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isFragile"));
        isFragile.setCellFactory(param -> new YesOrNoTableCell());

        //是否保单
        TableColumn isBill = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0419"));
        isBill.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isBill"));
        isBill.setCellFactory(param -> new YesOrNoTableCell());
        //是否大闸蟹
        TableColumn isHairyCrab = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0418"));
        isHairyCrab.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isHairyCrab"));
        isHairyCrab.setCellFactory(param -> new YesOrNoTableCell());

        // This argument order is the on-screen column order. It differs from the order in which
        // the columns are built above.
        table.getColumns().addAll(fotileBatchNo, orderId, jCompany, jContact, jTel, jAddress, dCompany, dContact, dTel, dMobile, dAddress,payMethod,thirdPayCustCode,cargo,
                cargoCount, parcelQuantity, actualWeight, chargeableWeight,expressType,isUrgent,isCod, codFee,isInsure, insureFee,bagging, otherFee,
                isSelfPickUp,isReturnReceipt, isTimingDelivery,deliveryDate, deliveryTime, isEleAcceptance,isPolicy, isPhotoVerification,isFresh,isFragile,isHairyCrab,isBill, employee, senderSign,
                sendTime, isSendMSG, remark, cargoLength, cargoWidth,cargoHeight, custField1, custField2, custField3);

        ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
        // Every column added so far gets a 100-pixel minimum width. The row-number column is added
        // afterwards and is not affected.
        for (int i = 0; i < columns.size(); i++) {
            TableColumn tableColumn = columns.get(i);
            tableColumn.setMinWidth(100);
        }

        table.getColumns().add(0, numberColumn);
    }

    /**
     * Returns the same list the table shows, so edits to it change the table.
     */
    public ObservableList<OrderCfgFx> getOrders() {
        return orderCfgFxs;
    }

    /**
     * Must be called before the FXML loader calls initialize, since the list given here becomes
     * the table's items.
     */
    public void setOrders(ObservableList<OrderCfgFx> orders) {
        this.orderCfgFxs = orders;
    }

    public boolean isDoing() {
        return doing;
    }

    /**
     * Passing false makes a running submit loop stop before its next row.
     */
    public void setDoing(boolean doing) {
        this.doing = doing;
    }

    private void initRow() {
        //init table status confg
        Callback<TableView<OrderCfgFx>, TableRow<OrderCfgFx>> callback = new Callback<TableView<OrderCfgFx>, TableRow<OrderCfgFx>>() {
            @Override
            public TableRow<OrderCfgFx> call(TableView<OrderCfgFx> param) {
                // Every row is built as an ErrorRow.
                return new ErrorRow<>();
            }
        };
        table.setRowFactory(callback);
    }

    private void queryDB(Integer count) {
        // Loads one batch of rows from the SwitchExcelMgrBiz store into the table. Scheduling
        // empties the table and shows the overlay, the worker fetches, counts and deletes the
        // rows, and success appends them and updates the counters. errorType tells succeeded why
        // call returned null.
        Task<List<OrderCfgFx>> queryTask = new Task() {
            private Integer totalNum;
            private int errorType = -1;//0 读取第三方的时候报错  1没有数据

            @Override
            protected void scheduled() {
                // The table is emptied before fetching, so each batch replaces the previous one
                // instead of being added to it.
                orderCfgFxs.clear();
                showProgress();
                messageLabel.textProperty().bind(messageProperty());
            }

            @Override
            protected void succeeded() {
                messageLabel.textProperty().unbind();
                hideProgress();
                try {
                    List<OrderCfgFx> list = (List<OrderCfgFx>) this.get();
                    if (null != list) {
                        setTotalNumTx(totalNum);
                        orderCfgFxs.addAll(list);
                    } else if (0 == errorType) {
                        logger.error("读取的第三方模板转换的数据失败。");
                        FXUtil.showError(SystemToolkit.getPluginMessage("B0010"));
                    } else if (1 == errorType) {
                        logger.error("读取的第三方模板转换的数据失败。");
                        FXUtil.showError(SystemToolkit.getPluginMessage("B0011"));
                        nextPage_bt.disableProperty().set(true);
                    }
                } catch (Exception e) {
                    logger.error(e, "读取导入数据出错");
                }
                // This runs after every outcome and sets the next button from the page-count text,
                // so its result is the button's final state.
                resetNextBtnDisableState();
            }

            @Override
            protected void failed() {
                messageLabel.textProperty().unbind();
                hideProgress();
                resetNextBtnDisableState();
            }

            @Override
            protected List<OrderCfgFx> call() throws Exception {
                updateMessage(SystemToolkit.getPluginJarMessage("framework","B0055"));
                SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
                // count is the maximum number of rows to fetch. A null result, including one from
                // an exception inside queryOrderBySwitchExcel, is reported as errorType 0.
                List<Order> orderList = queryOrderBySwitchExcel(count);
                ArrayList<OrderCfgFx> cffList = new ArrayList<>();
                if (orderList == null) {
                    errorType = 0;
                    return null;
                } else if (orderList.isEmpty()) {
                    errorType = 1;
                    return null;
                }
                for (int i = 0; i < orderList.size(); i++) {
                    OrderCfgFx cff = new OrderCfgFx();
                    Order source = orderList.get(i);
                    BeanUtil.copyProperties(source, cff);
                    cffList.add(cff);
                }
                // The total is read before the fetched rows are deleted, so it still includes this
                // batch.
                totalNum = queryTotalNum();
                try {
                    // Fetched rows are removed from the store so the next query returns the
                    // following batch. A failed delete is retried once and then only logged, and
                    // the rows are still returned either way.
                    switchDBUtil.deleteOrder(orderList);
                } catch (Exception e) {
                    logger.error(e, "删除读取的第三方模板转换的数据失败。");
                    try {
                        switchDBUtil.deleteOrder(orderList);
                    } catch (Exception e1) {
                        logger.error(e1, "第二次删除读取的第三方模板转换的数据失败。");
                    }
                }
                return cffList;
            }
        };
        Thread thread = new Thread(queryTask);
        thread.start();
    }

    private void resetNextBtnDisableState() {
        String strTotalPage = totalPage_tx.getText();
        Integer totalPage = CommonUtil.toInt(strTotalPage);
        // One page or fewer leaves nothing to fetch next, so the button is disabled. Two or more
        // pages enable it.
        boolean disableNext = totalPage <= 1;
        nextPage_bt.disableProperty().set(disableNext);
    }

    /**
     * 查询switchExcel表
     */
    public List<Order> queryOrderBySwitchExcel(int count) {
        // Any exception is logged and turned into null, which queryDB reports as a read error
        // rather than as an empty store.
        try {
            SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
            return switchDBUtil.query(count);
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * 查询总共的第三方订单
     */
    public Integer queryTotalNum() {
        // Any exception is logged and reported as 0, which setTotalNumTx shows as 0 rows and 0
        // pages.
        try {
            SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
            return switchDBUtil.queryNum();
        } catch (Exception e) {
            logger.error(e);
        }
        return 0;
    }

    /**
     * 设置总共订单数和页数
     */
    private void setTotalNumTx(Integer num) {
        // A null total clears both counters instead of showing 0.
        if (num == null) {
            totalNum_tx.setText("");
            totalPage_tx.setText("");
            return;
        }

        if (totalNum_tx != null) {
            totalNum_tx.setText(num + "");
        }
        // Pages hold 1000 rows and are rounded up. For example, 2500 rows gives 2 plus 1, which is
        // 3 pages, and 2000 gives 2.
        Integer pageNum = num / 1000;
        if ((num % 1000) != 0) {
            pageNum += 1;
        }
        if (totalPage_tx != null) {
            totalPage_tx.setText(pageNum + "");
        }
    }

    @Override
    public void initState() {

    }

    @Override
    public void closing() {

    }

    /**
     * Adds each given row through the single-row overload, so all of them are skipped if no table
     * list has been set.
     */
    public void addOrderCfgFxs(ObservableList<OrderCfgFx> orderCfgFxs) {
        for (OrderCfgFx orderCfgFx : orderCfgFxs) {
            addOrderCfgFxs(orderCfgFx);
        }
    }

    /**
     * Ignored when setOrders has not been called, which avoids adding to a null list.
     */
    public void addOrderCfgFxs(OrderCfgFx orderCfgFx) {
        if (this.orderCfgFxs != null) {
            this.orderCfgFxs.add(orderCfgFx);
        }
    }
}
