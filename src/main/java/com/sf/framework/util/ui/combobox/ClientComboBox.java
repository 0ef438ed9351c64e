/*
 * Plain ComboBox subclass with a no-argument constructor, so FXML can create it.
 */
package com.sf.framework.util.ui.combobox;

import javafx.scene.control.ComboBox;

/**
 * 客户端下拉框（可在 FXML 中使用）
 */
public class ClientComboBox<T> extends ComboBox<T> {

    public ClientComboBox() {
        super();
    }
}
