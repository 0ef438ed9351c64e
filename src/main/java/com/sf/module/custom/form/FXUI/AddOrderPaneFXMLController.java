/*
 * Drives a JavaFX dialog that creates or edits one order. initialize copies an OrderCfgFx into the
 * form. The OK button validates the form, writes it back into that same order object, and puts the
 * object into a shared table. The caller passes the add/edit mode to the constructor, must call
 * setOrder before the FXML loader runs initialize, and must call setTable before OK can succeed.
 * Most service check boxes are mirrored by BooleanProperty flags, which validation and write-back
 * read instead of the controls. The pay method radio buttons, the express type combo and the
 * urgent box change which other controls are enabled and what the customer code field holds.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.BusinessConfigUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.ExpressTypeCache;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.system.UserUtil;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;
import com.sf.framework.util.ui.suggestion.SuggestionTextArea;
import com.sf.framework.util.ui.textfield.ClientDecimalsTextField;
import com.sf.integration.clientrpc.domain.Customer;
import com.sf.integration.clientrpc.exception.ClientMessageException;
import com.sf.module.custom.util.AddOrderPaneDataUtil;
import com.sf.module.custom.util.OrderUtil;
import com.sf.module.system.addressBook.ShowAddressCfgDialog;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

/**
 * The only constructor takes the mode flag, so the FXML loader cannot create this controller by
 * itself and must be handed an instance.
 */
public class AddOrderPaneFXMLController implements Initializable {

	private static final Logger logger = LoggerFactory.getLogger(AddOrderPaneFXMLController.class);

	/**
	 * The order being shown. initialize reads it and viewToModel writes into the same object, so a
	 * saved edit changes the caller's instance in place.
	 */
	private OrderCfgFx orderCfgFx;
	@FXML
	private TextField custCodeTxt;
	@FXML
	private TextField jCompanyTxt;
	@FXML
	private TextField jContactTxt;
	@FXML
	private TextField jTelTxt;
	@FXML
	private ClientComboBox<AddressInfoFx> jAddressTxt;

	@FXML
	private TextField dCompanyTxt;
	@FXML
	private TextField dContactTxt;
	@FXML
	private TextField dTelTxt;
	@FXML
	private ClientComboBox<AddressInfoFx> dAddressTxt;
	@FXML
	private TextField dMobileTxt;

	@FXML
	private SuggestionTextArea cargoTxt;

	@FXML
	private TextField parcelQuantityTxt;
	@FXML
	private ClientDecimalsTextField codFeeTxt;
	@FXML
	private ClientDecimalsTextField insureFeeTxt;

	@FXML
	private TextArea senderRemarkTxt;

	/**
	 * initialize gives these user data 1 to 4, matching the pay method codes read by initPayMethod
	 * and stored by viewToModel.
	 */
	@FXML
	private RadioButton jfyj, jfxj, df, dsff;

	/**
	 * The user data of its selected toggle becomes the order's pay method in viewToModel.
	 */
	@FXML
	private ToggleGroup group;

	@FXML
	private TextField userOrderID;

	/**
	 * Given through setTable. After a successful save, updateSendForm adds the order to its items
	 * or replaces the matching row.
	 */
	private TableView<OrderCfgFx> table;

	private ShowAddressCfgDialog shwoAddressCfgDialog;
	/**
	 * Last address picked in each combo. reloadAddressComboboxValues uses it to restore the
	 * selection, and the address dialogs receive it as the old value.
	 */
	private AddressInfoFx jAddressInfo;
	private AddressInfoFx dAddressInfo;
	@FXML
	private DateTimePicker deliveryDate_dp;
	@FXML
	private ClientComboBox<String> deliveryTime_cmb;
	@FXML
	private ClientComboBox<ComboBoxItem> expressType_cmb;
	@FXML
	private Label date;
	@FXML
	private Label time;

	@FXML
	private Label expresstip_lb;
	@FXML
	private DateTimePicker sendTimeTxt;

	@FXML
	private TextArea cargoQuantityTxt;
	@FXML
	private TextField employeeTxt;

	@FXML
	private TextField custField1Txt;
	@FXML
	private TextField custField3Txt;

	@FXML
	private AnchorPane anchorPane;
	@FXML
	private Button okbt;

	@FXML
	private TextField senderSignTxt;
	@FXML
	private Button cancelbt;

	@FXML
	private TextField custField2Txt;
	@FXML
	private ClientDecimalsTextField otherFeeTxt;
	@FXML
	private HBox viewport;

	@FXML
	private ClientDecimalsTextField chargeableWeightTxt;
	@FXML
	private ClientDecimalsTextField actualWeightTxt;
	@FXML
	private Button orderSettingsBtn;

	
	@FXML
	private CheckBox codCheckBox;
	/**
	 * Each flag like this mirrors its check box through a bidirectional binding made in initialize
	 * and is seeded from the order's 0/1 field. Validation and viewToModel read the flags, not the
	 * boxes.
	 */
	private BooleanProperty isCod = new SimpleBooleanProperty();

	@FXML
	private CheckBox insureCheckBox;
	private BooleanProperty isInsure = new SimpleBooleanProperty();

	@FXML
	private CheckBox selfPickupCheckBox;
	private BooleanProperty isSelfPickup = new SimpleBooleanProperty();

	@FXML
	private CheckBox timingDeliveryCheckBox;
	private BooleanProperty isTimingDelivery = new SimpleBooleanProperty();

	@FXML
	private ToggleGroup msgGroup;
	/**
	 * BindGroup keeps this in step with msgGroup: true exactly when that group's first toggle is
	 * selected.
	 */
	private BooleanProperty isMsg = new SimpleBooleanProperty();

	@FXML
	private ToggleGroup smsGroup;
	private BooleanProperty isSms = new SimpleBooleanProperty();

	@FXML
	private CheckBox returnReceiptCheckBox;
	private BooleanProperty isReturnReceipt = new SimpleBooleanProperty();

	@FXML
	private CheckBox urgentCheckBox;
	private BooleanProperty isUrgent = new SimpleBooleanProperty();
	/**
	 * Starts true, so the urgent box stays disabled until initialize or changeUrgentStatus enables
	 * it.
	 */
	private BooleanProperty urgentCheckBoxDisable = new SimpleBooleanProperty(true);

	
	@FXML
	private CheckBox EleValidCheckBox;
	private BooleanProperty isEleAcceptance = new SimpleBooleanProperty();

	@FXML
	private CheckBox policyCheckBox;
	private BooleanProperty isPolicy = new SimpleBooleanProperty();

	@FXML
	private CheckBox photoValidCheckBox;
	private BooleanProperty isPhotoVerification = new SimpleBooleanProperty();

	@FXML
	private CheckBox freshCheckBox;
	private BooleanProperty isFresh = new SimpleBooleanProperty();

	@FXML
	private CheckBox fragileCheckBox;
	private BooleanProperty isFragile = new SimpleBooleanProperty();

	@FXML
	private CheckBox hairyCrabCheckBox;
	private BooleanProperty isHairyCrab = new SimpleBooleanProperty();

	
	@FXML
	private CheckBox billCheckBox;
	private BooleanProperty isBill = new SimpleBooleanProperty();

	
	@FXML
	private ClientDecimalsTextField baggingTXT;


	/** 判断新增界面还是修改界面 **/
	private boolean isAdd;
	
	private ExpressTypeCache expressTypeCache = ExpressTypeCache.getInstance();

	/**
	 * Only records the mode. The order itself must arrive through setOrder before initialize runs.
	 */
	public AddOrderPaneFXMLController(boolean isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * Reads orderCfgFx without a null check everywhere except initPayMethod, so setOrder must
	 * already have been called. Controls are bound to their flags first, and only then are the
	 * flags seeded from the order.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		// These numbers are what viewToModel stores as the pay method.
		jfyj.setUserData(1);
		jfxj.setUserData(2);
		df.setUserData(3);
		dsff.setUserData(4);
		
		// Runs before the check boxes are bound to their flags, so the COD box it clears here does
		// not reach isCod. The COD flag is set from the order further down.
		initPayMethod();
		
		// 取派方式
		initCheckChangedEvent(isCod, codCheckBox);
		initCheckChangedEvent(isInsure, insureCheckBox);
		initCheckChangedEvent(isSelfPickup, selfPickupCheckBox);
		initCheckChangedEvent(isTimingDelivery, timingDeliveryCheckBox);

		// 短讯通知
		initGroupChangedEvent(isMsg, msgGroup);
		initGroupChangedEvent(isSms, smsGroup);

		// 其他服务
		initCheckChangedEvent(isReturnReceipt, returnReceiptCheckBox);
		initCheckChangedEvent(isEleAcceptance, EleValidCheckBox);
		initCheckChangedEvent(isPolicy, policyCheckBox);
		initCheckChangedEvent(isPhotoVerification, photoValidCheckBox);
		initCheckChangedEvent(isFresh, freshCheckBox);
		initCheckChangedEvent(isFragile, fragileCheckBox);
		initCheckChangedEvent(isHairyCrab, hairyCrabCheckBox);

		initCheckChangedEvent(isBill, billCheckBox);
		initCheckChangedEvent(isUrgent, urgentCheckBox);

		// Bidirectional, so setting urgentCheckBoxDisable enables or disables the box, and the
		// reverse.
		urgentCheckBox.disableProperty().bindBidirectional(urgentCheckBoxDisable);

		FXUtil.initNoHMMDateTimePicker(deliveryDate_dp);
		FXUtil.initNoHMMDateTimePicker(sendTimeTxt);

		// Sets both groups before the order is applied. Seeding isMsg further down then moves
		// msgGroup through BindGroup, while isSms is never seeded from the order.
		FXUtil.setGroupSelected(msgGroup, false);
		FXUtil.setGroupSelected(smsGroup, true);

		// 绑定
		codFeeTxt.editableProperty().bindBidirectional(isCod);
		insureFeeTxt.editableProperty().bindBidirectional(isInsure);

		// 清空textfield
		isCod.addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				codFeeTxt.setText("");
			}
		});
		isInsure.addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				insureFeeTxt.setText("");
			}
		});
		// init
		if (jfyj.isSelected()) {
			custCodeTxt.setText(orderCfgFx.getCustCode());
		}
		
		if (dsff.isSelected()) {
			custCodeTxt.setText(orderCfgFx.getThirdPayCustCode());
		}
		
		userOrderID.setText(orderCfgFx.getOrderId());

		reloadAddressComboboxValues();
		initAddressUIAction();

		// For the consignee, selects the book entry whose toString equals the stored address text.
		// With no match, the stored text goes into the combo's editor further down.
		ObservableList<AddressInfoFx> consigneeItems = dAddressTxt.getItems();
		Optional<AddressInfoFx> consigneeMatch = consigneeItems.stream()
				.filter(t -> null != t && t.toString().equals(orderCfgFx.getDAddress())).findAny();
		// True exactly when a matching entry was found.
		if (!Optional.empty().equals(consigneeMatch)) {
			AddressInfoFx addressInfoFx = consigneeMatch.get();
			dAddressTxt.getSelectionModel().select(addressInfoFx);
			setdAddressInfo(addressInfoFx);
		}

		// For the shipper, add mode selects the first default entry and fills company, phone and
		// contact from it. Edit mode selects the entry whose toString equals the stored shipper
		// address, and the stored contact fields are applied afterwards.
		ObservableList<AddressInfoFx> shipperItems = jAddressTxt.getItems();
		for (int i = 0; i < shipperItems.size(); i++) {
			AddressInfoFx addressInfo = shipperItems.get(i);
			if (null != addressInfo) {
				if (isAdd) {
					if (addressInfo.getIsDefault()) {
						jAddressTxt.getSelectionModel().select(addressInfo);
						setjAddressInfo(addressInfo);
						jCompanyTxt.setText(addressInfo.getCompany());
						jTelTxt.setText(addressInfo.getPhone());
						jContactTxt.setText(addressInfo.getPecitientName());
						break;
					}
				} else {
					if (addressInfo.toString().equals(orderCfgFx.getJAddress())) {
						jAddressTxt.getSelectionModel().select(addressInfo);
						setjAddressInfo(addressInfo);
						break;
					}
				}
			}
		}

		if (dAddressTxt.getSelectionModel().getSelectedItem() == null) {
			dAddressTxt.getEditor().setText(orderCfgFx.getDAddress());
		}

		dCompanyTxt.setText(orderCfgFx.getDCompany());
		dContactTxt.setText(orderCfgFx.getDContact());
		dMobileTxt.setText(orderCfgFx.getDMobile());
		dTelTxt.setText(orderCfgFx.getDTel());
		
		// No book entry was selected, so the stored address and contact details are shown as typed
		// text.
		if (jAddressTxt.getSelectionModel().getSelectedItem() == null) {
			jAddressTxt.getEditor().setText(orderCfgFx.getJAddress());
			jCompanyTxt.setText(orderCfgFx.getJCompany());
			jContactTxt.setText(orderCfgFx.getJContact());
			jTelTxt.setText(orderCfgFx.getJTel());
		} else {
			if (!isAdd) {
				jCompanyTxt.setText(orderCfgFx.getJCompany());
				jContactTxt.setText(orderCfgFx.getJContact());
				jTelTxt.setText(orderCfgFx.getJTel());
			}
		}

		// The order keeps these flags as numbers, and only 1 counts as on.
		boolean isSendMsg = CommonUtil.toInt(orderCfgFx.getIsSendMSG()) == 1 ? true
				: false;
		// Binding to a fresh property copies its value into isMsg, so this only seeds the flag.
		// Later edits flow between isMsg and the toggle group, not back to the order.
		isMsg.bindBidirectional(new SimpleBooleanProperty(isSendMsg));

		// Same seeding pattern for each service flag. Through the check box bindings, this also
		// ticks or clears each box.
		isSelfPickup.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsSelfPickUp()) == 1));
		isCod.bindBidirectional(new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsCod()) == 1));
		isInsure.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsInsure()) == 1));

		isReturnReceipt.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsReturnReceipt()) == 1));
		isUrgent.bindBidirectional(new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsUrgent()) == 1));
		isEleAcceptance.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsEleAcceptance()) == 1));
		isPolicy.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsPolicy()) == 1));
		isPhotoVerification.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsPhotoVerification()) == 1));
		isFresh.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsFresh()) == 1));
		isFragile.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsFragile()) == 1));
		isHairyCrab.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsHairyCrab()) == 1));

		isBill.bindBidirectional(
				new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsBill()) == 1));

		// The urgent box starts enabled only when CommonUtil.isOnlineRetaiSpecif accepts the
		// order. changeUrgentStatus takes over once the user picks another express type.
		urgentCheckBoxDisable.bindBidirectional(new SimpleBooleanProperty(!CommonUtil.isOnlineRetaiSpecif(orderCfgFx)));

		//定时派送相关的组件
		isTimingDelivery.bindBidirectional(new SimpleBooleanProperty(CommonUtil.toInt(orderCfgFx.getIsTimingDelivery()) == 1));
		// The date and time pickers follow the timing flag: disabled now if the flag is off, then
		// toggled by the listener.
		if(!isTimingDelivery.get()){
			deliveryDate_dp.setDisable(true);
			deliveryTime_cmb.setDisable(true);
		}
		isTimingDelivery.addListener((observable, oldValue, newValue)
				-> onSelectedTimingDeliveryGroup(newValue));

		//获取定时派送时间，回显到页面
		if(CommonUtil.toInt(orderCfgFx.getIsTimingDelivery()) == 1 && orderCfgFx.getDeliveryTime() != null){
			try {
				//不为空然后复制时才显示
				if(CommonUtil.isNotEmpty(orderCfgFx.getDeliveryDate())){
					deliveryDate_dp.setSelectedDate(new SimpleDateFormat("yyyy-MM-dd").parse(orderCfgFx.getDeliveryDate()));
				}
			} catch (ParseException e) {
				logger.error(e.getMessage());
			}
		}

		// Fixed delivery time slots. setValue below takes the order's stored string even if it is
		// not one of these three.
		ObservableList<String> cbxItems = FXCollections.observableArrayList();
		cbxItems.add("0900-1200");
		cbxItems.add("1201-1800");
		cbxItems.add("1801-2100");
		deliveryTime_cmb.getItems().addAll(cbxItems);
		deliveryTime_cmb.setValue(orderCfgFx.getDeliveryTime());

		// Rebuilds the items from the cache. Type 0 picks the first item, and any other value is
		// set as a new ComboBoxItem built by getExpressType.
		setDefaultExpressType(expressType_cmb);
		Integer expressType = orderCfgFx.getExpressType();
		if(expressType != null && expressType == 0){
			expressType_cmb.getSelectionModel().select(0);
		}else{
			expressType_cmb.setValue(getExpressType(expressType));
		}
		
		// init express type tip
		if(expressType!=null){
			String expressTypeStr = expressType.toString();
			String msg = getExpressTypeTip(expressTypeStr);
			expresstip_lb.setText(msg);
		}
		
		//根据不同的快件类型，有不同的提示
		expressType_cmb.setOnAction(event -> {
			Object selectedItem = expressType_cmb.getSelectionModel().getSelectedItem();
			if (selectedItem instanceof ComboBoxItem) {
				ComboBoxItem cbi = (ComboBoxItem) selectedItem;
				String expressTypeStr = CommonUtil.toString(cbi.getItemValue());
				String msg = getExpressTypeTip(expressTypeStr);
				
				// init urgent
				changeUrgentStatus(expressTypeStr);
				
				
				expresstip_lb.setText(msg);
			}
		});
		// These bindings copy the order's values into the fields once. viewToModel reads the
		// fields' text back; these properties are not read again.
		insureFeeTxt.textProperty().bindBidirectional(new SimpleStringProperty(orderCfgFx.getInsureFee()));
		codFeeTxt.textProperty().bindBidirectional(new SimpleStringProperty(orderCfgFx.getCodFee()));
		parcelQuantityTxt.textProperty().bindBidirectional(new SimpleStringProperty(CommonUtil.toString(orderCfgFx.getParcelQuantity())));
		String parcelQuant = parcelQuantityTxt.getText();
		// An empty or zero count is shown as 1, the smallest count validateDetail accepts.
		if(CommonUtil.isEmpty(parcelQuant) || "0".equals(parcelQuant)){
			parcelQuantityTxt.setText("1");
		}
		cargoTxt.textProperty().bindBidirectional(new SimpleStringProperty(CommonUtil.toString(orderCfgFx.getCargo())));
		senderRemarkTxt.textProperty().bindBidirectional(new SimpleStringProperty(CommonUtil.toString(orderCfgFx.getSenderRemark())));

		cargoQuantityTxt.setText(orderCfgFx.getCargoCount());
		actualWeightTxt.setText(orderCfgFx.getActualWeight());
		// Sets the field's maximum to 400000. validateDetail separately checks weights against
		// Integer.MAX_VALUE.
		actualWeightTxt.setMaxValue(400000);
		
		chargeableWeightTxt.setMaxValue(400000);
		chargeableWeightTxt.setText(orderCfgFx.getChargeableWeight());
		otherFeeTxt.setText(orderCfgFx.getOtherFee());
		employeeTxt.setText(orderCfgFx.getEmployee());
		senderSignTxt.setText(orderCfgFx.getSenderSign());
		// The stored send time holds only month and day (pattern MM月dd日), so the current year is
		// inserted: stored 03月15日 becomes 15 March of this year. When parsing gives null, today is
		// shown.
		String sendTime = orderCfgFx.getSendTime();
		Date parseDate = DateUtil.parseDate(sendTime, "MM月dd日");
		if (null != parseDate) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			calendar.setTime(parseDate);
			calendar.set(Calendar.YEAR, year);
			sendTimeTxt.setSelectedDate(calendar.getTime());
		} else {
			sendTimeTxt.setSelectedDate(new Date());
		}
		senderRemarkTxt.setText(null==orderCfgFx.getSenderRemark()?"":orderCfgFx.getSenderRemark());
		
		custField1Txt.setText(orderCfgFx.getCustField1());
		custField2Txt.setText(orderCfgFx.getCustField2());
		custField3Txt.setText(orderCfgFx.getCustField3());
		// New orders start with empty weights even when the order passed in carries them.
		if(isAdd){
			actualWeightTxt.setText("");
			chargeableWeightTxt.setText("");
		}

		// Makes the content box follow the pane's size.
		viewport.prefWidthProperty().bind(anchorPane.widthProperty());
		viewport.prefHeightProperty().bind(anchorPane.heightProperty());
		
		// 货物名称推荐
        cargoTxt.getSuggestionItems().addAll(AddOrderPaneDataUtil.queryAddOrderPaneData());
        
        // 捆包
        String bagging = orderCfgFx.getBagging();
		// Bagging text is copied only when the order has one, so a null keeps the field's existing
		// text.
		if(bagging!=null){
			baggingTXT.setText(bagging);
		}
		// The default settings button is shown only for new orders.
		if(isAdd){
			orderSettingsBtn.visibleProperty().set(true);
		}
	}

	/**
	 * Bidirectional; the check box takes the flag's current value at bind time.
	 */
	private void initCheckChangedEvent(BooleanProperty prop, CheckBox checkBox) {
		checkBox.selectedProperty().bindBidirectional(prop);
	}
	
	/**
	 * Express type 28 enables the urgent box. Any other type unchecks and disables it, but only if
	 * it was enabled. Example: switching from 28 to 6 finds status false, so it clears isUrgent
	 * and disables the box.
	 */
	private void changeUrgentStatus(String expressType){
		Boolean status = urgentCheckBoxDisable.get();
		if("28".equals(expressType)){
			if(status){
				urgentCheckBoxDisable.set(false);
			}
			
		}else{
			if(!status){
				urgentCheckBox.setSelected(false);
				urgentCheckBoxDisable.set(true);
			}
		}
	}
	
	/**
	 * Types 16 and 6 get a plugin message as their tip. Any other type gives an empty string,
	 * which clears the label.
	 */
	private String getExpressTypeTip(String expressTypeStr){
		String msg = "";
		
		if ("16".equals(expressTypeStr)) {
			msg = SystemToolkit.getPluginMessage("B0099");
		} else if ("6".equals(expressTypeStr)) {
			msg = SystemToolkit.getPluginJarMessage("framework", "B0056");
		}
		return msg;
	}
	
	
	/**
	 * 初始化支付方式
	 */
	private void initPayMethod() {
		// Pay method codes 1 to 4 select the matching radio button and apply its side effects
		// through onPayMethodChanged. Any other code selects nothing.
		if (orderCfgFx != null) {
			switch (orderCfgFx.getPayMethod()) {
				case 1:
					jfyj.setSelected(true);
					onPayMethodChanged(jfyj);
					break;
				case 2:
					jfxj.setSelected(true);
					onPayMethodChanged(jfxj);
					break;
				case 3:
					df.setSelected(true);
					onPayMethodChanged(df);
					break;
				case 4:
					dsff.setSelected(true);
					onPayMethodChanged(dsff);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 选择地址后回填联系人信息
	 */
	private void initAddressUIAction() {
		// dAddress
		dAddressTxt.setOnAction(event -> {
			// Empty company, contact, mobile or phone on the picked consignee address falls back
			// to the consignee values stored on the order.
			Object selectedItem = dAddressTxt.getSelectionModel().getSelectedItem();
			if (selectedItem instanceof AddressInfoFx) {
				AddressInfoFx addressInfo = (AddressInfoFx) selectedItem;
				// Remembered so that a later reload of the address book keeps this entry selected.
				setdAddressInfo(addressInfo);
				String tempCompany = CommonUtil.toString(addressInfo.getCompany());
				dCompanyTxt.setText(CommonUtil.isEmpty(tempCompany)?orderCfgFx.getDCompany():tempCompany);
				String tempPecitientName = CommonUtil.toString(addressInfo.getPecitientName());
				dContactTxt.setText(CommonUtil.isEmpty(tempPecitientName)?orderCfgFx.getDContact():tempPecitientName);
				String tempMobile = CommonUtil.toString(addressInfo.getMobile());
				dMobileTxt.setText(CommonUtil.isEmpty(tempMobile)?orderCfgFx.getDMobile():tempMobile);
				String tempPhone = CommonUtil.toString(addressInfo.getPhone());
				dTelTxt.setText(CommonUtil.isEmpty(tempPhone)?orderCfgFx.getDTel():tempPhone);
			}
		});
		// jAddress
		jAddressTxt.setOnAction(event -> {
			// Unlike the consignee combo, empty shipper values clear the fields instead of falling
			// back to the order.
			Object selectedItem = jAddressTxt.getSelectionModel().getSelectedItem();
			if (selectedItem instanceof AddressInfoFx) {
				AddressInfoFx addressInfo = (AddressInfoFx) selectedItem;
				setjAddressInfo(addressInfo);
				String tempCompany = CommonUtil.toString(addressInfo.getCompany());
				jCompanyTxt.setText(CommonUtil.isEmpty(tempCompany)?"":tempCompany);
				String tempPecitientName = CommonUtil.toString(addressInfo.getPecitientName());
				jContactTxt.setText(CommonUtil.isEmpty(tempPecitientName)?"":tempPecitientName);
				String tempPhone = CommonUtil.toString(addressInfo.getPhone());
				jTelTxt.setText(CommonUtil.isEmpty(tempPhone)?"":tempPhone);
			}
		});
	}

	/**
	 * Fills shipper company, phone and contact from the logged-in customer wherever the order's
	 * own value is empty.
	 */
	@Deprecated
	private void initShipmentInfo() {
		Customer customer = UserContent.getInstance().getCustomer();
		userOrderID.setText(orderCfgFx.getOrderId());

		if (customer != null) {
			jCompanyTxt.setText(CommonUtil.toString(orderCfgFx.getJCompany()).isEmpty()
					? customer.getSendCustComp() : orderCfgFx.getJCompany());
			jTelTxt.setText(CommonUtil.toString(orderCfgFx.getJTel()).isEmpty()
					? customer.getSendCustPhone() : orderCfgFx.getJTel());
			jContactTxt.setText(CommonUtil.toString(orderCfgFx.getJContact()).isEmpty()
					? customer.getSendCustName() : orderCfgFx.getJContact());
		}
	}

	/**
	 * Replaces both combos' items with fresh copies of the user's address book while keeping what
	 * the user had. A remembered entry whose text still matches the editor is reselected, other
	 * typed text is put back into the editor, and an empty editor reselects the remembered entry.
	 */
	private void reloadAddressComboboxValues() {
		AddressInfoFx value = getdAddressInfo();
		String text = CommonUtil.toString(dAddressTxt.getEditor().getText());
		dAddressTxt.setItems(loadAddressInfo(UserContent.getInstance().getConsigneeAddress()));
		if(!"".equals(text)){
			if(null != value && text.equals(value.toString())){
				dAddressTxt.getSelectionModel().select(value);
			}else{
				dAddressTxt.getEditor().setText(text);
			}
		}else{
			dAddressTxt.getSelectionModel().select(value);
		}
		
		
		// Same steps for the shipper combo.
		value = getjAddressInfo();
		text = CommonUtil.toString(jAddressTxt.getEditor().getText());
		jAddressTxt.setItems(loadAddressInfo(UserContent.getInstance().getShipperAddress()));
		if(!"".equals(text)){
			if(null != value && text.equals(value.toString())){
				jAddressTxt.getSelectionModel().select(value);
			}else{
				jAddressTxt.getEditor().setText(text);
			}
		}else{
			jAddressTxt.getSelectionModel().select(value);
		}
	}

	// 复制地址信息到新列表
	private ObservableList<AddressInfoFx> loadAddressInfo(ObservableList<AddressInfoFx> source) {
		// Each non-null entry is copied with BeanUtil.copyProperties, so the combo holds new
		// objects rather than the ones in UserContent's lists. Null entries are dropped.
		ObservableList<AddressInfoFx> observableArrayList = FXCollections.observableArrayList(new ArrayList());
		for (AddressInfoFx info : source) {
			if (null == info)
				continue;
			AddressInfoFx temp = new AddressInfoFx();
			BeanUtil.copyProperties(info, temp);
			observableArrayList.add(temp);
		}
		return observableArrayList;
	}

	/**
	 * Disables the date and time pickers while timing delivery is off, and enables them when it is
	 * on.
	 */
	private void onSelectedTimingDeliveryGroup(Boolean select){
		boolean disabled = !select ;
		deliveryDate_dp.setDisable(disabled);
		deliveryTime_cmb.setDisable(disabled);

	}

	// 绑定短讯
	private void initGroupChangedEvent(BooleanProperty prop, ToggleGroup group) {
		// The listeners that BindGroup registers keep the flag and the group in step in both
		// directions.
		new BindGroup(prop, group);
	}

	/**
	 * Returns null when every check passes. Otherwise returns all messages joined by
	 * CommonUtil.getFormatErrorMsg, so the user sees every problem at once.
	 */
	private String validate() {

		List<String> errorMessageList = new ArrayList<>();

		validateDetail(errorMessageList);
		if (!errorMessageList.isEmpty()) {
			return CommonUtil.getFormatErrorMsg(errorMessageList);
		}
		return null;
		
	}

	/**
	 * Adds one plugin message per failed rule and never stops early, so the messages appear in the
	 * order of these checks.
	 */
	private void validateDetail(List<String> errorMessageList) {
		Object selectjAds = jAddressTxt.getSelectionModel().getSelectedItem();
		Object selectdAds = dAddressTxt.getSelectionModel().getSelectedItem();
		if (CommonUtil.toString(jCompanyTxt.getText()).isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0035"));
		}
		if (CommonUtil.toString(jContactTxt.getText()).isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0036"));
		}
		if (CommonUtil.toString(jTelTxt.getText()).isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0037"));
		}

		// An address counts as given when an entry is selected or text is typed in the editor.
		if (CommonUtil.toString(selectjAds).isEmpty() && jAddressTxt.getEditor().getText().isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0038"));
		}
		if (CommonUtil.toString(dCompanyTxt.getText()).isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0039"));
		}
		if (CommonUtil.toString(dContactTxt.getText()).isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0040"));
		}
		// The consignee needs at least one of phone or mobile.
		if (CommonUtil.toString(dTelTxt.getText()).isEmpty() && CommonUtil.isEmpty(dMobileTxt.getText())) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0041"));
		}

		if (CommonUtil.toString(selectdAds).isEmpty() && dAddressTxt.getEditor().getText().isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0042"));
		}

		// After trimming, the count must be between 1 and 400: for example 0 and 401 both give
		// B0090.
		String parcelQuantityText = parcelQuantityTxt.getText();
		parcelQuantityText = null == parcelQuantityText ? "" : parcelQuantityText.trim();

		if ("".equals(parcelQuantityText)) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0043"));
		} else {

			Integer quantityInt = CommonUtil.toInt(parcelQuantityText);
			if (quantityInt < 1 || quantityInt > 400) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0090"));
			}

		}

		// The selected express type's value as text drives the next three rules, so an item must
		// be selected here.
		String expressType = expressType_cmb.getSelectionModel().getSelectedItem().getItemValue().toString();

		if (!OrderUtil.isSupportTimingDelivery(expressType) && isTimingDelivery.get()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0044"));
		}

		if (OrderUtil.isHairycrab(expressType) && df.isSelected()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0045"));
		}

		if (!CommonUtil.isOnlineRetaiSpecif(expressType) && isUrgent.get()) {
			// 仅允许寄件寄快件电商特惠时使用紧急调拨时限
			errorMessageList.add(SystemToolkit.getPluginMessage("B0124"));
		}

		// COD needs an amount. The fee field is editable only while COD is on.
		if (isCod.get() && CommonUtil.isEmpty(codFeeTxt.getText())) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0046"));
		}

		// Insurance needs an amount of at least 1: 0.5 gives B0128 and 1 passes. Text that
		// Double.valueOf rejects throws, and the task's failure path then shows B0022.
		if (isInsure.get()) {
			if (CommonUtil.isEmpty(insureFeeTxt.getText())) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0047"));
			} else if (Double.valueOf(insureFeeTxt.getText()) < 1) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0128"));
			}
		}
		// Timing delivery needs a date whose day difference from now is not negative, then a time
		// slot. The time message appears only when the date passes.
		if (isTimingDelivery.get()) {
			if (deliveryDate_dp.getSelectedDate() == null
					|| DateUtil.getDiffDays(new Date(), deliveryDate_dp.getSelectedDate()) < 0) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0048"));
			}else if(deliveryTime_cmb.getSelectionModel().isEmpty()){
				errorMessageList.add(SystemToolkit.getPluginMessage("B0049"));
			}
		}
		validateCargoItems(errorMessageList);

		// 实际重量
		String actualWeightValue = actualWeightTxt.getText();
		actualWeightValue = null == actualWeightValue ? "" : actualWeightValue.trim();
		// Weights are optional, but when given they must parse and lie above 0 and at most
		// Integer.MAX_VALUE. For example, 0, -2 or abc all give B0050.
		if (!"".equals(actualWeightValue)) {
			try {
				Double actualWeight = Double.valueOf(actualWeightValue);
				if (actualWeight <= 0 || actualWeight > Integer.MAX_VALUE) {
					errorMessageList.add(SystemToolkit.getPluginMessage("B0050"));
				}
			} catch (Exception e) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0050"));
			}
		}

		// 计费重量
		String chargeableWeghtValue = chargeableWeightTxt.getText();
		chargeableWeghtValue = null == chargeableWeghtValue ? "" : chargeableWeghtValue.trim();
		if (!"".equals(chargeableWeghtValue)) {
			try {
				Double chargeableWeight = Double.valueOf(chargeableWeghtValue);
				if (chargeableWeight <= 0
						|| chargeableWeight > Integer.MAX_VALUE) {
					errorMessageList.add(SystemToolkit.getPluginMessage("B0051"));
				}
			} catch (Exception e) {
				errorMessageList.add(SystemToolkit.getPluginMessage("B0051"));
			}
		}

		// 其他费用
		String otherFeeValue = otherFeeTxt.getText();
		Double otherFee = CommonUtil.toDouble(otherFeeValue);
		if (otherFee < 0 || otherFee > Integer.MAX_VALUE) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0052"));
		}

		// 收件员
		String employeeValue = employeeTxt.getText();
		employeeValue = null == employeeValue ? "" : employeeValue.trim();
		// The trimmed employee text may have at most 18 characters, and the message receives 18 as
		// its parameter.
		if (!"".equals(employeeValue) && employeeValue.length() > 18) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0091", Integer.valueOf(18)));
		}
		
		// 寄件备注
		OrderUtil.validateOrderSenderRemark(errorMessageList,senderRemarkTxt.getText());
		
		// 月结卡号
		String custCode = custCodeTxt.getText();
		custCode = null==custCode?"":custCode.trim();
		// The trimmed customer code may have at most 20 characters, and dsff also requires one.
		if(custCode.length()>20){
			errorMessageList.add(SystemToolkit.getPluginMessage("B0093"));
		}
		if(dsff.isSelected() && "".equals(custCode)){
			errorMessageList.add(SystemToolkit.getPluginMessage("B0094"));
		}
		
		// 自定义字段
		String cf1value = custField1Txt.getText();
		String cf2value = custField2Txt.getText();
		String cf3value = custField3Txt.getText();
		// Each custom field, untrimmed, may have at most 2000 characters. Any excess gives a
		// single shared message.
		boolean isCF1Error = null==cf1value?false:cf1value.length()>2000;
		boolean isCF2Error = null==cf2value?false:cf2value.length()>2000;
		boolean isCF3Error = null==cf3value?false:cf3value.length()>2000;
		if(isCF1Error||isCF2Error||isCF3Error){
			errorMessageList.add(SystemToolkit.getPluginMessage("B0095"));
		}

		// Return receipt is allowed only when the business config has POD operations.
		if (returnReceiptCheckBox.selectedProperty().getValue() && !BusinessConfigUtil
				.judgePodOperationsNotEmpty(BusinessConfigUtil.getBusinessConfig())) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0129"));
		}
	}

	/**
	 * 货物数量和货物名称非空校验
	 * @param errorMessageList
	 */
	private void validateCargoItems(List<String> errorMessageList) {
		// Cargo count rules live in OrderUtil. The cargo name is required and may have at most 500
		// characters.
		String cargoQuatitys = CommonUtil.toString(cargoQuantityTxt.getText());
		OrderUtil.validateOrderCargoCount(errorMessageList,cargoQuatitys);
		String cargoText = CommonUtil.toString(cargoTxt.getText());
		if (cargoText.isEmpty()) {
			errorMessageList.add(SystemToolkit.getPluginMessage("B0053"));
		}else
		if(cargoText.length()>500){
			errorMessageList.add(SystemToolkit.getPluginMessage("B0098"));
		}
	}	

	/**
	 * On failed validation, throws ClientMessageException carrying the joined messages so failed
	 * can show them. Otherwise it stores the suggestion list and writes the form into the order,
	 * and the returned true goes to success.
	 */
	private boolean save() throws Exception {
		String errorMsg = validate();
		if(null != errorMsg)
			throw new ClientMessageException(errorMsg);
		
		// 货物名称推荐中推荐的记录
		AddOrderPaneDataUtil.updateAddOrderPaneData(getNewSuggestions());
		
		viewToModel(); 

		return true;
	}

	/**
	 * Moves the current cargo text to the front of the suggestions and trims the list back to 10.
	 * With 10 items and a new name, the list reaches 11 and the last is dropped. A name already
	 * present is only moved, so the size is unchanged.
	 */
	private List<String> getNewSuggestions() {
		ObservableList<String> suggestionItems = cargoTxt.getSuggestionItems();
		List<String> list = new ArrayList<>(suggestionItems);
		  // Remove value
		list.remove(cargoTxt.getText());
		// add value
		list.add(0, cargoTxt.getText());
		if(list.size()==11){
			list.remove(10);
		}
		return list;
	}

	/**
	 * Shows the success alert, puts the order into the table, then closes the dialog.
	 */
	private void success(boolean result) {
		FXUtil.showAlert4Success(FXUtil.getWindow(okbt));
		updateSendForm();
		FXUtil.closeWindow(dCompanyTxt);
	}

	/**
	 * A ClientMessageException shows its own message; any other failure shows B0022.
	 */
	private void failed(Throwable error) {
		if (error instanceof ClientMessageException) {
			ClientMessageException e = (ClientMessageException) error;
			showMessage(e.getCode());
		} else {
			showMessage(SystemToolkit.getPluginMessage("B0022"));
		}
	}

	@FXML
	private void okAct(ActionEvent ae) {

		// Runs save through FXUtil.runTask tied to the OK button, with success and failed as the
		// two outcomes.
		FXUtil.runTask(okbt, () -> save(), t -> success(t), t -> failed(t));

	}

	private void updateSendForm() {
		// Finds the order with equals. If absent, a new row is appended; otherwise that row is set
		// again so the table shows the changes.
		int indexOf = table.getItems().indexOf(orderCfgFx);
		if (indexOf == -1) {
			table.getItems().add(orderCfgFx);
		} else {
			table.getItems().set(indexOf, orderCfgFx);
		}

	}

	/**
	 * Copies every field and flag back into orderCfgFx. It relies on validateDetail having passed,
	 * for example for the parcel count parsed by Integer.valueOf and for the selected express
	 * type.
	 */
	private void viewToModel() {

		Object selectjAds = jAddressTxt.getSelectionModel().getSelectedItem();
		Object selectdAds = dAddressTxt.getSelectionModel().getSelectedItem();
		String cargoQuatitys = cargoQuantityTxt.getText();
		orderCfgFx.setCargoCount(cargoQuatitys);

		String actualWeightValue = actualWeightTxt.getText();
		String chargeableWeghtValue = chargeableWeightTxt.getText();
		// Empty weights are stored as null, not as empty text.
		orderCfgFx.setActualWeight(CommonUtil.isNotEmpty(actualWeightValue)?actualWeightValue:null);
		orderCfgFx.setChargeableWeight(CommonUtil.isNotEmpty(chargeableWeghtValue)?chargeableWeghtValue:null);
		orderCfgFx.setOtherFee(otherFeeTxt.getText());
		orderCfgFx.setEmployee(employeeTxt.getText());
		orderCfgFx.setSenderRemark(senderRemarkTxt.getText());
		
		// OrderUtil sets the logged-in user's customer code. The field's text is stored only as
		// the third-party code, and only for dsff.
		OrderUtil.setCurrentLoginUserCustCode(orderCfgFx);
		
		orderCfgFx.setThirdPayCustCode(dsff.isSelected()?custCodeTxt.getText():"");
		orderCfgFx.setSenderSign(senderSignTxt.getText());
		Date selectedDate = sendTimeTxt.getSelectedDate();
		orderCfgFx.setSendTime(null != selectedDate ? DateUtil.getDateStr(selectedDate, "MM月dd日") : null);
		orderCfgFx.setCustField1(custField1Txt.getText());
		orderCfgFx.setCustField2(custField2Txt.getText());
		orderCfgFx.setCustField3(custField3Txt.getText());
		// A picked address also supplies city and province. Typed text sets only the address and
		// leaves the order's previous city and province.
		if (selectjAds instanceof AddressInfoFx) {
			AddressInfoFx selectedJAddress = (AddressInfoFx) selectjAds;
			orderCfgFx.setJCity(selectedJAddress.getCityName());
			orderCfgFx.setJProvince(selectedJAddress.getProvinceName());
			orderCfgFx.setJAddress(selectedJAddress.toString());
		} else {
			orderCfgFx.setJAddress(jAddressTxt.getEditor().getText());
		}
		orderCfgFx.setJCompany(jCompanyTxt.getText());
		orderCfgFx.setJContact(jContactTxt.getText());
		orderCfgFx.setJTel(jTelTxt.getText());
		
		// When all three shipper fields are empty, the logged-in customer's sender details are
		// used instead.
		if(CommonUtil.isEmpty(orderCfgFx.getJCompany()) && CommonUtil.isEmpty(orderCfgFx.getJTel()) && CommonUtil.isEmpty(orderCfgFx.getJContact())){
			orderCfgFx.setJTel(UserContent.getInstance().getCustomer().getSendCustPhone());
			orderCfgFx.setJCompany(UserContent.getInstance().getCustomer().getSendCustComp());
			orderCfgFx.setJContact(UserContent.getInstance().getCustomer().getSendCustName());
		}
		
		if (selectdAds instanceof AddressInfoFx) {
			AddressInfoFx selectedDAddress = (AddressInfoFx) selectdAds;
			orderCfgFx.setDCity(selectedDAddress.getCityName());
			orderCfgFx.setDProvince(selectedDAddress.getProvinceName());
			orderCfgFx.setDAddress(selectedDAddress.toString());
		} else {
			orderCfgFx.setDAddress(dAddressTxt.getEditor().getText());
		}
		orderCfgFx.setOrderId(userOrderID.getText());
		orderCfgFx.setDCompany(dCompanyTxt.getText());
		orderCfgFx.setDContact(dContactTxt.getText());
		orderCfgFx.setDMobile(dMobileTxt.getText());
		orderCfgFx.setDTel(dTelTxt.getText());
		orderCfgFx.setIsSelfPickUp(isSelfPickup.get() ? 1 : 0);
		orderCfgFx.setIsSendMSG(isMsg.get() ? 1 : 0);
		String cargos = cargoTxt.getText();
		orderCfgFx.setCargo(cargos);
		orderCfgFx.setParcelQuantity(Integer.valueOf(parcelQuantityTxt.getText()));
		// Pay method comes from the selected radio button's user data, set in initialize.
		Integer payMethod = (Integer) group.getSelectedToggle().getUserData();
		orderCfgFx.setPayMethod(payMethod);
		orderCfgFx.setIsCod(isCod.get() ? 1 : 0);
		orderCfgFx.setCodFee(codFeeTxt.getText());
		
		// With COD on, the card number is the third-party code when OrderUtil.isThirdPay accepts
		// the pay method, otherwise the user's own code. With COD off, the card number is left
		// unchanged.
		if (isCod.get()) {
			if (OrderUtil.isThirdPay(payMethod)) {
				orderCfgFx.setCodCardNo(orderCfgFx.getThirdPayCustCode());
			} else {
				orderCfgFx.setCodCardNo(UserContent.getInstance().getUser().getCustCode());
			}
		}
		orderCfgFx.setIsInsure(isInsure.get() ? 1 : 0);
		orderCfgFx.setInsureFee(insureFeeTxt.getText());
		orderCfgFx.setIsReturnReceipt(isReturnReceipt.get() ? 1 : 0);
		orderCfgFx.setIsEleAcceptance(isEleAcceptance.get() ? 1 : 0);
		orderCfgFx.setIsPolicy(isPolicy.get() ? 1 : 0);
		orderCfgFx.setIsPhotoVerification(isPhotoVerification.get() ? 1 : 0);
		orderCfgFx.setIsFresh(isFresh.get() ? 1 : 0);
		orderCfgFx.setIsFragile(isFragile.get() ? 1 : 0);
		orderCfgFx.setIsBill(isBill.get() ? 1 : 0);
		orderCfgFx.setIsHairyCrab(isHairyCrab.get() ? 1 : 0);
		orderCfgFx.setIsUrgent(isUrgent.get() ? 1 : 0);
		int isTimingDelivery = this.isTimingDelivery.get() ? 1 : 0;
		orderCfgFx.setIsTimingDelivery(isTimingDelivery);
		// Delivery date and time are kept only with timing delivery on. If formatting fails, for
		// example with no date chosen, an empty date is stored.
		if (isTimingDelivery == 1) {
			try{
				orderCfgFx.setDeliveryDate(new SimpleDateFormat("yyyy-MM-dd").format(deliveryDate_dp.getSelectedDate()));
			} catch (Exception e) {
				orderCfgFx.setDeliveryDate("");
			}
			orderCfgFx.setDeliveryTime(deliveryTime_cmb.getSelectionModel().getSelectedItem());
		}else{
			orderCfgFx.setDeliveryDate("");
			orderCfgFx.setDeliveryTime("");
		}

		// Stores the selected combo item's value as the numeric express type.
		orderCfgFx.setExpressType(Integer.valueOf(expressType_cmb.getSelectionModel().getSelectedItem().getItemValue().toString()));
		
		orderCfgFx.setBagging(baggingTXT.getText());
	}

	/**
	 * Shows the message as an error alert over this dialog's window.
	 */
	private void showMessage(String msg) {
		FXUtil.showError(okbt.getScene().getWindow(), msg);
	}

	/**
	 * Must be called before a save can succeed, since updateSendForm uses the table.
	 */
	public void setTable(TableView<OrderCfgFx> table) {
		this.table = table;
	}

	@FXML
	private void cancelAct(ActionEvent ae) {
		// Closes the dialog without writing anything back to the order.
		FXUtil.closeWindow(dCompanyTxt);
	}

	@FXML
	private void showConsigneeAddressAction(ActionEvent evt) {
		// The dialog calls back to reload both combos and receives the remembered consignee
		// address as the old value.
		shwoAddressCfgDialog = new ShowAddressCfgDialog(dCompanyTxt, ()->reloadAddressComboboxValues());
		shwoAddressCfgDialog.setdAddressTxt(dAddressTxt);
		shwoAddressCfgDialog.setOlddAddressInfo(dAddressInfo);
		shwoAddressCfgDialog.showConsigneeAddress();
	}

	@FXML
	private void showSipperAddressAction(ActionEvent evt) {
		// Same as the consignee action, using the shipper combo and the remembered shipper
		// address.
		shwoAddressCfgDialog = new ShowAddressCfgDialog(jCompanyTxt, ()->reloadAddressComboboxValues());
		shwoAddressCfgDialog.setjAddressTxt(jAddressTxt);
		shwoAddressCfgDialog.setOldjAddressInfo(jAddressInfo);
		shwoAddressCfgDialog.showShipperAddress();
	}

	/**
	 * 复选框禁用
	 * @param checkBox
	 * @param disable
	 */
	private void setCheckBoxDisable(CheckBox checkBox, boolean disable) {
		// A missing check box is ignored.
		if (null == checkBox) return ;
		
		// Always unchecks before changing the disabled state. When the box is bound, this also
		// clears isCod, and its listener empties the COD fee.
		checkBox.selectedProperty().set(false);
		checkBox.setDisable(disable);
	}

	/**
	 * True only when the group has at least two toggles and the first one is selected. BindGroup
	 * uses this as the flag's value.
	 */
	private boolean isGroupSelected(ToggleGroup group) {
		ObservableList<Toggle> toggles = group.getToggles();
		if (null != toggles && toggles.size() >= 2) {
			Toggle toggle = toggles.get(0);
			return toggle.isSelected();
		}
		return false;
	}

	@FXML
	private void selectChangeListener(ActionEvent evt) {
		Object source = evt.getSource();
		onPayMethodChanged(source);
	}

	/**
	 * The null guard covers calls made before FXML injection. The code field is read-only except
	 * for dsff, where the user types the third-party code. jfxj disables and clears COD, and the
	 * other three enable it; only jfyj fills the code, using the logged-in user's code.
	 */
	private void onPayMethodChanged(Object source) {
		if (custCodeTxt == null) return;

		custCodeTxt.editableProperty().set(false);
		if (source == jfyj) {
			setCheckBoxDisable(codCheckBox, false);
			custCodeTxt.setText(UserContent.getInstance().getUser().getCustCode());
		} else if (source == jfxj) {
			setCheckBoxDisable(codCheckBox, true);
			custCodeTxt.setText("");
		} else if (source == df) {
			setCheckBoxDisable(codCheckBox, false);
			custCodeTxt.setText("");
		} else if (source == dsff) {
			setCheckBoxDisable(codCheckBox, false);
			custCodeTxt.editableProperty().set(true);
			custCodeTxt.setText("");
		}

	}
	
	/**
	 * 设置快件类型默认值
	 * @param expressTypeCbx
	 */
	private void setDefaultExpressType(ClientComboBox<ComboBoxItem> expressTypeCbx) {
		// Rebuilds the items from the cache map: each key becomes an item value and each value its
		// label, in the map's iteration order.
		if (expressTypeCbx == null)
			return;
		expressTypeCbx.getItems().clear();
		Map<String, String> map = expressTypeCache.getExpressTypeNames4Order();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			ComboBoxItem item = new ComboBoxItem(entry.getKey(), entry.getValue());
			expressTypeCbx.getItems().add(item);
		}
	}
	
	/**
	 * Pairs param with the name FinalField gives for the order's own express type.
	 */
	private ComboBoxItem getExpressType(Integer param){
		String type = FinalField.getExpressTypesByKey(orderCfgFx.getExpressType());
		ComboBoxItem cbi = new ComboBoxItem(param, type);
		return cbi;
	}

	/**
	 * 取派件默认信息设置
	 * @param evt
	 */
	@FXML
	private void onDefaultSettings(ActionEvent evt) {
		// Opens the order default settings form filled with the user's current defaults, passing
		// this dialog's window. Nothing opens when FXUtil.loadGobalFXML returns null.
		OrderDefaultSettingsFXMLController controller = new OrderDefaultSettingsFXMLController();
		controller.setOrderDefault(UserUtil.getOrderDefaultSettings());
		Parent loadFXML = FXUtil.loadGobalFXML("OrderDefaultSettingsFXML", controller, GlobeResourceProvider.getResourceBundle());
		if (null == loadFXML) return;

		FXUtil.showWindow(SystemToolkit.getPluginMessage("A0371"), loadFXML, true, orderSettingsBtn.getScene().getWindow(), null);
	}

	public AddressInfoFx getjAddressInfo() {
		return jAddressInfo;
	}

	public void setjAddressInfo(AddressInfoFx jAddressInfo) {
		this.jAddressInfo = jAddressInfo;
	}

	public AddressInfoFx getdAddressInfo() {
		return dAddressInfo;
	}

	public void setdAddressInfo(AddressInfoFx dAddressInfo) {
		this.dAddressInfo = dAddressInfo;
	}

	public OrderCfgFx getOrder() {
		return orderCfgFx;
	}

	/**
	 * Must be called before the FXML loader runs initialize, which reads this order.
	 */
	public void setOrder(OrderCfgFx orderCfgFx) {
		this.orderCfgFx = orderCfgFx;
	}

	/**
	 * 单选组与布尔属性双向同步
	 */
	private class BindGroup {
		/**
		 * Set while one side is being updated, so the other side's listener ignores the change
		 * this causes and the two never trigger each other in a loop.
		 */
		boolean running = false;

		/**
		 * Flag to group: FXUtil.setGroupSelected with the new value. Group to flag: the flag
		 * becomes isGroupSelected of the group.
		 */
		public BindGroup(BooleanProperty prop, ToggleGroup group) {
			prop.addListener((observable, oldValue, newValue) -> {
				if (running)
					return;
				running = true;
				FXUtil.setGroupSelected(group, newValue);
				running = false;
			});
			group.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
				if (running)
					return;
				running = true;
				prop.set(isGroupSelected(group));
				running = false;
			});
		}
	}

}
