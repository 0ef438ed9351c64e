/*
 * Composite control that builds a LocalDateTime from a DatePicker and three wrap-around hour,
 * minute and second spinners laid out in one HBox. Listeners on each child rebuild value whenever
 * a child changes. A listener on value pushes it back into the children, with the updating flag
 * stopping the two directions from triggering each other. The skin only hosts the prebuilt HBox.
 * The java.util.Date accessors convert through the system default time zone.
 */
package com.sf.framework.util.ui.controlsfx.datetime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

/**
 * 日期时间选择控件：日期选择框 + 时、分、秒微调框，值为 LocalDateTime（未选日期时为 null）。
 * 可在 FXML 中使用（无参构造）。
 */
public class DateTimePicker extends Control {

    /**
     * The same pattern both displays the chosen date and parses typed text, so typed dates must
     * use the year-month-day form with hyphens.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Null whenever the date picker is empty, whatever the spinners hold.
     */
    private final ObjectProperty<LocalDateTime> value = new SimpleObjectProperty<>(this, "value");

    /**
     * These four flags are bound onto the children in the constructor, so changing them takes
     * effect at once.
     */
    private final BooleanProperty showSecond = new SimpleBooleanProperty(this, "showSecond", true);

    private final BooleanProperty showTime = new SimpleBooleanProperty(this, "showTime", true);

    private final BooleanProperty showWeekNumbers = new SimpleBooleanProperty(this, "showWeekNumbers", false);

    private final BooleanProperty editable = new SimpleBooleanProperty(this, "editable", true);

    private final DatePicker datePicker = new DatePicker();

    /**
     * Hours run 0–23; minutes and seconds run 0–59.
     */
    private final Spinner<Integer> hourSpinner = createSpinner(23);

    private final Spinner<Integer> minuteSpinner = createSpinner(59);

    private final Spinner<Integer> secondSpinner = createSpinner(59);

    private final HBox box;

    /** 正在把 value 写回到各个子控件，此时子控件的变化不再回写 value */
    private boolean updating;

    public DateTimePicker() {
        getStyleClass().add("date-time-picker");
        // Blank text clears the date, which makes value null. Unparseable text returns the current
        // date, so a typo leaves the value as it was.
        datePicker.setConverter(new StringConverter<LocalDate>() {
            @Override
            public String toString(LocalDate date) {
                return date == null ? "" : DATE_FORMAT.format(date);
            }

            @Override
            public LocalDate fromString(String text) {
                if (text == null || text.trim().isEmpty()) {
                    return null;
                }
                try {
                    return LocalDate.parse(text.trim(), DATE_FORMAT);
                } catch (DateTimeParseException e) {
                    // 输入无法识别时保留原日期
                    return datePicker.getValue();
                }
            }
        });
        datePicker.setMaxWidth(Double.MAX_VALUE);
        datePicker.setPrefWidth(120);
        HBox.setHgrow(datePicker, Priority.ALWAYS);

        Label colon1 = new Label(":");
        Label colon2 = new Label(":");
        // The children are added in this order, which is also their left-to-right layout order.
        box = new HBox(2, datePicker, hourSpinner, colon1, minuteSpinner, colon2, secondSpinner);
        box.setAlignment(Pos.CENTER_LEFT);

        // 显示/隐藏时间部分
        hourSpinner.visibleProperty().bind(showTime);
        // Binding managed as well as visible lets hidden spinners give up their space in the HBox.
        hourSpinner.managedProperty().bind(showTime);
        colon1.visibleProperty().bind(showTime);
        colon1.managedProperty().bind(showTime);
        minuteSpinner.visibleProperty().bind(showTime);
        minuteSpinner.managedProperty().bind(showTime);
        // The seconds part shows only when showTime and showSecond are both true. Hidden spinners
        // still feed value, so a hidden time part keeps whatever time it last held.
        colon2.visibleProperty().bind(showTime.and(showSecond));
        colon2.managedProperty().bind(showTime.and(showSecond));
        secondSpinner.visibleProperty().bind(showTime.and(showSecond));
        secondSpinner.managedProperty().bind(showTime.and(showSecond));

        datePicker.showWeekNumbersProperty().bind(showWeekNumbers);
        // A single editable flag controls typing in the date field and in all three spinners.
        datePicker.editableProperty().bind(editable);
        hourSpinner.editableProperty().bind(editable);
        minuteSpinner.editableProperty().bind(editable);
        secondSpinner.editableProperty().bind(editable);

        // 子控件 -> value
        datePicker.valueProperty().addListener((o, oldValue, newValue) -> updateValueFromControls());
        // A change to any one child rebuilds the whole value from all four.
        hourSpinner.valueProperty().addListener((o, oldValue, newValue) -> updateValueFromControls());
        minuteSpinner.valueProperty().addListener((o, oldValue, newValue) -> updateValueFromControls());
        secondSpinner.valueProperty().addListener((o, oldValue, newValue) -> updateValueFromControls());
        // value -> 子控件
        value.addListener((o, oldValue, newValue) -> updateControlsFromValue(newValue));
    }

    /**
     * Each spinner starts at 0 and wraps around, so stepping up from 59 gives 0. The converter's
     * fromString returns the current value for out-of-range or non-numeric text; typing 75 in the
     * minute spinner keeps the old minute.
     */
    private static Spinner<Integer> createSpinner(int max) {
        SpinnerValueFactory.IntegerSpinnerValueFactory factory = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, max, 0);
        factory.setWrapAround(true);
        factory.setConverter(new StringConverter<Integer>() {
            @Override
            public String toString(Integer number) {
                // Always two digits, so 5 shows as "05".
                return number == null ? "00" : String.format("%02d", number);
            }

            @Override
            public Integer fromString(String text) {
                try {
                    int number = Integer.parseInt(text.trim());
                    return number < 0 || number > max ? factory.getValue() : number;
                } catch (NumberFormatException e) {
                    return factory.getValue();
                }
            }
        });
        Spinner<Integer> spinner = new Spinner<>(factory);
        spinner.setEditable(true);
        spinner.setPrefWidth(60);
        spinner.setMinWidth(55);
        // 离开输入框时提交输入的数字
        spinner.focusedProperty().addListener((o, oldValue, focused) -> {
            // When focus leaves, the typed text is parsed, committed to the factory, and written
            // back in normal form. "7" becomes "07", and "99" in the hour spinner reverts to the
            // previous hour. Committing fires the value listener, which updates the control's
            // value.
            if (!focused && spinner.isEditable()) {
                String text = spinner.getEditor().getText();
                Integer number = factory.getConverter().fromString(text);
                factory.setValue(number);
                spinner.getEditor().setText(factory.getConverter().toString(factory.getValue()));
            }
        });
        return spinner;
    }

    private void updateValueFromControls() {
        // Set while updateControlsFromValue writes into the children, so the half-updated children
        // are not read back.
        if (updating) {
            return;
        }
        LocalDate date = datePicker.getValue();
        if (date == null) {
            value.set(null);
            return;
        }
        // The time comes from the current spinner values even when the time part is hidden.
        value.set(LocalDateTime.of(date, LocalTime.of(hourSpinner.getValue(), minuteSpinner.getValue(), secondSpinner.getValue())));
    }

    private void updateControlsFromValue(LocalDateTime dateTime) {
        // Without this flag, setting the date first would rebuild value from the old hour and
        // minute. That would fire this method again and overwrite the new time. The finally block
        // clears the flag even if a setter throws.
        updating = true;
        try {
            if (dateTime == null) {
                // A null value clears only the date; the spinners keep their last time.
                datePicker.setValue(null);
            } else {
                datePicker.setValue(dateTime.toLocalDate());
                hourSpinner.getValueFactory().setValue(dateTime.getHour());
                minuteSpinner.getValueFactory().setValue(dateTime.getMinute());
                secondSpinner.getValueFactory().setValue(dateTime.getSecond());
            }
        } finally {
            updating = false;
        }
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        // The box built in the constructor is handed to the skin as is, so all layout is done by
        // the control itself.
        return new DateTimePickerSkin(this, box);
    }

    /** 皮肤：只放一个 HBox */
    private static class DateTimePickerSkin extends SkinBase<DateTimePicker> {
        DateTimePickerSkin(DateTimePicker control, HBox box) {
            super(control);
            getChildren().add(box);
        }
    }

    // ---------------- value ----------------

    public ObjectProperty<LocalDateTime> valueProperty() {
        return value;
    }

    public LocalDateTime getValue() {
        return value.get();
    }

    public void setValue(LocalDateTime dateTime) {
        value.set(dateTime);
    }

    /**
     * 选中的日期时间（java.util.Date），未选时为 null
     */
    public Date getSelectedDate() {
        LocalDateTime dateTime = value.get();
        // Converts through the system default zone; an empty value gives null.
        return dateTime == null ? null : Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public void setSelectedDate(Date date) {
        // The nanoseconds are dropped because the spinners only hold whole seconds; a Date
        // carrying 500 ms becomes a value on the whole second. setValue does not trim them.
        value.set(date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).withNano(0));
    }

    // ---------------- 显示选项 ----------------

    public boolean isShowSecond() {
        return showSecond.get();
    }

    /**
     * 是否显示秒
     */
    public void setShowSecond(boolean show) {
        showSecond.set(show);
    }

    public boolean isShowTime() {
        return showTime.get();
    }

    /**
     * 是否显示时间部分（false 时只选日期）
     */
    public void setShowTime(boolean show) {
        showTime.set(show);
    }

    public boolean isShowWeekNumbers() {
        return showWeekNumbers.get();
    }

    /**
     * 日历中是否显示周数
     */
    public void setShowWeekNumbers(boolean show) {
        showWeekNumbers.set(show);
    }

    public boolean isEditable() {
        return editable.get();
    }

    /**
     * 是否允许直接键入（false 时只能通过日历和微调按钮选择）
     */
    public void setEditable(boolean edit) {
        editable.set(edit);
    }
}
