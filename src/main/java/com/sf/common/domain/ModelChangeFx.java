/*
 * Table-row form of an import template for JavaFX views. Most scalar fields are JavaFX properties,
 * so table columns and controls can bind to them; the getters and setters read and write the same
 * property objects that those bindings observe. The mapping list and the column list stay plain
 * lists. The two map helpers rebuild a lookup map from those lists on every call, so list edits
 * appear in the next call and there is no cache to refresh.
 */
package com.sf.common.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 导入模板的表格行对象
 */
public class ModelChangeFx {

    /**
     * Both lists start empty, and their setters swap null for a new empty list. That keeps the
     * for-each loops in the map helpers from failing on a null list.
     */
    private List<ModelRelation> modelRelations = new ArrayList<>();
    private List<ModelUserField> modelUserFields = new ArrayList<>();

    /**
     * Each property is created with this row as its bean and with its field name, so listeners can
     * find the owner and the name through getBean and getName. isSelect is a primitive boolean
     * property that defaults to false, and it is the only field here with no counterpart in
     * ModelChange.
     */
    private final BooleanProperty isSelect = new SimpleBooleanProperty(this, "isSelect");
    private final ObjectProperty<Long> id = new SimpleObjectProperty<>(this, "id");
    private final StringProperty modelName = new SimpleStringProperty(this, "modelName");
    private final StringProperty creater = new SimpleStringProperty(this, "creater");
    private final StringProperty remark = new SimpleStringProperty(this, "remark");
    private final ObjectProperty<Long> startRow = new SimpleObjectProperty<>(this, "startRow");
    private final ObjectProperty<Date> createTm = new SimpleObjectProperty<>(this, "createTm");
    private final ObjectProperty<Date> modifyTm = new SimpleObjectProperty<>(this, "modifyTm");
    private final StringProperty userID = new SimpleStringProperty(this, "userID");
    private final ObjectProperty<Long> isDefault = new SimpleObjectProperty<>(this, "isDefault");

    public boolean getIsSelect() {
        return isSelect.get();
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect.set(isSelect);
    }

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

    public String getModelName() {
        return modelName.get();
    }

    public void setModelName(String modelName) {
        this.modelName.set(modelName);
    }

    public StringProperty modelNameProperty() {
        return modelName;
    }

    public String getCreater() {
        return creater.get();
    }

    public void setCreater(String creater) {
        this.creater.set(creater);
    }

    public StringProperty createrProperty() {
        return creater;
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

    public Long getStartRow() {
        return startRow.get();
    }

    public void setStartRow(Long startRow) {
        this.startRow.set(startRow);
    }

    public ObjectProperty<Long> startRowProperty() {
        return startRow;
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

    public Date getModifyTm() {
        return modifyTm.get();
    }

    public void setModifyTm(Date modifyTm) {
        this.modifyTm.set(modifyTm);
    }

    public ObjectProperty<Date> modifyTmProperty() {
        return modifyTm;
    }

    public String getUserID() {
        return userID.get();
    }

    public void setUserID(String userID) {
        this.userID.set(userID);
    }

    public StringProperty userIDProperty() {
        return userID;
    }

    public Long getIsDefault() {
        return isDefault.get();
    }

    public void setIsDefault(Long isDefault) {
        this.isDefault.set(isDefault);
    }

    public ObjectProperty<Long> isDefaultProperty() {
        return isDefault;
    }
    /**
     * This is a plain field, not a JavaFX property, so views cannot bind to it or observe its
     * changes the way they can for the fields above.
     */
    private Long isDefaultShipper;

    public Long getIsDefaultShipper() {
        return isDefaultShipper;
    }

    public void setIsDefaultShipper(Long isDefaultShipper) {
        this.isDefaultShipper = isDefaultShipper;
    }

    /** 是否默认寄件人（空按 0） */
    public Long isDefaultShipperProperty() {
        // Despite its name, this returns a value rather than a property, and it reports null as 0.
        // For example, an unset flag gives 0 here while getIsDefaultShipper gives null.
        return isDefaultShipper == null ? 0L : isDefaultShipper;
    }

    public List<ModelRelation> getModelRelations() {
        return modelRelations;
    }

    public void setModelRelations(List<ModelRelation> modelRelations) {
        // Null becomes a fresh empty list. Any other list is kept by reference, so later changes
        // to that list also change this row.
        this.modelRelations = modelRelations == null ? new ArrayList<>() : modelRelations;
    }

    public List<ModelUserField> getModelUserFields() {
        return modelUserFields;
    }

    public void setModelUserFields(List<ModelUserField> modelUserFields) {
        this.modelUserFields = modelUserFields == null ? new ArrayList<>() : modelUserFields;
    }

    /** 系统字段 -> 对应关系 */
    public HashMap<String, ModelRelation> getModelRelationsMap() {
        // Null entries are skipped, and each relation is keyed by its getSfField value. If two
        // relations share the same field, the later one in the list replaces the earlier one. A
        // relation whose sfField is null is stored under the null key, which HashMap allows.
        HashMap<String, ModelRelation> map = new HashMap<>();
        for (ModelRelation r : modelRelations) {
            if (r != null) {
                map.put(r.getSfField(), r);
            }
        }
        return map;
    }

    /** Excel 列序号（文本） -> 列标题 */
    public HashMap<String, String> getModelUserFieldsMap() {
        HashMap<String, String> map = new HashMap<>();
        for (ModelUserField f : modelUserFields) {
            // Columns with a null index are skipped, because calling toString on a null index
            // would throw. For example, index 3 with title "Amount" becomes key "3" mapped to
            // "Amount". If two columns share an index, the later title wins.
            if (f != null && f.getFieldIndex() != null) {
                map.put(f.getFieldIndex().toString(), f.getField());
            }
        }
        return map;
    }
}
