/*
 * Runs a scan-and-print screen: the operator types a waybill number or order id and presses Enter,
 * and a background task fetches matching orders from the server. The results replace the table's
 * rows and fill the detail form with the first order. When a non-paging query returns at most one
 * order, that order is printed at once, in the mode chosen in the print-type box. orderCfgFxList
 * backs the table, and currentOdfx holds the order that the automatic print uses; both are reset
 * on every successful query. In manual mode a button prints the rows ticked in the check-box
 * column instead. initialize must run before any query, because it builds the columns, the combo
 * items and the listeners.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.PageResponse;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.net.NetUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.DateFormatTabelCell;
import com.sf.framework.util.ui.cell.ExpressTypeTabelCell;
import com.sf.framework.util.ui.cell.IntegerTableCell;
import com.sf.framework.util.ui.cell.PayMethodCell;
import com.sf.framework.util.ui.cell.PrintNumStyleTbleCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.module.custom.beans.LoadOrdersClient;
import com.sf.module.custom.form.randerer.OrderCustCodeCell;
import com.sf.module.custom.util.OrderScanPrintUtil;
import com.sf.module.custom.util.OrderUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Besides the table, the FXML-injected controls below make up a read-only detail form. fillTabPane
 * fills them in bulk, then sets the ToggleGroups, the list of child numbers and several text
 * fields on its own.
 */
public class OrderScanPrintFXMLController extends FXBaseQueryController {
    @FXML
    private TextField          deliveryDate;

    @FXML
    private TextField          deliveryTime;

    @FXML
    private TextField          orderId;

    @FXML
    private ToggleGroup        isTimingDelivery;

    @FXML
    private TextArea           senderRemark;

    @FXML
    private ToggleGroup        isUrgent;

    @FXML
    private ToggleGroup        isReturnReceipt;

    @FXML
    private TextField          employee;

    @FXML
    private ToggleGroup        isSelfPickUp;

    @FXML
    private TextField          mailNo;

    @FXML
    private TextField          actualWeight;

    @FXML
    private ToggleGroup        isCod;

    @FXML
    private TextField          codFee;

    @FXML
    private TextField          createTm;

    @FXML
    private TextField          chargeableWeight;

    @FXML
    private TextField          payMethod;

    @FXML
    private ToggleGroup        isInsure;

    @FXML
    private TextField          originCode;

    @FXML
    private TextArea           cargo;

    @FXML
    private TextField          jTel;

    @FXML
    private TextField          codCardNo;

    @FXML
    private TextField          custCode2;

    @FXML
    private TextField          parcelQuantity;

    @FXML
    private TextField          printNum;

    @FXML
    private TextField          destCode;

    @FXML
    private TextField          jAddress;

    @FXML
    private TextField          expressType;

    @FXML
    private TextField          otherFee;

    @FXML
    private TextField          printFreightFee;

    @FXML
    private TextField          dCompany;

    @FXML
    private TextField          custCode;

    @FXML
    private TextField          jCompany;

    @FXML
    private TextField          sendTime;

    @FXML
    private TextField          dAddress;

    @FXML
    private TextField          insureFee;

    @FXML
    private TextField          dContact;

    @FXML
    private TextField          dTel;

    @FXML
    private TextField          cargoCount;

    @FXML
    private TextField          jContact;

    @FXML
    private ListView<String>   childNos;

    @FXML
    private ClientComboBox<ComboBoxItem> search_combox;

    @FXML
    private ClientComboBox<ComboBoxItem> printType;

    @FXML
    private TextField                    search_tf;

    @FXML
    private Button             printSelect;

    @FXML
    private TableView<OrderCfgFx>         table;

    @FXML
    private TextField          bagging;

    /**
     * Every successful query clears and refills this list, and the table shows it directly. The
     * tick-box selection and the lookup by mail number both read from it.
     */
    private ObservableList<OrderCfgFx> orderCfgFxList = FXCollections.observableArrayList();

    /**
     * Holds the first order of the latest result, or null when the result was empty. Only print()
     * reads it, so an empty query leaves nothing to print automatically.
     */
    private OrderCfgFx         currentOdfx;

    /**
     * Prints each ticked row's own mail number, one call per number, in table order. It stops at
     * the first print that reports false, so any numbers after it are not printed. Any exception
     * shows alert B0071 and is logged.
     */
    @FXML
    void printSelect(ActionEvent event){
		try {
	    	String[] orderMailNos = getSelectedOrdersMailNos();
	    	// With no ticked rows, a tip window is shown and nothing is printed.
	    	if(orderMailNos == null || orderMailNos.length == 0){
	    		popTipWindow(FinalField.MSG_PRINT_PLEASESELECTORDER, SystemToolkit.getPluginJarMessage("framework", "title.info"));
	    		return;
	    	}
	    	for (int i=0;i<orderMailNos.length;i++){
	    		// Each mail number here comes from a row, so the lookup finds that row directly.
	    		// The array passed on limits printing to that one number.
	    		OrderCfgFx orderCfgFx = this.getCurrentOdfx(orderMailNos[i]);
	    		boolean printed = OrderScanPrintUtil.instance().printOrder(orderCfgFx,new String[]{orderMailNos[i]});
	    		// Returning here leaves every later ticked number unprinted and gives no further
	    		// message.
	    		if(!printed){
	    			return;
	    		}
	    	}
		} catch (Exception e) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0071"));
			this.logger.error(e);
		}

    }


    /**
     * Collects the mail numbers of rows whose isSelect flag is true, in list order. It returns an
     * empty array, not null, when nothing is ticked.
     */
    private String[] getSelectedOrdersMailNos(){
    	List<String> ords = new ArrayList<String>();
    	orderCfgFxList.stream().filter(t -> t.getIsSelect()).forEach(t -> {
    		ords.add(t.getMailNo());
    	});
		String[] mailNos = new String[ords.size()];
   		return ords.toArray(mailNos);
    }
    /**
     * Binds the table to orderCfgFxList, builds every column, and adds the items and listeners to
     * the search and print-type boxes. It is called once from initialize. Calling it again would
     * append a second set of columns and combo items.
     */
    private void initColumn() {
				this.table.setItems(this.orderCfgFxList);
				this.table.requestFocus();
				// 创建一个复选框的列
				TableColumn checkAllBox = getCheckAllColumn(orderCfgFxList);
				TableColumn rownum = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0063"),
					                    "index");
				TableColumn orderId = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0001"),
					                    "orderId");
				TableColumn mailNo = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0061"),
					                    "mailNo");
				TableColumn createTm = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0040"),
					                    "createTm");
				// The date column gets its property factory set here together with a cell that
				// formats the date.
				createTm.setCellValueFactory(new PropertyValueFactory<>("createTm"));
				createTm.setCellFactory(param -> new DateFormatTabelCell());
				TableColumn printNum = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0058"),
					                    "printNum");
				printNum.setCellValueFactory(new PropertyValueFactory<>("printNum"));
				printNum.setCellFactory(param -> new PrintNumStyleTbleCell());

				TableColumn dCompany = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0006"),
					                    "dCompany");
				TableColumn dContact = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0007"),
					                    "dContact");
				TableColumn dTel = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0008"),
					                    "dTel");
				TableColumn dMobile = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0047"),
					                    "dMobile");
				TableColumn dAddress = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0010"),
					                    "dAddress");
				TableColumn cargo = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0013"),
					                    "cargo");
				TableColumn cargoCount = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0014"),
					                    "cargoCount");
				TableColumn parcelQuantity = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0015"),
					                    "parcelQuantity");
				// A custom integer cell renders the parcel count.
				parcelQuantity.setCellFactory(param -> new IntegerTableCell());
				TableColumn senderRemark = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0034"),
					                    "senderRemark");
				TableColumn chargeableWeight = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0048"),
					                    "chargeableWeight");
				TableColumn actualWeight = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0049"),
					                    "actualWeight");
				TableColumn printFreightFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0057"),
					                    "printFreightFee");
				TableColumn custCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0051"),
					                    "custCode");
				// This column's cells receive the whole row object rather than a single property,
				// and OrderCustCodeCell renders from it.
				custCode.setCellValueFactory(FXUtil.getTableObjectCellValueFactory());
				custCode.setCellFactory(param -> new OrderCustCodeCell<OrderCfgFx>(true));
				TableColumn expressType = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0018"),
					                    "expressType");
				expressType.setCellValueFactory(new PropertyValueFactory<>("expressType"));
				expressType.setCellFactory(param -> new ExpressTypeTabelCell());
				TableColumn payMethod = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0011"),
					                    "payMethod");
				payMethod.setCellValueFactory(new PropertyValueFactory<>("payMethod"));
				payMethod.setCellFactory(param -> new PayMethodCell());

				TableColumn isInsure = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0021"),
					                    "isInsure");
				isInsure.setCellValueFactory(new PropertyValueFactory<>("isInsure"));
				isInsure.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				TableColumn insureFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0022"),
					                    "insureFee");
				TableColumn isCod = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0019"),
					                    "isCod");
				isCod.setCellValueFactory(new PropertyValueFactory<>("isCod"));
				isCod.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				TableColumn codCardNo = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0052"),
					                    "codCardNo");
				TableColumn codFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0020"),
					                    "codFee");
				
				TableColumn bagging = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0363"),
	                    "bagging");

				TableColumn otherFee = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0054"),
					                    "otherFee");
				TableColumn isSelfPickUp = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0024"),
					                    "isSelfPickUp");
				isSelfPickUp.setCellValueFactory(new PropertyValueFactory<>("isSelfPickUp"));
				isSelfPickUp.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				TableColumn isReturnReceipt = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0056"),
					                    "isReturnReceipt");
				isReturnReceipt.setCellValueFactory(new PropertyValueFactory<>("isReturnReceipt"));
				isReturnReceipt.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				TableColumn isTimingDelivery = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0026"),
					                    "isTimingDelivery");
				isTimingDelivery.setCellValueFactory(new PropertyValueFactory<>("isTimingDelivery"));
				isTimingDelivery.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				TableColumn jCompany = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0002"),
					                    "jCompany");
				TableColumn jContact = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0003"),
					                    "jContact");
				TableColumn jTel = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0004"),
					                    "jTel");
				TableColumn jAddress = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0005"),
					                    "jAddress");
				TableColumn employee = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0029"),
					                    "employee");
				TableColumn sendTime = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0031"),
					                    "sendTime");
				TableColumn originCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0045"),
					                    "originCode");
				TableColumn destCode = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0046"),
					                    "destCode");
				TableColumn deliveryDate = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0027"),
					                    "deliveryDate");
				TableColumn deliveryTime = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0028"),
					                    "deliveryTime");
				TableColumn custField1 = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0035"),
					                    "custField1");
				TableColumn custField2 = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0036"),
					                    "custField2");
				TableColumn custField3 = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0037"),
					                    "custField3");
				
				//是否加急
				TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0362"));
				isUrgent.setCellValueFactory(new PropertyValueFactory<>("isUrgent"));
				isUrgent.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//是否需要电子运单
				TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0381"));
				isEleAcceptance.setCellValueFactory(new PropertyValueFactory<>("isEleAcceptance"));
				isEleAcceptance.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//需要运输保险
				TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0382"));
				isPolicy.setCellValueFactory(new PropertyValueFactory<>("isPolicy"));
				isPolicy.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//照片核实
				TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0383"));
				isPhotoVerification.setCellValueFactory(new PropertyValueFactory<>("isPhotoVerification"));
				isPhotoVerification.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//生鲜产品 
				TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0384"));
				isFresh.setCellValueFactory(new PropertyValueFactory<>("isFresh"));
				isFresh.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//易碎品
				TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0385"));
				isFragile.setCellValueFactory(new PropertyValueFactory<>("isFragile"));
				isFragile.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//发票
				TableColumn isBill = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0419"));
				isBill.setCellValueFactory(new PropertyValueFactory<>("isBill"));
				isBill.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				//大闸蟹
				TableColumn isHairyCrab = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0418"));
				isHairyCrab.setCellValueFactory(new PropertyValueFactory<>("isHairyCrab"));
				isHairyCrab.setCellFactory(param -> new YesOrNoTableCell<OrderCfgFx, String>());
				
				// The order of this list is the display order, and it sets which column sits at
				// each index. isUrgent is placed after expressType, not with the other flag
				// columns.
				this.table.getColumns().addAll(checkAllBox, rownum, orderId,	mailNo, createTm,printNum, dCompany, dContact, dTel, dMobile,
						dAddress, cargo, cargoCount, parcelQuantity, senderRemark,
						chargeableWeight, actualWeight, printFreightFee, custCode,
						expressType, isUrgent,payMethod, isInsure, insureFee, isCod, codCardNo, codFee, bagging,
						otherFee, isSelfPickUp, isReturnReceipt,
						isTimingDelivery, jCompany, jContact, jTel, jAddress,
						employee, sendTime, originCode, destCode, deliveryDate,
						deliveryTime, isEleAcceptance,isPolicy,isPhotoVerification,
						isFresh,isFragile,isHairyCrab,isBill,
						custField1, custField2, custField3);
				ObservableList<TableColumn<OrderCfgFx, ?>> columns = this.table
						.getColumns();
				// Every column starts at a preferred width of 100. The row-number column is then
				// fixed at 35 by setting its preferred, minimum and maximum widths after this
				// loop.
				for (int i = 0; i < columns.size(); i++) {
					TableColumn tableColumn = columns.get(i);
					tableColumn.setPrefWidth(100);
				}
		
				rownum.setPrefWidth(35);
				rownum.setMaxWidth(35);
				rownum.setMinWidth(35);
		
				// With cell selection on, a click selects a single cell, while
				// selectedItemProperty still reports the row it belongs to.
				this.table.getSelectionModel().cellSelectionEnabledProperty()
						.set(true);
				// Selecting a row copies it into a fresh Order and refills the detail form from
				// that copy. The row object itself is not passed to the form.
				this.table.getSelectionModel().selectedItemProperty().addListener((o, oldValue, newValue) -> {
							if (newValue != null) {
								Order odfx = new Order();
								BeanUtil.copyProperties(newValue, odfx);
								fillTabPane(odfx);
								if(odfx.getPrintNum()<0){
									this.printNum.setText("");//-1是无效值,不显示
								}
								// A negative parcel quantity is treated like the print count above
								// and shown as blank.
								if( odfx.getParcelQuantity() < 0){
									this.parcelQuantity.setText("");
								}
							}
						});
				// The items' values are null, so isWaybillNoSelected tells them apart only by
				// position. Index 0 must stay the waybill-number item and index 1 the order-id
				// item. Order id is selected by default.
				ComboBoxItem waybillNoItem = new ComboBoxItem(null,
						SystemToolkit.getPluginJarMessage("framework", "A0061"));
				this.search_combox.getItems().add(waybillNoItem);
				ComboBoxItem orderIdItem = new ComboBoxItem(null,
						SystemToolkit.getPluginJarMessage("framework", "A0055"));
				this.search_combox.getItems().add(orderIdItem);
				this.search_combox.getSelectionModel().select(orderIdItem);
		
				// 初始化打印类型IprintType
				ComboBoxItem printTpye = new ComboBoxItem(PrinterType.linkPrint,PrinterType.linkPrint.getName());
				this.printType.getItems().add(printTpye);
				this.printType.getSelectionModel().select(printTpye);
				
				printTpye = new ComboBoxItem(PrinterType.flowPrint,PrinterType.flowPrint.getName());
				this.printType.getItems().add(printTpye);
				
		
				printTpye = new ComboBoxItem(PrinterType.selectPrint,PrinterType.selectPrint.getName());
				this.printType.getItems().add(printTpye);
				// The manual-print button starts hidden because the default mode is linkPrint. The
				// listener below shows it only while selectPrint is chosen.
				this.printSelect.setVisible(false);
				this.printType.getSelectionModel().selectedItemProperty().addListener((ob,oldValue,newValue) -> {
							if( newValue instanceof ComboBoxItem){
								ComboBoxItem boxItem = newValue;
								Object itemText = boxItem.getItemText();
								// The modes are compared by display text, so this check depends on
								// getName returning the same text each time.
								if(itemText!=null && itemText.equals(PrinterType.selectPrint.getName())){
									this.printSelect.setVisible(true);
								}else{
									this.printSelect.setVisible(false);
								}
							}
						});
	}

	/**
	 * Fills the detail form from one order. The form root is taken as the third ancestor of
	 * dContact, so every field meant to be filled must sit under that node. The form is cleared
	 * first, so no values remain from the previously shown order.
	 */
	private	void fillTabPane(Order odfx) {
		FXUtil.clearForm(this.dContact.getParent().getParent().getParent(), "");
		FXUtil.formFill(this.dContact.getParent().getParent().getParent(), odfx,
				"");
		// Both customer-code fields get the text from OrderUtil.getCustCodeValueByPayMethod, which
		// is called with the whole order.
		this.custCode
				.setText(OrderUtil.getCustCodeValueByPayMethod(odfx, true));
		this.custCode2
				.setText(OrderUtil.getCustCodeValueByPayMethod(odfx, true));

		FXUtil.setGroupSelected(this.isTimingDelivery,
				odfx.getIsTimingDelivery());
		FXUtil.setGroupSelected(this.isInsure, odfx.getIsInsure());
		FXUtil.setGroupSelected(this.isCod, odfx.getIsCod());
		FXUtil.setGroupSelected(this.isSelfPickUp, odfx.getIsSelfPickUp());
		FXUtil.setGroupSelected(this.isReturnReceipt, odfx.getIsReturnReceipt());
		FXUtil.setGroupSelected(this.isUrgent, odfx.getIsUrgent());
		
		// The child list is cleared even when the new order has no children, so numbers from the
		// previous order never linger.
		childNos.getItems().clear();

		if (odfx.getChildOrders() != null && odfx.getChildOrders().size() > 0) {
			odfx.getChildOrders().stream()
					.forEach(o -> childNos.getItems().add(o.getMailNo()));
		} 
		// These two lines read the value already in the field and replace it with display text
		// from FinalField. They must run after formFill and only once per fill, or they would be
		// converting text that is already converted.
		expressType.setText(FinalField.getExpressTypesByKey(expressType.getText()));
		payMethod.setText(FinalField.getPaymethod(payMethod.getText()));
		// When the date cannot be formatted, including when it is missing, the field is left blank
		// instead of failing the fill.
		try {
			this.createTm.setText(DateUtil.getDateStr(odfx.getCreateTm(),"yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
			this.createTm.setText("");
		}
	}


    public void initState() {

    }

    @Override
    public void closing() {

    }

    /**
     * Paging entry point. isPaging is true, so a page change only shows rows and never prints or
     * raises the multiple-result alert.
     */
    protected void query(int currentPage) {
        runTask(new QueryCallback<PageResponse>(currentPage, true));
    }

    public ObservableList<OrderCfgFx> getOrders() {
        return orderCfgFxList;
    }

    /**
     * The base class is initialized first, then the columns and combo boxes are built before any
     * user action can start a query.
     */
    @Override
	public void initialize(URL location, ResourceBundle resources) {

		super.initialize(location, resources);
		initColumn();
	}

	/**
	 * 执行查询
	 */
	@FXML
	void search_tf_Key_Pressed(KeyEvent event) {
		 // Only Enter starts a search. It always loads page 1 as a non-paging query, so a single
		 // result is printed at once. The anonymous subclass only overrides callBack with an empty
		 // body.
		 if (event.getCode().equals(KeyCode.ENTER)) {
			 QueryCallback<PageResponse> callback = new QueryCallback<PageResponse>(1, false){
				@Override
				public void callBack(PageResponse result) {}
			 };
			 runTask(callback);
		 }
	}
	

 /**
  * 将数据转换成OrderCfgFx对象
  * @param data
  * @return
  */
	private List<OrderCfgFx> toOrderCfgFxList(List<Order> data) {
		// Besides converting, this sets currentOdfx to the first converted order, or null. When
		// data is non-empty and a first order exists, it fills the detail form from a copy of it.
		// It runs before the table list is replaced.
		List<OrderCfgFx> result = OrderUtil.convertScanOrder(data);
		if(CommonUtil.isNotEmpty(result)){
			currentOdfx = result.get(0);
		}else{
			currentOdfx = null;
		}
		if(CommonUtil.isNotEmpty(data)){
	    	Order formOrder = new Order();
		   if(null!=currentOdfx){
		    BeanUtil.copyProperties(currentOdfx, formOrder);
		    fillTabPane(formOrder);
		   }
		}
		return result;

	}


    /**
     * 直接打印
     */
    private void print() {
		try {
			ComboBoxItem selectedItem = printType.getSelectionModel().getSelectedItem();
			PrinterType printerType = (PrinterType) selectedItem.getItemValue();
			if (currentOdfx != null) {
				printerType.print(currentOdfx);
			}
		} catch (Exception e) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0071"));
			logger.error(e, "dealRsult err");
		}
    }

    /**
     * Each mode supplies its display name from the plugin messages and may override print. The
     * base print is empty, which is why selectPrint prints nothing on its own.
     */
    enum PrinterType {
    	linkPrint {
			@Override
			public String getName() {
				return SystemToolkit.getPluginMessage("B0054");
			}
			@Override
			public void print(OrderCfgFx currentOdfx) {
				// linkPrint passes the order to printOrder without an index or a list of mail
				// numbers.
				OrderScanPrintUtil.instance().printOrder(currentOdfx);
			}
    	},

    	selectPrint(){
			@Override
			public String getName() {
				return SystemToolkit.getPluginMessage("B0055");
			}
    	},// 手动打印

    	flowPrint {
    		/**
    		 *  存下当前扫描单号上次打印的序号
    		 */
			public Map<String, Integer> flowPrintMap = new HashMap(); 
			
			@Override
			public String getName() {
				return SystemToolkit.getPluginMessage("B0056");
			}
			@Override
			public void print(OrderCfgFx currentOdfx) {
				// The first scan of a mail number prints index 0 and records it. Each later scan
				// moves to the next index in a cycle of size + 1 positions. Here size is the
				// number of child orders, plus one when the order has a return receipt.
				Integer lastIndex = flowPrintMap.get(currentOdfx.getMailNo());
				if (lastIndex == null) {
					flowPrintMap.put(currentOdfx.getMailNo(), 0);
					OrderScanPrintUtil.instance().printOrder(currentOdfx,0);
				} else {
					List<Order> childOrders = currentOdfx.getChildOrders();// 子单
					int size = 0;
					
					if (childOrders != null && childOrders.size() > 0) {
						size = childOrders.size();
					}
					if(CommonUtil.isReturnReceipt(currentOdfx)){
						size = size + 1;
					}
					// With 2 child orders and a return receipt, size is 3, so repeated scans print
					// indexes 1, 2, 3, 0, 1 and so on. With no children and no return receipt,
					// size is 0 and every scan prints index 0 again.
					int index = (lastIndex + 1) % (size + 1);
					OrderScanPrintUtil.instance().printOrder(currentOdfx,index);
					flowPrintMap.put(currentOdfx.getMailNo(), index);
				}
	
			}
    	};

        public void print(OrderCfgFx currentOdfx){
        }

        public abstract String getName();
    }

	/**
	 * Background query task for one page. The constructor shows the progress indicator as soon as
	 * the task is created. whenSuccessed and whenFailed each hide it again. isPaging tells a
	 * paging request apart from a scan, which decides whether the result may be printed.
	 */
	class QueryCallback<T> extends FXSubUITaskCallback<PageResponse> {
		private int currentPage;
		private boolean isPaging;
		
		public QueryCallback(int currentPage,boolean isPaging) {
			OrderScanPrintFXMLController.this.showProgress();
			this.isPaging = isPaging;
			this.currentPage = currentPage;
		}

		/**
		 * On failure the search field is cleared, ready for the next scan, and alert B0072 is
		 * shown.
		 */
		protected void whenFailed(FXClientSubUI fxClientSubUI,Throwable throwable) {
			search_tf.setText("");
			OrderScanPrintFXMLController.this.hideProgress();
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0072"));
			logger.error(throwable);
		}

		@Override
		protected void whenSuccessed(FXClientSubUI fxClientSubUI,PageResponse responseBy) {
			// The result rows are converted, which also sets currentOdfx and fills the form. Only
			// then is the table list replaced.
			List oderData = responseBy.getData();
			List<OrderCfgFx> loadedOrders = toOrderCfgFxList(oderData);
			orderCfgFxList.clear();
			orderCfgFxList.addAll(loadedOrders);
			// The requested page number is written into the response before it updates the
			// pagination control.
			responseBy.setPageIndex(currentPage);
			FXUtil.updatePageInfo(queryPagination, responseBy);
			ComboBoxItem selectedItem = printType.getSelectionModel().getSelectedItem();
	        // The alert appears only for a scan, not a page change, that returns more than one
	        // order while the mode is not manual.
	        if(isShowAlert(oderData, selectedItem)){//非手动打印且查出多条数据时，只显示不打印
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B002"));
			}
	        // Printing happens only for a scan that returned at most one order. The search field
	        // is cleared only after printing, so when several orders come back the typed text
	        // stays for the operator to see.
	        if(!isNotPrint(oderData)){
	        	print();
	        	search_tf.setText("");
	        }
			OrderScanPrintFXMLController.this.hideProgress();
		}

		private boolean isShowAlert(List oderData,ComboBoxItem selectedItem){
			boolean isDataCountGreatThan1 = (oderData != null && oderData.size() > 1);
			// The manual mode is detected by comparing the selected item's text with selectPrint's
			// name, the same check the visibility listener uses.
			boolean isNotSelectPrintType = !selectedItem.getItemText().equals(PrinterType.selectPrint.getName());
			return !isPaging&& isDataCountGreatThan1 && isNotSelectPrintType;
		}

		public void callBack(PageResponse result) {
		}

		@Override
		public PageResponse call(FXClientSubUI subUI) throws Exception {
			// An empty search field returns an empty response without contacting the server.
			if(CommonUtil.isEmpty(search_tf.getText())){
				return new PageResponse();
			}
			return doSend();
		}

		/**
		 * Builds the request from the trimmed search text, sent either as a waybill number or as
		 * an order id depending on the search box, plus the page number. It is serialized with
		 * Gson and sent to the loadOrders endpoint. The reply is first parsed as an untyped
		 * PageResponse, then converted to Order rows by NetUtil.responseBy.
		 */
		private PageResponse<Order> doSend() throws Exception {
			LoadOrdersClient loadOrdersClient = new LoadOrdersClient();
			if(isWaybillNoSelected()){
			    loadOrdersClient.setWaybillNo(search_tf.getText().trim());
			}else{
			    loadOrdersClient.setOrderid(search_tf.getText().trim());
			}
			loadOrdersClient.setCurrentPage(currentPage);
			Gson gson = new Gson();
			String data = gson.toJson(loadOrdersClient);
			Object object = ClientTransport.sendData("/weightandorder/loadOrders", data);
			PageResponse<?> fromJson = gson.fromJson(object.toString(), PageResponse.class);
			PageResponse<Order> responseBy = NetUtil.responseBy(fromJson,Order.class);
			return responseBy;
		}

		private boolean isWaybillNoSelected(){
			return search_combox.getSelectionModel().getSelectedIndex() == 0;
		}

		/**
		 * A page change never prints, and a scan with more than one result only displays the
		 * orders.
		 */
		private boolean isNotPrint(List oderData) {
			return (isPaging || (oderData != null && oderData.size() > 1));
		}
	}

    /**
     * Linear search over the table rows. A row matches when its own mail number equals the
     * argument or when any of its child orders has that number, and the parent row is returned in
     * both cases. It returns null when nothing matches.
     */
    public OrderCfgFx getCurrentOdfx(String mailNo){
    	for (OrderCfgFx orderCfgFx : orderCfgFxList) {
		  if(orderCfgFx.getMailNo().equals(mailNo)){
			  return orderCfgFx;
		  }else{
			  List<Order> childOrders = orderCfgFx.getChildOrders();
			  if(childOrders!=null){
				  for (Order order : childOrders) {
					 if(mailNo.equals(order.getMailNo())){
						 return orderCfgFx;
					 }
				  }
			  }
		  }
		}
		return null;
    }
}
