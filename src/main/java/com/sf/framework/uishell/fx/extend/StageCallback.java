package com.sf.framework.uishell.fx.extend;

import javafx.stage.Stage;

/**
 * 窗口回调：FXUtil.showWindow 在窗口显示后调用 shown，在窗口关闭（隐藏）前调用 beforeHide
 */
public interface StageCallback {

    /**
     * 窗口关闭（隐藏）前调用
     */
    void beforeHide(Stage stage);

    /**
     * 窗口显示后调用
     */
    void shown(Stage stage);
}
