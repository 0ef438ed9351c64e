/*
 * One row of a field-mapping table, held as JavaFX properties: the system field as a ComboBoxItem,
 * a combo box control for picking the Excel column, a default value and an editable flag. Each
 * field has get, set and property accessors so table columns can bind to them.
 */
package com.sf.common.domain;

import com.sf.framework.util.ui.combobox.ClientComboBox;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 字段对应表的一行：系统字段、Excel 列下拉框、默认值
 */
public class ColumnRelationFx {

    private final ObjectProperty<ComboBoxItem> modelColumn = new SimpleObjectProperty<>(this, "modelColumn");
    /**
     * Holds the ClientComboBox control itself, not just a chosen item, so each row carries its own
     * widget instance.
     */
    private final ObjectProperty<ClientComboBox<ComboBoxItem>> userColumn = new SimpleObjectProperty<>(this, "userColumn");
    /**
     * Starts null until set.
     */
    private final StringProperty defaultValue = new SimpleStringProperty(this, "defaultValue");
    /**
     * The third argument is the initial value, so rows start editable until setEditable(false) is
     * called, while the other properties start null.
     */
    private final BooleanProperty editable = new SimpleBooleanProperty(this, "editable", true);

    public ComboBoxItem getModelColumn() {
        return modelColumn.get();
    }

    public void setModelColumn(ComboBoxItem modelColumn) {
        this.modelColumn.set(modelColumn);
    }

    public ObjectProperty<ComboBoxItem> modelColumnProperty() {
        return modelColumn;
    }

    public ClientComboBox<ComboBoxItem> getUserColumn() {
        return userColumn.get();
    }

    public void setUserColumn(ClientComboBox<ComboBoxItem> userColumn) {
        this.userColumn.set(userColumn);
    }

    public ObjectProperty<ClientComboBox<ComboBoxItem>> userColumnProperty() {
        return userColumn;
    }

    public String getDefaultValue() {
        return defaultValue.get();
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue.set(defaultValue);
    }

    public StringProperty defaultValueProperty() {
        return defaultValue;
    }

    public boolean getEditable() {
        return editable.get();
    }

    public void setEditable(boolean editable) {
        this.editable.set(editable);
    }

    public BooleanProperty editableProperty() {
        return editable;
    }
}
