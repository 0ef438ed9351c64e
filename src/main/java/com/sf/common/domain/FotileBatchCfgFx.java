/*
 * Table row form of FotileBatch: every batch field is wrapped in a JavaFX property with get, set
 * and property accessors so columns can bind to it. It adds isSelect, a check box state for the
 * row that FotileBatch lacks. createTm is an ObjectProperty<Date> that can hold null, and every
 * other batch field is a StringProperty.
 */
package com.sf.common.domain;

import java.util.Date;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 方太批次的表格行对象
 */
public class FotileBatchCfgFx {

    /**
     * Starts false; it is row selection state only, with no field in FotileBatch.
     */
    private final BooleanProperty isSelect = new SimpleBooleanProperty(this, "isSelect");
    private final StringProperty batchNo = new SimpleStringProperty(this, "batchNo");
    /**
     * createTime keeps the text time and createTm the Date; they are set separately and nothing
     * here keeps them in step.
     */
    private final StringProperty createTime = new SimpleStringProperty(this, "createTime");
    /**
     * Unlike FotileBatch, which sets its Date when built, this property starts null until
     * setCreateTm is called.
     */
    private final ObjectProperty<Date> createTm = new SimpleObjectProperty<>(this, "createTm");
    /**
     * Counts such as orderlineNum and downOrderNum are text, so a column sorted on them orders by
     * string, putting 10 before 9.
     */
    private final StringProperty orderlineNum = new SimpleStringProperty(this, "orderlineNum");
    private final StringProperty createdByName = new SimpleStringProperty(this, "createdByName");
    private final StringProperty orderStatus = new SimpleStringProperty(this, "orderStatus");
    private final StringProperty downOrderNum = new SimpleStringProperty(this, "downOrderNum");
    private final StringProperty businessType = new SimpleStringProperty(this, "businessType");

    public boolean getIsSelect() {
        return isSelect.get();
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect.set(isSelect);
    }

    public BooleanProperty isSelectProperty() {
        return isSelect;
    }

    public String getBatchNo() {
        return batchNo.get();
    }

    public void setBatchNo(String batchNo) {
        this.batchNo.set(batchNo);
    }

    public StringProperty batchNoProperty() {
        return batchNo;
    }

    public String getCreateTime() {
        return createTime.get();
    }

    public void setCreateTime(String createTime) {
        this.createTime.set(createTime);
    }

    public StringProperty createTimeProperty() {
        return createTime;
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

    public String getOrderlineNum() {
        return orderlineNum.get();
    }

    public void setOrderlineNum(String orderlineNum) {
        this.orderlineNum.set(orderlineNum);
    }

    public StringProperty orderlineNumProperty() {
        return orderlineNum;
    }

    public String getCreatedByName() {
        return createdByName.get();
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName.set(createdByName);
    }

    public StringProperty createdByNameProperty() {
        return createdByName;
    }

    public String getOrderStatus() {
        return orderStatus.get();
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus.set(orderStatus);
    }

    public StringProperty orderStatusProperty() {
        return orderStatus;
    }

    public String getDownOrderNum() {
        return downOrderNum.get();
    }

    public void setDownOrderNum(String downOrderNum) {
        this.downOrderNum.set(downOrderNum);
    }

    public StringProperty downOrderNumProperty() {
        return downOrderNum;
    }

    public String getBusinessType() {
        return businessType.get();
    }

    public void setBusinessType(String businessType) {
        this.businessType.set(businessType);
    }

    /**
     * Returns the same final property each time, so a binding made on it follows later
     * setBusinessType calls.
     */
    public StringProperty businessTypeProperty() {
        return businessType;
    }
}
