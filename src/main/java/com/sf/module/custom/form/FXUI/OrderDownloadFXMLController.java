/*
 * Runs an order-download screen: a background thread polls the server for orders, stores the new
 * ones in a local order store, and the user can search, page, print and export them. Setting the
 * download property starts or stops a DownloadTask. The task posts the chosen print info and start
 * date to the server page by page, saves orders whose clientCode|mailNo key is not yet stored, and
 * adds the saved count to bindDownloadCount on the FX thread. Queries go through queryImpl, which
 * remembers the last query and match functions in lastQueryFunc and lastMatchFunc so that paging
 * and export reuse them. Printing sends copies of the rows to PrintService, then writes the new
 * print counts back to the rows and to the store.
 */
package com.sf.module.custom.form.FXUI;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.sf.common.domain.ClientUserPrintInfo;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.LoadOrdersForBSP;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.OrderFromBSP;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.exception.MessageRuntimeException;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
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
import com.sf.framework.util.ui.other.QueryRange;
import com.sf.module.custom.form.randerer.OrderCustCodeCell;
import com.sf.module.custom.print.PrintService;
import com.sf.module.custom.util.OrderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.FileChooser;

import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 * 抓单打印Controller
 */
public class OrderDownloadFXMLController extends FXBaseQueryController {

	/**
	 * Lower bound of order creation time, sent to the server as createFrom. download() requires it
	 * to be set, not in the future and not more than 15 days back.
	 */
	@FXML private DateTimePicker startTimeDatePickerF;
	@FXML private Label startDownloadLabel;
	@FXML private Button startDownloadButton;
	/**
	 * When checked, a number lookup that finds exactly one order does not print it automatically.
	 */
	@FXML private CheckBox donPrintCheckBoxF;
	
	/**
	 * Each query replaces the items of this table in place. Selecting a row fills the detail form
	 * below.
	 */
	@FXML private TableView<OrderCfgFx> table;
	/**
	 * Index 0 is the waybill item and searches by mailNo; the other item searches by orderId. Both
	 * items are added in initColumn.
	 */
	@FXML private ClientComboBox<ComboBoxItem> search_combox; // 订单号/运单号
	@FXML private TextField search_tf;
	@FXML private Button submit_Bt;
	@FXML private Button printSelectOrderF;
	@FXML private ClientComboBox<?> searchConditionComboBoxF;
	@FXML private TextField searchTextFieldF;
	
	// 订单详情表单
	@FXML private TextField actualWeight;
	@FXML private TextArea cargo;
	@FXML private TextField cargoCount;
	@FXML private TextField chargeableWeight;
	@FXML private ListView<String> childNos;
	@FXML private TextField codCardNo;
	@FXML private TextField codFee;
	@FXML private TextField createTm;
	@FXML private TextField custCode;
	@FXML private TextField custCode2;
	@FXML private TextField dAddress;
	@FXML private TextField dCompany;
	@FXML private TextField dContact;
	@FXML private TextField deliveryDate;
	@FXML private TextField deliveryTime;
	@FXML private TextField destCode;
	@FXML private TextField dTel;
	@FXML private TextField employee;
	@FXML private TextField expressType;
	@FXML private TextField insureFee;
	@FXML private ToggleGroup isUrgent;
	@FXML private ToggleGroup isCod;
	@FXML private ToggleGroup isInsure;
	@FXML private ToggleGroup isReturnReceipt;
	@FXML private ToggleGroup isSelfPickUp;
	@FXML private ToggleGroup isTimingDelivery;
	@FXML private TextField jAddress;
	@FXML private TextField jCompany;
	@FXML private TextField jContact;
	@FXML private TextField jTel;
	@FXML private TextField bagging;
	@FXML private TextField mailNo;
	@FXML private TextField orderId;
	@FXML private TextField originCode;
	@FXML private TextField otherFee;
	@FXML private TextField parcelQuantity;
	@FXML private TextField payMethod;
	@FXML private TextField printFreightFee;
	@FXML private TextField printNum;
	@FXML private TextArea senderRemark;
	@FXML private TextField sendTime;
	
	/**
	 * initOther adds a listener so every change calls download(newValue): true starts a task,
	 * false stops the current one.
	 */
	private BooleanProperty download = new SimpleBooleanProperty(false);
	/**
	 * Running total of orders saved during the current download run. setRunTask resets it to 0,
	 * and startDownloadLabel is bound to it.
	 */
	private IntegerProperty bindDownloadCount = new SimpleIntegerProperty();
	/**
	 * The most recently started task, kept so that download(false) can clear its run flag.
	 */
	private DownloadTask downloadTask;

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Converted rows of the current page. The background call of each query clears it, and a
	 * successful query refills it from the result.
	 */
	private ObservableList<OrderCfgFx> orderCfgFxListAll = FXCollections.observableArrayList();
	
	/**
	 * Rows per page. Used both to build the QueryRange of a page and to compute the page count.
	 */
	private int pageSize = 20;
	
	private final String split = ",";
	private final String cust_sign = "1";
	
    /**
     * 选择打印信息
     */
    @FXML private ClientComboBox<ComboBoxItem> printInfoName_cb;
    /**
     * 打印类别
     */
    @FXML private ClientComboBox<ComboBoxItem> printType_cb;
    /**
     * 打印日期 start
     */
    @FXML private DateTimePicker searchStartTime;
    /**
     * 打印日期 end
     */
    @FXML private DateTimePicker searchEndTime;
    /**
     * 打印条件
     */
    @FXML private ClientComboBox<ComboBoxItem> searchPrintInfoName_cb;
	
	/**
	 * Puts an "all" entry with a null value first in the search combo only, then adds each print
	 * info to both combos. So printInfoName_cb holds only real print infos, while a null value in
	 * searchPrintInfoName_cb makes printInfoSearch use every configured print info.
	 */
	public void whenShow(){
		List<ClientUserPrintInfo> list = UserContent.getInstance().getUserPrintInfos();
		searchPrintInfoName_cb.getItems().add(new ComboBoxItem(null,SystemToolkit.getPluginJarMessage("framework","A0104")));
		if(list != null && list.size()>0){
			for (ClientUserPrintInfo info : list) {
				ComboBoxItem comboBoxItem = new ComboBoxItem(info, info.getName());
				printInfoName_cb.getItems().add(comboBoxItem);
				searchPrintInfoName_cb.getItems().add(comboBoxItem);
			}
			printInfoName_cb.getSelectionModel().select(0);
			searchPrintInfoName_cb.getSelectionModel().select(0);
		}
	}
	
	/**
	 * Stops any running download through the download property, then puts the date pickers back to
	 * their defaults.
	 */
	@Override
	public void closing() {
		whenSystemClose();
		resetQueryDate();
	}
	
	/**
	 * Passes the order together with several of its own fields to OrderUtil. The child orders are
	 * read from childOrdersJosn, the JSON that handleDownload stores in place of the child order
	 * list.
	 */
	private OrderCfgFx convertOrderFromBsp(OrderFromBSP order) {
		
		return OrderUtil.convertOrderFromBsp(order, order.getCustCode(), order.getIsCod(), order.getCreateTm(),order.getPayMethod(),order.getChildOrdersJosn());
	}
	
	/**
	 * Enables or disables the pagination control inherited from the base controller.
	 */
	private void disablePageInfo(boolean disable) {
		super.queryPagination.setDisable(disable);
	}

	/**
	 * 填充信息
	 * @param newValue 订单
	 */
	private void fillTabPane(OrderCfgFx newValue) {
		// fillTabPaneClean passes an empty OrderCfgFx rather than null, so clearing the form goes
		// through the full fill below.
		if(newValue == null) {
			return;
		}
		// Cleared first so child numbers of the previously shown order do not remain in the list.
		childNos.getItems().clear();
		Order odfx = new Order();
		// The row's properties are copied into an Order. The form is filled from that copy and its
		// child orders are read from it.
		BeanUtil.copyProperties(newValue, odfx);
		// The form container is reached by going three parents up from dContact, so changing the
		// layout nesting breaks this. The form is cleared before it is filled, so fields the order
		// lacks end up blank and do not keep old values.
		FXUtil.clearForm(dContact.getParent().getParent().getParent(), "");//清空收货方
		FXUtil.formFill(dContact.getParent().getParent().getParent(), odfx,"");
		if(odfx.getChildOrders() != null && odfx.getChildOrders().size()>0){
			odfx.getChildOrders().stream().forEach(o -> childNos.getItems().add(o.getMailNo()));
		}
		// 日期填充值
		try {
			// If formatting throws, both date fields are left blank instead of failing the whole
			// fill.
			createTm.setText(DateUtil.getDateStr(newValue.getCreateTm(), "yyyy-MM-dd HH:mm:ss"));
			sendTime.setText(DateUtil.getDateStr(newValue.getCreateTm(), "yyyy-MM-dd"));
		} catch (Exception e) {
			createTm.setText("");
			sendTime.setText("");
		}
		// 客户代码
		custCode.setText(OrderUtil.getCustCodeValueByPayMethod(odfx,true));
		custCode2.setText(OrderUtil.getCustCodeValueByPayMethod(odfx,true));
		
		// 选择项赋值
		FXUtil.setGroupSelected(isTimingDelivery, odfx.getIsTimingDelivery()); // 是否定时派送
		FXUtil.setGroupSelected(isInsure, odfx.getIsInsure());  // 是否保价
		FXUtil.setGroupSelected(isCod, odfx.getIsCod()); // 是否代收货款
		FXUtil.setGroupSelected(isSelfPickUp, odfx.getIsSelfPickUp()); // 是否自取
		FXUtil.setGroupSelected(isReturnReceipt, odfx.getIsReturnReceipt()); // 是否返回签回单
		FXUtil.setGroupSelected(isUrgent, odfx.getIsUrgent()); // 是否加急
		// formFill has just written the raw codes into these two fields. These lines read the
		// codes back and replace them with display text, so they must run after formFill.
		expressType.setText(FinalField.getExpressTypesByKey(expressType.getText()));//业务类型
		payMethod.setText(FinalField.getPaymethod(payMethod.getText()));//支付方式
	}

	/**
	 * 清空信息
	 */
	private void fillTabPaneClean() {
		fillTabPane(new OrderCfgFx());
	}
	
	/**
	 * Returns the table's live item list, not a copy.
	 */
	public ObservableList<OrderCfgFx> getOrders(){
		return this.table.getItems();
	}
	
	/**
	 * Selection here means the isSelect flag set through the check column, not the table's row
	 * selection.
	 */
	private List<OrderCfgFx> getSelectedOrders() {
		List<OrderCfgFx> ords = new ArrayList<OrderCfgFx>();
		table.getItems().stream().filter(t -> t.getIsSelect()).forEach(t -> ords.add(t));
		return ords;
	}
	
	private void initColumn() {
		table.setItems(FXCollections.observableArrayList());
		
		// The check-all column is bound to the list set on the line above. Later code clears and
		// refills that same list rather than replacing it, which keeps the binding intact.
		TableColumn checkAllBox= getCheckAllColumn(table.getItems());
		
		TableColumn createTm = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0040"), "createTm");
		createTm.setPrefWidth(150);
		createTm.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("createTm"));
		createTm.setCellFactory(param-> new DateFormatTabelCell());
		
		TableColumn printNum = initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0058"), "printNum");
		printNum.setCellFactory(param -> new PrintNumStyleTbleCell());
		
		TableColumn orderId= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0001"), "orderId");
		orderId.setPrefWidth(200);
		orderId.setUserData("orderId");
		
		TableColumn dCompany= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0006"), "dCompany");
		TableColumn dContact= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0007"), "dContact");
		TableColumn dTel= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0008"), "dTel");
		TableColumn dMobile= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0047"), "dMobile");
		TableColumn dAddress= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0010"), "dAddress");
		TableColumn cargo= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0013"), "cargo");
		TableColumn cargoCount= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0014"), "cargoCount");
		TableColumn parcelQuantity= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0015"), "parcelQuantity");
		TableColumn senderRemark= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0034"), "senderRemark");
		TableColumn mailNo= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0061"), "mailNo");
		mailNo.setUserData("mailNo");
		TableColumn childNos= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0053"), "childNos");
		TableColumn chargeableWeight= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0048"), "chargeableWeight");
		TableColumn actualWeight= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0049"), "actualWeight");
		TableColumn printFreightFee= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0057"), "printFreightFee");
		TableColumn custCode= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0051"), "custCode");
		// This column takes the whole row as its value so that OrderCustCodeCell can render it.
		// getExportColumnNameByTable maps it to "custCode" through the header text check.
		custCode.setCellValueFactory(FXUtil.getTableObjectCellValueFactory());
		custCode.setCellFactory(param -> new OrderCustCodeCell<OrderCfgFx>(true));
		TableColumn expressType= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0018"), "expressType");
		expressType.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("expressType"));
		expressType.setCellFactory(param -> new ExpressTypeTabelCell());
		TableColumn payMethod= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0011"), "payMethod");
		payMethod.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("payMethod"));
		payMethod.setCellFactory(param -> new PayMethodCell());

		TableColumn isInsure= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0021"), "isInsure");
		isInsure.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isInsure"));
		isInsure.setCellFactory(param -> new YesOrNoTableCell());
		
		TableColumn insureFee= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0022"), "insureFee");
		
		TableColumn isCod= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0019"), "isCod");
		isCod.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isCod"));
		isCod.setCellFactory(param -> new YesOrNoTableCell());
		
		TableColumn codCardNo= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0052"), "codCardNo");
		
		TableColumn codFee= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0020"), "codFee");

		TableColumn bagging= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0363"), "bagging");
		
		TableColumn otherFee= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0054"), "otherFee");
		
		TableColumn isSelfPickUp= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0024"), "isSelfPickUp");
		isSelfPickUp.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isSelfPickUp"));
		isSelfPickUp.setCellFactory(param -> new YesOrNoTableCell());
		
		TableColumn isReturnReceipt= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0056"), "isReturnReceipt");
		isReturnReceipt.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isReturnReceipt"));
		isReturnReceipt.setCellFactory(param -> new YesOrNoTableCell());
		
		TableColumn isTimingDelivery= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0026"), "isTimingDelivery");
		isTimingDelivery.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isTimingDelivery"));
		isTimingDelivery.setCellFactory(param -> new YesOrNoTableCell());
		
		TableColumn jCompany= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0002"), "jCompany");
		TableColumn jContact= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0003"), "jContact");
		TableColumn jTel= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0004"), "jTel");
		TableColumn jAddress= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0005"), "jAddress");
		TableColumn employee= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0029"), "employee");
		TableColumn sendTime= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0031"), "sendTime");
		
		TableColumn originCode= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0045"), "originCode");
		TableColumn destCode= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0046"), "destCode");
		
		TableColumn deliveryDate= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0027"), "deliveryDate");
		TableColumn deliveryTime= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0028"), "deliveryTime");

		// 自定义字段
		TableColumn custField1= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0035"), "custField1");
		TableColumn custField2= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0036"), "custField2");
		TableColumn custField3= initTableColumn(SystemToolkit.getPluginJarMessage("framework","A0037"), "custField3");

		// The urgent and extension columns are built directly as TableColumn with a
		// PropertyValueFactory, so export maps each of them to its property name.
		TableColumn isUrgent = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0362"));
		isUrgent.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isUrgent"));
		isUrgent.setCellFactory(param -> new YesOrNoTableCell());

		// 扩展字段
		TableColumn isEleAcceptance = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0381"));
		isEleAcceptance.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isEleAcceptance"));
		isEleAcceptance.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isPolicy = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0382"));
		isPolicy.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isPolicy"));
		isPolicy.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isPhotoVerification = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0383"));
		isPhotoVerification.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isPhotoVerification"));
		isPhotoVerification.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isFresh = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0384"));
		isFresh.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isFresh"));
		isFresh.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isFragile = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0385"));
		isFragile.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isFragile"));
		isFragile.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isBill = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0419"));
		isBill.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isBill"));
		isBill.setCellFactory(param -> new YesOrNoTableCell());
		TableColumn isHairyCrab = new TableColumn(SystemToolkit.getPluginJarMessage("framework","A0418"));
		isHairyCrab.setCellValueFactory(new PropertyValueFactory<OrderCfgFx, String>("isHairyCrab"));
		isHairyCrab.setCellFactory(param -> new YesOrNoTableCell());
		
		// This order is the display order. It is also the export column order, because
		// getExportColumnNameByTable walks the columns into a LinkedHashMap.
		table.getColumns().addAll(checkAllBox,createTm,printNum,orderId,dCompany,dContact,dTel,dMobile,dAddress,cargo,cargoCount,parcelQuantity,senderRemark,mailNo,childNos,
		chargeableWeight,actualWeight,printFreightFee,custCode,expressType,isUrgent,payMethod,isInsure,insureFee,isCod,codCardNo,codFee,bagging,otherFee,
		isSelfPickUp,isReturnReceipt,isTimingDelivery,jCompany,jContact,jTel,jAddress,employee,sendTime,originCode,destCode,deliveryDate,deliveryTime,
		isEleAcceptance,isPolicy,isPhotoVerification,isFresh,isFragile,isHairyCrab,isBill,
		custField1,custField2,custField3);
		
		ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
		// Sets every column to 100, which overrides the 150 and 200 widths set above.
		for(int i = 0;i < columns.size(); i++) {
			TableColumn tableColumn = columns.get(i);
			tableColumn.setPrefWidth(100);
		}
		
		FXUtil.tableSupportCopy(table);
		// A null new selection, as when the items are cleared, is ignored, so the form keeps
		// showing the last order.
		table.getSelectionModel().selectedItemProperty()
			.addListener((ObservableValue<? extends OrderCfgFx> observable, OrderCfgFx oldValue,OrderCfgFx newValue) -> {
				if (newValue != null) {
					fillTabPane(newValue);
				}
			});
		
		// The waybill item is added first so that it sits at index 0, which queryLocal and
		// queryServer read as a mailNo search.
		ComboBoxItem waybillNoItem = new ComboBoxItem(null,SystemToolkit.getPluginJarMessage("framework","A0061"));
		search_combox.getItems().add(waybillNoItem);
		ComboBoxItem orderIdItem = new ComboBoxItem(null,SystemToolkit.getPluginJarMessage("framework","A0055"));
		search_combox.getItems().add(orderIdItem);
		search_combox.getSelectionModel().select(orderIdItem);
		startDownloadLabel.setVisible(false);
		
		// 初始化两个日期
		resetQueryDate();

		// 初始化打印类型
		printType_cb.getItems().add(new ComboBoxItem("", SystemToolkit.getPluginJarMessage("framework","A0104")));
		// Values match printTypeSearch: "" means all, "1" means not printed, "2" means printed.
		// Index 1 makes the not-printed filter the default.
		printType_cb.getItems().add(new ComboBoxItem("1", SystemToolkit.getPluginJarMessage("framework","A0108")));
		printType_cb.getItems().add(new ComboBoxItem("2", SystemToolkit.getPluginJarMessage("framework","A0109")));
		printType_cb.getSelectionModel().select(1);
	}
	
	/**
	 * super.initialize must run first. initColumn then fills the table, combos and dates, and
	 * initOther binds the label and registers the download listener.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		super.initialize(location, resources);
		
		this.initColumn();
		this.initOther();
	}
	
	private void initOther() {
		// The initializer block registers bindDownloadCount as a dependency, so the label text is
		// recomputed from the B0061 format each time the count changes.
		startDownloadLabel.textProperty().bind(new StringBinding() {
			{
				super.bind(bindDownloadCount); 
			}
			@Override
			protected String computeValue() {
				return String.format(SystemToolkit.getPluginJarMessage("framework","B0061"), bindDownloadCount.get());
			}
		});
		
		// download() sets this property back to false when a check fails, which re-enters
		// download(false) through this listener. That call stops any task and resets the button.
		download.addListener((observable, oldValue, newValue) -> download(newValue));
	}
	
	/**
	 * When a check fails, the method does not reach resetRunState itself. The nested
	 * download(false) call triggered by download.set(false) resets the button and label.
	 */
	private void download(boolean doDownload) {
		if (doDownload) {
			ComboBoxItem info = printInfoName_cb.getSelectionModel().getSelectedItem();
			if(info==null) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0030"));
				download.set(false);
				return;
			}
			
			if(startTimeDatePickerF.getSelectedDate()==null) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0031"));
				download.set(false);
				return;
			}
			
			// A start time later than now is rejected.
			int compareToNow = startTimeDatePickerF.getSelectedDate().compareTo(new Date());
			if(compareToNow>0) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0032"));
				download.set(false);
				return;
			}
			
			
			// A start more than 15 days before now is rejected. For example, at 10:00 on the 20th
			// the cutoff is 10:00 on the 5th, so 09:59 on the 5th fails.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(new Date());
			cal.add(GregorianCalendar.DAY_OF_MONTH, -15);
			if(startTimeDatePickerF.getSelectedDate().getTime() < cal.getTimeInMillis()) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0033"));
				download.set(false);
				return;
			}
			
			// A start more than one day back but within 15 days asks for confirmation. YES moves
			// the start to today with hours, minutes and seconds zeroed. NO keeps the chosen date,
			// and the download still starts.
			cal.setTime(new Date());
			cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
			if(startTimeDatePickerF.getSelectedDate().getTime() < cal.getTimeInMillis()) {
				cal.setTime(new Date());
				cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
				cal.set(GregorianCalendar.MINUTE, 0);
				cal.set(GregorianCalendar.SECOND, 0);
				
				Action showConfirm = FXUtil.showConfirm(SystemToolkit.getPluginMessage("B0102"),SystemToolkit.getPluginMessage("B0103"),SystemToolkit.getPluginMessage("B0104"));
				if (Dialog.Actions.YES.equals(showConfirm)) {
					startTimeDatePickerF.setSelectedDate(cal.getTime());
				}
			}
			
			// A new task is built for each start. setRunTask resets the counter and the page
			// before the thread starts.
			downloadTask = new DownloadTask();
			downloadTask.setRunTask(doDownload);
			Thread t = new Thread(downloadTask);
			t.setName("Order download task");
			t.start();
		} else {
			if (null != downloadTask) {
				// Only the run flag is cleared. The loop ends after its current round, including
				// that round's sleep of up to 30 seconds.
				downloadTask.setRunTask(false);
			}
		}
		resetRunState(doDownload);
	}
	
	/**
	 * DownloadTask
	 */
	class DownloadTask extends Task {
		/**
		 * Page requested next. It rises after each request and goes back to 1 after an empty page
		 * or an error, so the server is swept again from the start.
		 */
		int currentPage = 1;
		/**
		 * Volatile because the FX thread writes it and the worker thread reads it.
		 */
		volatile boolean runTask = false;
		@Override
		protected String call() throws Exception {
			while (runTask) {
				logger.info("抓单打印线程运行中...");
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					
					// The combo is read on every round, so changing the print info during a run
					// changes the next request. The cast assumes a selection, which download()
					// checks only at start.
					ComboBoxItem item = printInfoName_cb.getSelectionModel().getSelectedItem();
					ClientUserPrintInfo info = (ClientUserPrintInfo) item.getItemValue();
					// A print info of type 1 is sent as clientCode plus templateCode. Any other
					// type is sent as custCode.
					if (1 == info.getType()) {
						map.put("clientCode", info.getClientCode());
						map.put("templateCode", info.getTemplateCode());
					} else {
						map.put("custCode", info.getCustCode());
					}
					map.put("createFrom", startTimeDatePickerF.getSelectedDate());
					// Post-increment: the first request sends page 1 and the next sends 2.
					map.put("currentPage", currentPage++);
					
					Gson gson = new Gson();
					Object object = ClientTransport.sendData("/weightandorder/dowmloadBSPOrder", gson.toJson(map));
					// A null reply is turned into an exception, so it takes the 30-second error
					// path and restarts from page 1.
					if(object == null) {
						throw new Exception(SystemToolkit.getPluginMessage("B0105"));
					}
					LoadOrdersForBSP fromJson = gson.fromJson(object.toString(), LoadOrdersForBSP.class);
					
					List<OrderFromBSP> dataList = fromJson.getDataList();
					handleDownload(gson, dataList);
					
					// A page with data waits 5 seconds and then asks for the next page. An empty
					// page waits 30 seconds and restarts at page 1. For example, if pages 1 and 2
					// have data and page 3 is empty, the task requests 1, 2 and 3, waits 30
					// seconds, then requests 1 again.
					boolean noData = dataList.size()==0;
					Thread.sleep(noData ? 30*1000 : 5*1000);
					if(noData) {
						currentPage =1 ;
					}
				} catch (Exception e) {
					// 线程睡眠30s
					Thread.sleep(30*1000);
					currentPage = 1;
					logger.error(e, "抓单打印预加载数据时出现异常");
				}
			}
			
			return null;
		}
		
		/**
		 * 处理数据进行赋值，本地已存在的数据不再保存
		 * @throws Exception 
		 */
		private void handleDownload(Gson gson,List<OrderFromBSP> dataList) throws Exception {
			if(!CommonUtil.isNotEmpty(dataList)) {
				return;
			}
			
			// Keyed by clientCode|mailNo, so duplicates within one batch collapse to the last one.
			Map<String,OrderFromBSP> dataMap = new HashMap<String,OrderFromBSP>();
			dataList.stream().forEach(o -> {
				
				dataMap.put(getOrderFromBSPId(o), o);
            });
			
			// The predicate never matches. The query is used only to visit every stored order and
			// drop keys that already exist, and its result is ignored.
			DBUtil.getOrderDownloadManager().query(new Predicate<OrderFromBSP>() {
				private static final long serialVersionUID = 8563671101299716070L;

				@Override
				public boolean match(OrderFromBSP t) {
					String key = getOrderFromBSPId(t);
					if(dataMap.containsKey(key)) {
						dataMap.remove(key);
					}
					
					return false;
				}
			});
			
			// What remains in the map is the set of orders new to the local store.
			Collection<OrderFromBSP> saveDataList = dataMap.values();
			if(!CommonUtil.isNotEmpty(saveDataList)) {
				return;
			}
			
			List<OrderFromBSP> resultList = new ArrayList<OrderFromBSP>();
			
			saveDataList.forEach(o -> {
				// The child order list is stored as JSON in childOrdersJosn and then nulled.
				// convertOrderFromBsp reads that JSON back when rows are shown.
				o.setChildOrdersJosn(gson.toJson(o.getChildOrders()));
				o.setChildOrders(null);
				dealSpecial4Extral(resultList,o);
			});
			
			DBUtil.getOrderDownloadManager().save(resultList);
			// The reported count is the number of new downloaded orders before expansion, so child
			// records split off by dealSpecial4Extral are not added to the total.
			Platform.runLater(() -> {
				updateUIAfterDownloadFinished(saveDataList);
			});
		}
		
		/**
		 * 处理扩展字段（订单号-自定义字段2(逗号分割)，运单号-子单号(逗号分割)）
		 * 1、自定义字段1标注为1时，走特殊处理，否则不处理。
		 * 2、自定义字段2中的订单号集合，使用逗号分割，取出第一个放到本身中；取出其他的，循环遍历运单号集合，赋值分别放到新新增的对象中，最后保存到数据库。
		 * 
		 * 如果不符合上面的，list中不新增，只保存自身
		 */
		private void dealSpecial4Extral(List<OrderFromBSP> list,OrderFromBSP order) {
			if(order == null) {
				return;
			}
			
			if("1".equals(CommonUtil.trim(order.getCustField1()))) {
				if(CommonUtil.isNotEmpty(CommonUtil.trim(order.getCustField2()))) {
					String[] orderId4Customer = order.getCustField2().split(",");
					if(CommonUtil.isNotEmpty(order.getChildrenNos())) {
						String[] childNos = order.getChildrenNos().split(",");
						for(int i = 0;i < childNos.length; i++) {
							OrderFromBSP childOrder = new OrderFromBSP();
							BeanUtil.copyProperties(order, childOrder);
							// The split copies lose the COD, return tracking and return receipt
							// fields, so those stay only on the parent record.
							childOrder.setIsCod(null);
							childOrder.setCodFee(null);
							childOrder.setReturnTrackingNo(null);
							childOrder.setReturnTrackingNoFee(null);
							childOrder.setIsReturnReceipt(null);
							childOrder.setMailNo(childNos[i]);
							
							resetOrderPorperties(childOrder,i<orderId4Customer.length-1?orderId4Customer[i+1]:"");
							list.add(childOrder);
						}
						
					}
					
					// The parent is reset only when custField2 is non-empty. Otherwise it is added
					// unchanged.
					resetOrderPorperties(order,orderId4Customer[0]);
				}

			}
			
			list.add(order);
		}
		
		/**
		 * Clears the child and custom fields that drove the split, so the saved record does not
		 * carry them again.
		 */
		private void resetOrderPorperties(OrderFromBSP order,String orderId) {
			order.setChildNos(null);
			order.setChildrenNos(null);
			order.setChildOrdersJosn(null);
			order.setCustField1(null);
			order.setCustField2(null);//重复信息
			order.setOrderId(orderId);
		}
		
		/**
		 * The same clientCode|mailNo pair identifies a record when print counts are written back
		 * in print(). A null order gives "".
		 */
		private String getOrderFromBSPId(OrderFromBSP order) {
			return null == order ? "" : order.getClientCode()+"|"+order.getMailNo();
		}
		
		public boolean isRunTask() {
			return runTask;
		}
		
		/**
		 * Also resets the download counter and the page, because download() calls it when a run
		 * starts.
		 */
		public void setRunTask(boolean running) {
			bindDownloadCount.set(0);
			currentPage = 1;
			runTask = running;
		}
	}

	public void initState() {};

	/**
	 * 记录已打印的数据
	 */
	boolean matchAlreadyPrint(OrderFromBSP record) {
		return record.getPrintNum()==null || record.getPrintNum() > 0;
	}
	
	/**
	 * 记录无打印次数的数据
	 */
	boolean matchNotPrint(OrderFromBSP record) {
		return record.getPrintNum()==null || record.getPrintNum() < 1;
	}

	/**
	 * Does nothing for a null or empty list.
	 */
	private void print(List<OrderCfgFx> orderCfgFxList) {
		
		if(orderCfgFxList == null || orderCfgFxList.size() < 1) {
			return;
		}
		
		try {
			
			// copy对象，所有赋值都在 printList 中进行，防止页面被修改。
			List<OrderCfgFx> printList = new ArrayList<OrderCfgFx>();
			// PrintService receives these copies. Their printNum values are copied back to the
			// rows below.
			orderCfgFxList.stream().forEach(source -> {
				OrderCfgFx printCopy = new OrderCfgFx();
				BeanUtil.copyProperties(source, printCopy);
				printList.add(printCopy);
			});
			
			PrintService.getInstance().printOrder(printList);
			
			// Pairs each row with its printed copy by mailNo and clientCode. Only the keys and
			// printNum are written, and the update matches on mailNo and clientCode.
			for(int i = 0;i < orderCfgFxList.size(); i++) {
				OrderCfgFx orderCfgFx = orderCfgFxList.get(i);
				OrderFromBSP order = new OrderFromBSP();
				order.setCreateTm(null);
				order.setDealTm(null);
				
				String clientCode = orderCfgFx.getClientCode();
				String mailNo = orderCfgFx.getMailNo();
				order.setClientCode(clientCode);
				order.setMailNo(mailNo);
				Optional<OrderCfgFx> findFirst = printList.stream().filter(t -> t.getMailNo().equals(mailNo) && t.getClientCode().equals(clientCode)).findFirst();
				// True when a matching copy was found. Its printNum then goes to both the table
				// row and the stored record.
				if(!Optional.empty().equals(findFirst)) {
					OrderCfgFx printObj = findFirst.get();
					orderCfgFx.setPrintNum(printObj.getPrintNum());
					order.setPrintNum(printObj.getPrintNum());
				}else {
					order.setPrintNum(orderCfgFx.getPrintNum());
				}
				
				DBUtil.getOrderDownloadManager().update(order, false, "mailNo","clientCode");
			}
			
		} catch (Exception e) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0070"));
			logger.error(e, "抓单打印异常。");
		}
	}
	
	/**
	 * ui操作：点击批量打印记录按钮
	 */
	@FXML
	void printSelectOrderFAction(ActionEvent event) {
		List<OrderCfgFx> selectedItems = getSelectedOrders();
		if(selectedItems.isEmpty()) {
			popTipWindow(SystemToolkit.getPluginJarMessage("framework","B0044"),SystemToolkit.getPluginJarMessage("framework","title.info"));
			return;
		}
		// 非法单不能打印
		long cancelNum = selectedItems.stream().filter(t -> "Y".equals(t.getIsShield())).count();
		if(cancelNum > 0) {
			popTipWindow(SystemToolkit.getPluginMessage("B0062"),SystemToolkit.getPluginMessage("B0065"));
			return;
		}
		
		// 有些已经打印，弹出提示框，处理逻辑
		long hasPrintNum = selectedItems.stream().filter(t -> t.getPrintNum() > 0).count();
		String showMeg = "";
		if(hasPrintNum == selectedItems.size()) {  // 全部打印
			showMeg = SystemToolkit.getPluginMessage("B0077");
		}else if(hasPrintNum > 0 && hasPrintNum != selectedItems.size()) {
			showMeg = SystemToolkit.getPluginMessage("B0078");
		}
		if(CommonUtil.isNotEmpty(showMeg)) {
			Action showConfirmUseControls = FXUtil.showConfirm(showMeg);
			if (!Dialog.Actions.YES.equals(showConfirmUseControls)) {
				return;
			}
		}
		
		// 打印
		this.print(selectedItems);
	}
	
	/**
	 * Passing no functions makes queryImpl reuse lastQueryFunc and lastMatchFunc, so changing page
	 * keeps the last search.
	 */
	protected void query(int currentPage) {
		queryImpl(currentPage,null,null);
	}
	
	protected void queryImpl(int currentPage,Function<QueryRange,List<OrderFromBSP>> func,Function<OrderFromBSP,Boolean> matchFunc) {
		queryImpl(currentPage,func,matchFunc,null,null);
	}
	
	/**
	 * lastQueryFunc is set only when a call passes both a query and a match function, so queryOne
	 * does not replace it. While it is null, showAllImpl is used.
	 */
	Function<QueryRange,List<OrderFromBSP>> lastQueryFunc;
	Function<OrderFromBSP,Boolean> lastMatchFunc;
	
	/**
	 * call() does the store query through runTask. whenFailed and whenSuccessed then update the
	 * table and the pagination.
	 */
	protected void queryImpl(int currentPage,Function<QueryRange,List<OrderFromBSP>> func,Function<OrderFromBSP,Boolean> matchFunc,Runnable success,Runnable failed) {
		runTask(new FXSubUITaskCallback<List<OrderFromBSP>>() {

			@Override
			public List<OrderFromBSP> call(FXClientSubUI subUI) throws Exception {
				orderCfgFxListAll.clear();
				
				// Example: page 3 gives the range 40 to 60.
				int start = (currentPage - 1) * pageSize;
				int end = start + pageSize;
				QueryRange qr = new QueryRange(start, end);
				List<OrderFromBSP> result = null;
				if(null != func) {
					result = func.apply(qr);
					if (null != matchFunc) {
						lastQueryFunc = func;
					}
				}else {
					result = null != lastQueryFunc ? lastQueryFunc.apply(qr) : showAllImpl(qr);
				}
				
				return result;
			}

			// A MessageRuntimeException, such as the empty-text or not-found message from
			// queryOneImpl, is shown with its own text. Other errors show B0082 and are logged.
			protected void whenFailed(FXClientSubUI fxClientSubUI, Throwable throwable) {
				if (throwable instanceof MessageRuntimeException) {
					FXUtil.showError(throwable.getMessage());
				}else {
					FXUtil.showError(SystemToolkit.getPluginMessage("B0082"));
					logger.error(throwable, "抓单打印：查询数据时出现异常");
				}
				table.getItems().clear();
				disablePageInfo(true);
				if(null!=failed) {
					failed.run();
				}
			}
			@Override
			protected void whenSuccessed(FXClientSubUI fxClientSubUI,List<OrderFromBSP> result) {
				// The page count uses the given match function, else the last one, else show-all.
				// queryOne passes no match function, so its success callback then overwrites the
				// page info with updatePageInfo(1, 1).
				disablePageInfo(false);
				if(null != matchFunc) {
					updatePageInfo(currentPage, matchFunc);
					lastMatchFunc = matchFunc;
				}else {
					Function<OrderFromBSP, Boolean> realMatchFunc = null != lastMatchFunc ? lastMatchFunc : record -> showAllmatchSearchFunc(record);
					updatePageInfo(currentPage, realMatchFunc);
				}

				table.getItems().clear();
				if(null != result) {
					// Null records are skipped. Each of the others is converted and shown.
					result.stream().filter(t -> null != t).forEach(o -> orderCfgFxListAll.add(convertOrderFromBsp(o)));
					table.getItems().addAll(orderCfgFxListAll);
				}
				
				// 清理可能的空白行
				FXUtil.fixTableAfterScroll(table);
				
				if(null != success) {
					success.run();
				}
			}
		});
	}
	
	/**
	 * Runs on the calling thread. The very large upper bound fetches every record that the last
	 * query (or show-all) matches, not only the current page.
	 */
	public List<OrderCfgFx> getExportData() {
		List<OrderCfgFx> orders = new ArrayList<OrderCfgFx>();
		QueryRange qr = new QueryRange(0, 1_0000_0000);
		List<OrderFromBSP> result = null != lastQueryFunc ? lastQueryFunc.apply(qr) : showAllImpl(qr);
		for(OrderFromBSP ofb : result) {
			OrderCfgFx ocf = convertOrderFromBsp(ofb);
			orders.add(ocf);
		}
		return orders;
	}
	
	/**
	 * 按照matchFunc查询数据
	 * @param range 查询范围
	 * @param matchFunc 匹配条件
	 */
	private List<OrderFromBSP> queryImpl(QueryRange range,Function<OrderFromBSP,Boolean> matchFunc) {
		
		try {

			int start = range.getStart();
			int end = range.getEnd();

			List<OrderFromBSP> list = 	DBUtil.getOrderDownloadManager().query(new Predicate<OrderFromBSP>() {
				private static final long serialVersionUID = 2990511737647164198L;
				@Override
				public boolean match(OrderFromBSP order) {
					if(order == null){
						return false;
					}
					
					return null == matchFunc ? true : matchFunc.apply(order);
				}
		    }, start, end,new Comparator<OrderFromBSP>() {  // 按照创建时间降序
				@Override
				public int compare(OrderFromBSP prev, OrderFromBSP next) {
					// Comparing next with prev puts the newest creation time first.
					return next.getCreateTm().compareTo(prev.getCreateTm());
				}
			});
			
			return list;
			
		} catch (Exception e) {
			String errorMg = SystemToolkit.getPluginMessage("B0109",null!=matchFunc ? matchFunc.toString(): "无条件");
			logger.error(e, errorMg);
			throw new RuntimeException(errorMg,e);
		}
	}
	
	/**
	 * 按照运单号/订单号查询
	 */
	private void queryOne() {
		queryImpl(1,this::queryOneImpl,null,() -> {
			search_tf.setText("");
			fillTabPaneClean();
			ObservableList<OrderCfgFx> items = table.getItems();
			if(CommonUtil.isNotEmpty(items)) {
				fillTabPane(items.get(0));
				// 自动打印
				if(!donPrintCheckBoxF.isSelected() && items.size() == 1) {
					print(items);
				}
			}
			// Reports a total of one, whatever the number of rows that matched.
			updatePageInfo(1, 1);
		},()->search_tf.setText(""));
	}
	
	/**
	 * Ignores the range and returns every local match. An empty result becomes a message
	 * exception, so whenFailed shows it.
	 */
	private List<OrderFromBSP> queryOneImpl(QueryRange range) {
		String seachText = CommonUtil.toString(search_tf.getText());
		// 文本框为空，不进行查询。
		if("".equals(seachText)){
			throw new MessageRuntimeException(SystemToolkit.getPluginJarMessage("framework","B0035"));
		}
		
		List<OrderFromBSP> result = queryLocal();
		if(CommonUtil.isEmpty(result)){
			throw new MessageRuntimeException(SystemToolkit.getPluginJarMessage("framework","B0036"));
		}
		
		return result;
	}
	
	/**
	 * 调用服务端接口查询单票订单并保存到本地
	 */
	@Deprecated
	private OrderFromBSP queryServer() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			if(search_combox.getSelectionModel().getSelectedIndex()==0) {
				map.put("waybillNo", search_tf.getText());
			}
			else {
				map.put("orderId", search_tf.getText());
			}
			
			List<ComboBoxItem> items = printInfoName_cb.getItems();
			if(items==null) {
				return null;
			}
			
			String printCustCode = "";
			String printClientCode = "";
			for (ComboBoxItem item : items) {
				ClientUserPrintInfo info = (ClientUserPrintInfo) item.getItemValue();
				if(CommonUtil.isNotEmpty(info.getCustCode())) {
					// Each assignment replaces the previous value, so the last print info with a
					// custCode, or with a clientCode, is the one sent.
					printCustCode = String.join(",", info.getCustCode());
				}else if(CommonUtil.isNotEmpty(info.getClientCode())) {
					printClientCode = String.join(",", info.getClientCode());
				}
			}
			
			map.put("printCustCode", printCustCode);
			map.put("printClientCode", printClientCode);
			
			Gson gson = new Gson();
			Object object = ClientTransport.sendData("/weightandorder/dowmloadBSPOrder", gson.toJson(map));
			LoadOrdersForBSP fromJson = gson.fromJson(object.toString(), LoadOrdersForBSP.class);
			List<OrderFromBSP> data = fromJson.getDataList();
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					Object dat = data.get(i);
					if (dat != null && dat instanceof OrderFromBSP) {
						OrderFromBSP order = (OrderFromBSP) dat;
						
						order.setChildOrdersJosn(gson.toJson(order.getChildOrders()));
						order.setChildNos(order.getChildrenNos());
						order.setChildOrders(null);
						DBUtil.getOrderDownloadManager().save(order, "id");
						
						return order;
					}
				}
			}
		} catch (Exception e) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0070"));
			logger.error(e, "抓单打印单票查询时出现异常");
		}
		return null;
	}
	
	/**
	 * 根据运单号/订单号从本地查询
	 */
	private List<OrderFromBSP> queryLocal() {
		// Builds an example order with only the chosen field set. Index 0 of search_combox means
		// mailNo.
		List<OrderFromBSP> returnList = new ArrayList<>();
		OrderFromBSP searchOrder = new OrderFromBSP();
		String searchField = "";
		if (search_combox.getSelectionModel().getSelectedIndex() == 0) {
			searchOrder.setMailNo(search_tf.getText());
			searchField = "mailNo";
		}else {
			searchOrder.setOrderId(search_tf.getText());
			searchField = "orderId";
		}
		
		try {
			// Matches on the single field chosen above. A query error is logged and rethrown, so the
			// lookup fails instead of reporting no result.
			List<OrderFromBSP> data = DBUtil.getOrderDownloadManager().query(searchOrder,searchField);
			if(data!=null && data.size()>0) {
				data.stream().forEach(orderFromBsp ->{
					if(orderFromBsp != null) {
						// Copies childrenNos into childNos, so the childNos column and the form
						// show them.
						orderFromBsp.setChildNos(orderFromBsp.getChildrenNos());
						returnList.add(orderFromBsp);
					}
				});
			}
		} catch (Exception e) {
			logger.error(e, "queryLocal err");
			throw new RuntimeException(e);
		}
		
		return returnList;
	}
	
	/**
	 * The button shows A0310 while running and A0311 otherwise. The count label is visible only
	 * while running.
	 */
	private void resetRunState(boolean isRun) {
		if (isRun) {
			startDownloadButton.setText(SystemToolkit.getPluginJarMessage("framework","A0310"));
			startDownloadLabel.setVisible(true);
		} else {
			startDownloadButton.setText(SystemToolkit.getPluginJarMessage("framework","A0311"));
			startDownloadLabel.setVisible(false);
		}
	}

	@FXML
	void search_tf_Key_Pressed(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			queryOne();
		}
	}

	@FXML
	void searchAction(ActionEvent event) {
		// The search and match functions given here become lastQueryFunc and lastMatchFunc, so
		// later paging and export follow this search.
		queryImpl(1,this::searchImpl,this::matchSearchFunc);
	}

	@FXML
    public void exportOrder() {
		List<OrderCfgFx> exportOrders = getSelectedOrders();
		if(exportOrders.isEmpty()) {
			exportOrders = getExportData();
		}
		if(exportOrders.size()<=0) {
			FXUtil.showAlert("导出的数据为空，请先下载。");
			return;
		}
		FileChooser fileChooser = new FileChooser();
		
		//Set extension filter
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Excel files (*.xls)", "*.xls");
		fileChooser.getExtensionFilters().add(extFilter);
		fileChooser.setInitialFileName("抓单订单报表.xls");
		//Show save file dialog
		File saveFile = fileChooser.showSaveDialog(FXClientFrame.getInstance());
		if(saveFile==null) {
			return ;
		}
		// When ExcelUtil.fileIsOpen returns false, B0063 is shown and nothing is written.
		if(!ExcelUtil.fileIsOpen(saveFile)) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B0063"));
			return ;
		}
		Map<String, String> feilds = getExportColumnNameByTable(table);
		showProgress();
		List<OrderCfgFx> orders = exportOrders;
		// 导出订单
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int oldOrderSize = orders.size();
					int onePage = 10000;
					// count is the ceiling of size / 10000. For example, 25000 rows give 3 files:
					// the chosen file gets rows 0 to 9999, name2.xls gets 10000 to 19999 and
					// name3.xls gets 20000 to 24999.
					int count = oldOrderSize / onePage;
					if (oldOrderSize % onePage != 0) {
						count = count + 1;
					}
					
					File parentFile = saveFile.getParentFile();
					
					String fileName = saveFile.getName();
					String newFile = "";
					String sep = "";
					// The name must contain exactly one dot. "report.xls" passes; "report" and
					// "report.v2.xls" are rejected with B0064.
					if (fileName.contains(".")) {
						
						String[] fileSep = fileName.split("\\.");
						if(fileSep!=null && fileSep.length==2) {
							newFile = fileSep[0];
							sep = fileSep[1];
						}else {
							logger.error("导出失败! 文件格式不正确。");
							Platform.runLater(() -> {
								FXUtil.showAlert(SystemToolkit.getPluginMessage("B0064"));
								hideProgress();
							});
							return;
						}
					}else {
						logger.error("导出失败! 文件格式不正确。");
						Platform.runLater(() -> {
							FXUtil.showAlert(SystemToolkit.getPluginMessage("B0064"));
							hideProgress();
						});
						return;
					}
					
					List<OrderCfgFx> subPage = null;
					for (int i = 0; i < count; i++) {
						// The numbered path is used only from the second file on. The first chunk
						// always goes to the chosen file.
						String pathname = parentFile.getPath() + "/" + newFile+(i+1) + "." + sep;
						if (i != count - 1) {
							subPage = orders.subList(i * onePage, (i + 1) * onePage);
							if (subPage != null) {
								
								String message = "subPage size :" + subPage.size() + " , first : " + subPage.get(0)
								+ " , end : " + subPage.get(subPage.size() - 1);
								logger.info(message);
								
								if (i == 0) {
									ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(saveFile));
								} else {
									File subFile = new File(pathname);
									ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(subFile));
								}
							}
						} else {
							if (i == 0) {
								logger.info("当前查询条件下，只查询出一页数据。一共"+oldOrderSize+"条数据。");
								ExcelUtil.exportExcel(feilds, orders, new FileOutputStream(saveFile));
							} else {
								subPage = orders.subList(i * onePage, oldOrderSize);
								if (subPage != null) {
									String message = "subPage size :" + subPage.size() + " , first : " + subPage.get(0)
										+ " , end : " + subPage.get(subPage.size() - 1);
									logger.info(message);
									File subFile = new File(pathname);
									ExcelUtil.exportExcel(feilds, subPage, new FileOutputStream(subFile));
								}
							}
						}
					}
					
					if(orders != null) {
						logger.info("一共历史运单表中导出数据为： "+oldOrderSize);
						// Clears the list handed to the thread. Both sources build a new list, so
						// the table is not affected.
						orders.clear();
					}
					
					Platform.runLater(() -> {
						FXUtil.showAlert(SystemToolkit.getPluginMessage("B0007"));
						hideProgress();
					});
					
				} catch (Exception ex) {
					// Any exception is logged and its message is shown.
					logger.error(ex);
					Platform.runLater(() -> {
						FXUtil.showAlert(ex.getMessage());
						hideProgress();
					});
				}
			}
		}).start();
    }
	
	
	/**
	 * Maps each exported header to the property it reads, in column order. Headers are matched by
	 * text, so the labels read here must equal the strings the column headers were built with.
	 */
	private Map<String,String> getExportColumnNameByTable(TableView<OrderCfgFx> table){
	    ObservableList<TableColumn<OrderCfgFx, ?>> columns = table.getColumns();
	    Map<String,String> feilds =  new LinkedHashMap<String, String>();
	    
	    // 特殊字段
	    String custCode = GlobeResourceProvider.getMessage("A0051"); 
	    String dContact = GlobeResourceProvider.getMessage("A0007"); 
	    String dTel = GlobeResourceProvider.getMessage("A0008"); 
	    String dMobile = GlobeResourceProvider.getMessage("A0047"); 
	    String dAddress = GlobeResourceProvider.getMessage("A0010"); 
	    
	    for(int i =0 ;i < columns.size() ; i++) {
    		TableColumn<?, ?> col = columns.get(i);
    		
    		String text = col.getText();
    		// 过滤空字段列
    		if(text==null || text.isEmpty()) {
    			continue;
    		}
    		
    		// 过滤收货方列
    		if(dContact.equals(text) || dTel.equals(text) || dMobile.equals(text) || dAddress.equals(text)) {
    			continue;
    		}
    		
    		// 处理客户代码多列的问题
    		if(custCode.equals(text) && !feilds.containsKey(custCode)) {
    			feilds.put(custCode, "custCode");
    		}
    		
    		Object userData = col.getUserData();
    		Object o = col.cellValueFactoryProperty().getValue();
        	// A column is exported as its PropertyValueFactory property, or as the text of a Label
        	// held in its userData. Columns with neither are left out.
        	if(o instanceof PropertyValueFactory) {
        		@SuppressWarnings("unchecked")
    			PropertyValueFactory<?, ?> pvf = (PropertyValueFactory<?, ?>)o;
    			String property = pvf.getProperty();
        		
        		feilds.put(text, property);
        	}else if(userData instanceof Label) {
        		Label l = (Label)userData;
        		feilds.put(text,l.getText());
        	}    		
    	}
	    
	    return feilds;
	}
	
	List<OrderFromBSP> searchImpl(QueryRange range) {
		return queryImpl(range,this::matchSearchFunc);
	}
	
	/**
	 * Show-all filter: "" passes any print state, null dates pass any time, and null print info
	 * matches the codes of every configured print info.
	 */
	private boolean showAllmatchSearchFunc(OrderFromBSP record) {
		return printTypeSearch("",record) 
		   && dateSearch(null,null,record)
		   && printInfoSearch(null,record);
	}
	
	/**
	 * Reads the filter controls once for every record checked. The cast assumes a print type is
	 * selected.
	 */
	private boolean matchSearchFunc(OrderFromBSP record) {
		ComboBoxItem item = printType_cb.getSelectionModel().getSelectedItem();
		String printType = (String) item.getItemValue();
		Date start = searchStartTime.getSelectedDate();
		Date end = searchEndTime.getSelectedDate();
		ComboBoxItem infoItem = searchPrintInfoName_cb.getSelectionModel().getSelectedItem();
		ClientUserPrintInfo info = null == infoItem ? null : (ClientUserPrintInfo) infoItem.getItemValue();
		
		return printTypeSearch(printType,record)
			&& dateSearch(start,end,record)
			&& printInfoSearch(info,record);
	}
	
	/**
	 * A record matches when its custCode or its clientCode is among the collected codes. With null
	 * info, the codes come from every entry of printInfoName_cb and no template codes are
	 * collected.
	 */
	private boolean printInfoSearch(ClientUserPrintInfo info,OrderFromBSP record) {
		List<String> custCodes = new ArrayList<String>();
		List<String> clientCodes = new ArrayList<String>();
		List<String> templateCodes = new ArrayList<String>();
		if(info == null) {
			List<ComboBoxItem> items = printInfoName_cb.getItems();
			for (ComboBoxItem item : items) {
				ClientUserPrintInfo pi = (ClientUserPrintInfo) item.getItemValue();
				if(CommonUtil.isNotEmpty(pi.getCustCode())) {
					custCodes.add(pi.getCustCode());
				}
				if(CommonUtil.isNotEmpty(pi.getClientCode())) {
					clientCodes.add(pi.getClientCode());
				}
			}
			
		}else {
			if(CommonUtil.isNotEmpty(info.getClientCode())) {
				clientCodes.add(info.getClientCode());
			}
			if(CommonUtil.isNotEmpty(info.getCustCode())) {
				custCodes.add(info.getCustCode());
			}
			if(CommonUtil.isNotEmpty(info.getTemplateCode())) {
				if(! CommonUtil.isNotEmpty("-----")){
					templateCodes.add(info.getTemplateCode());
				}
			}
		}

		// With template codes present, a clientCode match also needs the templateCode to match. A
		// custCode match alone is enough in both branches.
		if(templateCodes.size()>0) {
			return custCodes.contains(record.getCustCode()) || (clientCodes.contains(record.getClientCode()) && templateCodes.contains(record.getTemplateCode()));
		}else {
			return custCodes.contains(record.getCustCode()) || (clientCodes.contains(record.getClientCode())) ;
		}

	}

	private boolean dateSearch(Date beginDate,Date endDate,OrderFromBSP record) {
		// Both bounds are strict, so a record created exactly at the start or end time is
		// excluded. A null bound does not limit that side.
		return (beginDate == null || beginDate.getTime() < record.getCreateTm().getTime())
		&& 
		(endDate == null || endDate.getTime() > record.getCreateTm().getTime())
		;
	}
	
	private boolean printTypeSearch(String printType,OrderFromBSP record) {
		// "1" matches a null or 0 count, "2" matches a count above 0, and any other value matches
		// every record. A negative count matches neither "1" nor "2".
		if ("1".equals(printType)) { // 未打印
			return record.getPrintNum()==null || record.getPrintNum()==0;
		} else if ("2".equals(printType)) { // 已打印
			return record.getPrintNum()!=null && record.getPrintNum()>0;
		}
		return true;
	}

	List<OrderFromBSP> showAllImpl(QueryRange range) {
		return queryImpl(range,this::showAllmatchSearchFunc);
	}
	
	@FXML
	void startDownloadButton(ActionEvent event) {
		// Flipping the property starts or stops the download through the listener registered in
		// initOther.
		download.set(!download.get());
	}
	
	/**
	 * 更新分页信息
	 * @param currentPage 当前页
	 * @param matchFunc 需要分页的数据的匹配条件
	 */
	private void updatePageInfo(int currentPage,Function<OrderFromBSP,Boolean> matchFunc) {
		try {
			// 总记录数
			int totalSize = DBUtil.getOrderDownloadManager().count(new Predicate<OrderFromBSP>() {
				private static final long serialVersionUID = 2990511737647164198L;
				
				@Override
				public boolean match(OrderFromBSP order) {
					if(null == order) {
						return false;
					}
					
					return null == matchFunc ? true : matchFunc.apply(order);
				}
			});
			
			updatePageInfo(currentPage,totalSize);
		} catch (Exception e) {
			logger.error(e, "处理分页信息出错");
		}
	}
	
	/**
	 * 更新分页信息
	 * @param currentPage 当前页
	 * @param totalSize 总记录数
	 */
	private void updatePageInfo(int currentPage,int totalSize) {
		// 总页数
        int totalPage = totalSize / pageSize;
        // Example: 45 records make 45 / 20 = 2 with a remainder, so there are 3 pages. Page 3 then
        // shows rows 40 to 45, because end is capped at the total.
        totalPage = totalSize % pageSize == 0 ? totalPage : totalPage + 1;
      
        // 当前页起始行、结束行
        int start = (currentPage - 1) * pageSize ;
        int end = 0;
        if(totalSize > 0){ // 有记录，最后一页每页数量可能不足pageSize，无记录，start和end都为0
        	end=start + pageSize;
			if(end > totalSize){
				end=totalSize;
			}
        }
        
        FXUtil.updatePageInfo(queryPagination, currentPage, totalPage, totalSize, start, end);
	}
	
	/**
	 * 下载结束后UI更新
	 * @param dataList 本次新保存的数据
	 */
	private void updateUIAfterDownloadFinished(Collection<OrderFromBSP> dataList) {
		// Runs on the FX thread through Platform.runLater in handleDownload, adding this batch to
		// the bound label count.
		int downloadCount = dataList.size();
		bindDownloadCount.set(bindDownloadCount.get()+downloadCount);
		
	}
	
	public void whenSystemClose() {
		// Goes through the property so that the listener stops the task and resets the button.
		download.set(false);
	}
	
	/**
	 * 查询日期标签赋值
	 */
	private void resetQueryDate() {
		// Called from initColumn and from closing. It sets the download start and the search range
		// to the dates CommonUtil supplies.
		startTimeDatePickerF.setSelectedDate(CommonUtil.getDate(0));
		searchStartTime.setSelectedDate(CommonUtil.getDate(0));
		searchEndTime.setSelectedDate(CommonUtil.getTomorrow());
	}
}
