/*
 * Table row for one scan, holding each value in a JavaFX property so that bound columns see edits
 * at once. Each value has a get/set pair that reads and writes the property's value, plus an
 * xxxProperty accessor following the JavaFX naming pattern, so cell value factories that look
 * properties up by name find them. isSelect adds a selection flag that BarDetail does not have.
 */
package com.sf.common.domain.queryBar.fx;

import java.util.Date;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 路由明细的表格行对象
 */
public class BarDetailFX {

    /**
     * Each property is created with this bean and its own name, so a listener can tell which row
     * and field changed; the fields are final, so a bound column never loses its target.
     */
    private final BooleanProperty isSelect = new SimpleBooleanProperty(this, "isSelect");
    private final StringProperty mailno = new SimpleStringProperty(this, "mailno");
    /**
     * Dates are held in object properties; an unset date is null.
     */
    private final ObjectProperty<Date> barTm = new SimpleObjectProperty<>(this, "barTm");
    private final StringProperty location = new SimpleStringProperty(this, "location");
    private final StringProperty status = new SimpleStringProperty(this, "status");
    private final StringProperty signatory = new SimpleStringProperty(this, "signatory");
    private final ObjectProperty<Date> signaTm = new SimpleObjectProperty<>(this, "signaTm");

    public boolean getIsSelect() {
        return isSelect.get();
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect.set(isSelect);
    }

    /**
     * Returning the property itself, not its value, lets a cell bind both ways, so a change in the
     * table updates the row.
     */
    public BooleanProperty isSelectProperty() {
        return isSelect;
    }

    public String getMailno() {
        return mailno.get();
    }

    public void setMailno(String mailno) {
        this.mailno.set(mailno);
    }

    /**
     * As with every xxxProperty accessor here, a listener added to the returned property fires on
     * each later set call.
     */
    public StringProperty mailnoProperty() {
        return mailno;
    }

    public Date getBarTm() {
        return barTm.get();
    }

    public void setBarTm(Date barTm) {
        this.barTm.set(barTm);
    }

    public ObjectProperty<Date> barTmProperty() {
        return barTm;
    }

    public String getLocation() {
        return location.get();
    }

    public void setLocation(String location) {
        this.location.set(location);
    }

    public StringProperty locationProperty() {
        return location;
    }

    public String getStatus() {
        return status.get();
    }

    public void setStatus(String status) {
        this.status.set(status);
    }

    public StringProperty statusProperty() {
        return status;
    }

    public String getSignatory() {
        return signatory.get();
    }

    public void setSignatory(String signatory) {
        this.signatory.set(signatory);
    }

    public StringProperty signatoryProperty() {
        return signatory;
    }

    public Date getSignaTm() {
        return signaTm.get();
    }

    public void setSignaTm(Date signaTm) {
        this.signaTm.set(signaTm);
    }

    public ObjectProperty<Date> signaTmProperty() {
        return signaTm;
    }
}
