/*
 * Serializable pair of a print template name and the list of field names chosen for it; it is
 * built with both values and has setters to change them later.
 */
package com.sf.common.domain.page;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义打印设置：某打印模板上打印的字段（本地用户缓存，按 printTemplate 保存）
 */
public class CustomPrintSettingsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public CustomPrintSettingsDto(List<String> settings, String printTemplate) {
        // Keeps the caller's list itself, so edits made to that list afterwards also change this
        // object.
        this.settings = settings;
        this.printTemplate = printTemplate;
    }

    private List<String> settings;
    private String printTemplate;

    public List<String> getSettings() {
        return settings;
    }

    public void setSettings(List<String> settings) {
        this.settings = settings;
    }

    public String getPrintTemplate() {
        return printTemplate;
    }

    public void setPrintTemplate(String printTemplate) {
        this.printTemplate = printTemplate;
    }
}
