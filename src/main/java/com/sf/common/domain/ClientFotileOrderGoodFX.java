/*
 * Wraps the fields of a goods record in JavaFX properties so a TableView can bind to and edit each
 * column, with get, set and property accessors for every field. It mirrors ClientFotileOrderGood
 * field for field and adds isSelect, a per-row check box state with no counterpart in the stored
 * record. Numeric and date fields use ObjectProperty rather than primitive property types, so they
 * can hold null wherever the record's boxed field is null.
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
 * 方太商品的表格行对象
 */
public class ClientFotileOrderGoodFX {

    /**
     * Row state for the UI only: it starts false and has no field in ClientFotileOrderGood.
     */
    private final BooleanProperty isSelect = new SimpleBooleanProperty(this, "isSelect");
    /**
     * ObjectProperty<Long> instead of LongProperty keeps null apart from zero, since a
     * LongProperty cannot hold null.
     */
    private final ObjectProperty<Long> id = new SimpleObjectProperty<>(this, "id");
    private final StringProperty code = new SimpleStringProperty(this, "code");
    private final StringProperty name = new SimpleStringProperty(this, "name");
    /**
     * The weights stay text, as in the stored record, so an edited cell is not checked as a number
     * here.
     */
    private final StringProperty chargeableWeight = new SimpleStringProperty(this, "chargeableWeight");
    private final StringProperty actualWeight = new SimpleStringProperty(this, "actualWeight");
    /**
     * Boxed as well, so an unset flag reads as null rather than 0.
     */
    private final ObjectProperty<Integer> isInsure = new SimpleObjectProperty<>(this, "isInsure");
    /**
     * Null means no declared value; a DoubleProperty would report 0.0 instead.
     */
    private final ObjectProperty<Double> declareValue = new SimpleObjectProperty<>(this, "declareValue");
    private final ObjectProperty<Integer> isReturnReceipt = new SimpleObjectProperty<>(this, "isReturnReceipt");
    private final StringProperty custCode = new SimpleStringProperty(this, "custCode");
    private final ObjectProperty<Long> userId = new SimpleObjectProperty<>(this, "userId");
    /**
     * The property holds the Date object it is given without copying it, so a later change to that
     * Date changes what getCreatedTm returns.
     */
    private final ObjectProperty<Date> createdTm = new SimpleObjectProperty<>(this, "createdTm");

    public boolean getIsSelect() {
        return isSelect.get();
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect.set(isSelect);
    }

    /**
     * Returns the same final property every time, so a check box cell bound to it sees later
     * setIsSelect calls.
     */
    public BooleanProperty isSelectProperty() {
        return isSelect;
    }

    public Long getId() {
        return id.get();
    }

    public void setId(Long id) {
        this.id.set(id);
    }

    public ObjectProperty<Long> idProperty() {
        return id;
    }

    public String getCode() {
        return code.get();
    }

    public void setCode(String code) {
        this.code.set(code);
    }

    public StringProperty codeProperty() {
        return code;
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public StringProperty nameProperty() {
        return name;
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

    public String getActualWeight() {
        return actualWeight.get();
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight.set(actualWeight);
    }

    public StringProperty actualWeightProperty() {
        return actualWeight;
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

    public Double getDeclareValue() {
        return declareValue.get();
    }

    public void setDeclareValue(Double declareValue) {
        this.declareValue.set(declareValue);
    }

    public ObjectProperty<Double> declareValueProperty() {
        return declareValue;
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

    public String getCustCode() {
        return custCode.get();
    }

    public void setCustCode(String custCode) {
        this.custCode.set(custCode);
    }

    public StringProperty custCodeProperty() {
        return custCode;
    }

    public Long getUserId() {
        return userId.get();
    }

    public void setUserId(Long userId) {
        this.userId.set(userId);
    }

    public ObjectProperty<Long> userIdProperty() {
        return userId;
    }

    public Date getCreatedTm() {
        return createdTm.get();
    }

    public void setCreatedTm(Date createdTm) {
        this.createdTm.set(createdTm);
    }

    /**
     * Like the other property methods, this one returns the field itself, so bindings made on it
     * follow every later setCreatedTm.
     */
    public ObjectProperty<Date> createdTmProperty() {
        return createdTm;
    }
}
