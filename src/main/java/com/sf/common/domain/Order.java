/*
 * Serializable order record exchanged with the server: a flat set of party, cargo, fee,
 * service-flag and status fields with matching getters and setters and no logic. The j-prefixed
 * and d-prefixed groups each carry company, contact, telephone, province, city and address, and
 * only the d group adds a mobile number. Amounts, weights, sizes and most dates are held as
 * Strings, so nothing is parsed or checked here and callers must convert and validate them. Orders
 * can nest: childOrders holds further Order objects, so one record can carry a tree of orders.
 */
package com.sf.common.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单（与服务端交换的运单数据，Gson 按字段名序列化）
 */
public class Order implements Serializable {

    /**
     * This explicit id stops Java serialization from computing one from the class layout.
     * Serializing an order also walks its whole childOrders tree, because children are Orders too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a String while userid is a Long. The two are independent, and this class never assigns
     * either one.
     */
    private String id;
    private Long userid;
    private String orderId;
    private String mailNo;
    /**
     * clientCode and custCode are separate Strings. Nothing here checks that they are set or keeps
     * them consistent.
     */
    private String clientCode;
    private String custCode;
    private String codCardNo;
    private String jCompany;
    private String jContact;
    private String jTel;
    private String jProvince;
    private String jCity;
    private String jAddress;
    private String dCompany;
    private String dContact;
    private String dTel;
    private String dMobile;
    private String dProvince;
    private String dCity;
    private String dAddress;
    /**
     * Choice fields such as payMethod and expressType are boxed Integers with no allowed range
     * checked here. Null means not set, so unboxing them without a check throws
     * NullPointerException.
     */
    private Integer payMethod;
    /**
     * The third-party customer code and its department code are separate fields. Setting one does
     * not set or clear the other.
     */
    private String thirdPayCustCode;
    private String thirdPayCustCodeDeptCode;
    private Integer expressType;
    /**
     * cargo and splitedCargo are both plain Strings. This class never derives one from the other.
     */
    private String cargo;
    private String splitedCargo;
    /**
     * cargoCount is a String while parcelQuantity is an Integer, and nothing here keeps the two in
     * step.
     */
    private String cargoCount;
    private Integer parcelQuantity;
    /**
     * The weights, dimensions and every fee field below are Strings, so values are held exactly as
     * given. Callers must parse them and handle null, blank or non-numeric text themselves.
     */
    private String actualWeight;
    private String chargeableWeight;
    private String cargoLength;
    private String cargoWidth;
    private String cargoHeight;
    private String bagging;
    /**
     * The is* flags are Integers, not booleans, so each can be null or any number. For example,
     * `getIsCod() == 1` throws NullPointerException when isCod was never set; compare with
     * Integer.valueOf(1).equals(getIsCod()) or check for null first.
     */
    private Integer isCod;
    private String codFee;
    private Integer isInsure;
    private String insureFee;
    private String otherFee;
    private String printFreightFee;
    private String printInsureServiceFee;
    private String billServiceFee;
    private String freshServiceFee;
    private String hairyCrabServiceFee;
    private Integer isReturnReceipt;
    private String returnTrackingNo;
    private String returnTrackingNoFee;
    private Integer isSelfPickUp;
    private Integer isTimingDelivery;
    /**
     * deliveryDate, deliveryTime and sendTime are text, unlike createTm, so no date format is
     * enforced. Comparing them as Strings orders them lexically, not by time.
     */
    private String deliveryDate;
    private String deliveryTime;
    private String sendTime;
    private Integer isUrgent;
    private Integer isSendMSG;
    private Integer isDocall;
    private Integer isEleAcceptance;
    private Integer isPolicy;
    private Integer isPhotoVerification;
    private Integer isFresh;
    private Integer isFragile;
    private Integer isHairyCrab;
    private Integer isBill;
    private Integer isForwardTreaty;
    private String employee;
    private String senderSign;
    private String senderRemark;
    private String custField1;
    private String custField2;
    private String custField3;
    /**
     * originCode and destCode are plain Strings. Nothing here derives them from the address
     * fields.
     */
    private String originCode;
    private String destCode;
    private String podOperation;
    /**
     * printNum is a Long that callers set directly; there is no increment method. Null means
     * unset, not zero.
     */
    private Long printNum;
    /**
     * The Date is stored and returned by reference, so changing the Date a caller gets back also
     * changes this order.
     */
    private Date createTm;
    private Integer confirmFlg;
    /**
     * isShield and isReceipted are Strings, unlike the Integer is* flags above. Checks on them
     * must compare text and allow null.
     */
    private String isShield;
    private String isReceipted;
    private Integer isMerge;
    /**
     * bspOrderId is held apart from orderId and mailNo. No link between the three is kept here.
     */
    private String bspOrderId;
    private String attr003;
    private String fotileBatchNo;
    private String fotileItemNo;
    /**
     * childNos is a single String kept separately from childOrders. Setting either one does not
     * update the other.
     */
    private String childNos;
    private String remark;
    private String barDesc;
    private String userName;
    /**
     * These three are primitive booleans, so they can never be null and read as false until set.
     */
    private boolean placeSuccess;
    /**
     * The snake_case names carry into the accessors, for example isSave_receiver_information.
     * Anything that finds properties by accessor name must use that exact spelling.
     */
    private boolean save_receiver_information;
    private boolean save_receiver_information_status;
    /**
     * This starts as an empty list. setChildOrders stores whatever it is given, including null, so
     * after a caller replaces it, getChildOrders may return null.
     */
    private List<Order> childOrders = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCodCardNo() {
        return codCardNo;
    }

    public void setCodCardNo(String codCardNo) {
        this.codCardNo = codCardNo;
    }

    /**
     * The accessor is named getJCompany, and JavaBeans introspection reports it as property
     * "JCompany", because a name that starts with two capitals keeps its case. Tools that map by
     * field name see "jCompany" instead, and the same split applies to every getJ and getD
     * accessor below.
     */
    public String getJCompany() {
        return jCompany;
    }

    public void setJCompany(String jCompany) {
        this.jCompany = jCompany;
    }

    public String getJContact() {
        return jContact;
    }

    public void setJContact(String jContact) {
        this.jContact = jContact;
    }

    public String getJTel() {
        return jTel;
    }

    public void setJTel(String jTel) {
        this.jTel = jTel;
    }

    public String getJProvince() {
        return jProvince;
    }

    public void setJProvince(String jProvince) {
        this.jProvince = jProvince;
    }

    public String getJCity() {
        return jCity;
    }

    public void setJCity(String jCity) {
        this.jCity = jCity;
    }

    public String getJAddress() {
        return jAddress;
    }

    public void setJAddress(String jAddress) {
        this.jAddress = jAddress;
    }

    public String getDCompany() {
        return dCompany;
    }

    public void setDCompany(String dCompany) {
        this.dCompany = dCompany;
    }

    public String getDContact() {
        return dContact;
    }

    public void setDContact(String dContact) {
        this.dContact = dContact;
    }

    public String getDTel() {
        return dTel;
    }

    public void setDTel(String dTel) {
        this.dTel = dTel;
    }

    public String getDMobile() {
        return dMobile;
    }

    public void setDMobile(String dMobile) {
        this.dMobile = dMobile;
    }

    public String getDProvince() {
        return dProvince;
    }

    public void setDProvince(String dProvince) {
        this.dProvince = dProvince;
    }

    public String getDCity() {
        return dCity;
    }

    public void setDCity(String dCity) {
        this.dCity = dCity;
    }

    public String getDAddress() {
        return dAddress;
    }

    public void setDAddress(String dAddress) {
        this.dAddress = dAddress;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public String getThirdPayCustCode() {
        return thirdPayCustCode;
    }

    public void setThirdPayCustCode(String thirdPayCustCode) {
        this.thirdPayCustCode = thirdPayCustCode;
    }

    public String getThirdPayCustCodeDeptCode() {
        return thirdPayCustCodeDeptCode;
    }

    public void setThirdPayCustCodeDeptCode(String thirdPayCustCodeDeptCode) {
        this.thirdPayCustCodeDeptCode = thirdPayCustCodeDeptCode;
    }

    public Integer getExpressType() {
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getSplitedCargo() {
        return splitedCargo;
    }

    public void setSplitedCargo(String splitedCargo) {
        this.splitedCargo = splitedCargo;
    }

    public String getCargoCount() {
        return cargoCount;
    }

    public void setCargoCount(String cargoCount) {
        this.cargoCount = cargoCount;
    }

    public Integer getParcelQuantity() {
        return parcelQuantity;
    }

    public void setParcelQuantity(Integer parcelQuantity) {
        this.parcelQuantity = parcelQuantity;
    }

    public String getActualWeight() {
        return actualWeight;
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight = actualWeight;
    }

    public String getChargeableWeight() {
        return chargeableWeight;
    }

    public void setChargeableWeight(String chargeableWeight) {
        this.chargeableWeight = chargeableWeight;
    }

    public String getCargoLength() {
        return cargoLength;
    }

    public void setCargoLength(String cargoLength) {
        this.cargoLength = cargoLength;
    }

    public String getCargoWidth() {
        return cargoWidth;
    }

    public void setCargoWidth(String cargoWidth) {
        this.cargoWidth = cargoWidth;
    }

    public String getCargoHeight() {
        return cargoHeight;
    }

    public void setCargoHeight(String cargoHeight) {
        this.cargoHeight = cargoHeight;
    }

    public String getBagging() {
        return bagging;
    }

    public void setBagging(String bagging) {
        this.bagging = bagging;
    }

    public Integer getIsCod() {
        return isCod;
    }

    public void setIsCod(Integer isCod) {
        this.isCod = isCod;
    }

    public String getCodFee() {
        return codFee;
    }

    public void setCodFee(String codFee) {
        this.codFee = codFee;
    }

    public Integer getIsInsure() {
        return isInsure;
    }

    public void setIsInsure(Integer isInsure) {
        this.isInsure = isInsure;
    }

    public String getInsureFee() {
        return insureFee;
    }

    public void setInsureFee(String insureFee) {
        this.insureFee = insureFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getPrintFreightFee() {
        return printFreightFee;
    }

    public void setPrintFreightFee(String printFreightFee) {
        this.printFreightFee = printFreightFee;
    }

    public String getPrintInsureServiceFee() {
        return printInsureServiceFee;
    }

    public void setPrintInsureServiceFee(String printInsureServiceFee) {
        this.printInsureServiceFee = printInsureServiceFee;
    }

    public String getBillServiceFee() {
        return billServiceFee;
    }

    public void setBillServiceFee(String billServiceFee) {
        this.billServiceFee = billServiceFee;
    }

    public String getFreshServiceFee() {
        return freshServiceFee;
    }

    public void setFreshServiceFee(String freshServiceFee) {
        this.freshServiceFee = freshServiceFee;
    }

    public String getHairyCrabServiceFee() {
        return hairyCrabServiceFee;
    }

    public void setHairyCrabServiceFee(String hairyCrabServiceFee) {
        this.hairyCrabServiceFee = hairyCrabServiceFee;
    }

    public Integer getIsReturnReceipt() {
        return isReturnReceipt;
    }

    public void setIsReturnReceipt(Integer isReturnReceipt) {
        this.isReturnReceipt = isReturnReceipt;
    }

    public String getReturnTrackingNo() {
        return returnTrackingNo;
    }

    public void setReturnTrackingNo(String returnTrackingNo) {
        this.returnTrackingNo = returnTrackingNo;
    }

    public String getReturnTrackingNoFee() {
        return returnTrackingNoFee;
    }

    public void setReturnTrackingNoFee(String returnTrackingNoFee) {
        this.returnTrackingNoFee = returnTrackingNoFee;
    }

    public Integer getIsSelfPickUp() {
        return isSelfPickUp;
    }

    public void setIsSelfPickUp(Integer isSelfPickUp) {
        this.isSelfPickUp = isSelfPickUp;
    }

    public Integer getIsTimingDelivery() {
        return isTimingDelivery;
    }

    public void setIsTimingDelivery(Integer isTimingDelivery) {
        this.isTimingDelivery = isTimingDelivery;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(Integer isUrgent) {
        this.isUrgent = isUrgent;
    }

    public Integer getIsSendMSG() {
        return isSendMSG;
    }

    public void setIsSendMSG(Integer isSendMSG) {
        this.isSendMSG = isSendMSG;
    }

    public Integer getIsDocall() {
        return isDocall;
    }

    public void setIsDocall(Integer isDocall) {
        this.isDocall = isDocall;
    }

    public Integer getIsEleAcceptance() {
        return isEleAcceptance;
    }

    public void setIsEleAcceptance(Integer isEleAcceptance) {
        this.isEleAcceptance = isEleAcceptance;
    }

    public Integer getIsPolicy() {
        return isPolicy;
    }

    public void setIsPolicy(Integer isPolicy) {
        this.isPolicy = isPolicy;
    }

    public Integer getIsPhotoVerification() {
        return isPhotoVerification;
    }

    public void setIsPhotoVerification(Integer isPhotoVerification) {
        this.isPhotoVerification = isPhotoVerification;
    }

    public Integer getIsFresh() {
        return isFresh;
    }

    public void setIsFresh(Integer isFresh) {
        this.isFresh = isFresh;
    }

    public Integer getIsFragile() {
        return isFragile;
    }

    public void setIsFragile(Integer isFragile) {
        this.isFragile = isFragile;
    }

    public Integer getIsHairyCrab() {
        return isHairyCrab;
    }

    public void setIsHairyCrab(Integer isHairyCrab) {
        this.isHairyCrab = isHairyCrab;
    }

    public Integer getIsBill() {
        return isBill;
    }

    public void setIsBill(Integer isBill) {
        this.isBill = isBill;
    }

    public Integer getIsForwardTreaty() {
        return isForwardTreaty;
    }

    public void setIsForwardTreaty(Integer isForwardTreaty) {
        this.isForwardTreaty = isForwardTreaty;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getSenderSign() {
        return senderSign;
    }

    public void setSenderSign(String senderSign) {
        this.senderSign = senderSign;
    }

    public String getSenderRemark() {
        return senderRemark;
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark = senderRemark;
    }

    public String getCustField1() {
        return custField1;
    }

    public void setCustField1(String custField1) {
        this.custField1 = custField1;
    }

    public String getCustField2() {
        return custField2;
    }

    public void setCustField2(String custField2) {
        this.custField2 = custField2;
    }

    public String getCustField3() {
        return custField3;
    }

    public void setCustField3(String custField3) {
        this.custField3 = custField3;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getPodOperation() {
        return podOperation;
    }

    public void setPodOperation(String podOperation) {
        this.podOperation = podOperation;
    }

    public Long getPrintNum() {
        return printNum;
    }

    public void setPrintNum(Long printNum) {
        this.printNum = printNum;
    }

    public Date getCreateTm() {
        return createTm;
    }

    public void setCreateTm(Date createTm) {
        this.createTm = createTm;
    }

    public Integer getConfirmFlg() {
        return confirmFlg;
    }

    public void setConfirmFlg(Integer confirmFlg) {
        this.confirmFlg = confirmFlg;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getIsReceipted() {
        return isReceipted;
    }

    public void setIsReceipted(String isReceipted) {
        this.isReceipted = isReceipted;
    }

    public Integer getIsMerge() {
        return isMerge;
    }

    public void setIsMerge(Integer isMerge) {
        this.isMerge = isMerge;
    }

    public String getBspOrderId() {
        return bspOrderId;
    }

    public void setBspOrderId(String bspOrderId) {
        this.bspOrderId = bspOrderId;
    }

    public String getAttr003() {
        return attr003;
    }

    public void setAttr003(String attr003) {
        this.attr003 = attr003;
    }

    public String getFotileBatchNo() {
        return fotileBatchNo;
    }

    public void setFotileBatchNo(String fotileBatchNo) {
        this.fotileBatchNo = fotileBatchNo;
    }

    public String getFotileItemNo() {
        return fotileItemNo;
    }

    public void setFotileItemNo(String fotileItemNo) {
        this.fotileItemNo = fotileItemNo;
    }

    public String getChildNos() {
        return childNos;
    }

    public void setChildNos(String childNos) {
        this.childNos = childNos;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBarDesc() {
        return barDesc;
    }

    public void setBarDesc(String barDesc) {
        this.barDesc = barDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isPlaceSuccess() {
        return placeSuccess;
    }

    public void setPlaceSuccess(boolean placeSuccess) {
        this.placeSuccess = placeSuccess;
    }

    public boolean isSave_receiver_information() {
        return save_receiver_information;
    }

    public void setSave_receiver_information(boolean save_receiver_information) {
        this.save_receiver_information = save_receiver_information;
    }

    public boolean isSave_receiver_information_status() {
        return save_receiver_information_status;
    }

    public void setSave_receiver_information_status(boolean save_receiver_information_status) {
        this.save_receiver_information_status = save_receiver_information_status;
    }

    public List<Order> getChildOrders() {
        return childOrders;
    }

    /**
     * The list is stored by reference with no null check. A later change to the caller's list
     * changes this order's children.
     */
    public void setChildOrders(List<Order> childOrders) {
        this.childOrders = childOrders;
    }
}
