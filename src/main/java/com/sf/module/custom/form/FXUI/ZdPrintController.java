/*
 * Drives a JavaFX screen that takes a parent waybill number and a child waybill count, submits
 * them through ZdPrintBiz, lists the matching orders in a table and prints the rows that are
 * ticked. Each step runs through the inherited runTask, which is given a work lambda, a success
 * handler and a failure handler. The doPrintAfterSubmit flag links the steps: a successful submit
 * sets it and re-queries, and the query's success handler then ticks every loaded row, prints them
 * and clears the flag. The Print button skips the submit and prints whichever rows the user has
 * ticked.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.Order;
import com.sf.common.domain.Order4ZdPrint;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.PageResponse;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.DateFormatTabelCell;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.cell.PayMethodCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.other.FocusLinks;
import com.sf.module.custom.biz.ZdPrintBiz;
import com.sf.module.custom.print.PrintService;
import com.sf.module.custom.util.OrderUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;

public class ZdPrintController extends FXBaseQueryController {
	/**
	 * One business object serves validation, submit, query and the order update after printing.
	 */
	private ZdPrintBiz biz = new ZdPrintBiz();
	
	@FXML
	private Button btnSubmitAndPrint;

	@FXML
	private Button btnPrint;

	@FXML
	private TableView<OrderCfgFx> tableView;

	@FXML
	private TextField txtChildWaybillCount;

	@FXML
	private Button btnQuery;

	@FXML
	private TextField txtParentWaybillNo;
	
	/**
	 * Backing list of the table. Each successful, non-empty query clears it and refills it with
	 * the converted orders of that page.
	 */
	private ObservableList<OrderCfgFx> items = FXCollections.observableArrayList();
	/**
	 * Set only after a submit succeeds. success4Query uses it to print the freshly loaded rows. A
	 * failure or an empty result resets it, so a later plain query does not print.
	 */
	private boolean doPrintAfterSubmit = false;
	
	@FXML
	void onSumitAndPrint(ActionEvent event) {
		doSubmit();
	}

	/**
	 * The two text fields are validated first; a non-empty message is shown and nothing is
	 * submitted. Otherwise submit runs as a task whose String result is itself an error message,
	 * which success4Sumit checks.
	 */
	private void doSubmit() {
		String errorMsg = checkSumitAndPrintCondition();
		if(CommonUtil.isNotEmpty(errorMsg)){
			FXUtil.showError(errorMsg);
		}else{
			runTask(()->submit(), t-> success4Sumit(t), t->failed(t));
		}
	}
	
	private String submit() throws Exception{
		return biz.submit(txtParentWaybillNo.getText(), txtChildWaybillCount.getText());
	}
	
	
	/**
	 * An empty result means the submit went through. The flag is raised before re-querying the
	 * current page, so printing starts once the refreshed rows arrive. A non-empty result is shown
	 * as an error and the table is left as it is.
	 */
	private void success4Sumit(String errorMsg){
		if(CommonUtil.isEmpty(errorMsg)){
			doPrintAfterSubmit = true;
			queryCurrentPage();
		}else{
			FXUtil.showError(errorMsg);
		}
	}
	
	
	/**
	 * Shared failure handler for the submit and query tasks. Clearing the flag keeps a failed step
	 * from leaving an automatic print pending.
	 */
	private void failed(Throwable throwable){
		doPrintAfterSubmit = false;
		FXUtil.showError(throwable.getMessage());
	}
	
	/**
	 * Print failures are only logged, with no dialog, so the user sees nothing when printing
	 * throws.
	 */
	private void failed4Print(Throwable throwable){
		logger.error(throwable, "print err");
	}

	private String checkSumitAndPrintCondition() {
		return biz.checkSumitAndPrintCondition(txtParentWaybillNo.getText(), txtChildWaybillCount.getText());
	}

	@FXML
	void onPrint(ActionEvent event) {
		doPrint();
	}
	
	/**
	 * No print task starts unless at least one row is ticked. The task has no success handler, so
	 * nothing on screen changes when it finishes.
	 */
	private void doPrint(){
		String errorMsg = checkPrintCondtion();
		if(CommonUtil.isNotEmpty(errorMsg)){
			FXUtil.showError(errorMsg);
		}else{
			runTask(()-> print(), null, t-> failed4Print(t));
		}
	}
	
	
	/**
	 * Collects the ticked rows, skipping null entries, and sends them to the printer in one call.
	 * Each order is updated through biz only after printOrder returns, so an exception from
	 * printing leaves every order un-updated. The null return only satisfies the String-returning
	 * task signature.
	 */
	private String print() throws Exception{
		List<OrderCfgFx> selectedItems = tableView.getItems().stream().filter(t->null != t && t.getIsSelect()).collect(Collectors.toList());
		PrintService.getInstance().printOrder(selectedItems);
		for(OrderCfgFx orderFX : selectedItems){
			biz.updateOrder(orderFX);
		}
		return null;
	}
	
	private String checkPrintCondtion(){
		// Returns null when any non-null row is ticked, otherwise the select-an-order message. An
		// empty table therefore yields the message.
		boolean hasSelected = tableView.getItems().stream().filter(t-> null != t).anyMatch(t->t.getIsSelect());
		return hasSelected ? null : FinalField.MSG_PRINT_PLEASESELECTORDER; 
	}

	@FXML
	void onQuery(ActionEvent event) {
		// A new search always starts from page 1.
		query(1);
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		super.initialize(location, resources);
		initQueryCondition();
		initTableColumn();
	}

	private void initQueryCondition() 
	{
		// Restricts the child count field to numbers and chains focus from the parent waybill
		// number to the child count. When the callback receives the child count field, it submits
		// the form and returns false; every other node returns true, and FXUtil.initFocusLink acts
		// on that value.
		FXUtil.initNumberTextField(txtChildWaybillCount);
		FocusLinks focusLink = new FocusLinks();
		focusLink.add(txtParentWaybillNo).add(txtChildWaybillCount);
		FXUtil.initFocusLink(focusLink, (node)->{
			if(txtChildWaybillCount.equals(node)){
				doSubmit();
				return false;
			}
			return true;
		});
	}
	
	private void initTableColumn(){
		// The items list is bound before getCheckAllColumn, so the check-all column works on the
		// same list that each query refills.
		tableView.setItems(items);
		TableColumn checkAllBox = getCheckAllColumn(tableView.getItems());
		
		

		// Headers come from message keys in the framework plugin. Most columns are built with the
		// inherited initTableColumn helper. The date, express type, pay method and yes/no columns
		// also get a property value factory and a custom cell that formats the raw value.
		TableColumn createTm = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0040"), "createTm");
		createTm.setPrefWidth(150);
		createTm.setCellValueFactory(new PropertyValueFactory("createTm"));
		createTm.setCellFactory((param) -> {
			return new DateFormatTabelCell();
		});

		TableColumn printNum = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0058"), "printNum");

		TableColumn orderId = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0001"), "orderId");
		orderId.setPrefWidth(150);
		orderId.setUserData("orderId");

		TableColumn mailNo = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0061"), "mailNo");
		mailNo.setPrefWidth(100);
		mailNo.setUserData("mailNo");

		TableColumn returnTrackNo = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0321"), "returnTrackingNo");
		returnTrackNo.setPrefWidth(100);
		returnTrackNo.setUserData("returnTrackingNo");

		TableColumn childNos = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0053"), 210.0, "childNos");
		childNos.setUserData("childNos");

		TableColumn dCompany = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0006"), "dCompany");
		TableColumn dContact = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0007"), "dContact");
		TableColumn dTel = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0008"), "dTel");
		TableColumn dMobile = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0047"), "dMobile");
		TableColumn dAddress = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0010"), "dAddress");

		TableColumn cargo = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0013"), "cargo");
		TableColumn cargoCount = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0014"), "cargoCount");
		TableColumn parcelQuantity = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0015"), 50.0, "parcelQuantity");
		TableColumn senderRemark = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0034"), "senderRemark");

		TableColumn chargeableWeight = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0048"), "chargeableWeight");
		TableColumn actualWeight = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0049"), "actualWeight");
		TableColumn printFreightFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0057"), "printFreightFee");
		TableColumn custCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0051"), "custCode");
		TableColumn expressType = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0018"), "expressType");
		expressType.setCellValueFactory(new PropertyValueFactory("expressType"));
		expressType.setCellFactory((param) -> {
			return new ExpressTypeTabelCell();
		});
		TableColumn payMethod = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0011"), "payMethod");
		payMethod.setCellValueFactory(new PropertyValueFactory("payMethod"));
		payMethod.setCellFactory((param) -> {
			return new PayMethodCell();
		});
		TableColumn isInsure = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0021"), "isInsure");
		isInsure.setCellValueFactory(new PropertyValueFactory("isInsure"));
		isInsure.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		TableColumn insureFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0022"), "insureFee");

		TableColumn isCod = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0019"), "isCod");
		isCod.setCellValueFactory(new PropertyValueFactory("isCod"));
		isCod.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		TableColumn codCardNo = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0052"), "codCardNo");
		TableColumn codFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0020"), "codFee");

		TableColumn bagging = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0363"), "bagging");
		TableColumn otherFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0054"), "otherFee");

		TableColumn isSelfPickUp = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0024"), "isSelfPickUp");
		isSelfPickUp.setCellValueFactory(new PropertyValueFactory("isSelfPickUp"));
		isSelfPickUp.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		TableColumn isReturnReceipt = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0056"), "isReturnReceipt");
		isReturnReceipt.setCellValueFactory(new PropertyValueFactory("isReturnReceipt"));
		isReturnReceipt.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		TableColumn isTimingDelivery = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0026"), "isTimingDelivery");
		isTimingDelivery.setCellValueFactory(new PropertyValueFactory("isTimingDelivery"));
		isTimingDelivery.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		TableColumn jCompany = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0002"), "jCompany");
		TableColumn jContact = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0003"), "jContact");
		TableColumn jTel = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0004"), "jTel");
		TableColumn jAddress = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0005"), "jAddress");

		TableColumn employee = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0029"), "employee");
		
		TableColumn sendTime = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0031"), "sendTime");
		TableColumn originCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0045"), "originCode");
		TableColumn destCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0046"), "destCode");
		TableColumn deliveryDate = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0027"), "deliveryDate");
		TableColumn deliveryTime = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0028"), "deliveryTime");
		TableColumn custField1 = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0035"), "custField1");
		TableColumn custField2 = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0036"), "custField2");
		TableColumn custField3 = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0037"), "custField3");


		// Built with a plain TableColumn constructor rather than the helper, so the cell value
		// factory below is what binds it to the isUrgent property. The same holds for the other
		// directly constructed columns that follow.
		TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0362"));
		isUrgent.setCellValueFactory(new PropertyValueFactory("isUrgent"));
		isUrgent.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		//电子受理单
		TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0381"));
		isEleAcceptance.setCellValueFactory(new PropertyValueFactory("isEleAcceptance"));
		isEleAcceptance.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		//保单
		TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0382"));
		isPolicy.setCellValueFactory(new PropertyValueFactory("isPolicy"));
		isPolicy.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		//照片签单
		TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0383"));
		isPhotoVerification.setCellValueFactory(new PropertyValueFactory("isPhotoVerification"));
		isPhotoVerification.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		//鲜活易腐
		TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0384"));
		isFresh.setCellValueFactory(new PropertyValueFactory("isFresh"));
		isFresh.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		//易碎
		TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0385"));
		isFragile.setCellValueFactory(new PropertyValueFactory("isFragile"));
		isFragile.setCellFactory((param) -> {
			return new YesOrNoTableCell();
		});

		// Display order is fixed here, not by creation order: the check box column comes first,
		// and createTm, though built first, ends up last.
		tableView.getColumns().addAll(checkAllBox, mailNo, childNos, parcelQuantity, orderId, 
				returnTrackNo, printNum, dCompany, dContact, dTel, dMobile, dAddress, cargo,
				cargoCount, senderRemark, chargeableWeight, actualWeight, printFreightFee, custCode, expressType, isUrgent,
				payMethod, isInsure, insureFee, isCod, codCardNo, codFee, bagging, otherFee,
				isSelfPickUp, isReturnReceipt, isTimingDelivery, jCompany, jContact, jTel, jAddress,
				employee, sendTime,  originCode, destCode, deliveryDate, deliveryTime,
				isEleAcceptance, isPolicy, isPhotoVerification, isFresh, isFragile, 
				custField1, custField2, custField3, createTm);
		
		FXUtil.tableSupportCopy(tableView);
	}

	/**
	 * Queries by parent waybill number only; the child count field plays no part in the search.
	 */
	private PageResponse<? extends Order> queryImpl(int currentPage)throws Exception{
		return biz.query(currentPage, txtParentWaybillNo.getText());
	}
	
	/**
	 * An empty response clears the flag and shows the empty-result alert without touching the
	 * table, so the previous rows stay visible. Otherwise the page replaces the table contents,
	 * the pager is updated, and any print pending from a submit is started.
	 */
	private void success4Query(PageResponse<? extends Order> pageResponse){
		if(CommonUtil.isEmpty(pageResponse)){
			doPrintAfterSubmit = false;
			FXUtil.showAlert4QueryEmpty();
		}else{
			items.clear();
			List<OrderCfgFx> convertOrder = getOrderfxList(pageResponse);
			items.addAll(convertOrder);
			FXUtil.updatePageInfo(super.queryPagination, pageResponse);
			doPrint(convertOrder);
		}
	}
	
	/**
	 * Runs only when a submit preceded this query. Every loaded row is ticked, so the selection
	 * check in doPrint passes whenever the page has at least one row, and the print task starts.
	 * The flag is cleared right after the task is started rather than when printing ends, so the
	 * next query does not print again.
	 */
	private void doPrint(List<OrderCfgFx> convertOrder) {
		if(doPrintAfterSubmit){
			convertOrder.stream().filter(t->null != t).forEach(t-> t.setIsSelect(true));
			doPrint();
			doPrintAfterSubmit = false;
		}
	}

	/**
	 * Each element must be an Order4ZdPrint, otherwise the cast throws ClassCastException. The
	 * child orders JSON is passed to OrderUtil.convertOrderFromBsp, and the parcel count is
	 * computed from the child orders that the conversion produced.
	 */
	private List<OrderCfgFx> getOrderfxList(PageResponse<? extends Order> pageResponse) {
		List<? extends Order> data = pageResponse.getData();
		List<OrderCfgFx> convertOrder = new ArrayList<OrderCfgFx>();
		for(Order o : data){
			Order4ZdPrint order = (Order4ZdPrint)o;
			OrderCfgFx orderfx = OrderUtil.convertOrderFromBsp(o, o.getCustCode(), o.getIsCod(), o.getCreateTm(), o.getPayMethod(), order.getChildOrdersJson());
			orderfx.setParcelQuantity(getParcelQuantity(orderfx.getChildOrders()));
			convertOrder.add(orderfx);
		}
		return convertOrder;
	}
	
	/**
	 * Counts the parent plus its children: an empty child list gives 1, and three children give 4.
	 */
	private int getParcelQuantity(List<Order> childList){
		if(CommonUtil.isEmpty(childList)){
			return 1;
		}else{
			return childList.size() + 1;
		}
	}
	
	/**
	 * Single path for running a query, used by the search button. Its success handler is where a
	 * print pending from a submit is picked up, and its failures go to the same handler as submit
	 * failures.
	 */
	protected void query(int currentPage) {
		runTask(()-> queryImpl(currentPage), t->success4Query(t), t-> failed(t));
	}

}
