/*
 * Backs a goods-management screen with two filter fields and a paged, checkable table of order
 * goods loaded from the server. initialize limits the length of each field, builds the columns,
 * hooks the pagination control to search and clears the filters. search runs the request on a
 * worker thread and hands the page to dealRsult, which rebuilds the shared orderGoodsList on the
 * FX thread. Import and delete change goods on the server and then reload the goods map held
 * statically in FotileBatchDownFXMLController. Delete also re-runs the query for the current page.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.sf.common.domain.ClientFotileOrderGood;
import com.sf.common.domain.ClientFotileOrderGoodFX;
import com.sf.common.domain.page.PageRequest;
import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.util.LoadFotileOrderGood;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.AbstractTransportHandle;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.net.NetUtil;
import com.sf.framework.util.resource.ResourceUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.DateFormatTabelCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.other.FileDownloadDialog;
import com.sf.framework.util.ui.pagination.query.QueryPagination;
import com.sf.framework.util.ui.pagination.query.QueryPaginationRequest;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.integration.clientrpc.exception.ClientMessageException;
import com.sf.module.custom.util.FotileBiz;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class FotileOrderGoodsMgmtFXMLController extends FXClientSubUIController {
    /** 货物编码texiFeld id */
    @FXML
    private TextField good_code_text;
    /** 货物名称texiFeld id */
    @FXML
    private TextField good_name_text;
    /** 商品表格 */
    @FXML
    private TableView<ClientFotileOrderGoodFX> table;

    /** 页脚部分 */
    @FXML
    private QueryPagination queryPagination;
    /** 商品列表 */
    private ObservableList<ClientFotileOrderGoodFX> orderGoodsList;

    // 商品业务功能类
    private FotileBiz fotileBiz = new FotileBiz();
    /**
     * The user reference is read once, when the controller is constructed. Every paged query takes
     * the user id and customer code from it, and the full-goods reload takes the user id.
     */
    private ClientUser currentUser = UserContent.getInstance().getUser();
    /**
     * The {host} and {port} placeholders stay in the string. downExcelModel passes it through
     * SystemToolkit.getConfigURL before opening the connection.
     */
    private final String FOTILE_GOOD_TEMPLATE = "http://{host}:{port}" + "/bsp-client/weightandorder/downloadTemplate.action?fileName=FotileGoodTemplate.xls";

    /**
     * initTableColumn binds the table to this exact list, so it has to be supplied before
     * initialize runs for the table to show it. dealRsult clears and refills the same list instead
     * of replacing it.
     */
    public void setOrderGoods(ObservableList<ClientFotileOrderGoodFX> goods) {
        orderGoodsList = goods;
    }

    /*
     * (non-Javadoc)
     *
     * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
     */
    @Override
    public void initialize(URL location, ResourceBundle bundle) {
        // 两个listener对text加锁，保证不能输入过长字符串
        initTextListener();
        // 初始化表格内容
        initTableColumn();
        // 初始化分页按钮
        initPagebutton();
        // Filters start empty, and initialize itself issues no query, so the table shows nothing
        // until a search or a pagination refresh.
        resetQuery();
    }

    /**
     * -------&gt;TODO 方法说明：对页面加锁，保证不能输入过多的查询条件<br>
     */
    private void initTextListener() {
        // 初始化最大限制
        int max_length = 30;
        // Input shorter than or equal to 30 characters is accepted as typed. Longer input keeps
        // only its last 30 characters: pasting 35 characters gives start 5 and keeps characters 5
        // to 34. The setText call fires this listener again with exactly 30 characters, which
        // matches neither branch, so it stops there.
        good_code_text.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue.isEmpty()) {
                int length = newValue.length();
                if (length < max_length) {
                    return;
                }
                if (length > max_length) {
                    int start = length - max_length;
                    String subNumber = newValue.substring(start, length);
                    good_code_text.setText(subNumber);
                }
            }
        });
        // Same 30-character rule as the code field, applied to the goods name.
        good_name_text.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue.isEmpty()) {
                int length = newValue.length();
                if (length < max_length) {
                    return;
                }
                if (length > max_length) {
                    int start = length - max_length;
                    String subNumber = newValue.substring(start, length);
                    good_name_text.setText(subNumber);
                }
            }
        });

    }

    /**
     * -------&gt;TODO 方法说明：对表格控件进行设置<br>
     */
    private void initTableColumn() {
        table.requestFocus();
        // The row-number and check-box columns come ready-made from FXUtil. The check-box column
        // ends up first in the addAll call below.
        TableColumn rownum = FXUtil.tableColRownum();

        TableColumn colSelect = FXUtil.tableColCheckBox();

        // TODO 表格控件
        TableColumn code = new TableColumn(SystemToolkit.getPluginMessage("B0130"));
        // PropertyValueFactory looks the property up by name on ClientFotileOrderGoodFX, so each
        // of these strings has to match a property of that bean.
        code.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("code"));
        code.setUserData("code");
        TableColumn name = new TableColumn(SystemToolkit.getPluginMessage("B0131"));
        name.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("name"));
        name.setUserData("name");
        TableColumn chargeableWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0048"));
        chargeableWeight.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("chargeableWeight"));
        TableColumn actualWeight = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0049"));
        actualWeight.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("actualWeight"));
        // 是否保价
        TableColumn isInsure = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0021"));
        isInsure.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("isInsure"));
        // The isInsure value is shown through YesOrNoTableCell rather than as its raw string;
        // isReturnReceipt below uses the same cell.
        isInsure.setCellFactory(param -> {
            return new YesOrNoTableCell();
        });
        TableColumn declareValue = new TableColumn(SystemToolkit.getPluginMessage("B0132"));
        declareValue.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("declareValue"));
        TableColumn isReturnReceipt = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0056"));
        isReturnReceipt.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("isReturnReceipt"));
        isReturnReceipt.setCellFactory(param -> {
            return new YesOrNoTableCell();
        });
        TableColumn createdTm = new TableColumn(SystemToolkit.getPluginMessage("B0133"));
        createdTm.setCellValueFactory(new PropertyValueFactory<ClientFotileOrderGoodFX, String>("createdTm"));
        // Creation times are rendered by DateFormatTabelCell rather than as the raw value.
        createdTm.setCellFactory(param -> {
            return new DateFormatTabelCell();
        });
        // columns is the table's live column list. After addAll, the loop sees the ten new columns
        // plus any declared in FXML, and gives each a preferred width of 120.
        ObservableList<TableColumn<ClientFotileOrderGoodFX, ?>> columns = table.getColumns();
        table.getColumns().addAll(colSelect, rownum, code, name, chargeableWeight, actualWeight, isInsure, declareValue, isReturnReceipt, createdTm);
        for (int i = 0; i < columns.size(); i++) {
            TableColumn tableColumn = columns.get(i);
            tableColumn.setPrefWidth(120.0d);
        }

        // Binding here is what lets dealRsult update the visible rows just by changing
        // orderGoodsList.
        table.setItems(orderGoodsList);
        FXUtil.tableSupportCopy(table);
    }

    /**
     * -------&gt;TODO 方法说明：初始化分页按钮<br>
     */
    private void initPagebutton() {
        // 设置跳转逻辑回调函数
        queryPagination.setOnRefresh((QueryPaginationRequest request) -> {
            // Every page change in the pagination control re-runs the query for the requested
            // page, using the current filter text.
            search(request.getQueryPage());
        });
    }

    public void search(int page) {
        // The progress indicator is shown on the calling thread before the worker starts.
        // dealRsult hides it on success, and the catch block hides it on failure, both through
        // Platform.runLater.
        showProgress();
        // The network call runs off the FX thread. Table changes are posted back to the FX thread
        // inside dealRsult.
        new Thread(() -> {
            try {
                PageResponse response = sendData(page);
                dealRsult(response);

            } catch (Exception ex) {
                logger.error(ex);
                // Only a ClientMessageException message is shown to the user; other failures are
                // only logged.
                if (ex instanceof ClientMessageException) {
                    FXUtil.showError(ex.getMessage());

                }
                Platform.runLater(() -> {
                    hideProgress();
                });
            }
        }).start();
    }

    /**
     * -------&gt;TODO 方法说明：查询按钮事件<br>
     *
     * @param e
     */
    @FXML
    private void onSearchAction(ActionEvent e) {
        // The search button restarts from page 1 with the current filter values.
        search(1);
    }

    /**
     * -------&gt;TODO 方法说明：进行服务请求<br>
     *
     * @return
     * @throws Exception
     */
    private PageResponse<ClientFotileOrderGood> sendData(int page) throws Exception {
        // 获得pagerequest请求对象
        PageRequest request = getQueryPageRequest(page);
        // The server returns an untyped page, and responseBy converts its data into
        // ClientFotileOrderGood objects.
        PageResponse<?> queryPage = NetUtil.queryPage("/loginmgmt/getFotileOrderGoods", request);
        PageResponse<ClientFotileOrderGood> response = NetUtil.responseBy(queryPage, ClientFotileOrderGood.class);
        return response;
    }

    /**
     * -------&gt;TODO 方法说明：获得pagerequest<br>
     *
     * @return
     */
    private PageRequest getQueryPageRequest(int page) {
        // 定义一个PageRequest的对象
        PageRequest request = new PageRequest();
        // 设置页码
        request.setPageIndex(page);
        // 设置查询参数

        LoadFotileOrderGood queryConditions = getQueryConditions(page);

        Gson gson = new Gson();
        // The conditions travel as one JSON string under the key loadFotileOrderGood, not as
        // separate request parameters.
        String json = gson.toJson(queryConditions);
        request.getParams().put("loadFotileOrderGood", json);

        return request;

    }

    /**
     * -------&gt;TODO 方法说明: 获得查询的参数对象<br>
     *
     * @return
     */
    private LoadFotileOrderGood getQueryConditions(int page) {
        LoadFotileOrderGood loadGood = new LoadFotileOrderGood();
        // User id, customer code and page number are sent with every query, whatever the filter
        // fields contain.
        loadGood.setUserId(currentUser.getId().toString());
        loadGood.setCustCode(currentUser.getCustCode());
        loadGood.setCurrentPage(page);
        // After trimming, an empty value leaves its condition unset; a field holding only spaces
        // adds no filter.
        String name = CommonUtil.trim(CommonUtil.toString(good_name_text.getText()));
        String code = CommonUtil.trim(CommonUtil.toString(good_code_text.getText()));
        if (CommonUtil.isNotEmpty(name)) {
            loadGood.setGoodName(name);
        }
        if (CommonUtil.isNotEmpty(code)) {
            loadGood.setGoodCode(code);
        }

        return loadGood;
    }

    /**
     * -------&gt;TODO 方法说明： 获得查询的结果并放在表格上面显示<br>
     */

    private void dealRsult(PageResponse<ClientFotileOrderGood> result) {

        // A null response leaves the table, the pagination and the progress indicator as they are.
        if (result == null) {
            return;
        }
        //           清除表格数据
        List<ClientFotileOrderGood> data = result.getData();
        // data is read on the worker thread. All list and pagination changes happen inside
        // runLater because the list backs a visible TableView.
        Platform.runLater(() -> {
            // The previous page is cleared first, so rows never pile up across pages.
            orderGoodsList.clear();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    ClientFotileOrderGood good = data.get(i);
                    // Null entries are skipped, so the table can hold fewer rows than the page's
                    // data list.
                    if (good != null) {
                        ClientFotileOrderGoodFX goodFX = new ClientFotileOrderGoodFX();
                        // Each server bean is copied into a new ClientFotileOrderGoodFX, which is
                        // the type the table columns read.
                        BeanUtil.copyProperties(good, goodFX);
                        orderGoodsList.add(goodFX);
                    }
                }
                FXUtil.updatePageInfo(queryPagination, result);
            } else {
                // A missing or empty data list resets all five pagination counters to zero and
                // shows the empty-query alert.
                FXUtil.updatePageInfo(queryPagination, 0, 0, 0, 0, 0);
                FXUtil.showAlert4QueryEmpty();
            }
            FXUtil.fixTableAfterScroll(table);
            // The progress indicator is hidden only after the rows and pagination are updated.
            hideProgress();
        });
    }

    /**
     * 下载商品模板.
     *
     * @param e
     */
    @FXML
    private void onDownloadTemplateAction(ActionEvent e) {
        downExcelModel(FOTILE_GOOD_TEMPLATE);
    }

    /**
     * -------&gt;TODO 方法说明：导入按钮事件<br>
     *
     * @param e
     */
    @FXML
    private void onImportAction(ActionEvent e) {
        // The import is handed to FotileBiz along with this controller. Afterwards only the shared
        // goods map is reloaded; the visible table is not queried again here.
        fotileBiz.importFotileGoods(this);
        // 重新加载商品
        initFotileOrderGoods(initFotileGoodsParam());
    }

    /**
     * 初始化查询参数 .
     *
     * @return
     */
    private PageRequest initFotileGoodsParam() {
        //        初始化参数
        PageRequest request = new PageRequest();
        //        取参数
        LoadFotileOrderGood queryConditions = new LoadFotileOrderGood();
        // Only the user id is set. This request carries no page index, customer code or filter
        // text.
        queryConditions.setUserId(currentUser.getId().toString());

        Gson gson = new Gson();
        String json = gson.toJson(queryConditions);
        request.getParams().put("loadFotileOrderGood", json);
        return request;
    }

    /**
     * 查出全部商品信息列表.
     */
    private void initFotileOrderGoods(PageRequest page) {
        // This is the static goods map shared with FotileBatchDownFXMLController. Each reload
        // replaces its contents, keyed by goods code.
        final Map<String, Object> mapObject = FotileBatchDownFXMLController.mapFotileGoods;
        new Thread(() -> {
            try {
                // The two-second sleep delays the reload after the import or delete that triggered
                // it. An interrupted sleep is printed and the reload still runs.
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                PageResponse queryPage = NetUtil.queryPage("/loginmgmt/getFullFotileOrderGoods", page);
                PageResponse response = NetUtil.responseBy(queryPage, ClientFotileOrderGood.class);
                List data = response.getData();
                // 查询成功后才清空旧商品，失败时保留原有商品
                mapObject.clear();
                // A successful query with no data leaves the map empty.
                if (data != null && data.size() > 0) {
                    for (ClientFotileOrderGood cfo : (List<ClientFotileOrderGood>) data) {
                        // Goods that share a code overwrite each other, so the last one in the
                        // response wins.
                        mapObject.put(cfo.getCode(), cfo);
                    }
                }
            } catch (Exception e) {
                logger.error(e, "initFotileOrderGoods error");
            }
        }).start();
    }

    /**
     * getSelectedGoods:(获取选中的对象). <br/>
     *
     * @return
     */
    private List<ClientFotileOrderGoodFX> getSelectedGoods() {

        List<ClientFotileOrderGoodFX> goods = new ArrayList<>();
        // Rows are picked by their isSelect flag and keep their table order.
        orderGoodsList.stream().filter((t) -> {
            return t.getIsSelect();
        }).forEach((t) -> goods.add(t));
        return goods;
    }

    /**
     * 弹出框提示.
     *
     * @param message
     */
    public void popTipWindow(String message) {
        FXUtil.showAlert(message);
    }

    /**
     * 删除事件.
     *
     * @param e
     */
    @FXML
    private void onRemoveAction(ActionEvent e) {

        // 获取选中的项
        List<ClientFotileOrderGoodFX> selectedItems = getSelectedGoods();

        // An empty selection shows the A0329 tip and sends nothing to the server.
        if (selectedItems.isEmpty()) {
            // 请选择项
            popTipWindow(SystemToolkit.getPluginMessage("A0329"));
            return;
        }
        List<Long> idList = new ArrayList<>();
        // 收集选中项的ID
        selectedItems.stream().forEach((t) -> idList.add(t.getId()));
        // 选择删除项
        if (!idList.isEmpty()) {
            // 确认删除
            if (FXUtil.showConfirm4Delete()) {
                // The selected ids are sent as a JSON array, for example [3,7].
                String sendData = CommonUtil.getJSONByObject(idList);
                // The send is asynchronous. The outcome is handled in the two callbacks below, not
                // by the code after this call.
                ClientTransport.sendDataAnSync("/loginmgmt/removeFotileGoods", sendData, new AbstractTransportHandle() {
                    @Override
                    public void handleData(Object responseData) {
                        try {
                            // A null or non-Boolean reply throws inside this try and is reported
                            // with the B0068 failure message.
                            Boolean isSuccess = (Boolean) responseData;
                            if (isSuccess) {
                                popTipWindow(SystemToolkit.getPluginJarMessage("framework", "A0116"));
                                // After a successful delete, the page number currently shown by
                                // the pagination control is queried again so the removed rows
                                // disappear.
                                Integer currentPage = CommonUtil.toInt(queryPagination.getNumber());
                                search(currentPage);
                                // 删除完成后重新加载商品
                                initFotileOrderGoods(initFotileGoodsParam());
                            } else {
                                popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                            }
                        } catch (Exception e) {
                            logger.error(e, "delete fotile goods error");
                            popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                        }
                    }

                    @Override
                    public void handleExcepiton(Exception ex, boolean sync) {
                        // A transport failure shows the same B0068 message as a false reply.
                        logger.error(ex);
                        popTipWindow(SystemToolkit.getPluginMessage("B0068"));
                    }

                });
            }

        }

    }

    /**
     * 下载模板 .
     *
     * @param fileURL
     * @return
     */
    private String downExcelModel(String fileURL) {
        FileDownloadDialog fileDownloadDialog = new FileDownloadDialog();
        // Only an empty string counts as success here. Any other text is returned at once, and no
        // save window opens.
        String error = fileDownloadDialog.setURLConnection(SystemToolkit.getConfigURL(fileURL));
        if (!"".equals(error)) {
            return error;
        }

        FXUtil.showWindow(ResourceUtil.getMessage("download.saving.title"), fileDownloadDialog, false, new StageCallback() {
            @Override
            public void shown(Stage stage) {
                // DO NOTHING
            }

            @Override
            public void beforeHide(Stage window) {
                fileDownloadDialog.whenClosed();
            }
        });

        return error;
    }

    @Override
    public void initState() {

    }

    /**
     * Leaving the screen clears both filter fields but keeps the current rows and pagination.
     */
    @Override
    public void closing() {
        // 重置 查询条件
        resetQuery();
    }

    /**
     * 重置查询内容.
     */
    private void resetQuery() {
        good_code_text.clear();
        good_name_text.clear();
    }

    @Override
    public Node getTable() {
        return table;
    }

    @Override
    public QueryPagination getQueryPagination() {
        return queryPagination;
    }
}
