/*
 * Serializable link inside a template from one system field to an Excel column index or a default
 * value. The only constructor needs the owning template id, so the class has no no-argument
 * constructor.
 */
package com.sf.common.domain;

import java.io.Serializable;

/**
 * 导入模板的字段对应：系统字段 -&gt; Excel 列序号 / 默认值
 */
public class ModelRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    public ModelRelation(Long modelId) {
        this.modelId = modelId;
    }

    private Long modelId;
    private String sfField;
    /**
     * This is a nullable Integer, so a relation may carry only a default value and no column.
     */
    private Integer userFieldIndex;
    private String defaultField;

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getSfField() {
        return sfField;
    }

    public void setSfField(String sfField) {
        this.sfField = sfField;
    }

    public Integer getUserFieldIndex() {
        return userFieldIndex;
    }

    public void setUserFieldIndex(Integer userFieldIndex) {
        this.userFieldIndex = userFieldIndex;
    }

    public String getDefaultField() {
        return defaultField;
    }

    public void setDefaultField(String defaultField) {
        this.defaultField = defaultField;
    }
}
