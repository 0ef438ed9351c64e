/*
 * Holds one order as JavaFX observable properties, so table cells and listeners see each change,
 * and keeps a plain map of pre-masking values beside them. Every property field follows the same
 * triple: a getter that reads it, a setter that writes it, and an xxxProperty() accessor that
 * exposes the property itself for binding. Values move in and out only through those methods, and
 * none of them validates, converts or cross-checks fields. Two derived read-only helpers sit at
 * the end: isShield() turns the isShield text into a boolean, and getExpressTypeStr() asks
 * FinalField for text matching expressType.
 */
package com.sf.common.domain;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sf.framework.util.system.FinalField;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 订单的 JavaFX 表格行对象（属性名与 Order 一致，BeanUtil 按 getter/setter 名互相拷贝）
 */
public class OrderCfgFx {

    /** 屏蔽显示前的原始值（字段名 -> 原值），由 PrintShieldUtil.doSearchShield 填写 */
    private Map<String, String> orignData = new HashMap<>();

    /**
     * Each property is built with this as its bean and its own field name. A listener holding the
     * property can call getBean() to reach this row and getName() to learn which field changed.
     * String properties start out null.
     */
    private final StringProperty id = new SimpleStringProperty(this, "id");
    /**
     * Object-typed properties such as this Long start as null. getUserid() can therefore return
     * null, and unboxing it to a primitive long throws NullPointerException.
     */
    private final ObjectProperty<Long> userid = new SimpleObjectProperty<>(this, "userid");
    private final StringProperty orderId = new SimpleStringProperty(this, "orderId");
    private final StringProperty mailNo = new SimpleStringProperty(this, "mailNo");
    private final StringProperty clientCode = new SimpleStringProperty(this, "clientCode");
    private final StringProperty custCode = new SimpleStringProperty(this, "custCode");
    private final StringProperty codCardNo = new SimpleStringProperty(this, "codCardNo");
    /**
     * The accessors are spelled getJCompany/setJCompany. java.beans.Introspector leaves a name
     * unchanged when its first two letters are capitals, so it reports this pair as property
     * JCompany. The JavaFX property itself is named jCompany, with accessor jCompanyProperty().
     */
    private final StringProperty jCompany = new SimpleStringProperty(this, "jCompany");
    private final StringProperty jContact = new SimpleStringProperty(this, "jContact");
    private final StringProperty jTel = new SimpleStringProperty(this, "jTel");
    private final StringProperty jProvince = new SimpleStringProperty(this, "jProvince");
    private final StringProperty jCity = new SimpleStringProperty(this, "jCity");
    private final StringProperty jAddress = new SimpleStringProperty(this, "jAddress");
    /**
     * The d-prefixed fields use the same capitalization as the j-prefixed ones. getDCompany
     * therefore introspects as DCompany, not dCompany.
     */
    private final StringProperty dCompany = new SimpleStringProperty(this, "dCompany");
    private final StringProperty dContact = new SimpleStringProperty(this, "dContact");
    private final StringProperty dTel = new SimpleStringProperty(this, "dTel");
    private final StringProperty dMobile = new SimpleStringProperty(this, "dMobile");
    private final StringProperty dProvince = new SimpleStringProperty(this, "dProvince");
    private final StringProperty dCity = new SimpleStringProperty(this, "dCity");
    private final StringProperty dAddress = new SimpleStringProperty(this, "dAddress");
    /**
     * A nullable Integer code. The class does not restrict which numbers are allowed, so any range
     * check is up to the caller.
     */
    private final ObjectProperty<Integer> payMethod = new SimpleObjectProperty<>(this, "payMethod");
    private final StringProperty thirdPayCustCode = new SimpleStringProperty(this, "thirdPayCustCode");
    private final StringProperty thirdPayCustCodeDeptCode = new SimpleStringProperty(this, "thirdPayCustCodeDeptCode");
    /**
     * getExpressTypeStr() reads this value on every call, so its text follows any change here. No
     * property fires for that derived text, though; only this one notifies.
     */
    private final ObjectProperty<Integer> expressType = new SimpleObjectProperty<>(this, "expressType");
    private final StringProperty cargo = new SimpleStringProperty(this, "cargo");
    /**
     * splitedCargo is independent of cargo. Setting one never updates the other.
     */
    private final StringProperty splitedCargo = new SimpleStringProperty(this, "splitedCargo");
    /**
     * cargoCount is text while parcelQuantity is an Integer, so comparing the two needs cargoCount
     * parsed first.
     */
    private final StringProperty cargoCount = new SimpleStringProperty(this, "cargoCount");
    private final ObjectProperty<Integer> parcelQuantity = new SimpleObjectProperty<>(this, "parcelQuantity");
    /**
     * Weights and cargo dimensions are kept as text, so arithmetic on them needs parsing first.
     * Null or empty text has to be handled by whatever does the parsing.
     */
    private final StringProperty actualWeight = new SimpleStringProperty(this, "actualWeight");
    private final StringProperty chargeableWeight = new SimpleStringProperty(this, "chargeableWeight");
    private final StringProperty cargoLength = new SimpleStringProperty(this, "cargoLength");
    private final StringProperty cargoWidth = new SimpleStringProperty(this, "cargoWidth");
    private final StringProperty cargoHeight = new SimpleStringProperty(this, "cargoHeight");
    private final StringProperty bagging = new SimpleStringProperty(this, "bagging");
    /**
     * The yes/no style options here are nullable Integer flags rather than booleans. Null, 0 and
     * any other number can all be stored, and no value is interpreted inside this class.
     */
    private final ObjectProperty<Integer> isCod = new SimpleObjectProperty<>(this, "isCod");
    /**
     * Fees are plain strings and are not tied to their flags. Setting isCod neither clears nor
     * requires codFee, and the same holds for the other flag and fee pairs.
     */
    private final StringProperty codFee = new SimpleStringProperty(this, "codFee");
    private final ObjectProperty<Integer> isInsure = new SimpleObjectProperty<>(this, "isInsure");
    private final StringProperty insureFee = new SimpleStringProperty(this, "insureFee");
    private final StringProperty otherFee = new SimpleStringProperty(this, "otherFee");
    private final StringProperty printFreightFee = new SimpleStringProperty(this, "printFreightFee");
    private final StringProperty printInsureServiceFee = new SimpleStringProperty(this, "printInsureServiceFee");
    private final StringProperty billServiceFee = new SimpleStringProperty(this, "billServiceFee");
    private final StringProperty freshServiceFee = new SimpleStringProperty(this, "freshServiceFee");
    private final StringProperty hairyCrabServiceFee = new SimpleStringProperty(this, "hairyCrabServiceFee");
    private final ObjectProperty<Integer> isReturnReceipt = new SimpleObjectProperty<>(this, "isReturnReceipt");
    private final StringProperty returnTrackingNo = new SimpleStringProperty(this, "returnTrackingNo");
    private final StringProperty returnTrackingNoFee = new SimpleStringProperty(this, "returnTrackingNoFee");
    private final ObjectProperty<Integer> isSelfPickUp = new SimpleObjectProperty<>(this, "isSelfPickUp");
    /**
     * Unlike the other Integer flags, this one is built with initial value 0, so a fresh row reads
     * 0 here rather than null. Copying a null into it replaces that 0 with null.
     */
    private final ObjectProperty<Integer> isTimingDelivery = new SimpleObjectProperty<>(this, "isTimingDelivery", 0);
    /**
     * Delivery date, delivery time and send time are strings, not Date, so their format is
     * whatever the writer supplied. createTm is the only field holding a real Date.
     */
    private final StringProperty deliveryDate = new SimpleStringProperty(this, "deliveryDate");
    private final StringProperty deliveryTime = new SimpleStringProperty(this, "deliveryTime");
    private final StringProperty sendTime = new SimpleStringProperty(this, "sendTime");
    private final ObjectProperty<Integer> isUrgent = new SimpleObjectProperty<>(this, "isUrgent");
    private final ObjectProperty<Integer> isSendMSG = new SimpleObjectProperty<>(this, "isSendMSG");
    private final ObjectProperty<Integer> isDocall = new SimpleObjectProperty<>(this, "isDocall");
    private final ObjectProperty<Integer> isEleAcceptance = new SimpleObjectProperty<>(this, "isEleAcceptance");
    private final ObjectProperty<Integer> isPolicy = new SimpleObjectProperty<>(this, "isPolicy");
    private final ObjectProperty<Integer> isPhotoVerification = new SimpleObjectProperty<>(this, "isPhotoVerification");
    private final ObjectProperty<Integer> isFresh = new SimpleObjectProperty<>(this, "isFresh");
    private final ObjectProperty<Integer> isFragile = new SimpleObjectProperty<>(this, "isFragile");
    private final ObjectProperty<Integer> isHairyCrab = new SimpleObjectProperty<>(this, "isHairyCrab");
    private final ObjectProperty<Integer> isBill = new SimpleObjectProperty<>(this, "isBill");
    private final ObjectProperty<Integer> isForwardTreaty = new SimpleObjectProperty<>(this, "isForwardTreaty");
    private final StringProperty employee = new SimpleStringProperty(this, "employee");
    private final StringProperty senderSign = new SimpleStringProperty(this, "senderSign");
    private final StringProperty senderRemark = new SimpleStringProperty(this, "senderRemark");
    private final StringProperty custField1 = new SimpleStringProperty(this, "custField1");
    private final StringProperty custField2 = new SimpleStringProperty(this, "custField2");
    private final StringProperty custField3 = new SimpleStringProperty(this, "custField3");
    private final StringProperty originCode = new SimpleStringProperty(this, "originCode");
    private final StringProperty destCode = new SimpleStringProperty(this, "destCode");
    private final StringProperty podOperation = new SimpleStringProperty(this, "podOperation");
    /**
     * A nullable Long. Incrementing it needs a null check first, because unboxing null throws.
     */
    private final ObjectProperty<Long> printNum = new SimpleObjectProperty<>(this, "printNum");
    /**
     * The property stores the Date reference as given. Calling setTime on that Date changes what
     * getCreateTm() returns without firing a change, because an ObjectProperty notifies only when
     * set() receives a different reference.
     */
    private final ObjectProperty<Date> createTm = new SimpleObjectProperty<>(this, "createTm");
    private final ObjectProperty<Integer> confirmFlg = new SimpleObjectProperty<>(this, "confirmFlg");
    /**
     * Stored as text. isShield() at the end of the class tests it against Y.
     */
    private final StringProperty isShield = new SimpleStringProperty(this, "isShield");
    private final StringProperty isReceipted = new SimpleStringProperty(this, "isReceipted");
    private final ObjectProperty<Integer> isMerge = new SimpleObjectProperty<>(this, "isMerge");
    private final StringProperty bspOrderId = new SimpleStringProperty(this, "bspOrderId");
    private final StringProperty attr003 = new SimpleStringProperty(this, "attr003");
    private final StringProperty fotileBatchNo = new SimpleStringProperty(this, "fotileBatchNo");
    private final StringProperty fotileItemNo = new SimpleStringProperty(this, "fotileItemNo");
    /**
     * childNos, childNo and childOrders are separate properties, and nothing here keeps the text
     * fields in step with the list. Code that changes one must update the others itself.
     */
    private final StringProperty childNos = new SimpleStringProperty(this, "childNos");
    private final StringProperty remark = new SimpleStringProperty(this, "remark");
    private final StringProperty barDesc = new SimpleStringProperty(this, "barDesc");
    private final StringProperty userName = new SimpleStringProperty(this, "userName");
    /**
     * Boolean properties start as false, and their setters take a primitive boolean. Unlike the
     * Integer flags above, they can never hold null.
     */
    private final BooleanProperty placeSuccess = new SimpleBooleanProperty(this, "placeSuccess");
    /**
     * The underscores carry into the accessors (isSave_receiver_information,
     * save_receiver_informationProperty). Any lookup by name must use the underscored spelling
     * exactly.
     */
    private final BooleanProperty save_receiver_information = new SimpleBooleanProperty(this, "save_receiver_information");
    private final BooleanProperty save_receiver_information_status = new SimpleBooleanProperty(this, "save_receiver_information_status");
    /**
     * Holds the list by reference. Adding or removing elements in the returned list fires no
     * change, since only set() with a different reference notifies listeners.
     */
    private final ObjectProperty<List<Order>> childOrders = new SimpleObjectProperty<>(this, "childOrders");
    private final StringProperty childNo = new SimpleStringProperty(this, "childNo");
    /**
     * Unlike placeSuccess, the boolean getters for isSelect and isMain use the get prefix.
     * Introspection therefore names them isSelect and isMain, the same names as isSelectProperty()
     * and isMainProperty().
     */
    private final BooleanProperty isSelect = new SimpleBooleanProperty(this, "isSelect");
    private final BooleanProperty isMain = new SimpleBooleanProperty(this, "isMain");
    /**
     * rownum and index are strings, so comparing them as text puts 10 before 9.
     */
    private final StringProperty rownum = new SimpleStringProperty(this, "rownum");
    private final StringProperty index = new SimpleStringProperty(this, "index");
    /**
     * As with childOrders, changing the RouteLabel object in place notifies no listener; only
     * setting a different reference does.
     */
    private final ObjectProperty<RouteLabel> routeLabel = new SimpleObjectProperty<>(this, "routeLabel");

    public String getId() {
        // Returns the property's current value. For a property bound elsewhere, that is the bound
        // source's value.
        return id.get();
    }

    public void setId(String id) {
        // Setters write through set(), which throws a RuntimeException if the property is bound,
        // so unbind before copying values into a bound row. For strings, setting an equal value
        // fires no change event.
        this.id.set(id);
    }

    /**
     * Named after the field plus Property, so a PropertyValueFactory given "id" finds it first and
     * the cell tracks later changes. Callers can also bind to it or add listeners.
     */
    public StringProperty idProperty() {
        return id;
    }

    public Long getUserid() {
        return userid.get();
    }

    public void setUserid(Long userid) {
        this.userid.set(userid);
    }

    public ObjectProperty<Long> useridProperty() {
        // Typed as ObjectProperty<Long> rather than LongProperty, which is what lets the value be
        // null.
        return userid;
    }

    public String getOrderId() {
        return orderId.get();
    }

    public void setOrderId(String orderId) {
        this.orderId.set(orderId);
    }

    public StringProperty orderIdProperty() {
        return orderId;
    }

    public String getMailNo() {
        return mailNo.get();
    }

    public void setMailNo(String mailNo) {
        this.mailNo.set(mailNo);
    }

    public StringProperty mailNoProperty() {
        return mailNo;
    }

    public String getClientCode() {
        return clientCode.get();
    }

    public void setClientCode(String clientCode) {
        this.clientCode.set(clientCode);
    }

    public StringProperty clientCodeProperty() {
        return clientCode;
    }

    public String getCustCode() {
        return custCode.get();
    }

    public void setCustCode(String custCode) {
        this.custCode.set(custCode);
    }

    public StringProperty custCodeProperty() {
        return custCode;
    }

    public String getCodCardNo() {
        return codCardNo.get();
    }

    public void setCodCardNo(String codCardNo) {
        this.codCardNo.set(codCardNo);
    }

    public StringProperty codCardNoProperty() {
        return codCardNo;
    }

    public String getJCompany() {
        return jCompany.get();
    }

    public void setJCompany(String jCompany) {
        this.jCompany.set(jCompany);
    }

    public StringProperty jCompanyProperty() {
        return jCompany;
    }

    public String getJContact() {
        return jContact.get();
    }

    public void setJContact(String jContact) {
        this.jContact.set(jContact);
    }

    public StringProperty jContactProperty() {
        return jContact;
    }

    public String getJTel() {
        return jTel.get();
    }

    public void setJTel(String jTel) {
        this.jTel.set(jTel);
    }

    public StringProperty jTelProperty() {
        return jTel;
    }

    public String getJProvince() {
        return jProvince.get();
    }

    public void setJProvince(String jProvince) {
        this.jProvince.set(jProvince);
    }

    public StringProperty jProvinceProperty() {
        return jProvince;
    }

    public String getJCity() {
        return jCity.get();
    }

    public void setJCity(String jCity) {
        this.jCity.set(jCity);
    }

    public StringProperty jCityProperty() {
        return jCity;
    }

    public String getJAddress() {
        return jAddress.get();
    }

    public void setJAddress(String jAddress) {
        this.jAddress.set(jAddress);
    }

    public StringProperty jAddressProperty() {
        return jAddress;
    }

    public String getDCompany() {
        return dCompany.get();
    }

    public void setDCompany(String dCompany) {
        this.dCompany.set(dCompany);
    }

    public StringProperty dCompanyProperty() {
        return dCompany;
    }

    public String getDContact() {
        return dContact.get();
    }

    public void setDContact(String dContact) {
        this.dContact.set(dContact);
    }

    public StringProperty dContactProperty() {
        return dContact;
    }

    public String getDTel() {
        return dTel.get();
    }

    public void setDTel(String dTel) {
        this.dTel.set(dTel);
    }

    public StringProperty dTelProperty() {
        return dTel;
    }

    public String getDMobile() {
        return dMobile.get();
    }

    public void setDMobile(String dMobile) {
        this.dMobile.set(dMobile);
    }

    public StringProperty dMobileProperty() {
        return dMobile;
    }

    public String getDProvince() {
        return dProvince.get();
    }

    public void setDProvince(String dProvince) {
        this.dProvince.set(dProvince);
    }

    public StringProperty dProvinceProperty() {
        return dProvince;
    }

    public String getDCity() {
        return dCity.get();
    }

    public void setDCity(String dCity) {
        this.dCity.set(dCity);
    }

    public StringProperty dCityProperty() {
        return dCity;
    }

    public String getDAddress() {
        return dAddress.get();
    }

    public void setDAddress(String dAddress) {
        this.dAddress.set(dAddress);
    }

    public StringProperty dAddressProperty() {
        return dAddress;
    }

    public Integer getPayMethod() {
        // Returns the boxed Integer as stored, so a switch on the result throws
        // NullPointerException when no value was set.
        return payMethod.get();
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod.set(payMethod);
    }

    public ObjectProperty<Integer> payMethodProperty() {
        return payMethod;
    }

    public String getThirdPayCustCode() {
        return thirdPayCustCode.get();
    }

    public void setThirdPayCustCode(String thirdPayCustCode) {
        this.thirdPayCustCode.set(thirdPayCustCode);
    }

    public StringProperty thirdPayCustCodeProperty() {
        return thirdPayCustCode;
    }

    public String getThirdPayCustCodeDeptCode() {
        return thirdPayCustCodeDeptCode.get();
    }

    public void setThirdPayCustCodeDeptCode(String thirdPayCustCodeDeptCode) {
        this.thirdPayCustCodeDeptCode.set(thirdPayCustCodeDeptCode);
    }

    public StringProperty thirdPayCustCodeDeptCodeProperty() {
        return thirdPayCustCodeDeptCode;
    }

    public Integer getExpressType() {
        return expressType.get();
    }

    public void setExpressType(Integer expressType) {
        // ObjectProperty compares references. An Integer equal in value but a different object
        // still counts as a change. Autoboxed values from -128 to 127 come from Integer's cache
        // and share one object, so they do not.
        this.expressType.set(expressType);
    }

    public ObjectProperty<Integer> expressTypeProperty() {
        return expressType;
    }

    public String getCargo() {
        return cargo.get();
    }

    public void setCargo(String cargo) {
        this.cargo.set(cargo);
    }

    public StringProperty cargoProperty() {
        return cargo;
    }

    public String getSplitedCargo() {
        return splitedCargo.get();
    }

    public void setSplitedCargo(String splitedCargo) {
        this.splitedCargo.set(splitedCargo);
    }

    public StringProperty splitedCargoProperty() {
        return splitedCargo;
    }

    public String getCargoCount() {
        return cargoCount.get();
    }

    public void setCargoCount(String cargoCount) {
        this.cargoCount.set(cargoCount);
    }

    public StringProperty cargoCountProperty() {
        return cargoCount;
    }

    public Integer getParcelQuantity() {
        return parcelQuantity.get();
    }

    public void setParcelQuantity(Integer parcelQuantity) {
        this.parcelQuantity.set(parcelQuantity);
    }

    public ObjectProperty<Integer> parcelQuantityProperty() {
        return parcelQuantity;
    }

    public String getActualWeight() {
        return actualWeight.get();
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight.set(actualWeight);
    }

    public StringProperty actualWeightProperty() {
        return actualWeight;
    }

    public String getChargeableWeight() {
        return chargeableWeight.get();
    }

    public void setChargeableWeight(String chargeableWeight) {
        this.chargeableWeight.set(chargeableWeight);
    }

    public StringProperty chargeableWeightProperty() {
        return chargeableWeight;
    }

    public String getCargoLength() {
        return cargoLength.get();
    }

    public void setCargoLength(String cargoLength) {
        this.cargoLength.set(cargoLength);
    }

    public StringProperty cargoLengthProperty() {
        return cargoLength;
    }

    public String getCargoWidth() {
        return cargoWidth.get();
    }

    public void setCargoWidth(String cargoWidth) {
        this.cargoWidth.set(cargoWidth);
    }

    public StringProperty cargoWidthProperty() {
        return cargoWidth;
    }

    public String getCargoHeight() {
        return cargoHeight.get();
    }

    public void setCargoHeight(String cargoHeight) {
        this.cargoHeight.set(cargoHeight);
    }

    public StringProperty cargoHeightProperty() {
        return cargoHeight;
    }

    public String getBagging() {
        return bagging.get();
    }

    public void setBagging(String bagging) {
        this.bagging.set(bagging);
    }

    public StringProperty baggingProperty() {
        return bagging;
    }

    public Integer getIsCod() {
        return isCod.get();
    }

    public void setIsCod(Integer isCod) {
        this.isCod.set(isCod);
    }

    public ObjectProperty<Integer> isCodProperty() {
        return isCod;
    }

    public String getCodFee() {
        return codFee.get();
    }

    public void setCodFee(String codFee) {
        this.codFee.set(codFee);
    }

    public StringProperty codFeeProperty() {
        return codFee;
    }

    public Integer getIsInsure() {
        return isInsure.get();
    }

    public void setIsInsure(Integer isInsure) {
        this.isInsure.set(isInsure);
    }

    public ObjectProperty<Integer> isInsureProperty() {
        return isInsure;
    }

    public String getInsureFee() {
        return insureFee.get();
    }

    public void setInsureFee(String insureFee) {
        this.insureFee.set(insureFee);
    }

    public StringProperty insureFeeProperty() {
        return insureFee;
    }

    public String getOtherFee() {
        return otherFee.get();
    }

    public void setOtherFee(String otherFee) {
        this.otherFee.set(otherFee);
    }

    public StringProperty otherFeeProperty() {
        return otherFee;
    }

    public String getPrintFreightFee() {
        return printFreightFee.get();
    }

    public void setPrintFreightFee(String printFreightFee) {
        this.printFreightFee.set(printFreightFee);
    }

    public StringProperty printFreightFeeProperty() {
        return printFreightFee;
    }

    public String getPrintInsureServiceFee() {
        return printInsureServiceFee.get();
    }

    public void setPrintInsureServiceFee(String printInsureServiceFee) {
        this.printInsureServiceFee.set(printInsureServiceFee);
    }

    public StringProperty printInsureServiceFeeProperty() {
        return printInsureServiceFee;
    }

    public String getBillServiceFee() {
        return billServiceFee.get();
    }

    public void setBillServiceFee(String billServiceFee) {
        this.billServiceFee.set(billServiceFee);
    }

    public StringProperty billServiceFeeProperty() {
        return billServiceFee;
    }

    public String getFreshServiceFee() {
        return freshServiceFee.get();
    }

    public void setFreshServiceFee(String freshServiceFee) {
        this.freshServiceFee.set(freshServiceFee);
    }

    public StringProperty freshServiceFeeProperty() {
        return freshServiceFee;
    }

    public String getHairyCrabServiceFee() {
        return hairyCrabServiceFee.get();
    }

    public void setHairyCrabServiceFee(String hairyCrabServiceFee) {
        this.hairyCrabServiceFee.set(hairyCrabServiceFee);
    }

    public StringProperty hairyCrabServiceFeeProperty() {
        return hairyCrabServiceFee;
    }

    public Integer getIsReturnReceipt() {
        return isReturnReceipt.get();
    }

    public void setIsReturnReceipt(Integer isReturnReceipt) {
        this.isReturnReceipt.set(isReturnReceipt);
    }

    public ObjectProperty<Integer> isReturnReceiptProperty() {
        return isReturnReceipt;
    }

    public String getReturnTrackingNo() {
        return returnTrackingNo.get();
    }

    public void setReturnTrackingNo(String returnTrackingNo) {
        this.returnTrackingNo.set(returnTrackingNo);
    }

    public StringProperty returnTrackingNoProperty() {
        return returnTrackingNo;
    }

    public String getReturnTrackingNoFee() {
        return returnTrackingNoFee.get();
    }

    public void setReturnTrackingNoFee(String returnTrackingNoFee) {
        this.returnTrackingNoFee.set(returnTrackingNoFee);
    }

    public StringProperty returnTrackingNoFeeProperty() {
        return returnTrackingNoFee;
    }

    public Integer getIsSelfPickUp() {
        return isSelfPickUp.get();
    }

    public void setIsSelfPickUp(Integer isSelfPickUp) {
        this.isSelfPickUp.set(isSelfPickUp);
    }

    public ObjectProperty<Integer> isSelfPickUpProperty() {
        return isSelfPickUp;
    }

    public Integer getIsTimingDelivery() {
        // Returns 0 for a new row because of the initial value. It returns null only after a null
        // has been set.
        return isTimingDelivery.get();
    }

    public void setIsTimingDelivery(Integer isTimingDelivery) {
        this.isTimingDelivery.set(isTimingDelivery);
    }

    public ObjectProperty<Integer> isTimingDeliveryProperty() {
        return isTimingDelivery;
    }

    public String getDeliveryDate() {
        return deliveryDate.get();
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate.set(deliveryDate);
    }

    public StringProperty deliveryDateProperty() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime.get();
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime.set(deliveryTime);
    }

    public StringProperty deliveryTimeProperty() {
        return deliveryTime;
    }

    public String getSendTime() {
        return sendTime.get();
    }

    public void setSendTime(String sendTime) {
        this.sendTime.set(sendTime);
    }

    public StringProperty sendTimeProperty() {
        return sendTime;
    }

    public Integer getIsUrgent() {
        return isUrgent.get();
    }

    public void setIsUrgent(Integer isUrgent) {
        this.isUrgent.set(isUrgent);
    }

    public ObjectProperty<Integer> isUrgentProperty() {
        return isUrgent;
    }

    public Integer getIsSendMSG() {
        return isSendMSG.get();
    }

    public void setIsSendMSG(Integer isSendMSG) {
        this.isSendMSG.set(isSendMSG);
    }

    public ObjectProperty<Integer> isSendMSGProperty() {
        return isSendMSG;
    }

    public Integer getIsDocall() {
        return isDocall.get();
    }

    public void setIsDocall(Integer isDocall) {
        this.isDocall.set(isDocall);
    }

    public ObjectProperty<Integer> isDocallProperty() {
        return isDocall;
    }

    public Integer getIsEleAcceptance() {
        return isEleAcceptance.get();
    }

    public void setIsEleAcceptance(Integer isEleAcceptance) {
        this.isEleAcceptance.set(isEleAcceptance);
    }

    public ObjectProperty<Integer> isEleAcceptanceProperty() {
        return isEleAcceptance;
    }

    public Integer getIsPolicy() {
        return isPolicy.get();
    }

    public void setIsPolicy(Integer isPolicy) {
        this.isPolicy.set(isPolicy);
    }

    public ObjectProperty<Integer> isPolicyProperty() {
        return isPolicy;
    }

    public Integer getIsPhotoVerification() {
        return isPhotoVerification.get();
    }

    public void setIsPhotoVerification(Integer isPhotoVerification) {
        this.isPhotoVerification.set(isPhotoVerification);
    }

    public ObjectProperty<Integer> isPhotoVerificationProperty() {
        return isPhotoVerification;
    }

    public Integer getIsFresh() {
        return isFresh.get();
    }

    public void setIsFresh(Integer isFresh) {
        this.isFresh.set(isFresh);
    }

    public ObjectProperty<Integer> isFreshProperty() {
        return isFresh;
    }

    public Integer getIsFragile() {
        return isFragile.get();
    }

    public void setIsFragile(Integer isFragile) {
        this.isFragile.set(isFragile);
    }

    public ObjectProperty<Integer> isFragileProperty() {
        return isFragile;
    }

    public Integer getIsHairyCrab() {
        return isHairyCrab.get();
    }

    public void setIsHairyCrab(Integer isHairyCrab) {
        this.isHairyCrab.set(isHairyCrab);
    }

    public ObjectProperty<Integer> isHairyCrabProperty() {
        return isHairyCrab;
    }

    public Integer getIsBill() {
        return isBill.get();
    }

    public void setIsBill(Integer isBill) {
        this.isBill.set(isBill);
    }

    public ObjectProperty<Integer> isBillProperty() {
        return isBill;
    }

    public Integer getIsForwardTreaty() {
        return isForwardTreaty.get();
    }

    public void setIsForwardTreaty(Integer isForwardTreaty) {
        this.isForwardTreaty.set(isForwardTreaty);
    }

    public ObjectProperty<Integer> isForwardTreatyProperty() {
        return isForwardTreaty;
    }

    public String getEmployee() {
        return employee.get();
    }

    public void setEmployee(String employee) {
        this.employee.set(employee);
    }

    public StringProperty employeeProperty() {
        return employee;
    }

    public String getSenderSign() {
        return senderSign.get();
    }

    public void setSenderSign(String senderSign) {
        this.senderSign.set(senderSign);
    }

    public StringProperty senderSignProperty() {
        return senderSign;
    }

    public String getSenderRemark() {
        return senderRemark.get();
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark.set(senderRemark);
    }

    public StringProperty senderRemarkProperty() {
        return senderRemark;
    }

    public String getCustField1() {
        return custField1.get();
    }

    public void setCustField1(String custField1) {
        this.custField1.set(custField1);
    }

    public StringProperty custField1Property() {
        return custField1;
    }

    public String getCustField2() {
        return custField2.get();
    }

    public void setCustField2(String custField2) {
        this.custField2.set(custField2);
    }

    public StringProperty custField2Property() {
        return custField2;
    }

    public String getCustField3() {
        return custField3.get();
    }

    public void setCustField3(String custField3) {
        this.custField3.set(custField3);
    }

    public StringProperty custField3Property() {
        return custField3;
    }

    public String getOriginCode() {
        return originCode.get();
    }

    public void setOriginCode(String originCode) {
        this.originCode.set(originCode);
    }

    public StringProperty originCodeProperty() {
        return originCode;
    }

    public String getDestCode() {
        return destCode.get();
    }

    public void setDestCode(String destCode) {
        this.destCode.set(destCode);
    }

    public StringProperty destCodeProperty() {
        return destCode;
    }

    public String getPodOperation() {
        return podOperation.get();
    }

    public void setPodOperation(String podOperation) {
        this.podOperation.set(podOperation);
    }

    public StringProperty podOperationProperty() {
        return podOperation;
    }

    public Long getPrintNum() {
        return printNum.get();
    }

    public void setPrintNum(Long printNum) {
        this.printNum.set(printNum);
    }

    public ObjectProperty<Long> printNumProperty() {
        return printNum;
    }

    public Date getCreateTm() {
        return createTm.get();
    }

    public void setCreateTm(Date createTm) {
        this.createTm.set(createTm);
    }

    public ObjectProperty<Date> createTmProperty() {
        return createTm;
    }

    public Integer getConfirmFlg() {
        return confirmFlg.get();
    }

    public void setConfirmFlg(Integer confirmFlg) {
        this.confirmFlg.set(confirmFlg);
    }

    public ObjectProperty<Integer> confirmFlgProperty() {
        return confirmFlg;
    }

    public String getIsShield() {
        return isShield.get();
    }

    public void setIsShield(String isShield) {
        this.isShield.set(isShield);
    }

    public StringProperty isShieldProperty() {
        return isShield;
    }

    public String getIsReceipted() {
        return isReceipted.get();
    }

    public void setIsReceipted(String isReceipted) {
        this.isReceipted.set(isReceipted);
    }

    public StringProperty isReceiptedProperty() {
        return isReceipted;
    }

    public Integer getIsMerge() {
        return isMerge.get();
    }

    public void setIsMerge(Integer isMerge) {
        this.isMerge.set(isMerge);
    }

    public ObjectProperty<Integer> isMergeProperty() {
        return isMerge;
    }

    public String getBspOrderId() {
        return bspOrderId.get();
    }

    public void setBspOrderId(String bspOrderId) {
        this.bspOrderId.set(bspOrderId);
    }

    public StringProperty bspOrderIdProperty() {
        return bspOrderId;
    }

    public String getAttr003() {
        return attr003.get();
    }

    public void setAttr003(String attr003) {
        this.attr003.set(attr003);
    }

    public StringProperty attr003Property() {
        return attr003;
    }

    public String getFotileBatchNo() {
        return fotileBatchNo.get();
    }

    public void setFotileBatchNo(String fotileBatchNo) {
        this.fotileBatchNo.set(fotileBatchNo);
    }

    public StringProperty fotileBatchNoProperty() {
        return fotileBatchNo;
    }

    public String getFotileItemNo() {
        return fotileItemNo.get();
    }

    public void setFotileItemNo(String fotileItemNo) {
        this.fotileItemNo.set(fotileItemNo);
    }

    public StringProperty fotileItemNoProperty() {
        return fotileItemNo;
    }

    public String getChildNos() {
        return childNos.get();
    }

    public void setChildNos(String childNos) {
        this.childNos.set(childNos);
    }

    public StringProperty childNosProperty() {
        return childNos;
    }

    public String getRemark() {
        return remark.get();
    }

    public void setRemark(String remark) {
        this.remark.set(remark);
    }

    public StringProperty remarkProperty() {
        return remark;
    }

    public String getBarDesc() {
        return barDesc.get();
    }

    public void setBarDesc(String barDesc) {
        this.barDesc.set(barDesc);
    }

    public StringProperty barDescProperty() {
        return barDesc;
    }

    public String getUserName() {
        return userName.get();
    }

    public void setUserName(String userName) {
        this.userName.set(userName);
    }

    public StringProperty userNameProperty() {
        return userName;
    }

    public boolean isPlaceSuccess() {
        // Uses the is prefix because the property is a primitive boolean, so bean tools name it
        // placeSuccess.
        return placeSuccess.get();
    }

    public void setPlaceSuccess(boolean placeSuccess) {
        this.placeSuccess.set(placeSuccess);
    }

    public BooleanProperty placeSuccessProperty() {
        return placeSuccess;
    }

    public boolean isSave_receiver_information() {
        return save_receiver_information.get();
    }

    public void setSave_receiver_information(boolean save_receiver_information) {
        this.save_receiver_information.set(save_receiver_information);
    }

    public BooleanProperty save_receiver_informationProperty() {
        return save_receiver_information;
    }

    public boolean isSave_receiver_information_status() {
        return save_receiver_information_status.get();
    }

    public void setSave_receiver_information_status(boolean save_receiver_information_status) {
        this.save_receiver_information_status.set(save_receiver_information_status);
    }

    public BooleanProperty save_receiver_information_statusProperty() {
        return save_receiver_information_status;
    }

    public List<Order> getChildOrders() {
        // Returns null until a list is set, since the property has no initial value.
        return childOrders.get();
    }

    public void setChildOrders(List<Order> childOrders) {
        // Passing the same list object again is not a change, even if its contents changed. Pass a
        // new list to make listeners and cells refresh.
        this.childOrders.set(childOrders);
    }

    public ObjectProperty<List<Order>> childOrdersProperty() {
        return childOrders;
    }

    public String getChildNo() {
        return childNo.get();
    }

    public void setChildNo(String childNo) {
        this.childNo.set(childNo);
    }

    public StringProperty childNoProperty() {
        return childNo;
    }

    public boolean getIsSelect() {
        return isSelect.get();
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect.set(isSelect);
    }

    public BooleanProperty isSelectProperty() {
        // The BooleanProperty is writable, so it can be bound both ways, for example to a check
        // box; a toggle in the UI then updates this row directly.
        return isSelect;
    }

    public boolean getIsMain() {
        return isMain.get();
    }

    public void setIsMain(boolean isMain) {
        this.isMain.set(isMain);
    }

    public BooleanProperty isMainProperty() {
        return isMain;
    }

    public String getRownum() {
        return rownum.get();
    }

    public void setRownum(String rownum) {
        this.rownum.set(rownum);
    }

    public StringProperty rownumProperty() {
        return rownum;
    }

    public String getIndex() {
        return index.get();
    }

    public void setIndex(String index) {
        this.index.set(index);
    }

    public StringProperty indexProperty() {
        return index;
    }

    public RouteLabel getRouteLabel() {
        return routeLabel.get();
    }

    public void setRouteLabel(RouteLabel routeLabel) {
        this.routeLabel.set(routeLabel);
    }

    public ObjectProperty<RouteLabel> routeLabelProperty() {
        return routeLabel;
    }

    public Map<String, String> getOrignData() {
        // Returns the live map, not a copy. Callers that put or remove entries change this row's
        // stored originals directly, and no listener is told, since the map is not a property.
        return orignData;
    }

    public void setOrignData(Map<String, String> orignData) {
        // Replaces the map reference outright. Passing null makes getOrignData() return null, and
        // a later put on that result throws NullPointerException.
        this.orignData = orignData;
    }

    /** 是否已取消（isShield 为 Y） */
    public boolean isShield() {
        // Calling equalsIgnoreCase on the literal keeps a null isShield from throwing. Y and y
        // give true, while null, empty text and N give false. It is named like a boolean getter
        // with no setter, so introspection also sees a read-only property called shield.
        return "Y".equalsIgnoreCase(getIsShield());
    }

    /** 产品类型名称 */
    public String getExpressTypeStr() {
        // Passes the boxed expressType, possibly null, straight to FinalField.getExpressTypesByKey
        // and returns its answer unchanged. Nothing is cached, so each call reflects the current
        // expressType. Introspection sees a read-only property expressTypeStr.
        return FinalField.getExpressTypesByKey(getExpressType());
    }
}
