/*
 * Serializable import template that carries the template's own settings together with its field
 * mappings and its Excel column list in one object, so a single exchange with the server moves the
 * whole template. Every accessor reads or writes the field directly, with no copying or null
 * handling. Both lists are kept by reference, so a caller that changes a list after passing it to
 * a setter also changes this template's contents. The same data is mirrored for display by
 * ModelChangeFx, which adds null handling on the list setters.
 */
package com.sf.common.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 导入模板（与服务端交换）
 */
public class ModelChange implements Serializable {

    /**
     * This explicit id stops Java serialization from computing one from the class layout. Keep it
     * unchanged unless previously serialized templates should be rejected.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String modelName;
    private String creater;
    private String remark;
    /**
     * This is a boxed Long with no range check here. Null means it was never set, so callers must
     * check for null before unboxing.
     */
    private Long startRow;
    private Date createTm;
    private Date modifyTm;
    private String userID;
    /**
     * isDefault and isDefaultShipper are Long flags rather than booleans, so null, 0 and any other
     * number are all possible. ModelChangeFx reads a null shipper flag as 0 through
     * isDefaultShipperProperty.
     */
    private Long isDefault;
    private Long isDefaultShipper;
    /**
     * A null list passed to these setters stays null here. ModelChangeFx instead replaces a null
     * list with an empty one, so code moving data between the two classes must handle null on this
     * side.
     */
    private List<ModelRelation> modelRelations;
    private List<ModelUserField> modelUserFields;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getStartRow() {
        return startRow;
    }

    public void setStartRow(Long startRow) {
        this.startRow = startRow;
    }

    public Date getCreateTm() {
        return createTm;
    }

    public void setCreateTm(Date createTm) {
        this.createTm = createTm;
    }

    public Date getModifyTm() {
        return modifyTm;
    }

    public void setModifyTm(Date modifyTm) {
        this.modifyTm = modifyTm;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Long getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Long isDefault) {
        this.isDefault = isDefault;
    }

    public Long getIsDefaultShipper() {
        return isDefaultShipper;
    }

    public void setIsDefaultShipper(Long isDefaultShipper) {
        this.isDefaultShipper = isDefaultShipper;
    }

    public List<ModelRelation> getModelRelations() {
        return modelRelations;
    }

    public void setModelRelations(List<ModelRelation> modelRelations) {
        this.modelRelations = modelRelations;
    }

    public List<ModelUserField> getModelUserFields() {
        return modelUserFields;
    }

    public void setModelUserFields(List<ModelUserField> modelUserFields) {
        this.modelUserFields = modelUserFields;
    }
}
