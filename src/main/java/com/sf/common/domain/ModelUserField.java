/*
 * Serializable record of one Excel column read for a template, holding its index and title. The
 * sole constructor ties it to its template through modelId.
 */
package com.sf.common.domain;

import java.io.Serializable;

/**
 * 导入模板读到的 Excel 列（列序号与标题）
 */
public class ModelUserField implements Serializable {

    private static final long serialVersionUID = 1L;

    public ModelUserField(Long modelId) {
        this.modelId = modelId;
    }

    private Long modelId;
    /**
     * This index can be null. ModelChangeFx leaves such columns out of its index-to-title map.
     */
    private Integer fieldIndex;
    private String field;

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Integer getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(Integer fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
