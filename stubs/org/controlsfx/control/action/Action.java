// Stand-in replacement of the ControlsFX 8.0.5 API (org.controlsfx.control.action.Action): only the members this program uses.
package org.controlsfx.control.action;

import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;

/**
 * 一个可执行的动作：按钮文字（text）、说明文字（longText）和按下时执行的处理。
 */
public interface Action {


    String getText();

    StringProperty longTextProperty();

    /**
     * 按下动作对应的按钮时调用；在对话框中，事件源是该 org.controlsfx.dialog.Dialog。
     */
    void execute(ActionEvent ae);
}
