/*
 * Provides a batch order-entry screen: a table of pending orders that can be filled from a
 * standard Excel template, from third-party files in a work folder, from a local staging store
 * read in pages, or by hand, and then submitted to the server. Long steps run as JavaFX Tasks on
 * new threads. Their call() bodies work off the FX thread, and their scheduled/succeeded/failed
 * hooks drive the shared progress overlay on it. The doing flag is set by showProgress and cleared
 * by hideProgress, and the submit loops check it to stop early. The table's backing list comes
 * from setOrders. After submission it is replaced by the failed rows, and successOrder and
 * errOrder feed the print/export dialog.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.biz.SwitchExcelMgrBiz;
import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.file.ExcelUtilPOI;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.ResourceUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.system.UserUtil;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.cell.PayMethodCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.constants.YesNoEnum;
import com.sf.framework.util.ui.other.FileDownloadDialog;
import com.sf.integration.clientrpc.exception.ClientMessageException;
import com.sf.module.custom.form.SendMgmtForm;
import com.sf.module.custom.util.OrderBiz;
import com.sf.module.custom.util.ReadSwitchExcelUtil;
import com.sf.module.system.addressBook.AddressBookFormFX;
import com.sf.module.system.addressBook.FXUI.ConsigneFXMLController;
import com.sf.module.system.util.AddressUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Callback;

import org.apache.commons.io.FileUtils;
import org.controlsfx.control.action.AbstractAction;
import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;
import org.controlsfx.dialog.Dialogs;

/**
 * FXML Controller class
 */
public class AddOrderMainFXMLController extends FXClientSubUIController implements Initializable {

    private static final Logger logger = LoggerFactory.getLogger(AddOrderMainFXMLController.class);

    @FXML
    private TableView<OrderCfgFx> table;

    @FXML
    private CheckBox notifyReceive;

    @FXML
    private Button submitbutton;

    @FXML
    private AnchorPane anchorPane;

    /**
     * Backing list of the table, assigned only through setOrders; every import, delete and submit
     * result is written into this one list.
     */
    private ObservableList<OrderCfgFx> orderCfgFxs;

    /**
     * Rows the server accepted in the latest submission; cleared at the start of each submit and
     * import, then handed to the print action.
     */
    private ObservableList<OrderCfgFx> successOrder = FXCollections.observableArrayList();
    /**
     * Rows that failed in the latest submission, with merged orders expanded into their children;
     * after submit these become the table's contents and can be exported.
     */
    private ObservableList<OrderCfgFx> errOrder = FXCollections.observableArrayList();

    /**
     * True between showProgress and hideProgress; the submit loops test it on every iteration, so
     * clearing it (also via setDoing) stops sending after the current order.
     */
    private boolean doing = false;

    /**
     * Owning form, used here only to print the successfully placed orders.
     */
    private SendMgmtForm smf;

    @FXML
    private Button nextPage_bt;

    /**
     * Shows the staged record count; resetNextBtnDisableState reads the companion page-count text,
     * not this one.
     */
    @FXML
    private Text totalNum_tx;

    @FXML
    private Text totalPage_tx;

    @FXML
    private CheckBox mergeOrderChBox;

    /**
     * Created in initialize, so any action that uses it depends on the FXML loader having run
     * initialize first.
     */
    private OrderBiz orderBiz;

    public AddOrderMainFXMLController(SendMgmtForm smf) {
        this.smf = smf;
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Columns and the row factory are set up before the items are bound so the first render
        // already uses them.
        initColumn();
        initRow();
        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // orderCfgFxs is never created in this class, so setOrders must run before the FXML loader
        // calls initialize, or the table starts with no list.
        table.setItems(orderCfgFxs);
        table.setCache(true);
        table.setCacheHint(CacheHint.SPEED);
        // A double click opens the edit dialog for the selected row, the same path as the modify
        // button.
        table.setOnMouseClicked(event -> {
            if (event.getClickCount() == 2) {
                modifyRowData();
            }
        });

        orderBiz = new OrderBiz();
        // The user's merge flag is compared as text against the yes value. If they differ, the
        // checkbox is taken out of the layout and stays unselected, so submit always takes the
        // one-order-per-row path. Otherwise merging is on by default.
        if (!YesNoEnum.yes.getValue().toString().equals(String.valueOf(UserContent.getInstance().getUser().getIsMergeOrder()))) {
            FXUtil.removeByParent(mergeOrderChBox);
        } else {
            mergeOrderChBox.setSelected(true);
        }
    }

    public void initOpenFrom() {
    }

    /**
     * 查询第三方数据
     */
    private void queryThirdExcelData() {
        // Runs on the FX thread via runLater. If the staging store reports any records, it shows
        // the totals, alerts the user and loads the first batch of maxDataCount records. A count
        // of 0, which is also what queryTotalNum returns on error, does nothing.
        Runnable runnable = () -> {
            Integer modelNum = queryTotalNum();
            if (modelNum > 0) {
                setTotalNumTx(modelNum);
                FXUtil.showAlert(SystemToolkit.getPluginMessage("B0118", new Object[]{modelNum}));
                queryDB(SwitchExcelMgrBiz.getInstance().maxDataCount);
            }
        };
        //放在FX线程执行
        Platform.runLater(runnable);
    }

    /**
     * 导入数据
     *
     * @param e
     */
    @FXML
    private void importAct(ActionEvent e) {
        try {
            // Only .xls files are offered, and the chooser opens in the folder of the last import
            // when that path still exists.
            FileChooser fileChooser = buildOpenChooser();
            openDeafaultFilePath(fileChooser);
            File file = fileChooser.showOpenDialog(table.getScene().getWindow());
            if (file == null || !file.exists()) {
                return;
            }
            // The path is remembered before parsing, so the next import starts from this folder
            // even if this one fails.
            UserUtil.saveBatchImortPath(file);
            // The table and both result lists are emptied before the file is read, so a file with
            // no data rows leaves the table empty rather than unchanged.
            orderCfgFxs.clear();
            errOrder.clear();
            successOrder.clear();
            List<Object[]> importFromExcel = ExcelUtil.importExcel(3, 0, file);
            if (importFromExcel == null || importFromExcel.isEmpty()) {
                return;
            }
            // Two lookups build each row. impRelation maps a column index to its header text from
            // row 1, and sysRelation maps header text to an order property key. For example, if
            // column 2's header is a key in sysRelation, obj[2] is stored under sysRelation's
            // value for it. Columns whose header is not in sysRelation are dropped.
            LinkedHashMap<String, String> sysRelation = SystemToolkit.waybillRelationName;
            //读取excel字段，判断导入数据映射关系，读取顺序一致从0开始
            Map<Integer, String> impRelation = ExcelUtil.readRowVal(1, file);
            //按映射关系转换每行数据
            List<Map<String, Object>> newImportFromExcel = new ArrayList<>();
            for (Object[] obj : importFromExcel) {
                Map<String, Object> valMap = new HashMap<>();
                for (int i = 0; i < obj.length; i++) {
                    if (sysRelation.containsKey(impRelation.get(i))) {
                        valMap.put(sysRelation.get(impRelation.get(i)), obj[i]);
                    }
                }
                newImportFromExcel.add(valMap);
            }
            // The template type is chosen from the header titles. A sender-company or sender-info
            // heading means the file carries sender data (importThree). Otherwise rows are
            // completed from the user's default shipper address (importTwo).
            List<Object> keys = ExcelUtil.readTileList2003_2007(0, file);
            if (keys.contains("寄件公司") || keys.contains("寄件方信息")) {
                importThree(newImportFromExcel);
            } else {
                importTwo(newImportFromExcel);
            }
        } catch (Exception ex) {
            // Import failures are logged and shown to the user.
            logger.error(ex);
            FXUtil.showError(SystemToolkit.getPluginMessage("B0019"));
        }
    }

    /**
     * 读取上次导入路径
     * 
     */
    private void openDeafaultFilePath(FileChooser fileChooser) {
        // Exceptions while restoring the folder are only logged, so the chooser still opens in its
        // default location.
        try {
            if(CommonUtil.isNotEmpty(UserUtil.getBatchImortPath())){
                File lastFile = new File(UserUtil.getBatchImortPath());
                if(lastFile.exists()){
                    fileChooser.setInitialDirectory(lastFile);
                }
            }
        }catch(Exception e){
            logger.error(e,"openDeafaultFilePath err");
        }
    }

    private FileChooser buildOpenChooser() {
        FileChooser fileChooser = new FileChooser();
        // Shared by import, template-fallback and error export, so all of them offer only the .xls
        // filter.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Excel files (*.xls)", "*.xls");
        fileChooser.getExtensionFilters().add(extFilter);
        return fileChooser;
    }

    /**
     * 从服务器下载模板
     *
     * @param e
     */
    @FXML
    private void downloadTwoAct(ActionEvent e) {
        // Tries the server download first. A non-empty error string means the download could not
        // start, and the bundled local copy of the same template is offered instead.
        String error = downExcelModel("order.excelTwoMode.url");
        if (!("".equals(error))) {
            String excelPath = SystemContent.getExcelPath();
            File f = new File(excelPath + "/CommonTemplate2_vip.xls");
            downExcelModel(f);
        }
    }

    @FXML
    private void downloadThreeAct(ActionEvent e) {
        String error = downExcelModel("order.excelThreeMode.url");
        if (!("".equals(error))) {
            String excelPath = SystemContent.getExcelPath();
            File f = new File(excelPath + "/CommonTemplate3_vip.xls");
            downExcelModel(f);
        }
    }

    /**
     * The download URL is the configured base for the given key with the customer code appended.
     * An empty error string from setURLConnection means the connection is ready, and only then is
     * the save dialog window shown. The returned string lets the caller decide on the fallback.
     */
    private String downExcelModel(String fileURL) {
        FileDownloadDialog fileDownloadDialog = new FileDownloadDialog();
        String custCode = UserContent.getInstance().getUser().getCustCode();
        String excel_url = SystemToolkit.getConfigURL(fileURL, null) + custCode;
        String error = fileDownloadDialog.setURLConnection(excel_url);
        if ("".equals(error)) {
            FXUtil.showWindow(ResourceUtil.getMessage("download.saving.title"), fileDownloadDialog, false, new StageCallback() {
                @Override
                public void beforeHide(Stage window) {
                    // Lets the download dialog finish its own cleanup whenever the window is
                    // hidden, however it was closed.
                    fileDownloadDialog.whenClosed();
                }
                @Override
                public void shown(Stage stage) {
                }
            });
        }
        return error;
    }

    private void downExcelModel(File file) {
        // If the bundled template is absent, the fallback ends silently with no message.
        if (!(file.exists())) {
            return;
        }
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Excel files (*.xls)", "*.xls");
        fileChooser.setInitialFileName(file.getName());
        fileChooser.getExtensionFilters().add(extFilter);
        // Cancelling the save dialog returns null and nothing is copied; a copy failure is only
        // logged, with no error shown.
        File targetFile = fileChooser.showSaveDialog(table.getScene().getWindow());
        if (targetFile == null) {
            return;
        }
        try {
            FileUtils.copyFile(file, targetFile);
            FXUtil.showAlert(SystemToolkit.getPluginMessage("B0001"));
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    @FXML
    private void addAct(ActionEvent e) {
        OrderCfgFx orderCfgFx = new OrderCfgFx();
        // A new row starts from the user's saved default order settings before the entry dialog
        // opens, and the dialog gets the table so it can add the row itself.
        orderBiz.copyOrderDefaultProperties(UserUtil.getOrderDefaultSettings(), orderCfgFx);
        AddOrderPaneFXMLController controller = new AddOrderPaneFXMLController(true);
        controller.setOrder(orderCfgFx);
        controller.setTable(table);
        FXUtil.showWindow(SystemToolkit.getPluginMessage("B0002"), "AddOrderPaneFXML", controller, true);
    }

    @FXML
    private void delAct(ActionEvent e) {
        final ObservableList<OrderCfgFx> selectedItems = table.getSelectionModel().getSelectedItems();
        if (selectedItems.isEmpty()) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0003"));
            return;
        }
        Action answer = FXUtil.showConfirm(SystemToolkit.getPluginJarMessage("framework", "B0048"));
        if (!Dialog.Actions.YES.equals(answer)) {
            return;
        }
        showProgress();
        // The selection list is a live view that changes as rows are removed, so it is copied
        // first and the copy is what removeAll uses.
        List<OrderCfgFx> tempList = new ArrayList(selectedItems);
        orderCfgFxs.removeAll(tempList);
        FXUtil.showAlert4Success();
        hideProgress();
        table.getSelectionModel().clearSelection();
    }

    @FXML
    private void modifyAct(ActionEvent ae) {
        modifyRowData();
    }

    private void modifyRowData() {
        ObservableList<OrderCfgFx> selectArray = table.getSelectionModel().getSelectedItems();
        // Fewer than two selected rows pass this check. An empty selection is caught next, because
        // getSelectedItem is then null and fails the instanceof test.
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
        // The false flag and the passed row object (not a copy) put the shared order dialog in
        // edit mode for that row.
        AddOrderPaneFXMLController controller = new AddOrderPaneFXMLController(false);
        controller.setOrder(orderCfgFx);
        controller.setTable(table);
        FXUtil.showWindow(SystemToolkit.getPluginMessage("edit"), "AddOrderPaneFXML", controller, true);
    }

    @FXML
    private void submitAct(ActionEvent e) {
        // The button stays disabled for the whole run and is only re-enabled in
        // printAndExportErrorData, which both the success and failure hooks call.
        this.submitbutton.disableProperty().setValue(true);
        if (table.getItems().isEmpty()) {
            FXUtil.showError(SystemToolkit.getPluginMessage("B0005"));
            this.submitbutton.disableProperty().setValue(false);
            return;
        }
        // showProgress sets doing to true before the task starts, which the send loops in call()
        // require to run at all.
        showProgress();
        errOrder.clear();
        successOrder.clear();
        // call() and its helpers run on the new thread; scheduled, succeeded and failed run on the
        // FX thread, which is where the result dialog is built.
        Task t = new Task() {
            @Override
            protected void scheduled() {
                // Binding here, on the FX thread, makes the overlay follow updateProgress and
                // updateMessage from the worker thread.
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

            // Unbinding must come before printAndExportErrorData, whose hideProgress discards the
            // indicator.
            private void end() {
                progressIndicator.progressProperty().unbind();
                messageLabel.textProperty().unbind();
                printAndExportErrorData();
            }

            @Override
            protected Object call() throws Exception {
                if (mergeOrderChBox.isSelected()) {
                    mergeSubmit();
                } else {
                    defalutSubmit();
                }
                super.updateMessage(SystemToolkit.getPluginJarMessage("framework", "B0049"));
                return null;
            }

            // orderBiz.groupOrder buckets rows by a string key. A bucket with a non-empty key
            // becomes one merged Order from createMergeOrder. Rows under an empty key are each
            // copied into their own Order. Every Order gets the same notify flag, taken once from
            // the checkbox.
            private void mergeSubmit() {
                if (CommonUtil.isNotEmpty(orderCfgFxs)) {
                    List<Order> sendList = new ArrayList<>();
                    Map<String, List<OrderCfgFx>> orderMap = new HashMap<>();
                    for (OrderCfgFx order : orderCfgFxs) {
                        orderBiz.groupOrder(orderMap, order);
                    }
                    if (CommonUtil.isNotEmpty(orderMap)) {
                        Integer isCall = notifyReceive.isSelected() ? YesNoEnum.yes.getValue() : YesNoEnum.no.getValue();
                        for (Map.Entry<String, List<OrderCfgFx>> entry : orderMap.entrySet()) {
                            List<OrderCfgFx> entryList = entry.getValue();
                            if (CommonUtil.isNotEmpty(entry.getKey())) {
                                Order mainOrder = orderBiz.createMergeOrder(entryList);
                                mainOrder.setIsDocall(isCall);
                                sendList.add(mainOrder);
                            } else {
                                for (OrderCfgFx orderCfgFx : entryList) {
                                    Order mainOrder = new Order();
                                    BeanUtil.copyProperties(orderCfgFx, mainOrder);
                                    mainOrder.setIsDocall(isCall);
                                    sendList.add(mainOrder);
                                }
                            }
                        }
                    }
                    if (CommonUtil.isNotEmpty(sendList)) {
                        int size = sendList.size();
                        super.updateProgress(0, size);
                        for (int i = 0; i < size && doing; i++) {
                            Order order = sendList.get(i);
                            // Each Order is copied back into a fresh OrderCfgFx, and that copy is
                            // what is reported as failed if the send throws or the reply is not a
                            // String.
                            sendData(BeanUtil.copyProperties(order, new OrderCfgFx()), order);
                            int index = i + 1;
                            super.updateMessage(SystemToolkit.getPluginMessage("B0117", new Object[]{index}));
                            super.updateProgress(index, size);
                        }
                    }
                }
            }

            // Sends each table row on its own. An empty cargo count is defaulted to "1", and the
            // notify flag is written onto the table row itself, so rows that fail and come back to
            // the table keep these values.
            private void defalutSubmit() {
                int size = orderCfgFxs.size();
                super.updateProgress(0, size);
                for (int i = 0; i < size && doing; i++) {
                    OrderCfgFx orderCfgFx = orderCfgFxs.get(i);
                    if (CommonUtil.isEmpty(orderCfgFx.getCargoCount())) {
                        orderCfgFx.setCargoCount("1");
                    }
                    orderCfgFx.setIsDocall(notifyReceive.isSelected() ? 1 : 0);
                    //这里将参数复制到一个新的对象中，只是为了避免参数对未发送的对象产生了效果。
                    Order order_temp = new Order();
                    BeanUtil.copyProperties(orderCfgFx, order_temp);
                    order_temp.setUserid(UserUtil.getUserId());
                    // The id is cleared and the current user id set on the copy only, so the table
                    // row keeps its own id.
                    order_temp.setId(null);
                    sendData(orderCfgFx, order_temp);
                    int index = i + 1;
                    super.updateMessage(SystemToolkit.getPluginMessage("B0117", new Object[]{index}));
                    // Progress counts finished rows. For example, with 4 rows, after the second
                    // send the message carries 2 and progress is 2/4.
                    super.updateProgress(index, size);
                }
            }

            // The order is sent as a one-element JSON list. A String reply is parsed as a list of
            // Orders, and each result is copied into a new row that goes to successOrder if
            // isPlaceSuccess holds, else to the error path. Any other reply type, or an exception,
            // marks the passed row failed, with the exception message as its remark.
            private void sendData(OrderCfgFx orderCfgFx, Order order) {
                boolean save_receiver_information_status = false;
                try {
                    orderBiz.resetOrderDataBeforeSend(order);
                    List<Order> send = new ArrayList();
                    send.add(order);
                    Object sendData = ClientTransport.sendData("/weightandorder/placeOrder", CommonUtil.getJSONByObject(send));
                    if (sendData instanceof String) {
                        List<Order> result = new Gson().fromJson(CommonUtil.toString(sendData), new TypeToken<List<Order>>() {
                        }.getType());
                        for (int j = 0; j < result.size(); j++) {
                            OrderCfgFx odfx = new OrderCfgFx();
                            Order source = result.get(j);
                            BeanUtil.copyProperties(source, odfx);
                            if (odfx.isPlaceSuccess()) {
                                // Set once if any successful result says receiver details were
                                // saved, so the address-book refresh below runs at most once per
                                // send.
                                if (!save_receiver_information_status && source.isSave_receiver_information_status()) {
                                    save_receiver_information_status = true;
                                }
                                successOrder.add(odfx);
                            } else {
                                dealOrderErrorInfo(odfx);
                            }
                        }
                    } else {
                        dealOrderErrorInfo(orderCfgFx);
                    }
                } catch (ClientMessageException ex) {
                    orderCfgFx.setRemark(ex.getMessage());
                    dealOrderErrorInfo(orderCfgFx);
                } catch (Exception ex) {
                    logger.error(ex, "submitAct err");
                    //读取超时时使用专门的提示信息
                    if (ex.getMessage() != null && ex.getMessage().contains("Read timed out")) {
                        orderCfgFx.setRemark(SystemToolkit.getPluginMessage("B0081"));
                    } else {
                        orderCfgFx.setRemark(ex.getMessage());
                    }
                    dealOrderErrorInfo(orderCfgFx);
                }

                //刷新收件人通讯录界面
                if (save_receiver_information_status) {
                    try {
                        // The address-book screen is updated on the FX thread because this code
                        // runs on the submit worker thread.
                        Platform.runLater(() -> {
                            ConsigneFXMLController ctrl 
                                = ((AddressBookFormFX)FXClientFrame.getInstance().getSubUI(AddressBookFormFX.class)).getConsigneCtrl();
                            ctrl.reloadData();
                            ctrl.updateFilteredData();
                        });
                    } catch (Exception e) {
                        logger.error(e, "refresh consigne after save order errror, but have no effect");
                    }
                }
            }

            //将合单失败的订单转换成多个错误的订单
            private void dealOrderErrorInfo(OrderCfgFx mainOrderCfgFx) {
                // When a merged order fails and has children, each child becomes its own error row
                // carrying the parent's remark, so the table shows the original rows rather than
                // one merged row.
                List<Order> children = mainOrderCfgFx.getChildOrders();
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
        new Thread(t).start();
    }

    private void printAndExportErrorData() {
        // The table is replaced with the failed rows, so successful orders leave it and failed
        // ones stay for editing and resubmission.
        orderCfgFxs.clear();
        orderCfgFxs.addAll(errOrder);
        // The buttons depend on the counts. No successes gives export and close. Only successes
        // gives print and close. A mix gives print, export and close. For example, 3 placed and 1
        // failed shows all three.
        if (successOrder.isEmpty()) {
            String msg = SystemToolkit.getPluginMessage("B0115", new Object[]{successOrder.size(), errOrder.size()});
            FXUtil.showConfirmFull(msg, anchorPane, new AbstractAction(SystemToolkit.getPluginMessage("B0006")) {
                @Override
                public void execute(ActionEvent actionEvent) {
                    exportErrInfo(errOrder);
                    Dialog dlg = (Dialog) actionEvent.getSource();
                    dlg.hide();
                }
            }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework", "A0133")) {
                @Override
                public void execute(ActionEvent actionEvent) {
                    Dialog dlg = (Dialog) actionEvent.getSource();
                    dlg.hide();
                }
            });
        } else {
            String msg = SystemToolkit.getPluginMessage("B0116", new Object[]{successOrder.size(), errOrder.size()});
            if (errOrder.isEmpty()) {
                FXUtil.showConfirmFull(msg, anchorPane, new AbstractAction(SystemToolkit.getPluginMessage("print")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        smf.printOrder(successOrder);
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }
                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework", "A0133")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }
                });
            } else {
                FXUtil.showConfirmFull(msg, anchorPane, new AbstractAction(SystemToolkit.getPluginMessage("print")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        smf.printOrder(successOrder);
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }
                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework", "B0050")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        exportErrInfo(errOrder);
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }
                }, new AbstractAction(SystemToolkit.getPluginJarMessage("framework", "A0133")) {
                    @Override
                    public void execute(ActionEvent actionEvent) {
                        Dialog dlg = (Dialog) actionEvent.getSource();
                        dlg.hide();
                    }
                });
            }
        }
        // Re-enables submit and hides the overlay last, after the dialog has been set up,
        // whichever branch ran.
        submitbutton.disableProperty().setValue(false);
        hideProgress();
    }

    private void exportErrInfo(ObservableList<OrderCfgFx> errOrder) {
        // The open chooser is reused only for its .xls filter; it is shown here as a save dialog
        // with a default report name.
        FileChooser fileChooser = buildOpenChooser();
        fileChooser.setInitialFileName("运单错误信息报表.xls");
        File saveFile = fileChooser.showSaveDialog(anchorPane.getScene().getWindow());
        if (saveFile == null) {
            return;
        }
        // The user is told the export succeeded once exportErrorToExcelByList returns.
        ExcelUtilPOI.exportErrorToExcelByList(saveFile, errOrder);
        FXUtil.showAlert(SystemToolkit.getPluginMessage("B0007"));
    }

    /**
     * Replaced by a new pane the first time showProgress runs, because this first instance is
     * never in anchorPane's children.
     */
    private BorderPane progressPane = new BorderPane();
    private Label messageLabel = new Label();
    private ProgressIndicator progressIndicator;

    /**
     * 显示提交订单进度条
     */
    @Override
    public void showProgress() {
        // A new indicator is made on each call; callers bind its progress after this and must
        // unbind before hideProgress clears it.
        progressIndicator = new ProgressIndicator();
        progressIndicator.setMaxSize(100, 100);
        // The overlay is added to anchorPane only once. The pane fills the area except a 50-unit
        // strip at the bottom, where the message label sits. Later calls only make both visible
        // again.
        if (!anchorPane.getChildren().contains(progressPane)) {
            progressPane = new BorderPane();
            AnchorPane.setBottomAnchor(progressPane, 50D);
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
        // Marks work as running; the submit loops keep sending only while this stays true.
        doing = true;
    }

    /**
     * 取消显示提交订单进度条
     */
    @Override
    public void hideProgress() {
        if (progressPane != null) {
            messageLabel.setVisible(false);
            progressPane.setVisible(false);
            // The indicator is dropped, so any binding on it has to be undone before this is
            // called.
            progressIndicator = null;
        }
        // Clearing this also stops an in-progress submit loop if hideProgress is called from
        // elsewhere.
        doing = false;
    }

    /**
     * 查看下单协议
     *
     * @param e
     */
    @FXML
    private void showProtocolAct(ActionEvent e) {
        Parent protocalView = this.buildProtocalView();
        FXUtil.showWindow(SystemToolkit.getPluginMessage("B0008"), protocalView, true);
    }

    /**
     * Builds a dialog body showing fixed HTML terms of carriage in a WebView, with a centred close
     * button underneath.
     */
    private BorderPane buildProtocalView() {
        BorderPane bp = new BorderPane();
        bp.setPadding(new Insets(10, 10, 10, 10));
        bp.getStylesheets().add(SystemContent.getFXCSS());
        WebView wv = new WebView();
        //与协议名称相关
        String html
                = "<html>\n"
                + "    <HEAD>\n"
                + "        <TITLE>《快件运单契约条款》</TITLE>\n"
                + "        <META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n"
                + "    </HEAD>\n"
                + "    <body>\n"
                + "        <h3>\n"
                + "            《快件运单契约条款》\n"
                + "        </h3>\n"
                + "        <p>\n"
                + "            1、本契约于寄件人签署之日订立，立约双方为远航物流网络中的承运公司及寄件人。\n"
                + "        </p>\n"
                + "        <p>\n"
                + "            2、以下物品不予收寄：发票、有价证券、国家禁寄的刊物、首饰、护照、私人证件、单证、合同、批文、现金、私人信函、核销单、动物、药物、毒品、液体物品、仿制物品、产地来源不正确物品、有腐蚀性或放射性等危险、易然易爆品、白色粉末及一切有关法律禁止邮寄的物品。\n"
                + "        </p>\n"
                + "        <p>\n"
                + "            <b> 3、寄件人须保证每票托寄物价值不高于20000元。托寄时本公司无审核托寄物的实际价值的义务。 </b>\n"
                + "        </p>\n"
                + "        <p>\n"
                + "            4、每公斤体积大于6000立方厘米的托寄物，若需经航空运输，其计费重量的计算公式为：重量=长宽高/6000;\n"
                + "            若不需经航空运输，其计费重量的计算公式为：重量=长宽高/6000. 以上计算公式中，长、宽、高的单位为厘米。\n"
                + "        </p>\n"
                + "        <p>\n"
                + "            5、应有关司法、执法机关要求或出于安全需要，本公司有权对托寄物开封检查、核实。如发现托寄物属不予收寄范围，本公司有权拒收或退回，并有权收取所发生的费用。\n"
                + "        </p>\n"
                + "        <p>\n"
                + "            6、寄件人如违反以下义务，应对因此造成的本公司全部损失承担赔偿责任：\n"
                + "            <br />\n"
                + "        <ul>\n"
                + "            <li>\n"
                + "                （1）寄件人必须如实申报托寄物内容，并准确、清楚地填写托寄物资料和寄件人、收件人的名称、地址、联系电话等资料。\n"
                + "            </li>\n"
                + "            <li>\n"
                + "                （2）寄件人须将托寄物妥善包装，易碎品更应加强内外包装，做足一切措施保障托寄物安全运输。\n"
                + "            </li>\n"
                + "        </ul>\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        7、如约定由收件人付费的，寄件人可自寄件之日起7天内要求更改为由寄件人付费，并须向本公司支付每票20元的手续费；但如收件人已经支付运费的，则不可更改付费方式。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        8、如托寄物在派送时需要支付入仓费，则该费用由寄件人或指定的付款方承担。如本公司垫付入仓费的，寄件人或指定的付款方须额外承担每票60元的服务费，除非寄件人在寄件时明确指示若需支付入仓费则不予派送。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        9、寄件人可作出不同的付款指示，但如果收件人或第三方不履行付款责任时，寄件人须对与本票托寄物运输有关的所有费用负责，包括但不限于往返运费、仓储费、保价费、入仓费等。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        10、免费派送两次未能交付的快件，若收件人要求额外派送的，本公司将每次向收件人加收30元额外服务费；若收件人要求自提的，应及时提取，否则需支付逾期的仓储费。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        11、无法派送的托寄物，若寄件人要求退回，则双程费用均由寄件人承担；若寄件人在托运时选择保价，则视为寄件人在要求退回时亦选择保价，寄件人须支付双程保价费，但寄件人在要求退回时明确声明不选择保价的除外。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        12、无法派送的托寄物，若联系不到寄件人，或寄件人不作出明确指示的，除不易保存的物品外，本公司将对托寄物保存3个月。期限届满，本公司可变卖托寄物并就有关费用优先受偿。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        13、若寄件人或收件人未付清运费及其他费用的，本公司有权留置托寄物，留置期限为3个月（自寄件之日起计算）。期限届满，寄件人或收件人仍未付清费用的，本公司可变卖托寄物并优先受偿。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        14、因不可抗力，或托寄物的自然性质、内在缺陷或合理损耗，或寄件人、收件人和自身过错，造成托寄物毁损、灭失或延误派送、无法派送的，或者寄件人自寄件之日起满一年未查询又未提出赔偿要求的，本公司不负赔偿责任。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        <b>\n"
                + "            15、若因本公司的原因造成托寄物毁损、灭失的，本公司将免除本次运费；若寄件人未选择保价，则本公司对月结客户在不超过运费九倍的限额内，非月结客户在不超过运费七倍的限额内赔偿托寄物损失的实际价值。若寄件人已选择保价，则本公司按托寄物的声明价值和损失比例赔偿，托寄物的声明价值高于实际价值的，按实际价值赔偿。\n"
                + "        </b>\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        16、选择代收货款业务的，需先与本公司签署《代收货款协议》。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        17、已按实际价值或者声明价值获得赔偿的托寄物，其所有权及其相应的索赔权利在理赔后即按比例转移至本公司所有。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        18、本契约所称托寄物的“实际价值”，指托寄物本身的价值，不包括其可能获得的收益、利润、实际用途，或在市场上任何直接、间接损失，或特殊商业价值的损失。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        19、寄件人有义务按照约定的时间偿付所欠本公司的运费，不得以理赔尚未结束为由拒付，亦不得擅自从所欠运费中直接扣除。\n"
                + "    </p>\n"
                + "    <p>\n"
                + "        20、本契约条款未规定的，或者本契约条款的规定与国家快递服务行业标准相冲突的，按照国家快递服务行业标准执行。\n"
                + "    </p>\n"
                + "</body>\n"
                + "</html>\n";
        // loadContent renders the string directly, with no file or network load.
        wv.getEngine().loadContent(html);
        AnchorPane ap = new AnchorPane();
        ap.getChildren().add(wv);
        FXUtil.layoutAnchorPane(wv);
        ap.setStyle("-fx-border-width:1;-fx-border-color:gray;");
        bp.setCenter(ap);
        Button closeBt = new Button(SystemToolkit.getPluginJarMessage("framework", "A0242"));
        closeBt.setOnAction(event -> FXUtil.closeWindow(closeBt));
        bp.setBottom(closeBt);
        BorderPane.setAlignment(closeBt, Pos.CENTER);
        BorderPane.setMargin(closeBt, new Insets(10, 10, 0, 10));
        return bp;
    }

    /**
     * 初始化列信息
     */
    private void initColumn() {
        // The row-number column is created first but inserted at index 0 only after the min-width
        // loop, so it keeps its 50 max width without the 100 minimum applied to the others.
        TableColumn numberColumn = FXUtil.tableColRownum();
        numberColumn.setMaxWidth(50);
        TableColumn orderId = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0001"));
        // PropertyValueFactory looks the named property up on OrderCfgFx by name, so each string
        // must match a property of that class exactly.
        orderId.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("orderId"));

        TableColumn jCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0002"));
        jCompany.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("jCompany"));

        TableColumn jContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0003"));
        jContact.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("jContact"));

        TableColumn jTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0004"));
        jTel.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("jTel"));

        TableColumn jAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0005"));
        jAddress.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("jAddress"));

        TableColumn dCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0006"));
        dCompany.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("dCompany"));

        TableColumn dContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0007"));
        dContact.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("dContact"));

        TableColumn dTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0008"));
        dTel.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("dTel"));

        TableColumn dMobile = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0009"));
        dMobile.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("dMobile"));

        TableColumn dAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0010"));
        dAddress.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("dAddress"));

        TableColumn payMethod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0011"));
        payMethod.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("payMethod"));
        // The pay method, express type and yes/no flag columns use custom cells to turn stored
        // codes into display text.
        payMethod.setCellFactory((param) -> new PayMethodCell());

        TableColumn thirdPayCustCode = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0012"));
        thirdPayCustCode.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("thirdPayCustCode"));

        TableColumn cargo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0013"));
        cargo.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("cargo"));

        TableColumn cargoCount = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0014"));
        cargoCount.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("cargoCount"));

        TableColumn parcelQuantity = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0015"));
        parcelQuantity.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("parcelQuantity"));

        TableColumn actualWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0016"));
        actualWeight.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("actualWeight"));

        TableColumn chargeableWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0017"));
        chargeableWeight.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("chargeableWeight"));

        TableColumn expressType = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0018"));
        expressType.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("expressType"));
        expressType.setCellFactory((param) -> new ExpressTypeTabelCell());

        TableColumn isCod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0019"));
        isCod.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isCod"));
        isCod.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn codFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0020"));
        codFee.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("codFee"));

        TableColumn isInsure = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0021"));
        isInsure.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isInsure"));
        isInsure.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn insureFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0022"));
        insureFee.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("insureFee"));

        TableColumn bagging = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0363"));
        bagging.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("bagging"));

        TableColumn otherFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0023"));
        otherFee.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("otherFee"));

        TableColumn isSelfPickUp = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0024"));
        isSelfPickUp.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isSelfPickUp"));
        isSelfPickUp.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isReturnReceipt = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0025"));
        isReturnReceipt.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isReturnReceipt"));
        isReturnReceipt.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isTimingDelivery = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0026"));
        isTimingDelivery.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isTimingDelivery"));
        isTimingDelivery.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn deliveryDate = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0027"));
        deliveryDate.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("deliveryDate"));

        TableColumn deliveryTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0028"));
        deliveryTime.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("deliveryTime"));

        TableColumn employee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0029"));
        employee.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("employee"));

        TableColumn senderSign = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0030"));
        senderSign.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("senderSign"));

        TableColumn sendTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0031"));
        sendTime.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("sendTime"));

        TableColumn isSendMSG = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0032"));
        isSendMSG.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isSendMSG"));
        isSendMSG.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn senderRemark = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0034"));
        senderRemark.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("senderRemark"));

        TableColumn cargoLength = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0090"));
        cargoLength.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("cargoLength"));

        TableColumn cargoWidth = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0091"));
        cargoWidth.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("cargoWidth"));

        TableColumn cargoHeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0092"));
        cargoHeight.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("cargoHeight"));

        TableColumn custField1 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0035"));
        custField1.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("custField1"));

        TableColumn custField2 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0036"));
        custField2.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("custField2"));

        TableColumn custField3 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0037"));
        custField3.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("custField3"));

        TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0362"));
        isUrgent.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isUrgent"));
        isUrgent.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0381"));
        isEleAcceptance.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isEleAcceptance"));
        isEleAcceptance.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0382"));
        isPolicy.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isPolicy"));
        isPolicy.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0383"));
        isPhotoVerification.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isPhotoVerification"));
        isPhotoVerification.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0384"));
        isFresh.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isFresh"));
        isFresh.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0385"));
        isFragile.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isFragile"));
        isFragile.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isBill = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0419"));
        isBill.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isBill"));
        isBill.setCellFactory((param) -> new YesOrNoTableCell());

        TableColumn isHairyCrab = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0418"));
        isHairyCrab.setCellValueFactory(
                new PropertyValueFactory<OrderCfgFx, String>("isHairyCrab"));
        isHairyCrab.setCellFactory((param) -> new YesOrNoTableCell());

        // The order here, not the order of creation above, is the left-to-right column order.
        table.getColumns().addAll(
                orderId, jCompany, jContact, jTel, jAddress, dCompany, dContact,
                dTel, dMobile, dAddress, payMethod, thirdPayCustCode, cargo, cargoCount,
                parcelQuantity, actualWeight, chargeableWeight, expressType,
                isUrgent, isCod, codFee, isInsure, insureFee, bagging, otherFee, isSelfPickUp,
                isReturnReceipt, isTimingDelivery, deliveryDate, deliveryTime, isEleAcceptance,
                isPolicy, isPhotoVerification, isFresh, isFragile, isHairyCrab,
                isBill, employee, senderSign, sendTime, isSendMSG, senderRemark,
                cargoLength, cargoWidth, cargoHeight,
                custField1, custField2, custField3);
        // Every data column gets a minimum width of 100 so the wide table scrolls instead of
        // squeezing headers.
        ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            TableColumn tableColumn = columns.get(i);
            tableColumn.setMinWidth(100D);
        }
        table.getColumns().add(0, numberColumn);
    }

    /**
     * Converts the mapped rows on a worker thread, passing each row's index to createImportOrder.
     * On success the rows are appended to the table on the FX thread. The task drives the shared
     * overlay itself, so the caller does not call showProgress.
     */
    private void importThree(List<Map<String, Object>> importFromExcel) {
        Task<List<OrderCfgFx>> t = new Task<List<OrderCfgFx>>() {

            @Override
            protected void failed() {
                Throwable throwable = exceptionProperty().get();
                if (null != throwable) {
                    logger.error(throwable);
                }
                // Unbinding before hideProgress matters because hideProgress sets
                // progressIndicator to null.
                progressIndicator.progressProperty().unbind();
                hideProgress();
            }

            @Override
            protected void scheduled() {
                // showProgress creates the indicator that the next line binds, so the order of
                // these two calls is fixed.
                showProgress();
                progressIndicator.progressProperty().bind(progressProperty());
            }

            @Override
            protected void succeeded() {
                try {
                    // get() does not block here because succeeded runs only after call() has
                    // returned.
                    List<OrderCfgFx> list = get();
                    orderCfgFxs.addAll(list);
                    progressIndicator.progressProperty().unbind();
                    hideProgress();
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            @Override
            protected List<OrderCfgFx> call() throws Exception {
                List<OrderCfgFx> os = new ArrayList<>();
                int total = importFromExcel.size();
                super.updateProgress(0, total);
                for (int i = 0; i < total; i++) {
                    os.add(orderBiz.createImportOrder(i, importFromExcel.get(i)));
                    // Progress is rows converted over total, for example 50/200 after the 50th
                    // row.
                    super.updateProgress(i + 1, total);
                }
                return os;
            }

        };
        new Thread(t).start();
    }

    /**
     * 导入第二种模板
     *
     * @param importFromExcel
     */
    private void importTwo(final List<Map<String, Object>> importFromExcel) {
        // Fails early, before any background work, when the user has no shipper addresses or no
        // default, since every row in this template is completed from the default address.
        ObservableList<AddressInfoFx> shipperAddress = UserContent.getInstance().getShipperAddress();
        final AddressInfoFx defaddres = AddressUtil.getDefaultShipperAddress();
        if (shipperAddress.isEmpty() || null == defaddres) {
            FXUtil.showAlert(SystemToolkit.getPluginMessage("B0121"));
            return;
        }
        // Same task shape as importThree; the difference is in call(), which adds per-row defaults
        // and optional number overrides.
        Task<List<OrderCfgFx>> t = new Task<List<OrderCfgFx>>() {
            @Override
            protected void failed() {
                Throwable throwable = exceptionProperty().get();
                if (null != throwable) {
                    logger.error(throwable);
                }
                progressIndicator.progressProperty().unbind();
                hideProgress();
            }

            @Override
            protected void scheduled() {
                showProgress();
                progressIndicator.progressProperty().bind(progressProperty());
            }

            @Override
            protected void succeeded() {
                try {
                    List<OrderCfgFx> list = get();
                    orderCfgFxs.addAll(list);
                    progressIndicator.progressProperty().unbind();
                    hideProgress();
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            @Override
            protected List<OrderCfgFx> call() throws Exception {
                List<OrderCfgFx> os = new ArrayList<>();
                int total = importFromExcel.size();
                super.updateProgress(0, total);
                for (int i = 0; i < total; i++) {
                    Map<String, Object> items = importFromExcel.get(i);
                    OrderCfgFx orderCfgFx = orderBiz.createImportOrder(i, items);
                    // Fills the row's missing data from the default shipper address.
                    orderBiz.setOrderReceiverDefaultData(defaddres, orderCfgFx);
                    //如果分单号映射则需要，将excel中的分单号对原有运单单号进行覆盖
                    if (UserUtil.isDistributeNo()) {
                        //分单号0
                        orderCfgFx.setMailNo(CommonUtil.toString(items.get("mailNo")));
                        //分单号1~9
                        orderCfgFx.setChildNos(CommonUtil.toString(items.get("childrenNo")));
                    }
                    os.add(orderCfgFx);
                    super.updateProgress(i + 1, total);
                }
                return os;
            }
        };
        new Thread(t).start();
    }

    /**
     * Returns the same list the table shows, not a copy.
     */
    public ObservableList<OrderCfgFx> getOrders() {
        return orderCfgFxs;
    }

    /**
     * Must be called before initialize binds the table; replacing the list later does not rebind
     * it.
     */
    public void setOrders(ObservableList<OrderCfgFx> orders) {
        this.orderCfgFxs = orders;
    }

    /**
     * 是否正在执行订单提交任务
     *
     * @return
     */
    public boolean isDoing() {
        // Reports whether the progress overlay is up, which covers submit as well as imports and
        // staged queries.
        return doing;
    }

    /**
     * Setting false makes a running submit loop stop after the order it is sending.
     */
    public void setDoing(boolean doing) {
        this.doing = doing;
    }

    /**
     * Every table row is created as an ErrorRow.
     */
    private void initRow() {
        Callback<TableView<OrderCfgFx>, TableRow<OrderCfgFx>> callback = new Callback<TableView<OrderCfgFx>, TableRow<OrderCfgFx>>() {
            @Override
            public TableRow<OrderCfgFx> call(TableView<OrderCfgFx> param) {
                return new ErrorRow<OrderCfgFx>();
            }
        };
        table.setRowFactory(callback);
    }

    /**
     * 导入第三方模板文件
     *
     * @param evt
     */
    @FXML
    private void importThirdExcel(ActionEvent evt) {
        // Runs importThirdExcelImpl on a worker thread and shows its returned message. An empty
        // work folder ends in NoFileException, which turns into a dialog offering to open the
        // folder or pick a file; other failures are only logged.
        Task<String> importTask = new Task<String>() {

            @Override
            protected void scheduled() {
                showProgress();
                // The overlay text follows updateMessage from call() until unbound.
                messageLabel.textProperty().bind(messageProperty());
            }

            @Override
            protected void succeeded() {
                hideProgress();
                messageLabel.textProperty().unbind();
                try {
                    String message = get();
                    table.getScene().getWindow();
                    if (null != message) {
                        FXUtil.showAlert(message);
                    }
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            @Override
            protected void failed() {
                Throwable exception = getException();
                if (null != exception) {
                    if (exception instanceof NoFileException) {
                        String message = exception.getMessage();
                        // The true flag adds the pick-a-file option, whose handler copies the file
                        // into the work folder and runs this import again.
                        showNotic4OpenImportFolder(
                                SystemToolkit.getPluginJarMessage("framework", "B0051"),
                                message, true);
                    } else {
                        logger.error(exception);
                    }
                }
                hideProgress();
                messageLabel.textProperty().unbind();
            }

            @Override
            protected String call() throws Exception {
                updateMessage(SystemToolkit.getPluginJarMessage("framework", "B0052"));
                return importThirdExcelImpl();
            }
        };
        new Thread(importTask).start();
    }

    /**
     * 实际导入第三方订单
     *
     * @throws Exception
     */
    private String importThirdExcelImpl() throws Exception {
        // A missing model-change configuration, or one without field relations, returns a message
        // instead of reading any file.
        ModelChangeFx mcf = UserContent.getInstance().getModelChange();
        if (mcf == null) {
            return SystemToolkit.getPluginMessage("B0083");
        }
        if (mcf.getModelRelations() == null || mcf.getModelRelations().size() == 0) {
            return SystemToolkit.getPluginMessage("B0083");
        }

        List<File> successList = new ArrayList();
        List<File> failedList = new ArrayList();
        ReadSwitchExcelUtil readSwitchExcel = ReadSwitchExcelUtil.getInstance();
        File workFile = readSwitchExcel.getWORKFile();
        String workFolderAbsolutePath = workFile.getAbsolutePath();//工作目录绝对路径
        // fileList holds the Excel files found in the work folder. Any other entry there is put on
        // the failure list so it is moved with the failed files.
        ArrayList<File> fileList = readSwitchExcel.getExcelFile(workFolderAbsolutePath, false);
        File dirPathFile = new File(workFolderAbsolutePath);
        List<File> otherFileList = new ArrayList();
        if (dirPathFile.isDirectory()) {
            File[] listFiles = dirPathFile.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                File tempOther = listFiles[i];
                if (!(fileList.contains(tempOther))) {
                    otherFileList.add(tempOther);
                }
            }
            failedList.addAll(otherFileList);
        }
        // With no Excel files at all, the other entries are still moved before NoFileException
        // reports the folder path.
        if (CommonUtil.isEmpty(fileList)) {
            moveBackupOrError(readSwitchExcel, successList, failedList);
            throw new NoFileException(SystemToolkit.getPluginMessage("B0114", new Object[]{workFolderAbsolutePath}));
        }

        Long startRow = mcf.getStartRow();
        HashMap<String, String> columnMap = mcf.getModelUserFieldsMap();
        // verifyExcel keeps only files whose columns match the configured mapping. If none match,
        // every candidate is marked failed and moved; otherwise the non-matching ones are marked
        // failed and processing continues with the matching ones.
        List<File> userFileList = readSwitchExcel.verifyExcel(fileList, columnMap);
        if (CommonUtil.isEmpty(userFileList)) {
            failedList.addAll(fileList);
            moveBackupOrError(readSwitchExcel, successList, failedList);
            return SystemToolkit.getPluginJarMessage("framework", "B0053");
        }
        fileList.removeAll(userFileList);
        failedList.addAll(fileList);

        SwitchExcelMgrBiz.getInstance();
        Long readNum = 0L;  
        Long readTotalNum = 0L;
        ArrayList<OrderCfgFx> cffList = new ArrayList();
        int userFileLength = userFileList.size();
        // Cap on rows per import. readNum is the running total including the current file. If
        // adding a file would pass the cap, the loop stops before that file's rows are kept.
        // readTotalNum only ever holds totals that were accepted.
        int maxOrderCount = 5000;
        for (int i = 0; i < userFileLength; i++) {
            File readFile = userFileList.get(i);
            List<Object[]> importFromExcel = null;
            try {
                importFromExcel = ExcelUtil.loadExcel2003And2007(Integer.valueOf(startRow.toString()), readFile);
            } catch (Exception e) {
                // A file that cannot be read or has no data rows goes to the failure list and the
                // loop moves on to the next file.
                logger.error(e, readFile + "文件读取数据失败。");
                failedList.add(readFile);
                continue;
            }

            if (importFromExcel == null || importFromExcel.isEmpty()) {
                logger.error(readFile + "文件中没有数据!");
                failedList.add(readFile);
                continue;
            }

            List<OrderCfgFx> readOrderList = readSwitchExcel.switchDataToFx(mcf, columnMap, importFromExcel);
            readNum = readNum + readOrderList.size();
            // Example: files of 3000 and 2500 rows. After the first, readNum is 3000 and its rows
            // are kept. The second brings readNum to 5500, so the loop stops there with 3000 rows
            // and one file in successList. The stopping file is added to neither list.
            if (readNum > maxOrderCount) {
                break;
            } 
            readTotalNum = readNum;
            successList.add(readFile);
            cffList.addAll(readOrderList);
        }   
        // The move runs on its own thread, so it can still be in progress when the rows reach the
        // table.
        moveBackupOrError(readSwitchExcel, successList, failedList);

        // The table is changed on the FX thread because this method runs on the import task's
        // thread.
        Platform.runLater(() -> {
            orderCfgFxs.clear();
            orderCfgFxs.addAll(cffList);
        });

        String message =  null;
        // Message choice. With one file, too many rows and nothing kept gives the limit message,
        // and every other case reports the accepted count. With several files, kept rows give the
        // count plus a limit note when some files were not taken, too many rows with nothing kept
        // gives the limit message, and zero rows gives a count of 0.
        if (userFileLength == 1) {
            if (cffList.size() == 0 && readNum.longValue() == 0) {
                message = SystemToolkit.getPluginMessage("B0110", new Object[]{readTotalNum});
            }else if (cffList.size() == 0 && readNum > maxOrderCount) {
                message = SystemToolkit.getPluginMessage("B0111", new Object[]{maxOrderCount, userFileList});
            }else{
                message = SystemToolkit.getPluginMessage("B0110", new Object[]{readTotalNum});
            }
        } else {
            if (cffList.size() != 0) {
                message = SystemToolkit.getPluginMessage("B0110", new Object[]{readTotalNum});
                if (successList.size() < userFileLength) {
                    userFileList.removeAll(successList);
                    String message2 = SystemToolkit.getPluginMessage("B0112", new Object[]{maxOrderCount});
                    message = message.trim() + message2;
                }
            } else if (readNum > maxOrderCount) {
                message = SystemToolkit.getPluginMessage("B0113", new Object[]{maxOrderCount, userFileList});
            }else if(readNum == 0){
                message = SystemToolkit.getPluginMessage("B0110", new Object[]{0});
            }             
        }
        logger.info(message);
        return message;
    }

    /**
     * 备份、失败目录移动文件
     *
     * @param readSwitchExcel
     * @param successList
     * @param failedList
     */
    private void moveBackupOrError(final ReadSwitchExcelUtil readSwitchExcel, final List<File> successList, final List<File> failedList) {
        // The move runs on its own thread. Its messages are joined with carriage returns and, if
        // there are any, shown on the FX thread in a dialog offering only to open the folder.
        Runnable runnable = () -> {
            List<String> messages = new ArrayList();
            readSwitchExcel.copyFileToBackupAndError(successList, failedList, messages);
            StringBuilder error = new StringBuilder();
            for (String str : messages) {
                error.append(str);
                error.append('\r');
            }
            if (error.length() > 0) {
               Platform.runLater(() -> showNotic4OpenImportFolder(SystemToolkit.getPluginJarMessage("framework", "B0054"), error.toString(), false));
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Loads up to count staged records into the table on a worker thread, then removes them from
     * the staging store. Each successful call therefore takes the next batch off the store rather
     * than re-reading the same one.
     */
    private void queryDB(Integer count) {
        Task<List<OrderCfgFx>> queryTask = new Task<List<OrderCfgFx>>() {

            private Integer totalNum;
            // Set in call() and read in succeeded: -1 means data was returned, 0 means the query
            // failed, 1 means the store had no records.
            private int errorType = -1;

            @Override
            protected void scheduled() {
                // The table is cleared when the task is scheduled, so it stays empty if the query
                // fails or returns nothing.
                orderCfgFxs.clear();
                showProgress();
                messageLabel.textProperty().bind(messageProperty());
            }

            @Override
            protected void succeeded() {
                messageLabel.textProperty().unbind();
                hideProgress();
                try {
                    List<OrderCfgFx> list = get();
                    if (null != list) {
                        setTotalNumTx(totalNum);
                        orderCfgFxs.addAll(list);
                    } else if (0 == errorType) {//读取出错
                        logger.error("读取的第三方模板转换的数据失败。");
                        FXUtil.showError(SystemToolkit.getPluginMessage("B0010"));
                    } else if (1 == errorType) {
                        logger.error("读取的第三方模板转换的数据失败。");
                        FXUtil.showError(SystemToolkit.getPluginMessage("B0011"));
                        // Disables next page for an empty store, but resetNextBtnDisableState runs
                        // after this branch, so its page-count check sets the button's final
                        // state.
                        nextPage_bt.disableProperty().set(true);
                    }
                } catch (Exception e) {
                    logger.error(e, "读取导入数据出错");
                }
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
                updateMessage(SystemToolkit.getPluginJarMessage("framework", "B0055"));
                SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
                // queryOrderBySwitchExcel turns any exception into null, which is why null and
                // empty are told apart here.
                List<Order> orderList = queryOrderBySwitchExcel(count);
                ArrayList<OrderCfgFx> cffList = new ArrayList();
                if (orderList == null) {
                    errorType = 0;
                    return null;
                }
                if (orderList.isEmpty()) {
                    errorType = 1;
                    return null;
                }

                for (int i = 0; i < orderList.size(); i++) {
                    OrderCfgFx cff = new OrderCfgFx();
                    Order source = orderList.get(i);
                    BeanUtil.copyProperties(source, cff);
                    cffList.add(cff);
                }
                // The count is taken after reading but before deleting, so it still includes the
                // batch just fetched.
                totalNum = queryTotalNum();
                try {
                    // The delete is tried a second time if it fails; if both attempts fail the
                    // rows are still returned, and the failures are only logged.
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
        new Thread(queryTask).start();
    }

    /**
     * Next page is enabled only when the page-count text parses to more than one page.
     */
    private void resetNextBtnDisableState() {
        String strTotalPage = totalPage_tx.getText();
        Integer totalPage = CommonUtil.toInt(strTotalPage);
        boolean disableNext = totalPage <= 1;
        this.nextPage_bt.disableProperty().set(disableNext);
    }

    public List<Order> queryOrderBySwitchExcel(int count) {
        try {
            SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
            // Any exception is logged and turned into null, which callers treat as a read failure,
            // distinct from an empty list.
            List<Order> switchOrderList = switchDBUtil.query(count);
            return switchOrderList;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    public Integer queryTotalNum() {
        try {
            SwitchExcelMgrBiz switchDBUtil = SwitchExcelMgrBiz.getInstance();
            // Any exception is logged and turned into 0, which callers treat the same as an empty
            // store.
            return switchDBUtil.queryNum();
        } catch (Exception e) {
            logger.error(e);
            return 0;
        }
    }

    /**
     * Pages hold 1000 records, rounded up: 2500 gives 2 whole pages plus a remainder of 500, so 3
     * pages, while 2000 gives exactly 2. A null count blanks both texts.
     */
    private void setTotalNumTx(Integer num) {
        if (num == null) {
            totalNum_tx.setText("");
            totalPage_tx.setText("");
            return;
        }

        if (totalNum_tx != null) {
            totalNum_tx.setText(num + "");
        }
        Integer pageNum = num / 1000;
        if (num % 1000 != 0) {
            pageNum = pageNum + 1;
        }
        if (totalPage_tx != null) {
            totalPage_tx.setText(pageNum + "");
        }
    }

    /**
     * Thrown when the work folder has no Excel files, so the task's failed hook can show the
     * folder dialog instead of just logging.
     */
    private class NoFileException extends Exception {

        public NoFileException(String message) {
            super(message);
        }
    }

    /**
     * 提示并打开导入目录，或选择文件放入导入目录
     *
     * @param notice
     * @param message
     * @param showOpen
     */
    private void showNotic4OpenImportFolder(String notice, String message, boolean showOpen) {

        // Each command link's long text, "1" or "2", is read back from the chosen action to tell
        // which option was picked.
        Window window = table.getScene().getWindow();
        Action chosenLink = null;
        if (showOpen) {
            chosenLink = FXUtil
                    .showCommand(
                            window, notice, message,
                            new Dialogs.CommandLink[]{
                                new Dialogs.CommandLink(notice, "1"),
                                new Dialogs.CommandLink(SystemToolkit.getPluginMessage("B0059"), "2")
                            });
        } else {
            chosenLink = FXUtil
                    .showCommand(
                            window, notice, message,
                            new Dialogs.CommandLink[]{
                                new Dialogs.CommandLink(notice, "1")
                            });
        }
        if (null != chosenLink) {
            String value = chosenLink.longTextProperty().get();
            if ("1".equals(value)) {
                try {
                    // Option "1" opens the work folder in the desktop file browser; an IOException
                    // is only logged.
                    File workFile = ReadSwitchExcelUtil.getInstance().getWORKFile();
                    workFile.getAbsolutePath();
                    Desktop.getDesktop().open(workFile);
                } catch (IOException e) {
                    logger.error(e);
                }
            } else if ("2".equals(value)) {

                try {
                    // Option "2" starts in the last third-party import folder, remembers the
                    // picked file's path, copies the file into the work folder and queues a fresh
                    // import on the FX thread.
                    FileChooser fileChooser = buildOpenChooser();
                    openDeafaultThirdFilePath(fileChooser);
                    File file = fileChooser.showOpenDialog(window);
                    if (null != file && file.exists()) {
                        UserUtil.saveThirdImortPath(file);
                        File workFile = ReadSwitchExcelUtil.getInstance().getWORKFile();
                        FileUtils.copyFileToDirectory(file, workFile);
                        Platform.runLater(() -> importThirdExcel(null));
                    }else{
                       return;
                    }
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }
    }

    /**
     * 读取上次第三方导入路径
     * 
     */
    private void openDeafaultThirdFilePath(FileChooser fileChooser) {
        // Same as openDeafaultFilePath but uses the third-party import path, so the two imports
        // remember folders separately.
        try{
            if(CommonUtil.isNotEmpty(UserUtil.getThirdImortPath())){
                File lastFile = new File(UserUtil.getThirdImortPath());
                if(lastFile.exists()){
                    fileChooser.setInitialDirectory(lastFile);
                }
            }
        }catch(Exception e){
            logger.error(e,"openDeafaultThirdFilePath err");
        }
    }

    @Override
    public void initState() {
    }

    @Override
    public void closing() {
    }
    
    
    /**
     * Adds each row through the single-row overload, so the same null-list check applies to each
     * one.
     */
    public void addOrderCfgFxs(ObservableList<OrderCfgFx> orderCfgFxs) {
        for (OrderCfgFx orderCfgFx : orderCfgFxs) {
            addOrderCfgFxs(orderCfgFx);
        }
    }

    public void addOrderCfgFxs(OrderCfgFx orderCfgFx) {
        // Rows are dropped without notice if no backing list has been set yet.
        if (orderCfgFxs != null) {
            orderCfgFxs.add(orderCfgFx);
        }
    }
    

}
