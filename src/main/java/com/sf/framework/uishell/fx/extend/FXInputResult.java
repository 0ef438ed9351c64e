/*
 * Holds an immutable pair of the ControlsFX Action the user pressed in an input dialog and the
 * text entered, both set once in the constructor.
 */
package com.sf.framework.uishell.fx.extend;

import org.controlsfx.control.action.Action;

/**
 * 输入框的结果：用户按下的按钮（如 Dialog.Actions.OK）和输入的文字
 */
public class FXInputResult {

    private final Action action;

    private final String text;

    public FXInputResult(Action action, String text) {
        this.action = action;
        this.text = text;
    }

    public Action getAction() {
        return action;
    }

    public String getText() {
        return text;
    }
}
