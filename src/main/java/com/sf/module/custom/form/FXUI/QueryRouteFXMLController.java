/*
 * Drives a route lookup screen with two query modes: a date-range search filtered by sign status
 * (PSP), paged by start and end record numbers, and a lookup of up to 100 numeric waybill numbers
 * typed one per line (WQS). Both run off the UI thread through runQueryTask, which records the
 * mode in lastQueryType on success. updateTableView then reads that mode, and for PSP the stored
 * totalCount and pageSize, to fill the pager and the table. Paging queries reuse the totalCount
 * stored by the last new search as their end number. Export writes the selected rows, or the whole
 * WQS table, to one .xls file; with nothing selected after a PSP search it fetches every page
 * again and splits the output into files of 5000 rows.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.queryBar.BarDetail;
import com.sf.common.domain.queryBar.QueryByPsp;
import com.sf.common.domain.queryBar.QueryByWqs;
import com.sf.common.domain.queryBar.fx.BarDetailFX;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.DateFormatTabelCell;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.constants.YesNoEnum;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.module.custom.biz.QueryRouteBiz;
import com.sf.module.custom.util.BarSearchTypeEnum;
import com.sf.module.custom.util.BarSendStatusEnum;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;

/**
 * 路由查询
 */
public class QueryRouteFXMLController extends FXBaseQueryController {

	private static final Logger logger = LoggerFactory.getLogger(QueryRouteFXMLController.class);

	/**
	 * Mode tags kept in lastQueryType; they decide how updateTableView builds the pager and how
	 * beginExportTask gathers rows.
	 */
	private static final String QUERY_TYPE_PSP = "PSP";
	private static final String QUERY_TYPE_WQS = "WQS";

	@FXML
	private DateTimePicker beginDatetimePicker;

	/**
	 * Also handed to each detail window that showDetail opens.
	 */
	private QueryRouteBiz biz = new QueryRouteBiz();

	/**
	 * 1-based page shown in the pager; recomputed on each PSP result and reset to 1 for WQS.
	 */
	private int currentPageNum = 1;

	private Image detailImage;

	@FXML
	private DateTimePicker endDatetimePicker;

	/**
	 * Empty until a query succeeds, so export does nothing for unselected rows before then.
	 */
	private String lastQueryType = "";

	@FXML
	private URL location;

	/**
	 * Server page size from the latest PSP result, clamped to at least 1; it is zero before any
	 * PSP result, so query() then yields start number 1.
	 */
	private long pageSize;

	@FXML
	private ResourceBundle resources;

	@FXML
	private ClientComboBox<ComboBoxItem> signTypeComboBox;

	private ObservableList<BarDetailFX> tableData = FXCollections.observableArrayList();

	@FXML
	private TableView<BarDetailFX> tableView;

	private int totalPageNum = 1;

	@FXML
	private TextArea waybilTextArea;
	/**
	 * Total row count from the last PSP query that asked for it; paging queries send it as their
	 * end number and updateTableView clamps the shown range to it.
	 */
	private long totalCount;

	private void addSignStateItem(BarSendStatusEnum status, String text) {
		ComboBoxItem ci = new ComboBoxItem(status, text);
		signTypeComboBox.getItems().add(ci);
	}

	/**
	 * Selected rows win and are exported as they are. With none selected, PSP results are fetched
	 * again in full because the table holds only the current page, while WQS results are all in
	 * tableData already.
	 */
	private void beginExportTask(List<BarDetailFX> selectedItems) {
		if (selectedItems.isEmpty()) {
			if (QUERY_TYPE_PSP.equals(lastQueryType)) {
				exportByPSP();
			} else if (QUERY_TYPE_WQS.equals(lastQueryType)) {
				List<BarDetail> records = convertUI2Model(tableData);
				exportLocal(records);
			}

		} else {
			List<BarDetail> records = convertUI2Model(selectedItems);
			exportLocal(records);
		}
	}

	/**
	 * Prefixes the file name with the part number: a path ending in route.xls with index 2 becomes
	 * the same folder plus 2-route.xls. If the name is not found in the path, the path is kept
	 * unchanged.
	 */
	private File buildExportIndexFile(File file, int exportIndex) {
		String absolutePath = file.getAbsolutePath();
		String fileName = file.getName();
		int lastIndexOf = absolutePath.lastIndexOf(fileName);
		if (-1 != lastIndexOf) {
			absolutePath = absolutePath.substring(0, lastIndexOf);
			absolutePath += exportIndex + "-" + fileName;
		}
		file = new File(absolutePath);
		return file;
	}

	/**
	 * queryNew asks the server to count the search and return the total size; otherwise totalCount
	 * from the last counting query is sent as end number. beginNum is taken as a zero-based
	 * offset: 0 and 1 both become start number 1, larger values gain 1, so offset 40 becomes 41.
	 */
	private QueryByPsp buildQueryInfo4PSP(boolean queryNew, long beginNum) {
		QueryByPsp queryObj = new QueryByPsp();
		String custCode = UserContent.getInstance().getUser().getCustCode();
		queryObj.setCustCode(custCode);
		Date beginDate = beginDatetimePicker.getSelectedDate();
		Date endDate = endDatetimePicker.getSelectedDate();
		queryObj.setBeginTm(beginDate);
		queryObj.setEndTm(endDate);
		ComboBoxItem value = signTypeComboBox.getValue();
		// With no status chosen, no send status is set on the query.
		if (null != value) {
			Object itemValue = value.getItemValue();
			if (itemValue instanceof BarSendStatusEnum) {
				BarSendStatusEnum sendStatusType = (BarSendStatusEnum) itemValue;
				queryObj.setSendStatus(sendStatusType.getValue());
			}
		}
		queryObj.setSearchType(queryNew ? BarSearchTypeEnum.queryAndRecordTheNumberOfTimes.getValue() : BarSearchTypeEnum.query.getValue());
		queryObj.setIsReturnTotalSize(queryNew ? YesNoEnum.yes.getValue() : YesNoEnum.no.getValue());
		beginNum = beginNum < 1 ? 1 : beginNum;
		if (beginNum > 1) {
			beginNum += 1;
		}
		queryObj.setBeginNum(beginNum);
		if (!queryNew) {
			queryObj.setEndNum(totalCount);
		}
		return queryObj;
	}

	/**
	 * showLast follows queryNew, so the main WQS search sets it and the single-waybill lookup in
	 * showDetail does not.
	 */
	private QueryByWqs buildQueryInfo4Wqs(boolean queryNew) {
		QueryByWqs queryObj = new QueryByWqs();
		List<String> waybillNums = getWaybillNums();
		queryObj.setMailNos(waybillNums);
		queryObj.setShowLast(queryNew);
		queryObj.setSearchType(queryNew ? BarSearchTypeEnum.queryAndRecordTheNumberOfTimes.getValue() : BarSearchTypeEnum.query.getValue());
		return queryObj;
	}

	/**
	 * Returns false while fewer than 5000 records are buffered; otherwise writes the part file and
	 * returns true so the caller moves on to the next part number.
	 */
	private boolean checkRecordsCount(File file, List<BarDetail> downloadRecords, int exportIndex) {
		int maxSize = 5000;
		if (downloadRecords.size() < maxSize) {
			return false;
		}
		// The subList end is exclusive, so each part file holds the first 5000 buffered records.
		// The rest stay buffered for the next file.
		List<BarDetail> exportList = downloadRecords.subList(0, maxSize);
		File indexFile = buildExportIndexFile(file, exportIndex);
		biz.exportLocal(indexFile, exportList);
		downloadRecords.removeAll(exportList);
		return true;
	}

	/**
	 * showSaveDialog returns null when the dialog is cancelled, and every caller then skips the
	 * export.
	 */
	private File chooseExportFile() {
		FileChooser chooser = new FileChooser();
		chooser.setTitle(SystemToolkit.getPluginJarMessage("framework", "A0211"));
		chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(".xls", "*.xls"));
		File file = chooser.showSaveDialog(tableView.getScene().getWindow());
		return file;
	}

	@Override
	public void closing() {
	}

	/**
	 * Copies each UI row into a plain model bean for the export service, keeping input order.
	 */
	private List<BarDetail> convertUI2Model(List<BarDetailFX> selectedItems) {
		List<BarDetail> records = new ArrayList<>();
		selectedItems.forEach(t -> {
			BarDetail bd = new BarDetail();
			BeanUtil.copyProperties(t, bd);
			records.add(bd);
		});
		return records;
	}

	/**
	 * Rows count as selected by their isSelect flag, which the selection listener in
	 * initializeTable rebuilds on each selection change.
	 */
	private void export() {
		ObservableList<BarDetailFX> items = tableView.getItems();
		if (items.isEmpty()) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0073"));
			return;
		}
		List<BarDetailFX> selectedItems = new ArrayList<>();
		items.stream().filter(t -> t.getIsSelect()).forEach(t -> selectedItems.add(t));
		beginExportTask(selectedItems);
	}

	private void exportByPSP() {
		File file = chooseExportFile();
		if (null != file) {
			exportByPSP(file);
		}
	}

	/**
	 * exportByPSPImpl returns null on success and an error text when the first page comes back
	 * null; whenSuccessed shows a non-empty text as it is and replaces an empty one with the B0007
	 * message.
	 */
	private void exportByPSP(File file) {
		this.runTask(new FXSubUITaskCallback<String>() {

			@Override
			public String call(FXClientSubUI subUI) throws Exception {
				return exportByPSPImpl(file);
			}

			protected void whenFailed(FXClientSubUI fxClientSubUI, Throwable throwable) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0074"));
				logger.error(throwable, "路由导出(PSP)失败:网络连接或者服务端发生错误!");
			}

			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI, String result) {
				result = CommonUtil.toString(result);
				if ("".equals(result)) {
					result = SystemToolkit.getPluginMessage("B0007");
				}
				FXUtil.showAlert(tableView.getScene().getWindow(), result);
			}
		});
	}

	/**
	 * Repeats the current PSP search from record 1 with counting on, then walks the remaining
	 * pages. The page count is the ceiling of total over page size: 2350 rows at 1000 per page
	 * give 3 pages, fetched at start numbers 1, 1001 and 2001.
	 */
	private String exportByPSPImpl(File file) {
		QueryByPsp firstParam = buildQueryInfo4PSP(true, 1);
		PageResponse<BarDetail> queryPSP = biz.queryPSP(firstParam);
		if (null != queryPSP) {
			// 导出文件坐标
			int exportIndex = 1;
			// 要下载的路由信息
			List<BarDetail> downloadRecords = new ArrayList<>();
			List<BarDetail> barList = queryPSP.getData();
			if (null != barList) {
				downloadRecords.addAll(barList);
			}
			// This local page size shadows the field, so exporting leaves the pager state
			// untouched.
			int pageSize = queryPSP.getPageSize();
			pageSize = pageSize < 1 ? 1 : pageSize;
			int totalSize = queryPSP.getTotalSize();
			long count = totalSize / pageSize;
			count = 0 == totalSize % pageSize ? count : (count + 1);
			// Later pages are requested without counting and with the known total as end number;
			// after each page is added, a full block of 5000 buffered rows is flushed to its own
			// numbered file.
			if (count > 1) {
				// 第一页已经查询过，直接从第二页开始查询
				for (int page = 2; page <= count; page++) {
					long beginNum = (page - 1) * pageSize + 1;
					firstParam.setBeginNum(beginNum);
					firstParam.setIsReturnTotalSize(YesNoEnum.no.getValue());
					firstParam.setSearchType(BarSearchTypeEnum.query.getValue());
					firstParam.setEndNum(totalSize);
					queryPSP = biz.queryPSP(firstParam);
					barList = queryPSP.getData();
					if (null != barList) {
						downloadRecords.addAll(barList);
						if (checkRecordsCount(file, downloadRecords, exportIndex)) {
							exportIndex++;
						}
					}
				}
			}
			// Once any part file was written, the remainder becomes the next numbered part;
			// otherwise all rows go unnumbered to the chosen file. Example: 12000 rows at 1000 per
			// page give parts 1 and 2 with 5000 rows each and part 3 with 2000.
			if (exportIndex > 1) {
				file = buildExportIndexFile(file, exportIndex);
			}
			biz.exportLocal(file, downloadRecords);
			return null;
		}
		return SystemToolkit.getPluginJarMessage("framework", "B0062");
	}

	/**
	 * Asks for a target file, then writes the given records in one background task.
	 */
	public void exportLocal(final List<BarDetail> records) {
		File file = chooseExportFile();
		if (null != file) {
			exportLocalImpl(records, file);
		}
	}

	private void exportLocalImpl(final List<BarDetail> records, File file) {
		runTask(new FXSubUITaskCallback<String>() {

			@Override
			public String call(FXClientSubUI subUI) throws Exception {
				// The text returned by the export service is shown on success; an empty text is
				// replaced with the B0007 message.
				return biz.exportLocal(file, records);
			}

			protected void whenFailed(FXClientSubUI fxClientSubUI, Throwable throwable) {
				String message = SystemToolkit.getPluginMessage("B0058");
				FXUtil.showAlert(tableView.getScene().getWindow(), message);
				logger.error(throwable, message);
			}

			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI, String result) {
				result = CommonUtil.toString(result);
				if ("".equals(result)) {
					result = SystemToolkit.getPluginMessage("B0007");
				}
				FXUtil.showAlert(tableView.getScene().getWindow(), result);
			}

		});
	}

	/**
	 * Splits on line feeds, trims each line and drops blank ones; trimming also removes a trailing
	 * carriage return. Duplicate numbers are kept.
	 */
	private List<String> getWaybillNums() {
		String text = waybilTextArea.getText();
		text = CommonUtil.toString(text);
		String[] split = text.split("\n");
		List<String> validValues = new ArrayList<>();
		for (int i = 0; i < split.length; i++) {
			String tempValue = split[i].trim();
			if (!"".equals(tempValue)) {
				validValues.add(tempValue);
			}

		}
		return validValues;
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		super.initialize(location, resources);
		initializeTable();
		initializePageBar();
		initializeOther();
	}

	private void initializeOther() {
		beginDatetimePicker.setEditable(false);
		endDatetimePicker.setEditable(false);

		addSignStateItem(BarSendStatusEnum.all, SystemToolkit.getPluginJarMessage("framework", "A0104"));
		addSignStateItem(BarSendStatusEnum.notSign, SystemToolkit.getPluginJarMessage("framework", "A0113"));
		addSignStateItem(BarSendStatusEnum.signed, SystemToolkit.getPluginJarMessage("framework", "A0114"));
		addSignStateItem(BarSendStatusEnum.signError, SystemToolkit.getPluginJarMessage("framework", "A0115"));
		// Defaults are the first status added, all, and today's range from 00:00 to 23:59.
		signTypeComboBox.getSelectionModel().select(0);
		updateBeginAndEnd(0);
	}

	private void initializePageBar() {
		resetDataAndPageInfo();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	void initializeTable() {
		// Icon for the detail buttons; when it is null the buttons get no graphic.
		detailImage = FXUtil.getGobalFXImage("tab_query.png");
		tableView.setItems(tableData);
		TableColumn checkAllBox = getCheckAllColumn(this.tableData);
		TableColumn rownum = FXUtil.tableColRownum();
		TableColumn mailno = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0061"), "mailno");
		mailno.setUserData("mailno");
		mailno.setMinWidth(165.0);
		TableColumn barTm = initTableColumn(SystemToolkit.getPluginMessage("B0108"), "barTm");
		barTm.setMinWidth(165.0);
		barTm.setCellFactory(t -> new DateFormatTabelCell());
		TableColumn location = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0067"), "location");
		TableColumn status = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0068"), "status");
		TableColumn signatory = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0069"), "signatory");

		TableColumn signaTm = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0070"), "signaTm");
		signaTm.setMinWidth(165.0);
		signaTm.setCellFactory(t -> new DateFormatTabelCell());

		// Bound to mailno like the mailno column, so each cell's item is the waybill number that
		// showDetail looks up.
		TableColumn detailCol = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0071"), "mailno");
		detailCol.setCellFactory((p) -> new TableCell() {

			@Override
			protected void updateItem(Object item, boolean empty) {
				super.updateItem(item, empty);
				// Cells are reused, so the old button is cleared first; cells of empty rows end up
				// without a button.
				this.setGraphic(null);
				if (null != item && !empty) {
					Button btn = new Button();
					if (null != detailImage) {
						ImageView iv = new ImageView(detailImage);
						iv.setFitWidth(16);
						iv.setFitHeight(16);
						btn.setGraphic(iv);
					}
					btn.setOnAction(event -> {
						showDetail(item);
					});
					this.setGraphic(btn);
				}
			}
		});
		tableView.getColumns().addAll(checkAllBox, rownum, mailno, barTm, location, status, signatory, signaTm, detailCol);

		// Sets every row's isSelect flag from the selected indices, so export sees exactly the
		// highlighted rows; out-of-range indices are ignored.
		tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			ObservableList<Integer> selectedIndices = tableView.getSelectionModel().getSelectedIndices();
			tableView.getItems().forEach(t -> t.setIsSelect(false));
			selectedIndices.forEach(index -> {
				ObservableList<BarDetailFX> items = tableView.getItems();
				if (index >= 0 && index < items.size()) {
					BarDetailFX barDetailFX = items.get(index);
					barDetailFX.setIsSelect(true);
				}
			});
		});
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		FXUtil.tableSupportCopy(tableView, "\n");
	}

	public void initState() {
	}

	@FXML
	void onExport(ActionEvent event) {
		// The export only starts from the callback handed to FXUtil.showInputPassword4Export.
		FXUtil.showInputPassword4Export(() -> {
			export();
		});
	}

	@FXML
	void onQueryPSP(ActionEvent event) {
		// A new PSP search starts at record 1 and asks for the total, which resets the paging
		// state.
		queryPSP(1, true);
	}

	/**
	 * WQS
	 */
	@FXML
	void onQueryWQS(ActionEvent event) {
		String invaild = validateForm4WQS();
		if (null != invaild) {
			FXUtil.showAlert(invaild);
			return;
		}
		// WQS results are not paged, so the pager is hidden and cleared before the lookup.
		queryPagination.setVisible(false);
		resetDataAndPageInfo();
		QueryByWqs queryObj = buildQueryInfo4Wqs(true);
		runQueryTask(QUERY_TYPE_WQS, queryObj, biz::queryWQS);
	}

	@FXML
	void onSelectTheDayBeforeYesterday(ActionEvent event) {
		updateBeginAndEnd(-2);
	}

	@FXML
	void onSelectToday(ActionEvent event) {
		updateBeginAndEnd(0);
	}

	@FXML
	void onSelectYesterday(ActionEvent event) {
		updateBeginAndEnd(-1);
	}

	/**
	 * recordTimes doubles as the flag for a new, counted search; beginNum is the offset that
	 * buildQueryInfo4PSP turns into a start number.
	 */
	private void queryPSP(long beginNum, boolean recordTimes) {
		String invaild = validateForm4PSP();
		if (null != invaild) {
			FXUtil.showAlert(invaild);
			return;
		}
		queryPagination.setVisible(true);
		resetDataAndPageInfo();
		QueryByPsp queryObj = buildQueryInfo4PSP(recordTimes, beginNum);
		runQueryTask(QUERY_TYPE_PSP, queryObj, biz::queryPSP);
	}

	private void resetDataAndPageInfo() {
		tableData.clear();
		FXUtil.updatePageInfo(queryPagination, new PageResponse<BarDetail>());
	}

	/**
	 * queryFunc runs off the UI thread and lastQueryType is set only after it returns, so a failed
	 * query keeps the previous mode, while updateTableView sees the new mode on success.
	 */
	private void runQueryTask(String queryType, Object queryParams, Function<Object, PageResponse<BarDetail>> queryFunc) {
		this.runTask(new FXSubUITaskCallback<PageResponse<BarDetail>>() {

			@Override
			public PageResponse<BarDetail> call(FXClientSubUI subUI) throws Exception {
				PageResponse<BarDetail> result = queryFunc.apply(queryParams);
				lastQueryType = queryType;
				return result;
			}

			// A RuntimeException is unwrapped to its cause, whose message is shown; if that cause
			// was itself caused by a SocketTimeoutException, the B0101 timeout text is shown
			// instead. If unwrapping leaves null, the generic B0100 text stays. The exception as
			// received is logged.
			protected void whenFailed(FXClientSubUI fxClientSubUI, Throwable throwable) {
				String message = SystemToolkit.getPluginMessage("B0100");
				Throwable failure = throwable;
				if (throwable instanceof RuntimeException) {
					throwable = throwable.getCause();
				}
				if (null != throwable) {
					message = throwable.getMessage();
					Throwable cause = throwable.getCause();
					if (cause instanceof SocketTimeoutException) {
						message = SystemToolkit.getPluginMessage("B0101");
					}
				}
				FXUtil.showAlert(message);
				logger.error(failure, "路由查询(" + queryType + ")失败:网络连接或者服务端发生错误!");
			}

			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI, PageResponse<BarDetail> result) {
				updateTableView(queryParams, result);
			}

		});
	}

	/**
	 * The lookup is queued with Platform.runLater, so it runs after this handler has passed the
	 * controller to FXUtil.showWindow. It reuses the WQS query builder without showLast and swaps
	 * its waybill list for this single number.
	 */
	private void showDetail(Object item) {
		String mailNo = CommonUtil.toString(item);
		QueryRouteDetailFXMLController controller = new QueryRouteDetailFXMLController();
		controller.setBiz(biz);
		Platform.runLater(() -> {
			QueryByWqs queryObj = buildQueryInfo4Wqs(false);
			List<String> mailNos = queryObj.getMailNos();
			mailNos.clear();
			mailNos.add(mailNo);
			controller.loadMail(queryObj);
		});
		FXUtil.showWindow(SystemToolkit.getPluginMessage("B0034"), "QueryRouteDetailFXML.fxml", controller);
	}

	/**
	 * Sets a whole-day range offset from today: -1 gives yesterday 00:00 to 23:59, and plusDays
	 * handles month and year boundaries.
	 */
	private void updateBeginAndEnd(int days) {
		LocalDateTime now = LocalDateTime.now();
		int year = now.getYear();
		int month = now.getMonthValue();
		int dayOfMonth = now.getDayOfMonth();
		LocalDateTime begin = LocalDateTime.of(year, month, dayOfMonth, 0, 0, 0).plusDays(days);
		LocalDateTime end = LocalDateTime.of(year, month, dayOfMonth, 23, 59, 0).plusDays(days);
		beginDatetimePicker.setValue(begin);
		endDatetimePicker.setValue(end);
	}

	private void updateTableView(Object queryParams, PageResponse<BarDetail> reuslt) {
		if (null == reuslt) {
			return;
		}
		// Filled only for PSP; WQS passes it empty to the pager.
		PageResponse<Object> pageResponse = new PageResponse<>();
		if (QUERY_TYPE_PSP.equals(lastQueryType)) {
			QueryByPsp param = BeanUtil.cast(queryParams, QueryByPsp.class);
			Integer isReturnTotalSize = param.getIsReturnTotalSize();
			boolean isQueryTotal = null != isReturnTotalSize && 1 == isReturnTotalSize;
			// A counting query that finds no rows returns here, leaving the already cleared table
			// empty.
			if (isQueryTotal && reuslt.getTotalSize() <= 0) {
				return;
			}
			// The start number goes back to a zero-based offset: with 45 rows at 20 per page,
			// start number 41 gives offset 40, page 40/20+1 = 3 of 3, and the range 40 to 60
			// clamped to 40 to 45.
			long beginNum = param.getBeginNum();
			beginNum -= 1;
			beginNum = beginNum < 0 ? 0 : beginNum;
			pageSize = reuslt.getPageSize();
			pageSize = pageSize < 1 ? 1 : pageSize;
			long endNum = beginNum + pageSize;
			// Totals change only on a counting query; paging queries keep the values from the last
			// one.
			if (isQueryTotal) {
				totalCount = reuslt.getTotalSize();
				totalPageNum = (int) (totalCount / pageSize);
				totalPageNum = 0 == totalCount % pageSize ? totalPageNum : totalPageNum + 1;
			}
			currentPageNum = (int) (beginNum / pageSize);
			currentPageNum = currentPageNum < 1 ? 1 : currentPageNum + 1;
			if (beginNum > totalCount) {
				beginNum = totalCount;
			}
			if (endNum > totalCount) {
				endNum = totalCount;
			}
			pageResponse.setPageBegin((int) beginNum);
			pageResponse.setPageEnd((int) endNum);
			pageResponse.setTotalSize((int) totalCount);
			pageResponse.setTotalPage(totalPageNum);
			pageResponse.setPageIndex(currentPageNum);
			FXUtil.updatePageInfo(queryPagination, pageResponse);
		} else if (QUERY_TYPE_WQS.equals(lastQueryType)) {
			currentPageNum = 1;
			FXUtil.updatePageInfo(queryPagination, pageResponse);
		}
		List<BarDetail> barList = reuslt.getData();
		if (null != barList) {
			List<BarDetailFX> uiRecords = new ArrayList<>();
			barList.stream().forEach(t -> {
				BarDetailFX fx = new BarDetailFX();
				BeanUtil.copyProperties(t, fx);
				uiRecords.add(fx);
			});
			// Waybills keep the order in which each first appears. Rows of the same waybill are
			// ordered by scan time, earliest first, with rows lacking a time first.
			Map<String, Integer> firstIndex = new HashMap<>();
			uiRecords.forEach(t -> firstIndex.putIfAbsent(CommonUtil.toString(t.getMailno()), firstIndex.size()));
			uiRecords.sort(Comparator.comparing((BarDetailFX t) -> firstIndex.get(CommonUtil.toString(t.getMailno())))
					.thenComparing(BarDetailFX::getBarTm, Comparator.nullsFirst(Comparator.naturalOrder())));
			tableData.addAll(uiRecords);
		}
	}

	/**
	 * Needs both ends set, begin strictly before end, and a span of at most seven days: Monday
	 * 00:00 to the next Monday 00:00 passes, and one minute more fails.
	 */
	private String validateForm4PSP() {
		LocalDateTime beginDate = beginDatetimePicker.getValue();
		LocalDateTime endDate = endDatetimePicker.getValue();
		if (null == beginDate || null == endDate) {
			return SystemToolkit.getPluginJarMessage("framework", "B0063");
		}
		if (beginDate.compareTo(endDate) >= 0) {
			return SystemToolkit.getPluginJarMessage("framework", "B0064");
		}
		if (endDate.minusDays(7).compareTo(beginDate) > 0) {
			return SystemToolkit.getPluginMessage("B0085");
		}
		return null;
	}

	/**
	 * Requires 1 to 100 non-blank lines made only of digits; the digit check runs before the count
	 * check.
	 */
	private String validateForm4WQS() {
		List<String> validValues = getWaybillNums();
		if (validValues.isEmpty()) {
			return SystemToolkit.getPluginJarMessage("framework", "B0065");
		}
		boolean hasInvaildNumebr = validValues.stream().anyMatch(str -> !str.matches("\\d+"));
		if (hasInvaildNumebr) {
			return SystemToolkit.getPluginJarMessage("framework", "B0066");
		}
		if (validValues.size() > 100) {
			return SystemToolkit.getPluginMessage("B0086");
		}
		return null;
	}

	/**
	 * Turns a 1-based page into the offset that buildQueryInfo4PSP converts to a start number:
	 * page 3 at 20 per page gives 40, then 41. As a paging query it reuses totalCount and asks for
	 * no new count.
	 */
	protected void query(int currentPage) {
		queryPSP((currentPage - 1) * pageSize, false);
	}
}
