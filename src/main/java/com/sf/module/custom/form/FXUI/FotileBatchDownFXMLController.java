/*
 * Backs a JavaFX screen that lists locally stored download batches, fetches new batch numbers from
 * a web service, and turns one selected batch into orders. Searches run through runTask. queryImpl
 * reads the number, date and status controls into a shared filter and loads one page sorted by
 * create time, then updatePageInfo counts the matches for the pager. Downloaded batches are saved
 * only when their batch number is not yet stored. Turning a batch into orders fetches its customer
 * records, fills sender fields from the default shipper address, increments the batch's download
 * count and passes the orders to the order form, enriched with goods data loaded in the background
 * at start.
 */
package com.sf.module.custom.form.FXUI;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ClientFotileOrderGood;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.FotileBatch;
import com.sf.common.domain.FotileBatchCfgFx;
import com.sf.common.domain.FotileOrder;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.PageRequest;
import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.util.LoadFotileOrderGood;
import com.sf.common.domain.util.ReturnTwo;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.exception.MessageRuntimeException;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.lang.ReflectUtil;
import com.sf.framework.util.net.NetUtil;
import com.sf.framework.util.print.PrintShieldUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.framework.util.ui.other.QueryRange;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.module.custom.form.FotileOrderDoMgmtForm;
import com.sf.module.custom.fotilewebservice.FotileWebServiceClient;
import com.sf.module.custom.util.Dom4jUtils;
import com.sf.module.custom.util.OrderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 * 批号下载model
 * 
 */
public class FotileBatchDownFXMLController extends FXBaseQueryController
		implements Initializable {
	/**
	 * Captured when the controller is built; its id is sent with the goods request.
	 */
	private ClientUser currentUser = UserContent.getInstance().getUser();
	/**
	 * Static parameter map shared by every instance for web service calls. The static block puts
	 * companyId, and dealOrder overwrites batchNo before each getCustomerInfo call.
	 */
	private static Map<String, String> map = new HashMap<String, String>();

	/**
	 * Goods keyed by code. It is filled from a background thread in initFotileOrderGoods and read
	 * in historyToNewOrder, and the synchronized wrapper guards these cross-thread accesses. Being
	 * static, it keeps its entries across screens.
	 */
	public static Map<String, Object> mapFotileGoods = Collections.synchronizedMap(new HashMap<>());

	private static final Logger logger = LoggerFactory
			.getLogger(FotileBatchDownFXMLController.class);
	@FXML
	private ClientComboBox<ComboBoxItem> downBatchOrderStatus;
	@FXML
	private DateTimePicker createDatePicker;
	@FXML
	private TextField textFileId;
	@FXML
	private TableView<FotileBatchCfgFx> table;
	@FXML
	private Label labelImage;
	@FXML
	private Label labelProm;

	private ObservableList<AddressInfoFx> tableItems;
	/**
	 * Default shipper address picked in initialize. It is null when no address is flagged default,
	 * and then dealOrder refuses to build orders.
	 */
	private AddressInfoFx addressInfoFx;
	private static Properties webServiceProps = new Properties();
	/**
	 * Backing list of the table, set in initTableColumn, so adding to or clearing it changes the
	 * rows shown.
	 */
	private ObservableList<FotileBatchCfgFx> fotileBatchCfgFx = FXCollections
			.observableArrayList();
	private Map<Long, String> downBatchOrderStatusMap = new HashMap<>();
	/**
	 * Rows per page, used both for the query range and for the page count.
	 */
	private int pageSize = 50;
	/**
	 * Last predicate built by queryImpl. whenSuccessed reuses it to count the total, which works
	 * because call runs queryImpl before the success callback.
	 */
	private Predicate<FotileBatch> filter;
	/**
	 * Formats the picked date as yyyy-MM-dd so it can be compared as a string with a batch's
	 * create time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	static {
		// Loads the web service properties from the classpath once per class. companyId must be
		// present, because toString on a missing key throws and aborts class initialization.
		try (InputStream in = SystemToolkit.class
				.getResourceAsStream("/com/sf/module/custom/META-INF/fotile/fotileWebService.properties")) {
			webServiceProps.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		map.put("companyId", webServiceProps.get("companyId").toString());
	}

	/**
	 * Starts a plain thread that fetches all goods for the request and stores each one under its
	 * code. The screen does not wait for it, so orders built before it finishes get no goods data.
	 * Failures are only logged.
	 */
	private void initFotileOrderGoods(PageRequest page) {
		new Thread(() -> {
			try {
				PageResponse queryPage = NetUtil.queryPage(
						"/loginmgmt/getFullFotileOrderGoods", page);
				PageResponse response = NetUtil.responseBy(queryPage,
						ClientFotileOrderGood.class);
				List data = response.getData();
				if (data != null && data.size() > 0) {
					for (ClientFotileOrderGood cfo : (List<ClientFotileOrderGood>) data) {
						mapFotileGoods.put(cfo.getCode(), cfo);
					}
				}

			} catch (Exception e) {
				logger.error(e, "initFotileOrderGoods error");
			}

		}).start();

	}

	/**
	 * Wraps the current user's id in a LoadFotileOrderGood, serialized to JSON under the
	 * loadFotileOrderGood parameter.
	 */
	private PageRequest initFotileGoodsParam() {
		PageRequest request = new PageRequest();
		LoadFotileOrderGood queryConditions = new LoadFotileOrderGood();
		queryConditions.setUserId(currentUser.getId().toString());
		Gson gson = new Gson();
		String json = gson.toJson(queryConditions);
		request.getParams().put("loadFotileOrderGood", json);
		return request;
	}

	@Override
	public void initialize(URL location, ResourceBundle bundle) {
		initTableColumn();
		initPagebutton();

		initFotileOrderGoods(initFotileGoodsParam());
		tableItems = UserContent.getInstance().getShipperAddress();
		if (tableItems != null && tableItems.size() > 0) {
			// When several addresses are flagged default, the last one in the list wins.
			for (AddressInfoFx add : tableItems) {
				if (add.isDefaultProperty().getValue()) {
					addressInfoFx = add;
				}
			}
		}
		// The sending icon is optional; without it the label keeps its default look.
		Image gobalFXImage = FXUtil.getGobalFXImage("sending.gif");
		if (null != gobalFXImage) {
			ImageView icon = new ImageView(gobalFXImage);
			icon.setFitWidth(22d);
			icon.setFitHeight(22d);
			labelImage.setStyle("-fx-background-color:transparent;");
			labelImage.setGraphic(icon);
			labelImage.setContentDisplay(ContentDisplay.CENTER);

		}

		createDatePicker.setShowSecond(false);
		createDatePicker.setEditable(false);
		downBatchOrderStatusMap.clear();

		downBatchOrderStatusMap.put(0L, SystemToolkit.getPluginMessage("B0140"));
		downBatchOrderStatusMap.put(1L, SystemToolkit.getPluginMessage("B0141"));
		// A leading item with a null id is selected by default. queryImpl compares the item text,
		// not the id.
		ComboBoxItem cb = new ComboBoxItem(null,
				SystemToolkit.getPluginJarMessage("framework", "A0104"));
		downBatchOrderStatus.getItems().add(cb);

		for (Map.Entry<Long, String> en : downBatchOrderStatusMap.entrySet()) {
			downBatchOrderStatus.getItems()
					.add(new ComboBoxItem(en.getKey(), en.getValue()));
		}

		downBatchOrderStatus.getSelectionModel().select(cb);
	}

	private void initTableColumn() {
		table.requestFocus();
		TableColumn rownum = FXUtil.tableColRownum();
		TableColumn colSelect = FXUtil.tableColCheckBox();
		TableColumn batchNo = new TableColumn(
				SystemToolkit.getPluginMessage("B0134"));
		batchNo.setCellValueFactory(new PropertyValueFactory<>("batchNo"));
		batchNo.setUserData("batchNo");

		TableColumn orderlineNum = new TableColumn(
				SystemToolkit.getPluginMessage("B0135"));
		orderlineNum
				.setCellValueFactory(new PropertyValueFactory<>("orderlineNum"));
		TableColumn createTime = new TableColumn(
				SystemToolkit.getPluginMessage("B0136"));
		createTime.setCellValueFactory(new PropertyValueFactory<>("createTime"));
		TableColumn orderStatus = new TableColumn(
				SystemToolkit.getPluginMessage("B0137"));
		orderStatus
				.setCellValueFactory(new PropertyValueFactory<>("orderStatus"));
		TableColumn createdByName = new TableColumn(
				SystemToolkit.getPluginMessage("B0142"));
		createdByName
				.setCellValueFactory(new PropertyValueFactory<>("createdByName"));

		TableColumn downOrderNum = new TableColumn(
				SystemToolkit.getPluginMessage("B0138"));
		downOrderNum
				.setCellValueFactory(new PropertyValueFactory<>("downOrderNum"));
		TableColumn businessType = new TableColumn(
				SystemToolkit.getPluginMessage("B0139"));
		businessType
				.setCellValueFactory(new PropertyValueFactory<>("businessType"));

		businessType.setCellFactory(param -> new ExpressTypeTabelCell());

		ObservableList<TableColumn<FotileBatchCfgFx, ?>> columns = table
				.getColumns();
		table.getColumns().addAll(colSelect, rownum, batchNo, orderlineNum,
				createTime, orderStatus, createdByName, downOrderNum,
				businessType);
		// columns is the table's live list, so after addAll this loop reaches every column,
		// including any declared in the FXML.
		for (int i = 0; i < columns.size(); i++) {
			TableColumn tableColumn = columns.get(i);
			tableColumn.setPrefWidth(130d);
		}
		table.setItems(fotileBatchCfgFx);

		FXUtil.tableSupportCopy(table);

	}

	private void initPagebutton() {
		// The pager's refresh passes its requested page number to the one-argument query.
		queryPagination.setOnRefresh(request -> query(request.getQueryPage().intValue()));
	}

	@FXML
	private void onQuery(ActionEvent e) {

		// The search button always restarts at page one with the default count predicate.
		query(1, null, null, null, null);

	}

	protected void query(int currentPage) {
		query(currentPage, null, null, null, null);
	}

	/**
	 * Runs the page load through runTask: call computes the range and loads the rows, then
	 * whenSuccessed or whenFailed updates the table and pager. Only currentPage and matchFunc are
	 * used here. Page 2 with pageSize 50 gives the range 50 to 100.
	 */
	protected void query(final int currentPage,
			final Function<QueryRange, List<FotileBatch>> func,
			final Function<FotileBatch, Boolean> matchFunc,
			final Runnable success, final Runnable failed) {
		runTask(new FXSubUITaskCallback<List<FotileBatch>>() {
			@Override
			public List<FotileBatch> call(FXClientSubUI subUI) throws Exception {
				// The clear is queued to the FX application thread, ahead of the rows that
				// whenSuccessed adds.
				Platform.runLater(() -> fotileBatchCfgFx.clear());
				int start = (currentPage - 1) * pageSize;
				int end = start + pageSize;
				return queryImpl(new QueryRange(start, end));
			}

			protected void whenFailed(FXClientSubUI fxClientSubUI,
					Throwable throwable) {
				// MessageRuntimeException messages are shown as they are. Anything else, including
				// the RuntimeException thrown by queryImpl, shows a generic message and is logged.
				// Either way the table empties and the pager is disabled.
				if (throwable instanceof MessageRuntimeException) {
					FXUtil.showError(throwable.getMessage());
				} else {

					FXUtil.showError(SystemToolkit.getPluginMessage("B0082"));
					logger.error(throwable, "批次查询异常");
				}

				table.getItems().clear();
				disablePageInfo(true);
			}

			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI,
					List<FotileBatch> result) {

				disablePageInfo(false);
				// The total counts the batches matching queryImpl's number, date and status filters.
				updatePageInfo(currentPage, null == matchFunc ? filter::match : matchFunc);

				table.getItems().clear();
				if (null != result) {
					// Null batches are dropped. Each other batch is copied field by field into a
					// new row in the backing list, which is the same list that
					// table.getItems().clear() empties above.
					result.stream().filter(t -> null != t).forEach(o -> {
						FotileBatchCfgFx batchCfgFx = new FotileBatchCfgFx();
						BeanUtil.copyProperties(o, batchCfgFx);

						fotileBatchCfgFx.add(batchCfgFx);
					});
				}
				FXUtil.fixTableAfterScroll(FotileBatchDownFXMLController.this.table);
			}
		});
	}

	/**
	 * Counts stored batches through a predicate that rejects null and defers to matchFunc,
	 * accepting everything when matchFunc is null. Counting errors are logged and the pager is
	 * left as it was.
	 */
	private void updatePageInfo(int currentPage,
			final Function<FotileBatch, Boolean> matchFunc) {

		try {
			int totalSize = DBUtil.getFotileBatchDownloadManager()
					.count(new Predicate<FotileBatch>() {

						private static final long serialVersionUID = 2990511737647164198L;

						@Override
						public boolean match(FotileBatch fotile) {
							if (null == fotile) {
								return false;
							}
							return null == matchFunc ? true : matchFunc
									.apply(fotile).booleanValue();
						}

					});
			updatePageInfo(currentPage, totalSize);

		} catch (Exception e) {
			logger.error(e, "处理分页信息出错");
		}
	}

	private void updatePageInfo(int currentPage, int totalSize) {
		// The page count rounds up. 120 matches with pageSize 50 give 2 full pages plus 20 rows,
		// so 3 pages. For page 3, start is 100 and end 150 is clamped to 120. With no matches both
		// counts are zero and end stays 0.
		int totalPage = totalSize / pageSize;
		totalPage = totalSize % pageSize == 0 ? totalPage : totalPage + 1;
		int start = (currentPage - 1) * pageSize;
		int end = 0;
		if (totalSize > 0) {
			end = start + pageSize;
			if (end > totalSize) {
				end = totalSize;
			}
		}
		FXUtil.updatePageInfo(queryPagination, currentPage, totalPage,
				totalSize, start, end);
	}

	private void disablePageInfo(boolean disable) {
		super.queryPagination.setDisable(disable);
	}

	/**
	 * Reads the search controls at call time, stores the filter for the later count, and asks the
	 * store for rows start to end. An empty number or date field means that criterion is not
	 * checked, and a batch with no batch number never matches.
	 */
	private List<FotileBatch> queryImpl(QueryRange range) {
		try {
			int start = range.getStart();
			int end = range.getEnd();
			String batch_number = CommonUtil.trimAllNull(textFileId.getText());
			Date date = createDatePicker.getSelectedDate();
			String create_time = (date == null ? null : dateFormat.format(date));
			// Relies on an item always being selected, which initialize ensures by selecting the
			// leading item.
			String valueText = downBatchOrderStatus.getSelectionModel()
					.getSelectedItem().getItemText();
			filter = new Predicate<FotileBatch>() {
						private static final long serialVersionUID = 2990511737647164198L;

						@Override
						public boolean match(FotileBatch batch) {
							boolean match = false;
							boolean valueTextBoolean = true;
							if (null != batch && null != batch.getBatchNo()) {
								boolean is_match_number = CommonUtil
										.isNotEmpty(batch_number) ? batch
										.getBatchNo().equals(batch_number)
										: true;
								boolean is_match_createTm = CommonUtil
										.isNotEmpty(create_time) ? batch
										.getCreateTime().equals(create_time)
										: true;
								// When the selected text is exactly 全部 the status is not checked;
								// otherwise the batch's status must equal the item text.
								if (!"全部".equals(valueText)) {
									valueTextBoolean = CommonUtil
											.isNotEmpty(valueText) ? batch
											.getOrderStatus()
											.equals(valueText) : true;
								}
								match = is_match_number && is_match_createTm
										&& valueTextBoolean;
							}
							return match;

						}
					};
			// The comparator compares the second argument's create time with the first's, so rows
			// come newest first.
			List<FotileBatch> list = DBUtil.getFotileBatchDownloadManager().query(filter, start, end,
							(result, next) -> next.getCreateTm().compareTo(
									result.getCreateTm()));

			return list;
		} catch (Exception e) {
			// Any failure is logged and rethrown as a plain RuntimeException, which whenFailed
			// reports with its generic message.
			String errorMg = SystemToolkit.getPluginMessage("B0109");
			logger.error(e, errorMg);
			throw new RuntimeException(errorMg, e);
		}

	}

	private String geBatchId(FotileBatch order) {
		// A null batch maps to the empty key.
		return null == order ? "" : order.getBatchNo();
	}

	/**
	 * Keys the downloaded batches by batch number, so a repeated number keeps only the last one.
	 * The predicate below never accepts a record; the query only visits every stored batch so its
	 * number can be dropped from dataMap. For example, if A, B and C are downloaded and B is
	 * already stored, A and C are saved. The page is refreshed only when something was saved.
	 */
	private void handleDownload(Gson gson, List<FotileBatch> dataList)
			throws Exception {
		if (CommonUtil.isNotEmpty(dataList)) {
			Map<String, FotileBatch> dataMap = new HashMap<String, FotileBatch>();
			dataList.stream().forEach(o -> {
				dataMap.put(geBatchId(o), o);
			});
			// 去掉本地库中已存在的批号
			DBUtil.getFotileBatchDownloadManager().query(
					new Predicate<FotileBatch>() {
						private static final long serialVersionUID = 8563671101299716070L;

						@Override
						public boolean match(FotileBatch t) {
							String key = geBatchId(t);
							if (dataMap.containsKey(key)) {
								dataMap.remove(key);
							}
							return false;
						}
					});

			Collection<FotileBatch> saveDataList = dataMap.values();
			if (CommonUtil.isNotEmpty(saveDataList)) {
				DBUtil.getFotileBatchDownloadManager().save(saveDataList);

				query(1);
			}

		}
	}

	/**
	 * Creates the order-download controller with this controller as its argument, loads
	 * FotileOrderDownFXML.fxml with it, and returns the view together with that controller's
	 * window listener.
	 */
	private ReturnTwo<Parent, StageCallback> buildUserInfo4SourceAndAd() {
		FotileOrderDownFXMLController orderDownController = new FotileOrderDownFXMLController(
				this);
		ResourceBundle resourceBundle = GlobeResourceProvider
				.getResourceBundle();
		Parent loadGobalFXML = FXUtil.loadGobalFXML(
				"FotileOrderDownFXML.fxml", orderDownController, resourceBundle);
		ReturnTwo<Parent, StageCallback> result = new ReturnTwo<Parent, StageCallback>(
				loadGobalFXML, orderDownController.getWindowListener());
		return result;

	}

	/**
	 * Fetches batch numbers for the company, warehouse and date through getBatchNo, parses the XML
	 * into batches for the given business type, and saves the ones not yet stored. The call, the
	 * parse and the save each show the same error message on failure and stop there.
	 */
	public void downLoadBatchOrder2(String companyId, String wareHouse,
			String businessType, String date) {
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("compayId", companyId);
		params.put("warehouseId", wareHouse);
		params.put("date", date);
		String result = "";
		try {

			result = FotileWebServiceClient.callFotileWebService("getBatchNo",
					params);

		} catch (Exception e) {
			e.printStackTrace();
			FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
			return;
		}

		List<FotileBatch> dataList = null;
		try {
			dataList = Dom4jUtils.getFotileBeanList(result, businessType);
		} catch (Exception e) {
			e.printStackTrace();
			FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
			return;
		}

		try {
			handleDownload(gson, dataList);
			// The count is the size of the parsed list, so it includes batch numbers that
			// handleDownload skipped as already stored.
			FXUtil.showAlert("下载完成,共下载了" + dataList.size() + "批次号");
			query(1, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
		}

	}

	@FXML
	private void downLoadBatchOrder(ActionEvent e) {

		// Opens the download window with the view and listener built above, then refreshes page
		// one.
		ReturnTwo<Parent, StageCallback> stageCallback = buildUserInfo4SourceAndAd();
		if (null != stageCallback) {
			FXUtil.showWindow(
					SystemToolkit.getPluginMessage("B0143"), stageCallback.getP1(), false,
					stageCallback.getP2());

		}

		query(1, null, null, null, null);

	}

	/**
	 * Copies only the batch number, which is all deleteBatch needs to match stored records.
	 */
	private List<FotileBatch> getSelectedOrders() {
		List<FotileBatchCfgFx> ords = new ArrayList<>();
		List<FotileBatch> ordDest = new ArrayList<>();
		FotileBatch fotileBatch = null;
		fotileBatchCfgFx.stream().filter(t -> t.getIsSelect())
				.forEach(t -> ords.add(t));
		for (FotileBatchCfgFx fb : ords) {
			fotileBatch = new FotileBatch();
			fotileBatch.setBatchNo(fb.getBatchNo());
			ordDest.add(fotileBatch);
		}
		return ordDest;
	}

	/**
	 * Also copies the download count and business type, which dealOrder uses to increment the
	 * count and to set the express type. Order status is not copied; dealOrder sets it.
	 */
	private List<FotileBatch> getSelectedOrders2() {
		List<FotileBatchCfgFx> ords = new ArrayList<>();
		List<FotileBatch> ordDest = new ArrayList<>();
		FotileBatch fotileBatch = null;
		fotileBatchCfgFx.stream().filter(t -> t.getIsSelect())
				.forEach(t -> ords.add(t));
		for (FotileBatchCfgFx fb : ords) {
			fotileBatch = new FotileBatch();
			fotileBatch.setBatchNo(fb.getBatchNo());
			fotileBatch.setDownOrderNum(fb.getDownOrderNum());
			fotileBatch.setBusinessType(fb.getBusinessType());
			ordDest.add(fotileBatch);
		}
		return ordDest;
	}

	@FXML
	private void deleteBatch(ActionEvent e) {
		// With nothing selected a tip is shown. Otherwise the delete runs only when the
		// confirmation returns YES.
		List<FotileBatch> selectedItems = this.getSelectedOrders();
		if (selectedItems.isEmpty()) {
			popTipWindow(SystemToolkit.getPluginMessage("B0147"));
			return;
		}
		boolean confirmWin = popTipConfirmWindow(SystemToolkit.getPluginMessage("B0149"));

		if (confirmWin) {
			try {
				for (FotileBatch fob : selectedItems) {
					// Records are deleted by matching batchNo only, and one commit is issued after
					// all deletes. A failure is shown, and the table is refreshed either way.
					DBUtil.getFotileBatchDownloadManager().delete(fob,
							"batchNo");
				}
				DBUtil.getFotileBatchDownloadManager().commit();
			} catch (Exception e1) {
				e1.printStackTrace();
				FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
			}
		}
		query(1, null, null, null, null);
	}

	private void downLoadOrderShowImage() {

		labelImage.setVisible(true);
		labelProm.setVisible(true);

	}

	private void downLoadOrderHideImage() {
		labelImage.setVisible(false);
		labelProm.setVisible(false);
	}

	/**
	 * Needs a default shipper address and exactly one selected batch; each failed check shows its
	 * own tip and returns. The batch number is put into the shared map beside companyId for the
	 * getCustomerInfo call.
	 */
	private void dealOrder() {
		OrderCfgFx newOrderCfgFx = null;
		List<OrderCfgFx> listOrder = new ArrayList<OrderCfgFx>();
		List<FotileBatch> selectedItems = getSelectedOrders2();
		if (addressInfoFx == null) {
			popTipWindow(SystemToolkit.getPluginMessage("B0151"));
			return;
		}
		if (selectedItems.isEmpty()) {
			popTipWindow(SystemToolkit.getPluginMessage("B0147"));
			return;
		}
		if (selectedItems.size() > 1) {
			popTipWindow(SystemToolkit.getPluginMessage("B0148"));
			return;
		}
		FotileBatch fbc = selectedItems.get(0);
		map.put("batchNo", fbc.getBatchNo());
		try {
			String xml = FotileWebServiceClient.callFotileWebService(
					"getCustomerInfo", map);
			List<FotileOrder> list = Dom4jUtils.getFotileOrderList(xml);
			// Builds one OrderCfgFx per customer record: receiver fields come from the record,
			// sender fields from the default shipper address, pay method is 1, and parcel quantity
			// is parsed from num.
			for (FotileOrder fo : list) {
				newOrderCfgFx = new OrderCfgFx();
				newOrderCfgFx.setFotileBatchNo(fbc.getBatchNo());
				newOrderCfgFx.setIndex(fo.getNo());
				newOrderCfgFx.setOrderId(fo.getNo());
				newOrderCfgFx.setDContact(fo.getName());
				newOrderCfgFx.setDCompany("....");
				newOrderCfgFx.setDMobile(fo.getPhone());
				
				if(fbc.getBusinessType()!=null  ){
					// businessType and each order's num must be numeric strings. A
					// NumberFormatException aborts the whole batch in the catch below. In that
					// case the batch status and download count are not updated, no form is
					// opened and the failure is shown.
					newOrderCfgFx.setExpressType(Integer.parseInt(fbc.getBusinessType()));
				}
					
				newOrderCfgFx.setDTel(fo.getTel());
				newOrderCfgFx.setParcelQuantity(Integer
						.parseInt(fo.getNum()));
				newOrderCfgFx.setCargoCount(fo.getNum());
				String fullAddress = fo.getProvince() + fo.getCity()
						+ fo.getCounty() + fo.getAddress();
				newOrderCfgFx.setDAddress(fullAddress);
				newOrderCfgFx.setDProvince(fo.getProvince());
				newOrderCfgFx.setDCity(fo.getCity());
				// The item name sits before the first colon. historyToNewOrder takes the text
				// after that colon when it swaps in the goods name.
				newOrderCfgFx.setCargo(fo.getItemname() + ":"
						+ fo.getItemno() + "    " + fo.getDimProduct());

				newOrderCfgFx.setFotileItemNo(fo.getItemno());

				newOrderCfgFx.setPayMethod(1);
				// 寄件人信息取默认发货地址
				newOrderCfgFx.setJCompany(addressInfoFx.getCompany());
				newOrderCfgFx.setJAddress(addressInfoFx.getFullAddress());
				newOrderCfgFx.setJTel(addressInfoFx.getPhone());
				newOrderCfgFx.setJContact(addressInfoFx.getPecitientName());

				listOrder.add(newOrderCfgFx);

			}
			
			fbc.setOrderStatus("已下载");
			int count;
			// A missing download count starts at 1, and a stored 2 becomes 3. The record is
			// updated by batch number before the order form opens.
			if(fbc.getDownOrderNum() == null){
				count = 1;
			}else{
			count = Integer
					.parseInt(fbc.getDownOrderNum()) + 1;
			}
			fbc.setDownOrderNum(Integer.toString(count));																
			DBUtil.getFotileBatchDownloadManager()
					.update(fbc, new String[] { "batchNo" });

			onCopyAction(listOrder);

		} catch (Exception e) {
			e.printStackTrace();
			FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
		}

	}

	@FXML
	private void downLoadOrder(ActionEvent e) {
		// call does no work and returns null, so dealOrder runs in the success callback and
		// progress is hidden afterwards.
		runTask(new FXSubUITaskCallback<List<FotileBatch>>() {
			@Override
			public List<FotileBatch> call(FXClientSubUI subUI) throws Exception {

				return null;
			}

			protected void whenFailed(FXClientSubUI fxClientSubUI,
					Throwable throwable) {

				FotileBatchDownFXMLController.this.hideProgress();
			}

			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI,
					List<FotileBatch> result) {
				FotileBatchDownFXMLController.this.dealOrder();
				FotileBatchDownFXMLController.this.hideProgress();
			}

		});

	}

	/**
	 * Opens the order form, converts each order with historyToNewOrder, and hands the resulting
	 * list to the form's controller.
	 */
	private void onCopyAction(List<OrderCfgFx> selectedItems) {
		FotileOrderDoMgmtForm form = (FotileOrderDoMgmtForm) FXClientFrame
				.getInstance().openSubUI(FotileOrderDoMgmtForm.class);
		AddFotileOrderMainFXMLController ctrl = form.getCtrl();
		ObservableList<OrderCfgFx> orders = FXCollections.observableArrayList();
		/**
		 * 如果没有对应的查询权限 那么需要屏蔽数据
		 */
		Boolean searchNeedShield = PrintShieldUtil.isSearchNeedShield();
		// The field map is built once and kept in a static field. It adds codCardNo and removes
		// childrenNo and mailNo, so those two fields are never copied.
		if (CommonUtil.isEmpty(waybillRelation)) {
			waybillRelation = SystemToolkit.getWaybillRelationDBMap();
			waybillRelation.put("codCardNo", "");
			waybillRelation.remove("childrenNo");
			waybillRelation.remove("mailNo");
		}
		selectedItems.stream()
				.forEach(
						t -> orders.add(historyToNewOrder(t,
								searchNeedShield.booleanValue())));
		// Queued behind the order page's own queued clear (beforeUIinitData), so the orders stay.
		Platform.runLater(() -> ctrl.addOrderCfgFxs(orders));
	}

	/**
	 * Copies each mapped field that is not null. With shielding on, a key present in the order's
	 * original data is taken from there through the FX setter; other keys are read from the order
	 * by reflection. Then the customer code, batch number and today's send date are set, and goods
	 * data is applied when the item number is known.
	 */
	private OrderCfgFx historyToNewOrder(OrderCfgFx history,
			boolean isSearchNeedShield) {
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
					continue;
				}

				fieldValue = ReflectUtil.getFieldValue(history, key);
				if (null == fieldValue) {
					continue;
				}
				ReflectUtil.setFieldValue(newOrderCfgFx, key, fieldValue);
			}
		}

		OrderUtil.setCurrentLoginUserCustCode(newOrderCfgFx);
		newOrderCfgFx.setFotileBatchNo(history.getFotileBatchNo());

		// 寄件时间取当前日期
		newOrderCfgFx.setSendTime(DateUtil.getDateStr(new Date(), "MM月dd日"));
		String fotileItemNo = history.getFotileItemNo();
		if (!StringUtils.isEmpty(fotileItemNo)) {
			ClientFotileOrderGood cfoGood = (ClientFotileOrderGood) mapFotileGoods
					.get(fotileItemNo);
			if (cfoGood != null) {
				newOrderCfgFx.setActualWeight(cfoGood.getActualWeight());
				newOrderCfgFx.setChargeableWeight(cfoGood
						.getChargeableWeight());
				newOrderCfgFx.setInsureFee(cfoGood.getDeclareValue() != null ? cfoGood
						.getDeclareValue().toString() : "0");
				newOrderCfgFx.setIsInsure(cfoGood.getIsInsure());
				newOrderCfgFx.setIsReturnReceipt(cfoGood.getIsReturnReceipt());

				if (!StringUtils.isEmpty(cfoGood.getName())) {
					// Takes the text between the first and second colon. For cargo Hood:X1    D
					// and goods name Cooker, the result is Cooker:X1    D.
					String goodsName = history.getCargo().split(":")[1];
					newOrderCfgFx.setCargo(cfoGood.getName() + ":" + goodsName);
				}

			}
		}

		return newOrderCfgFx;
	}

	// 弹窗提示
	private void popTipWindow(String s) {
		FXUtil.showAlert(s);

	}

	// 弹窗确认提示，返回是否
	private boolean popTipConfirmWindow(String s) {
		Action showConfirm = FXUtil.showConfirm(s);
		// Any action other than YES returns false.
		if (Dialog.Actions.YES.equals(showConfirm)) {
			return true;
		}

		return false;
	}

	/**
	 * Shared by all instances. onCopyAction fills it on first use and historyToNewOrder reads its
	 * keys.
	 */
	private static LinkedHashMap<String, String> waybillRelation;

	public static void main(String[] args) {System.out.println(Integer.parseInt(null));
		}
		
}
