// Stand-in replacement of the ControlsFX 8.0.5 API (org.controlsfx.control.action.AbstractAction): only the members this program uses.
package org.controlsfx.control.action;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 带文字的动作，子类实现 execute(ActionEvent)。
 */
public abstract class AbstractAction implements Action {

    private final StringProperty text = new SimpleStringProperty();
    private final StringProperty longText = new SimpleStringProperty();

    public AbstractAction(String text) {
        this.text.set(text);
    }

    @Override
    public String getText() {
        return text.get();
    }

    @Override
    public StringProperty longTextProperty() {
        return longText;
    }
}
