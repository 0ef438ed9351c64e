/*
 * Immutable pair of a menu label and the name of the page class it opens.
 */
package com.sf.framework.core.model;

/**
 * 菜单项：菜单文字及其打开的功能页（FXClientSubUI 子类）
 */
public class MenuItemModel {

    /** 菜单文字 */
    private final String name;

    /** 功能页类名 */
    private final String formClass;

    public MenuItemModel(String name, String formClass) {
        this.name = name;
        this.formClass = formClass;
    }

    public String getName() {
        return name;
    }

    /**
     * Loaded with Class.forName and compared with Class.getName, so it must be a fully qualified
     * class name.
     */
    public String getFormClass() {
        return formClass;
    }
}
