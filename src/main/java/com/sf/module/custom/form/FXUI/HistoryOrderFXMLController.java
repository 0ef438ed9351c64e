/*
 * Backs the history-order screen. It builds the filter controls and a wide order table, then runs
 * paged searches on a background thread against "/weightandorder/searchOrdersNew", turning each
 * returned Order into an OrderCfgFx row in orderCfgFxList. That list is both the table's item list
 * and the source of checked rows for four actions: printing through PrintService, Excel export,
 * revoking through "/weightandorder/updateIsShield", and copying into the add-order screen. Export
 * takes either the checked rows or every page of the current query, split into files of 10000
 * rows. After each successful export, the export time is kept in the user cache.
 */
package com.sf.module.custom.form.FXUI;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.sf.common.constant.Constants;
import com.sf.common.domain.ClientUserLevelRsp;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.LoadOrders;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.PageRequest;
import com.sf.common.domain.page.PageResponse;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.AbstractTransportHandle;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.lang.ReflectUtil;
import com.sf.framework.util.net.NetUtil;
import com.sf.framework.util.print.PrintShieldUtil;
import com.sf.framework.util.print.PrintUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.DateFormatTabelCell;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.cell.PayMethodCell;
import com.sf.framework.util.ui.cell.PrintNumStyleTbleCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.framework.util.ui.pagination.query.QueryPagination;
import com.sf.integration.clientrpc.exception.ClientMessageException;
import com.sf.module.custom.beans.RecordExprotBean;
import com.sf.module.custom.form.SendMgmtForm;
import com.sf.module.custom.form.randerer.OrderCustCodeCell;
import com.sf.module.custom.print.PrintService;
import com.sf.module.custom.util.OrderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.util.Callback;

import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 * Sub-UI controller wired from FXML. The table binds to whatever list orderCfgFxList holds when
 * initialize runs, so setOrders has to be called before that for the table to show it.
 */
public class HistoryOrderFXMLController extends FXClientSubUIController {

    private static final Logger logger = LoggerFactory.getLogger(HistoryOrderFXMLController.class);
    public static final String SPLIT_EN = ",";                              // 逗号分隔,
    public static final String SPLIT_CN = "，";                             // 全角逗号分隔
    /**
     * Joined with the two comma constants into the regex that splitText uses, so each line of the
     * text area also counts as a separate search entry.
     */
    public final String enterChar = "\n";

    /**
     * Container of the search rows. The show/hide handlers insert children at fixed indexes 2, 3
     * and 4, so the FXML child order of this box has to match those positions.
     */
    @FXML
    private VBox searchBox;
    // 实现数据表格
    @FXML
    private TableView<OrderCfgFx> table;
    // 开始日期组件
    @FXML
    private DateTimePicker startDatePicker;
    // 结束日期组件
    @FXML
    private DateTimePicker endDatePicker;
    /**
     * When checked, it enables the sort controls, and setSort adds an orderBy entry to the query;
     * when unchecked, no sort is sent.
     */
    @FXML
    private CheckBox isSortCkb;
    /**
     * setSort sends "asc" only when this button is selected. Any other state, including neither
     * button selected, sends "desc".
     */
    @FXML
    private RadioButton ascSortBut ;
    @FXML
    private RadioButton descSortBut ;
    /**
     * Item values "orderid" and "createTm" become the single key of the orderBy map that setSort
     * builds.
     */
    @FXML
    private ClientComboBox<ComboBoxItem> sortFieldCbx;
    /**
     * The first item has a null value, meaning no print-status filter. The other items carry the
     * Long keys 0 and 1 from the printStatus map.
     */
    @FXML
    private ClientComboBox<ComboBoxItem> printStatus_cb ;
    @FXML
    private TextArea sortID_ta;

    /**
     * Its refresh callback re-runs search for the requested page, and dealRsult writes the
     * result's paging numbers back into it.
     */
    @FXML
    private QueryPagination queryPagination;
    /**
     * Item values "1" to "7" choose which LoadOrders list field receives the split search text in
     * getQueryConditions.
     */
    @FXML
    private ClientComboBox<ComboBoxItem> search_cb;
    /**
     * Free text split by splitText on commas and newlines. The listener set up in initialize keeps
     * it at 20 entries or fewer.
     */
    @FXML
    private TextArea search_tx;
    /**
     * Clickable row that expands the advanced search. It is removed from searchBox while the
     * advanced panel is shown.
     */
    @FXML
    private HBox showMoreSearch ;
    /**
     * Clickable row that collapses the advanced search. It is attached only while moreSearch1 is
     * shown.
     */
    @FXML
    private HBox hiddeMoreSearch ;
    /**
     * Advanced search panel. It is detached at startup by hiddenMoreSearh and re-inserted at index
     * 3 on demand.
     */
    @FXML
    private VBox  moreSearch1 ;
    @FXML
    private ClientComboBox<ComboBoxItem> receipted_cb;
    /**
     * Values "ALL", "N" and "Y" are sent as the isShield text. resetQueryCondition puts it back on
     * "N".
     */
    @FXML
    private ClientComboBox<ComboBoxItem> isShowShield ;

    /**
     * Rows of the current page only. Every search clears and refills it on the FX thread, and
     * getSelectedOrders reads its isSelect flags.
     */
    private ObservableList<OrderCfgFx> orderCfgFxList ;
    /**
     * Maps print-status codes 0 and 1 to their labels. The keys become the item values of
     * printStatus_cb and are parsed back to Long in getQueryConditions.
     */
    private Map<Long, String> printStatus = new HashMap() ;
    /**
     * Kept as fields so resetQueryCondition can reselect the same "N" item instance after startup.
     */
    private ComboBoxItem cb_noShield , cb_all , cb_hasShield  ;
    /**
     * Static, so it is filled on the first copy action and then shared by every controller
     * instance. Its keys are the field names copied into new orders.
     */
    private static LinkedHashMap<String, String> waybillRelation ;

    /**
     * Removed from the layout when the user has no child accounts, so the account filter is then
     * never shown.
     */
    @FXML
    private HBox hboxUserName;
    @FXML
    private HBox hboxReceipted;
    /**
     * Lists "all users", the parent account and each child account. The selected item's value
     * becomes the queried user id.
     */
    @FXML
    private ClientComboBox<ComboBoxItem> comboBoxUserName;

    /**
     * Options come from FinalField.IS_Y_OR_N; the selected key is sent as the merge-order
     * condition.
     */
    @FXML
    private ClientComboBox<ComboBoxItem> mergeOrderCbx ;

    /**
     * initTableColumn runs first so the table and its column list exist before any search can fill
     * them. Then the combo boxes get their items, the listeners are set, the advanced panel is
     * hidden, and the shield filter and date range are reset.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Multiple row selection is allowed, but the actions work on rows whose check-box column
        // set isSelect, not on this selection model.
        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        initTableColumn();
        initPagebutton();

        // The sort field combo starts on the first entry and stays disabled, with both direction
        // buttons, until onIsSortAction sees the sort box checked.
        sortFieldCbx.getItems().add(new ComboBoxItem("orderid",
                SystemToolkit.getPluginJarMessage("framework", "A0055")));
        sortFieldCbx.getItems().add(new ComboBoxItem("createTm",
                SystemToolkit.getPluginJarMessage("framework", "A0059")));
        sortFieldCbx.getSelectionModel().select(0);
        sortFieldCbx.setDisable(Boolean.TRUE);
        ascSortBut.setDisable(Boolean.TRUE);
        descSortBut.setDisable(Boolean.TRUE);

        //设置时间格式中隐藏，秒
        endDatePicker.setShowWeekNumbers(Boolean.FALSE);
        startDatePicker.setShowWeekNumbers(Boolean.FALSE);
        endDatePicker.setShowSecond(Boolean.FALSE);
        startDatePicker.setShowSecond(Boolean.FALSE);
        endDatePicker.setEditable(Boolean.FALSE);
        startDatePicker.setEditable(Boolean.FALSE);

        // The map is cleared before refilling, so a second run does not leave stale labels. Keys
        // are Long to match the later Long.parseLong of the item value.
        printStatus.clear();
        printStatus.put(0L, SystemToolkit.getPluginJarMessage("framework", "A0108"));
        printStatus.put(1L, SystemToolkit.getPluginJarMessage("framework", "A0109"));
        // The "all" entry carries a null value, which getQueryConditions turns into a null
        // printStatus, meaning no filter.
        ComboBoxItem cb = new ComboBoxItem(null, SystemToolkit.getPluginJarMessage("framework", "A0104"));
        printStatus_cb.getItems().add(cb);
        for (Map.Entry<Long, String> en : printStatus.entrySet()) {
            printStatus_cb.getItems().add(new ComboBoxItem(en.getKey(), en.getValue()));
        }
        printStatus_cb.getSelectionModel().select(cb ) ;

        // The shield filter defaults to "N", so revoked orders are hidden unless the user picks
        // another entry.
        cb_all = new ComboBoxItem("ALL", SystemToolkit.getPluginJarMessage("framework", "A0104")) ;
        cb_noShield = new ComboBoxItem("N", SystemToolkit.getPluginJarMessage("framework", "A0105")) ;
        cb_hasShield = new ComboBoxItem("Y", SystemToolkit.getPluginJarMessage("framework", "A0106")) ;
        isShowShield.getItems().add(cb_all);
        isShowShield.getItems().add(cb_noShield);
        isShowShield.getItems().add(cb_hasShield);
        isShowShield.getSelectionModel().select(cb_noShield ) ;


        // The string codes "1" to "7" must match the branches in getQueryConditions. Index 0, code
        // "1", is the default search field.
        search_cb.getItems().add(new ComboBoxItem("1",SystemToolkit.getPluginJarMessage("framework", "A0061"))) ;
        search_cb.getItems().add(new ComboBoxItem("2",SystemToolkit.getPluginJarMessage("framework", "A0055"))) ;
        search_cb.getItems().add(new ComboBoxItem("3",SystemToolkit.getPluginJarMessage("framework", "A0107"))) ;
        search_cb.getItems().add(new ComboBoxItem("4",SystemToolkit.getPluginJarMessage("framework", "A0050"))) ;
        search_cb.getItems().add(new ComboBoxItem("5",SystemToolkit.getPluginJarMessage("framework", "A0415"))) ;
        search_cb.getItems().add(new ComboBoxItem("6",SystemToolkit.getPluginJarMessage("framework", "A0416"))) ;
        search_cb.getSelectionModel().select(0);
        search_cb.getItems().add(new ComboBoxItem("7",SystemToolkit.getPluginJarMessage("framework", "A0417")));
        search_cb.getSelectionModel().select(0);

        // Each edit is split the same way the query will split it. If that yields more than 20
        // entries, the text goes back to its previous value with spaces removed, and a tip is
        // shown. For example, pasting 21 comma-separated numbers is rejected. The reset fires the
        // listener again with the older, shorter text, which passes.
        search_tx.textProperty().addListener((observableValue, oldValue, newValue) -> {
            // Clearing the box is always allowed; an empty text sends an empty list for the chosen
            // field.
            if (newValue.isEmpty()) {
                return;
            } else {
                List tempList = splitText(newValue);

                if (tempList != null && tempList.size() > 20) {
                    search_tx.setText(oldValue.isEmpty() ? "" : oldValue.replaceAll(" ", ""));
                    popTipWindow(SystemToolkit.getPluginMessage("B0060"));
                    return;
                }
            }
        });

        initReceiptedCB();
        initUserNameCondition();
        //鼠标单击事件
        showMoreSearch.setOnMouseClicked(event -> {
            // Expanding inserts the advanced panel at index 3 and the collapse link at index 4,
            // then detaches the expand link. This relies on the expand link sitting at index 2
            // beforehand.
            searchBox.getChildren().add(3,moreSearch1);
            searchBox.getChildren().add(4,hiddeMoreSearch);
            FXUtil.removeByParent(showMoreSearch);
        });

        // Collapsing puts the expand link back at index 2 and detaches the panel and the collapse
        // link, which reverses the expand handler.
        hiddeMoreSearch.setOnMouseClicked(event -> {
            searchBox.getChildren().add(2,showMoreSearch);
            hiddenMoreSearh();
        });
        //默认隐藏“高级查询”
        hiddenMoreSearh();
        //重置查询条件
        resetQueryCondition();

        resetQueryDate() ;

        //初始化合单条件
        initMergeOrder();
    }

    /**
     * Fills the merge-order combo from the IS_Y_OR_N map, with key as value and map value as
     * label. Index 0 is whichever entry the HashMap iterates first, so this code does not fix
     * which option is the default.
     */
    private void initMergeOrder() {
        HashMap<String, String> isYoRN = FinalField.IS_Y_OR_N.getEntyMap();
        mergeOrderCbx.getItems().clear();
        if(CommonUtil.isNotEmpty(isYoRN)){
            for(Map.Entry<String,String> entry : isYoRN.entrySet()){
                ComboBoxItem item= new ComboBoxItem(entry.getKey(),entry.getValue());
                mergeOrderCbx.getItems().add(item);
            }
        }
        mergeOrderCbx.getSelectionModel().select(0);
    }

    /**
     * 初始化查询条件“交易帐号”
     */
    private void initUserNameCondition() {
        //查询条件“交易帐号”：存在子账号时才能选择
        if (hasChildUser()) {
            // Item order is the "all users" code, then the parent account, then each child account
            // in map order. Selecting index 1 makes the parent account the default filter.
            ClientUserLevelRsp userLevel = UserContent.getInstance().getUserLevel();
            ObservableList<ComboBoxItem> items = comboBoxUserName.getItems();
            items.clear();
            items.add(new ComboBoxItem(Constants.ChildUser.ALL.getCode(), Constants.ChildUser.ALL.getRemark()));//“全部用户”条件
            items.add(new ComboBoxItem(userLevel.getParentUserId(), userLevel.getParentUserName()));

            userLevel.getChildUsers().forEach((key,value) ->{
                items.add(new ComboBoxItem(key,value));
            });

            comboBoxUserName.getSelectionModel().select(1);
        } else {
            // Without child accounts the row is removed, and getQueryConditions falls back to the
            // logged-in user's id.
            FXUtil.removeByParent(hboxUserName);
        }
    }

    /**
     * 当前用户是否存在子账号
     */
    private boolean hasChildUser(){
        ClientUserLevelRsp userLevel = UserContent.getInstance().getUserLevel();
        boolean hasChildAccount = CommonUtil.isNotEmpty(userLevel) &&
                CommonUtil.isNotEmpty(userLevel.getChildUsers());
        return hasChildAccount;
    }
    /**
     * 初始化回执状态框中的内容
     */
    private void initReceiptedCB() {
        receipted_cb.getItems().clear();
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.ALL.getCode(), Constants.ReceiptedStatus.ALL.getRemark()));//“全部”条件
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.NOT.getCode(), Constants.ReceiptedStatus.NOT.getRemark()));
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.RECEIVE.getCode(), Constants.ReceiptedStatus.RECEIVE.getRemark()));
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.TRANSPORT.getCode(), Constants.ReceiptedStatus.TRANSPORT.getRemark()));
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.FAIL.getCode(), Constants.ReceiptedStatus.FAIL.getRemark()));
        receipted_cb.getItems().add(new ComboBoxItem(Constants.ReceiptedStatus.SUCCESS.getCode(), Constants.ReceiptedStatus.SUCCESS.getRemark()));

        receipted_cb.getSelectionModel().select(0);
    }
    private void hiddenMoreSearh() {
        FXUtil.removeByParent(moreSearch1);
        FXUtil.removeByParent(hiddeMoreSearch);
    }

    /**
     * Pagination clicks run the same search path as the search button, just with the page the
     * control asks for.
     */
    private void initPagebutton() {
        queryPagination.setOnRefresh(request -> {
            search(request.getQueryPage());
        });
    }

    @FXML
    private void onSearchAction(ActionEvent ae) {
        search(1); // 第一页
    }

    /**
     * Shows the progress indicator, then queries on a new thread so the UI stays responsive. Every
     * exit path hides progress on the FX thread: the early validation returns do it directly,
     * dealRsult does it after filling the table, and the catch block does it on failure.
     */
    private void search(int page) {

        showProgress();
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // The 30-day span check runs before the start/end order check, so an over-long
                    // range is reported first.
                    if (!validateDate()) {
                        Platform.runLater(() -> {
                            popTipWindow(SystemToolkit.getPluginMessage("B0061"));
                            hideProgress();
                        });
                        return;
                    }
                    Date startDate = startDatePicker.getSelectedDate();
                    Date endDate = endDatePicker.getSelectedDate();
                    // A start date later than the end date stops the query with a tip and sends no
                    // request.
                    if (startDate.after(endDate)) {
                        Platform.runLater(() -> {
                            popTipWindow(SystemToolkit.getPluginJarMessage("framework", "B0058"));
                            hideProgress();
                        });
                        return;
                    }
                    // sendData blocks this worker thread on the network call. dealRsult then moves
                    // all table updates onto the FX thread.
                    PageResponse<Order> sendData = sendData(page);
                    dealRsult(sendData);
                } catch (Exception ex) {
                    logger.error(ex);
                    // Only ClientMessageException messages are shown to the user. Any other
                    // failure is just logged, and progress is hidden.
                    if (ex instanceof ClientMessageException){
                        FXUtil.showError(ex.getMessage());
                    }
                    Platform.runLater(() -> {
                        hideProgress();
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Allows a span of up to and including 30 days as counted by DateUtil.getDiffDays. search and
     * getOrderByPage both call it, so paging through an export keeps the same limit.
     */
    private boolean validateDate() {
        int diffDays = DateUtil.getDiffDays(startDatePicker.getSelectedDate(), endDatePicker.getSelectedDate());

        // 比较是否超过30天
        return (diffDays <= 30) ? true : false;
    }


    /**
     * The page index goes both on the PageRequest and inside LoadOrders. The whole condition
     * object travels as one Gson JSON string under the "loadOrders" parameter.
     */
    private PageRequest getQueryConditionsNew(int page){
        PageRequest request = new PageRequest();
        request.setPageIndex(page);
        LoadOrders queryConditions = getQueryConditions(page);
        Gson gson = new Gson();
        String json = gson.toJson(queryConditions);
        request.getParams().put("loadOrders",json);
        return request;
    }
    private LoadOrders getQueryConditions(int page) {
        LoadOrders loadOrders = new LoadOrders() ;

        // Defaults to the logged-in user's id. With child accounts, it is replaced by the selected
        // account value, which may be the "all users" code.
        String id = UserContent.getInstance().getUser().getId().toString();
        if (hasChildUser()) {//存在子账号时按所选交易帐号查询
            if (!comboBoxUserName.getSelectionModel().isEmpty()) {
                ComboBoxItem selectedItem = comboBoxUserName.getSelectionModel().getSelectedItem();
                id = CommonUtil.toString(selectedItem.getItemValue());
            }
        }
        loadOrders.setUserid(id);
        loadOrders.setCurrentPage(page);
        setSort(loadOrders);

        Date startDate = DateUtil.getDateByYMDHM(startDatePicker.getSelectedDate());
        loadOrders.setCreateFrom(startDate);
        Date endDate = DateUtil.getDateByYMDHM(endDatePicker.getSelectedDate());
        loadOrders.setCreateTo(endDate);

        // Only the one field picked by the search type is filled; the other search lists stay
        // unset. For example, type "2" with text "A1,A2" calls setOrderid with the list [A1, A2].
        // An empty text gives an empty list, not null.
        String searchType = (String) search_cb.getSelectionModel().getSelectedItem().getItemValue();
        String searchValue = search_tx.getText();
        if ("1".equals(searchType)) {
            loadOrders.setWaybillNo(splitText(searchValue));
        } else if ("2".equals(searchType)) {
            loadOrders.setOrderid(splitText(searchValue));
        } else if ("3".equals(searchType)) {
            loadOrders.setDMobile(splitText(searchValue));
        } else if ("4".equals(searchType)) {
            loadOrders.setEmployee(splitText(searchValue));
        } else if ("5".equals(searchType)) {
            loadOrders.setdContact(splitText(searchValue));
        } else if ("6".equals(searchType)) {
            loadOrders.setdCompany(splitText(searchValue));
        } else if ("7".equals(searchType)) {
            loadOrders.setdTel(splitText(searchValue));
        }
        // A null item value sends a null print status, meaning no filter. Otherwise the Long key
        // from printStatus is recovered by parsing its text, for example 1L becomes 1.
        Object ps = printStatus_cb.getSelectionModel().getSelectedItem().getItemValue() ;
        loadOrders.setPrintStatus(ps != null ? Long.parseLong(ps.toString()) : null);
        // String.valueOf sends the item value as text, for example "N". A null value would be sent
        // as the text "null".
        Object cb_isShield = isShowShield.getSelectionModel().getSelectedItem().getItemValue() ;
        loadOrders.setIsShield(String.valueOf(cb_isShield));

        Object receipted = receipted_cb.getSelectionModel().getSelectedItem().getItemValue();
        loadOrders.setIsReceipted(String.valueOf(receipted));

        Object mergeOrder = mergeOrderCbx.getSelectionModel().getSelectedItem().getItemValue();
        loadOrders.setMergeOrder(String.valueOf(mergeOrder));
        return loadOrders ;
    }

    /**
     * Adds a one-entry orderBy map only when the sort box is checked and a field is selected. For
     * example, createTm with the descending button gives {createTm=desc}. If the box is unchecked,
     * the LoadOrders keeps whatever orderBy it was created with.
     */
    private void setSort(LoadOrders loadOrders) {
        if (isSortCkb.isSelected()){
            Map<String, String> sortFeild = new LinkedHashMap<>();
            ComboBoxItem selectedItem = sortFieldCbx.getSelectionModel().getSelectedItem();
            if (selectedItem != null) {
                sortFeild.put(CommonUtil.toString(selectedItem.getItemValue()),
                        ascSortBut.isSelected()?"asc":"desc");
                loadOrders.setOrderBy(sortFeild);
            }
        }
    }

    /**
     * 按英文逗号、中文逗号、换行拆分输入内容，并去除空格与空项
     **/
    private List<String> splitText(String inputValue) {
        // Null or empty input returns an empty list, never null. Only plain spaces are removed
        // before splitting.
        List<String> list = new ArrayList<>();
        if (CommonUtil.isNotEmpty(inputValue)) {
            // The regex is ",|，|\n". For example, "A1, A2，\n\nA3" loses its spaces, splits into
            // [A1, A2, "", A3], and the empty piece from the blank line is dropped by the filter
            // below.
            list = Arrays.asList(inputValue.replaceAll(" ", "")
                    .split(SPLIT_EN + "|" + SPLIT_CN + "|" + enterChar));
        }
        return list.stream().filter(s -> !"".equals(s)).collect(Collectors.toList());
    }

    /**
     * Builds the paged request from the current controls and posts it. The untyped page is then
     * converted into a page of Order through NetUtil.responseBy. Network or conversion errors
     * propagate to the caller.
     */
    private PageResponse<Order> sendData(int page) throws Exception {

        PageRequest requestBy = getQueryConditionsNew(page);

        PageResponse<?> queryPage = NetUtil.queryPage("/weightandorder/searchOrdersNew", requestBy);
        return NetUtil.responseBy(queryPage, Order.class);
    }


    /**
     * A null response returns without touching the table.
     */
    private void dealRsult(PageResponse<Order> result) {
        if (result == null) {
            return;
        }
        // The data is read on the worker thread, but the list is changed only inside runLater
        // because it backs the TableView.
        List<Order> data = result.getData();

        Platform.runLater(() -> {
            // The list is cleared first, so each result replaces the previous page rather than
            // appending to it.
            orderCfgFxList.clear();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    Order order = data.get(i);
                    if (order != null) {
                        // Each non-null order is copied into a new row. The cust code is set
                        // before the COD card number because getCodeCardNo reads it back from the
                        // row. Null entries in the page are skipped.
                        OrderCfgFx odfx = new OrderCfgFx();
                        BeanUtil.copyProperties(order, odfx);
                        OrderUtil.rebuildChildNoStr(odfx);
                        odfx.setCustCode(OrderUtil.getCustCode(order));
                        odfx.setCodCardNo(OrderUtil.getCodeCardNo(odfx.getCustCode(), odfx.getIsCod()));
                        PrintShieldUtil.doSearchShield(odfx);
                        rebuildTel(odfx);
                        orderCfgFxList.add(odfx);
                    }
                }
                // Paging info comes from the response. An empty page zeroes the pagination and
                // shows the empty-query alert.
                FXUtil.updatePageInfo(queryPagination, result);
            } else {
                FXUtil.updatePageInfo(queryPagination, 0, 0, 0, 0, 0);
                FXUtil.showAlert4QueryEmpty();
            }
            FXUtil.fixTableAfterScroll(table);
            hideProgress();
        });
    }

    /**
     * 猜测未知的tel乱码：去除乱码 (去除 非英文or中文的字符)
     *
     * @param odfx
     */
    private void rebuildTel(OrderCfgFx odfx) {
        String dTel = rebuildUnknowStr(odfx.getDTel());
        odfx.setDTel(dTel);

        String jTel = rebuildUnknowStr(odfx.getJTel());
        odfx.setJTel(jTel);

    }

    /**
     * Description: 只保留 [0,127] 英文字符 && [19968, 40959] 中文字符
     *
     * @param str
     * @return 过滤后的字符串
     */
    private String rebuildUnknowStr(String str) {
        if (null != str) {
            int cjkFirst = 19968;
            int cjkLast = 40959;
            StringBuilder newStr = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                Character c = str.charAt(i);
                int code = c;
                boolean isAscii = (code >= 0) && (code <= 127);
                boolean isCjk = (code >= cjkFirst) && (code <= cjkLast);
                if (isAscii || isCjk) {
                    newStr.append(c);
                }
            }
            str = newStr.toString();
        }
        return str;
    }

    @FXML
    private void onPrintAction(ActionEvent ae) {
        try {
            List<OrderCfgFx> selectedItems = getSelectedOrders();
            if (selectedItems.isEmpty()) {
                popTipWindow(FinalField.MSG_PRINT_PLEASESELECTORDER);
                return;
            }
            // The "Y" match is case-sensitive here, unlike the case-insensitive check in
            // onShieldAction.
            long cancelNum = selectedItems.stream().filter(t -> {
                return "Y".equals(t.getIsShield());
            }).count();
            //被撤销的订单不允许进行打印
            if (cancelNum > 0) {
                popTipWindow(SystemToolkit.getPluginMessage("B0062"));
                return;
            }

            // 选中 表格订单，多 有已经打印过的
            long hasPrintNum = selectedItems.stream().filter(t -> {
                return t.getPrintNum() > 0;
            }).count();
            String showMeg = "";
            // If every selected row was printed, the B0077 confirm is shown. If only some were,
            // B0078 is shown. For example, 3 selected with 1 printed gives B0078, and none printed
            // skips the dialog.
            if (hasPrintNum == selectedItems.size()) {
                showMeg = SystemToolkit.getPluginMessage("B0077");
            } else if (hasPrintNum > 0 && hasPrintNum != selectedItems.size()) {
                showMeg = SystemToolkit.getPluginMessage("B0078");
            }
            if (CommonUtil.isNotEmpty(showMeg)) {
                Action showConfirmUseControls = FXUtil.showConfirm(showMeg);
                // Any answer other than YES, including closing the dialog, cancels the print.
                if (!Dialog.Actions.YES.equals(showConfirmUseControls)) {
                    return;
                }
            }
            //通用验证是否已经回执(不是已经打印)
            List<String> receiptedMailNos = PrintUtil.isReceipted(selectedItems);
            if (!receiptedMailNos.isEmpty()) {
                popTipWindow(PrintUtil.getReceiptedMsg(receiptedMailNos));
                return;
            }
            PrintService.getInstance().printOrderHistory(selectedItems);
        } catch (Exception e) {
            logger.error(e, "onPrintAction err");
        }
    }

    /**
     * Returns checked rows of the current page only, in table-list order, based on each row's
     * isSelect flag.
     */
    private List<OrderCfgFx> getSelectedOrders() {
        List<OrderCfgFx> ords = new ArrayList<>();
        orderCfgFxList.stream().filter(t -> t.getIsSelect()).forEach(t -> {
            ords.add(t);
        });
        return ords;
    }

    @FXML
    private void onExportAction(ActionEvent ae) {
        FXUtil.showInputPassword4Export(() -> {
            export();
        });
    }

    /**
     * 超出10000条时分开导出多个文件：
     * 文件名后追加序号，如“历史运单报表2.xls”
     */
    private void export() {
        // If the dialog is cancelled, nothing happens. If ExcelUtil.fileIsOpen returns false for
        // the chosen file, the export stops with tip B0063 before any query runs.
        final FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Excel files (*.xls)", "*.xls");
        fileChooser.getExtensionFilters().add(extFilter);
        fileChooser.setInitialFileName("历史运单报表.xls");
        File saveFile = fileChooser.showSaveDialog(FXClientFrame.getInstance());
        if (saveFile == null) {
            return;
        }
        if (!ExcelUtil.fileIsOpen(saveFile)) {
            popTipWindow(SystemToolkit.getPluginMessage("B0063"));
            return;
        }
        // No checked rows means exporting every page of the current query on a worker thread.
        // Otherwise only the checked rows are written, directly on the FX thread.
        List<OrderCfgFx> selectedItems = getSelectedOrders();
        if (selectedItems.isEmpty()) {
            //导出全部
            showProgress();
            new Thread() {
                @Override
                public void run() {
                    try {
                        List<OrderCfgFx> ods = new ArrayList<>();
                        int totPages = 0;

                        // Page 1 is fetched first to learn the total page count, then pages 2 to
                        // totPages are added in order. The total stays 0, so no more pages are
                        // fetched, when page 1 has no rows.
                        int firstPage = 1;
                        HashMap<String, Object> tempMap = getOrderByPage(firstPage);
                        List<OrderCfgFx> orderByPage_first = (List<OrderCfgFx>) tempMap.get("dataFx");

                        if (orderByPage_first != null && !orderByPage_first.isEmpty()) {
                            ods.addAll(orderByPage_first);
                            totPages = CommonUtil.toInt(tempMap.get("totPages"));
                        }
                        // Each page map is cleared right after its list is copied into ods, so
                        // only the combined list stays referenced.
                        if (tempMap != null) {
                            tempMap.clear();
                        }
                        if (totPages > 1) {
                            for (int i = 2; i <= totPages; i++) {
                                HashMap<String, Object> orderByPage = getOrderByPage(i);
                                List<OrderCfgFx> orderByPageList = (List<OrderCfgFx>) orderByPage.get("dataFx");
                                if (orderByPageList != null && !orderByPageList.isEmpty()) {
                                    ods.addAll(orderByPageList);
                                }
                                if (orderByPage != null) {
                                    orderByPage.clear();
                                }
                            }
                        }

                        Map<String, String> feilds = getExportColumnNameByTable(table);

                        // count is the number of files, rounded up. For example, 25000 rows gives
                        // 25000 / 10000 = 2 with remainder 5000, so count is 3.
                        int oldOrderSize = ods.size();
                        int onePage = 10000;
                        int count = oldOrderSize / onePage;

                        if (oldOrderSize % onePage != 0) {
                            count += 1;
                        }
                        File parentFile = saveFile.getParentFile();
                        String fileName = saveFile.getName();
                        String baseName = "";
                        String extension = "";

                        // The file name has to split on dots into exactly two parts. "report.xls"
                        // passes, while "report" and "a.b.xls" fail with B0064. This check runs
                        // only after all pages have been fetched.
                        if (!fileName.contains(".")) {
                            logger.error("导出失败! 不是历史运单报表.xls格式。");
                            Platform.runLater(() -> {
                                popTipWindow(SystemToolkit.getPluginMessage("B0064"));
                                hideProgress();
                            });
                            return;
                        }
                        String[] fileSep = fileName.split("\\.");

                        if (fileSep == null || fileSep.length != 2) {
                            logger.error("导出失败! 不是历史运单报表.xls格式。");
                            Platform.runLater(() -> {
                                popTipWindow(SystemToolkit.getPluginMessage("B0064"));
                                hideProgress();
                            });
                            return;
                        }
                        baseName = fileSep[0];
                        extension = fileSep[1];

                        List<OrderCfgFx> subPage = null;
                        // The first chunk goes to the chosen file, and chunk i+1 goes to base +
                        // (i+1) + "." + extension in the same folder. For example, with 25000 rows
                        // and report.xls, rows 0–9999 go to report.xls, rows 10000–19999 to
                        // report2.xls, and rows 20000–24999 to report3.xls.
                        for (int i = 0; i < count; i++) {
                            File subFile = null;
                            String pathname = parentFile.getPath() + "/" + baseName + (i + 1) + "." + extension;

                            // Chunks before the last are always full 10000-row slices. The last
                            // chunk runs to oldOrderSize, so exactly 20000 rows gives slices
                            // [0,10000) and [10000,20000).
                            if (i != (count - 1)) {
                                subPage = ods.subList(i * onePage, (i + 1) * onePage);
                                if (subPage == null) {
                                    continue;
                                }
                                String message = "subPage size :" + subPage.size() + " , first : " + subPage.get(0) + " , end : " + subPage.get(subPage.size() - 1);
                                logger.info(message);
                                if (i == 0) {
                                    ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(saveFile));
                                } else {
                                    subFile = new File(pathname);
                                    ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(subFile));
                                }
                            } else {
                                // With a single chunk, the whole list goes to the chosen file
                                // without slicing.
                                if (i == 0) {
                                    logger.info("当前查询条件下，只查询出一页数据。一共" + oldOrderSize + "条数据。");
                                    ExcelUtil.exportExcel(feilds, ods, new FileOutputStream(saveFile));
                                } else {
                                    subPage = ods.subList(i * onePage, oldOrderSize);
                                    if (subPage == null) {
                                        continue;
                                    }
                                    String message = "subPage size :" + subPage.size() + " , first : " + subPage.get(0) + " , end : " + subPage.get(subPage.size() - 1);
                                    logger.info(message);
                                    subFile = new File(pathname);
                                    ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(subFile));
                                }
                            }
                        }
                        if (ods != null) {
                            //清理内存，保证速度
                            logger.info("一共历史运单表中导出数据为： " + oldOrderSize);
                            ods.clear();
                        }
                        // The success tip, the export record and hiding progress all run on the FX
                        // thread, after every file has been written.
                        Platform.runLater(() -> {
                            popTipWindow(SystemToolkit.getPluginMessage("B0007"));
                            saveExprotRecord();
                            hideProgress();
                        });
                    } catch (Exception ex) {
                        logger.error(ex);
                        Platform.runLater(() -> {
                            popTipWindow(ex.getMessage());
                            hideProgress();
                        });
                    }
                }
            }.start();
        } else {
            // Checked rows are written to the single chosen file, with no 10000-row split. The
            // export record is saved only if writing succeeds.
            Map<String, String> feilds = getExportColumnNameByTable(table);

            try {
                ExcelUtil.exportExcel(feilds, selectedItems, new FileOutputStream(saveFile));
            } catch (Exception e) {
                logger.error(e);
                popTipWindow(e.getMessage());
                return;
            }
            saveExprotRecord();
            popTipWindow(SystemToolkit.getPluginMessage("B0007"));
        }
    }


    /**
     * 获取excel中的列头 name对应 导出字段 value
     * description
     *
     * @param table
     * @return java.util.Map<java.lang.String, java.lang.String>
     */
    private Map<String, String> getExportColumnNameByTable(TableView<OrderCfgFx> table) {
        ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
        Map<String, String> feilds = new LinkedHashMap<>();
        for (int i = 0; i < columns.size(); i++) {
            TableColumn<?, ?> col = columns.get(i);
            String text = col.getText();
            Object userData = col.getUserData();

            if (text == null || text.isEmpty()) {
                continue;
            }
            Object cellValueFactory = col.cellValueFactoryProperty().getValue();
            if (cellValueFactory instanceof PropertyValueFactory) {
                PropertyValueFactory<?, ?> pvf = (PropertyValueFactory<?, ?>) cellValueFactory;
                String property = pvf.getProperty();
                feilds.put(text, property);
            } else if (userData instanceof Label) {
                Label label = (Label) userData;
                feilds.put(text, label.getText());
            }
        }
        return feilds;
    }

    /**
     * 根据分页标准查询订单
     * description
     *
     * @param page 页码
     */
    private HashMap<String, Object> getOrderByPage(int page) throws Exception {
        HashMap<String, Object> tempMap = new HashMap<>();
        if (!validateDate()) {
            logger.error("查询间隔不能超过30天");
            throw new Exception(SystemToolkit.getPluginMessage("B0106"));
        }

        List<OrderCfgFx> dataFx = new ArrayList<>();
        try {
            PageResponse<Order> result = sendData(page);
            if (result == null) {
                return tempMap;
            }
            // The total page count is taken from the response on every call. The export loop reads
            // it only from page 1.
            int totPages = CommonUtil.toInt(result.getTotalPage());
            tempMap.put("totPages", totPages);
            List<Order> data = result.getData();
            if (data != null && data.size() > 0) {
                // The conversion matches dealRsult except that null orders are not skipped and
                // phone filtering is not applied. Here rebuildChildNoStr runs after the shield
                // step.
                for (Order order : data) {
                    OrderCfgFx odfx = new OrderCfgFx();
                    BeanUtil.copyProperties(order, odfx);
                    odfx.setCustCode(OrderUtil.getCustCode(order));
                    odfx.setCodCardNo(OrderUtil.getCodeCardNo(odfx.getCustCode(), odfx.getIsCod()));
                    PrintShieldUtil.doSearchShield(odfx);
                    //子单号字符串处理
                    OrderUtil.rebuildChildNoStr(odfx);
                    dataFx.add(odfx);
                }
            }
            tempMap.put("dataFx", dataFx);
            return tempMap;
        } catch (Exception ex) {
            logger.error(ex);
            throw new Exception(SystemToolkit.getPluginJarMessage("framework", "B0034"));
        }
    }

    public void initState() {
    }

    /**
     * Closing resets only the date range, so the next visit starts from the default week. The
     * other conditions keep their values.
     */
    public void closing() {
        resetQueryDate() ;
    }
    //重置查询日期条件
    private void resetQueryDate() {
        //重置查询条件“起始、结束时间”
        LocalDateTime now = LocalDateTime.now();
        int year = now.getYear();
        int month = now.getMonthValue();
        int dayOfMonth = now.getDayOfMonth();
        LocalDateTime begin = LocalDateTime.of(year, month, dayOfMonth, 0, 0, 0).plusDays(-7);
        startDatePicker.setValue(begin);
        endDatePicker.setSelectedDate(CommonUtil.getTomorrow());
    }
    //重置查询条件
    public void resetQueryCondition() {
        isShowShield.getSelectionModel().select(cb_noShield);
    }


    /* -------------  --------------Get Set ------------------ ------   */
    public ObservableList<OrderCfgFx> getOrders() {
        return orderCfgFxList;
    }

    /**
     * Only replaces the field. The table stays bound to the list it received in initialize, and
     * later searches clear and fill the new list.
     */
    public void setOrders(ObservableList<OrderCfgFx> orders) {
        this.orderCfgFxList = orders;
    }

    @FXML
    private void onIsSortAction(ActionEvent ae) {
        if (isSortCkb.isSelected()){
            sortFieldCbx.setDisable(Boolean.FALSE);
            ascSortBut.setDisable(Boolean.FALSE);
            descSortBut.setDisable(Boolean.FALSE);
        }else {
            sortFieldCbx.setDisable(Boolean.TRUE);
            ascSortBut.setDisable(Boolean.TRUE);
            descSortBut.setDisable(Boolean.TRUE);
        }
    }

    /**
     * 初始化表头列
     */
    private void initTableColumn() {
        table.requestFocus();
        TableColumn rownum = FXUtil.tableColRownum();
        TableColumn colSelect = FXUtil.tableColCheckBox();
        TableColumn fotileBatchNo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0475"));
        fotileBatchNo.setCellValueFactory(new PropertyValueFactory("fotileBatchNo"));
        fotileBatchNo.setVisible(false);
        TableColumn originCode = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0045"));
        originCode.setCellValueFactory(new PropertyValueFactory("originCode"));
        TableColumn destCode = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0046"));
        destCode.setCellValueFactory(new PropertyValueFactory("destCode"));
        TableColumn jCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0002"));
        jCompany.setCellValueFactory(new PropertyValueFactory("jCompany"));
        TableColumn jAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0005"));
        jAddress.setCellValueFactory(new PropertyValueFactory("jAddress"));
        TableColumn jTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0004"));
        jTel.setCellValueFactory(new PropertyValueFactory("jTel"));
        TableColumn jContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0003"));
        jContact.setCellValueFactory(new PropertyValueFactory("jContact"));
        TableColumn dCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0006"));
        dCompany.setCellValueFactory(new PropertyValueFactory("dCompany"));
        dCompany.setUserData("dCompany8");
        TableColumn dAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0010"));
        dAddress.setCellValueFactory(new PropertyValueFactory("dAddress"));
        TableColumn dTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0008"));
        dTel.setCellValueFactory(new PropertyValueFactory("dTel"));
        dTel.setUserData("dTel10");
        TableColumn dContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0007"));
        dContact.setCellValueFactory(new PropertyValueFactory("dContact"));
        dContact.setUserData("dContact9");
        TableColumn dMobile = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0047"));
        dMobile.setUserData("dMobile");
        dMobile.setCellValueFactory(new PropertyValueFactory("dMobile"));
        TableColumn chargeableWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0048"));
        chargeableWeight.setCellValueFactory(new PropertyValueFactory("chargeableWeight"));
        TableColumn actualWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0049"));
        actualWeight.setCellValueFactory(new PropertyValueFactory("actualWeight"));
        TableColumn employee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0050"));
        employee.setCellValueFactory(new PropertyValueFactory("employee"));
        employee.setUserData("employee");
        TableColumn sendTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0031"));
        sendTime.setCellValueFactory(new PropertyValueFactory("sendTime"));
        TableColumn remark = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0034"));
        remark.setCellValueFactory(new PropertyValueFactory("senderRemark"));
        TableColumn expressType = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0018"));
        expressType.setCellValueFactory(new PropertyValueFactory("expressType"));
        // Cell factories change only how a value is drawn. The export map still uses the raw
        // property named in the value factory.
        expressType.setCellFactory(param -> new ExpressTypeTabelCell());
        TableColumn payMethod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0011"));
        payMethod.setCellValueFactory(new PropertyValueFactory("payMethod"));
        Callback<TableColumn, TableCell> payMethodFactory = param -> new PayMethodCell();
        payMethod.setCellFactory(payMethodFactory);
        TableColumn custCode = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0051"));
        // This column is fed by FXUtil.getTableObjectCellValueFactory instead of a named property.
        // The export map includes it only if that factory is a PropertyValueFactory or the
        // column's userData is a Label.
        custCode.setCellValueFactory(FXUtil.getTableObjectCellValueFactory());
        custCode.setCellFactory(param -> new OrderCustCodeCell(true));
        TableColumn cargo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0013"));
        cargo.setCellValueFactory(new PropertyValueFactory("cargo"));
        TableColumn isCod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0019"));
        isCod.setCellValueFactory(new PropertyValueFactory("isCod"));
        isCod.setCellFactory(param -> new YesOrNoTableCell());

        TableColumn codCardNo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0052"));
        codCardNo.setCellValueFactory(new PropertyValueFactory("codCardNo"));

        TableColumn codFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0020"));
        codFee.setCellValueFactory(new PropertyValueFactory("codFee"));
        TableColumn childWaybill = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0053"));
        childWaybill.setUserData("childNos");
        childWaybill.setCellValueFactory(new PropertyValueFactory("childNos"));
        TableColumn otherFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0054"));
        otherFee.setCellValueFactory(new PropertyValueFactory("otherFee"));
        TableColumn bagging = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0363"));
        bagging.setCellValueFactory(new PropertyValueFactory("bagging"));
        TableColumn orderId = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0055"));
        orderId.setUserData("orderId");
        orderId.setCellValueFactory(new PropertyValueFactory("orderId"));
        TableColumn cargoCount = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0014"));
        cargoCount.setCellValueFactory(new PropertyValueFactory("cargoCount"));
        TableColumn parcelQuantity = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0015"));
        parcelQuantity.setCellValueFactory(new PropertyValueFactory("parcelQuantity"));
        TableColumn isInsure = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0021"));
        isInsure.setCellValueFactory(new PropertyValueFactory("isInsure"));
        isInsure.setCellFactory(param -> new YesOrNoTableCell());
        TableColumn insureFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0022"));
        insureFee.setCellValueFactory(new PropertyValueFactory("insureFee"));
        TableColumn isSelfPickUp = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0024"));
        isSelfPickUp.setCellValueFactory(new PropertyValueFactory("isSelfPickUp"));
        isSelfPickUp.setCellFactory(param -> new YesOrNoTableCell());
        TableColumn isReturnReceipt = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0056"));
        isReturnReceipt.setCellValueFactory(new PropertyValueFactory("isReturnReceipt"));
        isReturnReceipt.setCellFactory(param -> new YesOrNoTableCell());
        TableColumn podOperationDesc = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0393"));
        podOperationDesc.setCellValueFactory(new PropertyValueFactory("podOperation"));

        TableColumn isTimingDelivery = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0026"));
        isTimingDelivery.setCellValueFactory(new PropertyValueFactory("isTimingDelivery"));
        isTimingDelivery.setCellFactory(param -> new YesOrNoTableCell());
        TableColumn deliveryDate = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0027"));
        deliveryDate.setCellValueFactory(new PropertyValueFactory("deliveryDate"));
        TableColumn deliveryTime = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0028"));
        deliveryTime.setCellValueFactory(new PropertyValueFactory("deliveryTime"));
        TableColumn freightFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0057"));
        // The freight header shows the printFreightFee property, and that is also what export
        // writes for this column.
        freightFee.setCellValueFactory(new PropertyValueFactory("printFreightFee"));
        TableColumn printNum = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0058"));
        printNum.setCellValueFactory(new PropertyValueFactory("printNum"));
        printNum.setCellFactory(param -> new PrintNumStyleTbleCell());
        TableColumn cargoLength = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0090"));
        cargoLength.setCellValueFactory(new PropertyValueFactory("cargoLength"));
        TableColumn cargoWidth = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0091"));
        cargoWidth.setCellValueFactory(new PropertyValueFactory("cargoWidth"));
        TableColumn cargoHeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0092"));
        cargoHeight.setCellValueFactory(new PropertyValueFactory("cargoHeight"));
        TableColumn custField1 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0035"));
        custField1.setCellValueFactory(new PropertyValueFactory("custField1"));
        TableColumn custField2 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0036"));
        custField2.setCellValueFactory(new PropertyValueFactory("custField2"));
        TableColumn custField3 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0037"));
        custField3.setCellValueFactory(new PropertyValueFactory("custField3"));
        TableColumn createTm = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0059"));
        createTm.setCellValueFactory(new PropertyValueFactory("createTm"));
        createTm.setCellFactory(param -> new DateFormatTabelCell());
        TableColumn returnTrackingNo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0060"));
        returnTrackingNo.setCellValueFactory(new PropertyValueFactory("returnTrackingNo"));
        TableColumn mailno = createTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0061"), new PropertyValueFactory("mailNo"));
        mailno.setUserData("mailNo");
        // The receipt-status header reads the barDesc property of the row.
        TableColumn isReceipted = createTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0062"), new PropertyValueFactory("barDesc"));

        //“交易帐号”
        TableColumn userName = createTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0166"), new PropertyValueFactory("userName"));

        TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0362"));
        isUrgent.setCellValueFactory(new PropertyValueFactory("isUrgent"));
        isUrgent.setCellFactory(param -> new YesOrNoTableCell());
        //电子面单
        TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0381"));
        isEleAcceptance.setCellValueFactory(new PropertyValueFactory("isEleAcceptance"));
        isEleAcceptance.setCellFactory(param -> new YesOrNoTableCell());
        //保单
        TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0382"));
        isPolicy.setCellValueFactory(new PropertyValueFactory("isPolicy"));
        isPolicy.setCellFactory(param -> new YesOrNoTableCell());
        //拍照验证
        TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0383"));
        isPhotoVerification.setCellValueFactory(new PropertyValueFactory("isPhotoVerification"));
        isPhotoVerification.setCellFactory(param -> new YesOrNoTableCell());
        //生鲜
        TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0384"));
        isFresh.setCellValueFactory(new PropertyValueFactory("isFresh"));
        isFresh.setCellFactory(param -> new YesOrNoTableCell());
        //生鲜服务费
        TableColumn freshServiceFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0422"));
        freshServiceFee.setCellValueFactory(new PropertyValueFactory("freshServiceFee"));
        //易碎
        TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0385"));
        isFragile.setCellValueFactory(new PropertyValueFactory("isFragile"));
        isFragile.setCellFactory(param -> new YesOrNoTableCell());
        //票据
        TableColumn isBill = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0419"));
        isBill.setCellValueFactory(new PropertyValueFactory("isBill"));
        isBill.setCellFactory(param -> new YesOrNoTableCell());
        //票据服务费
        TableColumn billServiceFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0420"));
        billServiceFee.setCellValueFactory(new PropertyValueFactory("billServiceFee"));
        //大闸蟹
        TableColumn isHairyCrab = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0418"));
        isHairyCrab.setCellValueFactory(new PropertyValueFactory("isHairyCrab"));
        isHairyCrab.setCellFactory(param -> new YesOrNoTableCell());
        //大闸蟹服务费
        TableColumn hairyCrabServiceFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0421"));
        hairyCrabServiceFee.setCellValueFactory(new PropertyValueFactory("hairyCrabServiceFee"));
        // This list fixes the initial display order and, through getExportColumnNameByTable, the
        // export column order. The check-box column comes first.
        table.getColumns().addAll(colSelect, rownum, orderId, mailno, childWaybill, printNum, sendTime,
                isReceipted, dAddress, dTel, dContact, dCompany, dMobile, cargo, cargoCount,
                jCompany, jAddress, jTel, jContact, originCode, destCode, chargeableWeight, actualWeight,
                employee, remark, expressType, isUrgent, payMethod, custCode, isCod, codCardNo, codFee,
                returnTrackingNo, bagging, otherFee, parcelQuantity, isInsure, insureFee, isSelfPickUp,
                isReturnReceipt, podOperationDesc, isTimingDelivery, deliveryDate, deliveryTime, isEleAcceptance,
                isPolicy, isPhotoVerification, isFresh, freshServiceFee, isFragile, isHairyCrab, hairyCrabServiceFee, isBill,
                billServiceFee, freightFee, cargoLength, cargoWidth, cargoHeight, custField1,
                custField2, custField3, createTm, userName);

        ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
        // Every column starts at a preferred width of 100. The two minimum widths below are
        // applied after this loop, so they are not overwritten.
        for (int i = 0; i < columns.size(); i++) {
            TableColumn tableColumn = columns.get(i);
            tableColumn.setPrefWidth(100);
        }

        createTm.setMinWidth(200);
        mailno.setMinWidth(120);
        // The table is bound to the list currently held by orderCfgFxList. dealRsult later changes
        // that same list in place.
        table.setItems(orderCfgFxList);
        FXUtil.tableSupportCopy(table);
    }

    /**
     * Creates a column bound to the given value factory, with no cell factory. It is used here for
     * the mail number, receipt status and account name columns.
     */
    public TableColumn createTableColumn(String title, PropertyValueFactory propertyValueFactory) {
        TableColumn tableColumn = new TableColumn(title);
        tableColumn.setCellValueFactory(propertyValueFactory);
        return tableColumn;
    }

    private void popTipWindow(String message) {
        FXUtil.showAlert(message);
    }

    /**
     * Keeps a single RecordExprotBean of type "export_query_order" in the user cache. With none,
     * one is created. With more than one, all are deleted and one is created. With exactly one, an
     * empty time list gets the current time. Otherwise the last recorded time is compared with
     * now: on the same day the bean is replaced by a copy with the time added, and on another day
     * all are deleted and recreated. Every write ends with release(). Failures are only logged, so
     * the export result is unaffected.
     */
    private void saveExprotRecord() {
        try {
            List<RecordExprotBean> recordPrintBeanList = DBUtil.getUserCacheManager().query(
                    new Predicate<RecordExprotBean>() {
                        @Override
                        public boolean match(RecordExprotBean t) {
                            if ("export_query_order".equals(t.getType())) {
                                return true;
                            }
                            return false;
                        }
                    });
            if (CommonUtil.isEmpty(recordPrintBeanList)) {  //尚未存在导出bean时，需要新建
                RecordExprotBean reb = new RecordExprotBean();
                reb.setOnExportTime(new Date());
                reb.setType("export_query_order");
                DBUtil.getUserCacheManager().save(reb);
                DBUtil.getUserCacheManager().release();
            } else if (recordPrintBeanList.size() != 1) {    //同时存在多份导出bean则删除所有，新建一份
                addNewReportAndDeleteOld();
            } else {   //处理只存在一份导出bean的状态
                RecordExprotBean rebtemp = recordPrintBeanList.get(0);
                ArrayList<Date> recorDateList = rebtemp.getOnExportTime();

                if (CommonUtil.isEmpty(recorDateList)) {  //没有记录的情况
                    rebtemp.setOnExportTime(new Date());
                    DBUtil.getUserCacheManager().update(rebtemp);
                    DBUtil.getUserCacheManager().release();
                } else {
                    // Only the newest entry, the last element of the time list, decides whether
                    // this export falls on the same day as the previous one.
                    Date lastDate = recorDateList.get(recorDateList.size() - 1);
                    boolean sameDay = DateUtil.isSameDay(new Date(), lastDate);
                    if (sameDay) {  //同一天时，以新记录替换旧记录
                        RecordExprotBean rebTempNew = new RecordExprotBean();
                        rebTempNew.setOnExportTime(rebtemp.getOnExportTime());
                        rebTempNew.setOnExportTime(new Date());
                        rebTempNew.setType("export_query_order");
                        // Deletes only the existing bean, matched by both type and id, before
                        // saving its replacement.
                        DBUtil.getUserCacheManager().delete(new Predicate<RecordExprotBean>() {
                            @Override
                            public boolean match(RecordExprotBean t) {
                                if ("export_query_order".equals(t.getType())) {
                                    if (!rebtemp.getId().equals(t.getId())) {
                                        return false;
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        DBUtil.getUserCacheManager().save(rebTempNew);
                        DBUtil.getUserCacheManager().release();
                    } else {
                        //跨日删除所有(危险)，新建一份
                        addNewReportAndDeleteOld();
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Deletes every bean of type "export_query_order", then saves a fresh one holding only the
     * current time and releases the cache.
     */
    private void addNewReportAndDeleteOld() throws Exception {
        DBUtil.getUserCacheManager().delete(new Predicate<RecordExprotBean>() {
            @Override
            public boolean match(RecordExprotBean t) {
                if ("export_query_order".equals(t.getType())) {
                    return true;
                }
                return false;
            }
        });
        RecordExprotBean reb = new RecordExprotBean();
        reb.setOnExportTime(new Date());
        reb.setType("export_query_order");
        DBUtil.getUserCacheManager().save(reb);
        DBUtil.getUserCacheManager().release();
    }

    @FXML
    private void onShieldAction(ActionEvent ae) {
        List<OrderCfgFx> selectedItems = getSelectedOrders();
        if (selectedItems.isEmpty()) {
            popTipWindow(SystemToolkit.getPluginMessage("B0066"));
            return;
        }
        //获取waybill集合
        List<String> waybillNoList = new ArrayList<>();
        // The mail number is added before the revoked check, but the method returns on the first
        // revoked row, so nothing is sent in that case.
        for (OrderCfgFx order : selectedItems) {
            waybillNoList.add(order.getMailNo());
            if ("Y".equalsIgnoreCase(order.getIsShield())) {
                popTipWindow(SystemToolkit.getPluginMessage("B0067"));
                return;
            }
        }
        if (!waybillNoList.isEmpty()) {
            Action shiledAction = FXUtil.showConfirm(SystemToolkit.getPluginMessage("B0127"));
            if (!Dialog.Actions.YES.equals(shiledAction)) {
                return;
            }
        }
        String waybillPrint = CommonUtil.getJSONByObject(waybillNoList);

        ClientTransport.sendDataAnSync("/weightandorder/updateIsShield", waybillPrint,
                new AbstractTransportHandle() {
                    @Override
                    public void handleData(Object sendData) {
                        try {
                            // The reply is cast directly to Boolean. Any other reply type lands in
                            // the catch and shows B0068.
                            Boolean isSuccess = (Boolean) sendData;
                            if (isSuccess) {
                                popTipWindow(SystemToolkit.getPluginJarMessage("framework", "A0116"));
                                // The page number shown by the pagination is reused, so the user
                                // stays on the same page after revoking.
                                Integer currentPage = CommonUtil.toInt(queryPagination.getNumber());
                                search(currentPage);
                            } else {
                                popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                            }
                        } catch (Exception e) {
                            logger.error(e, "撤销订单时出现异常");
                            popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                        }
                    }

                    @Override
                    public void handleExcepiton(Exception ex, boolean sync) {
                        logger.error(ex);
                        popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                    }
                });
    }

    @FXML
    private void onCopyAction(ActionEvent ae) {
        List<OrderCfgFx> selectedItems = getSelectedOrders();
        if (selectedItems.isEmpty()) {
            popTipWindow(SystemToolkit.getPluginMessage("A0387"));
            return;
        }
        showProgress();
        SendMgmtForm form = (SendMgmtForm) FXClientFrame.getInstance().openSubUI(SendMgmtForm.class);
        AddOrderMainFXMLController ctrl = form.getCtrl();
        ObservableList<OrderCfgFx> orders = FXCollections.observableArrayList();
        // Decides per copy whether field values come from the row's original data map or from the
        // row's own fields.
        Boolean searchNeedShield = PrintShieldUtil.isSearchNeedShield();
        // The field list is loaded once per process. codCardNo is added, and childrenNo and mailNo
        // are removed, so copies carry the COD card number but never the mail number or child
        // numbers.
        if (CommonUtil.isEmpty(waybillRelation)) {
            waybillRelation = SystemToolkit.getWaybillRelationDBMap();
            waybillRelation.put("codCardNo", "");
            waybillRelation.remove("childrenNo");
            waybillRelation.remove("mailNo");
        }
        selectedItems.stream().forEach(t -> {
            orders.add(historyToNewOrder(t, searchNeedShield));
        });
        // Queued behind the order page's own queued clear (beforeUIinitData), so the copies stay.
        Platform.runLater(() -> {
            ctrl.addOrderCfgFxs(orders);
            hideProgress();
        });
    }

    /**
     * For each key in waybillRelation, shield mode takes the value from getOrignData when that map
     * has the key and writes it with setFxFieldValue. Otherwise it reads the history row's field
     * by reflection and writes it with setFieldValue. Null values are skipped, so the new order
     * keeps its defaults for them. Because the cust code and send time are set after the loop,
     * they replace any copied values.
     */
    private OrderCfgFx historyToNewOrder(OrderCfgFx history, boolean isSearchNeedShield) {
        OrderCfgFx newOrderCfgFx = new OrderCfgFx();
        if (CommonUtil.isNotEmpty(waybillRelation)) {
            Object fieldValue = null;
            for (String key : waybillRelation.keySet()) {
                if (isSearchNeedShield && history.getOrignData().containsKey(key)) {
                    fieldValue = history.getOrignData().get(key);
                    if (null == fieldValue) {
                        continue;
                    }
                    ReflectUtil.setFxFieldValue(newOrderCfgFx, key, fieldValue);
                } else {
                    fieldValue = ReflectUtil.getFieldValue(history, key);
                    if (null == fieldValue) {
                        continue;
                    }
                    ReflectUtil.setFieldValue(newOrderCfgFx, key, fieldValue);
                }
            }
        }
        OrderUtil.setCurrentLoginUserCustCode(newOrderCfgFx);
        // The send time is today formatted with the pattern "MM月dd日", not the original order's
        // send time.
        newOrderCfgFx.setSendTime(DateUtil.getDateStr(new Date(), "MM月dd日"));
        return newOrderCfgFx;
    }

}
