/*
 * Serves as the base controller for a function page, linked to its FXClientSubUI through setSubUI;
 * the lifecycle hooks are empty by default for subclasses to override. showProgress and
 * hideProgress keep a busy count so that overlapping tasks leave the page disabled with a wait
 * cursor until the last one ends. runTask runs a callback's work on a daemon thread, wraps it in
 * that busy state, and hands the result or exception back on the FX thread. runOnFx routes every
 * UI change to the FX thread.
 */
package com.sf.framework.uishell.fx.controller;

import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.ui.pagination.query.QueryPagination;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;

/**
 * 功能页界面控制类基类
 */
public abstract class FXClientSubUIController implements Initializable {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set by the framework through setSubUI; while it is null the busy methods only update the
     * count.
     */
    private FXClientSubUI subUI;

    /** 正在执行的忙碌任务数 */
    private int busy;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    public void setSubUI(FXClientSubUI subUI) {
        this.subUI = subUI;
    }

    public FXClientSubUI getSubUI() {
        return subUI;
    }

    /** 初始化界面状态 */
    public void initState() {
    }

    /** 功能页关闭时调用 */
    public void closing() {
    }

    /** 从其他功能页打开时的初始化 */
    public void initOpenFrom() {
    }

    /** 功能页的主表格 */
    public Node getTable() {
        return null;
    }

    /** 功能页的分页栏 */
    public QueryPagination getQueryPagination() {
        return null;
    }

    /** 功能页显示时调用 */
    public void show() {
    }

    /** 功能页关闭前通知 */
    public void setCloseing(boolean closeing) {
    }

    /** 显示忙碌状态：功能页不可操作 */
    public void showProgress() {
        runOnFx(() -> {
            // Counts even when there is no content yet, so a later hideProgress still pairs with
            // this call.
            busy++;
            Node content = subUI == null ? null : subUI.getContent();
            if (content != null) {
                content.setDisable(true);
                content.setCursor(Cursor.WAIT);
            }
        });
    }

    /** 结束忙碌状态 */
    public void hideProgress() {
        runOnFx(() -> {
            // Floored at 0 so extra hide calls cannot go negative. Two shows then one hide leaves
            // busy at 1 and the page still disabled; the second hide reaches 0 and re-enables it.
            busy = Math.max(0, busy - 1);
            Node content = subUI == null ? null : subUI.getContent();
            if (content != null && busy == 0) {
                content.setDisable(false);
                content.setCursor(Cursor.DEFAULT);
            }
        });
    }

    /** 弹出提示窗口（不阻塞） */
    public void popTipWindow(String msg, String title) {
        runOnFx(() -> {
            Alert alert = new Alert(Alert.AlertType.INFORMATION, msg);
            // A null header removes the default header text, so only msg appears in the body.
            alert.setHeaderText(null);
            if (title != null) {
                alert.setTitle(title);
            }
            // show() returns at once, unlike showAndWait.
            alert.show();
        });
    }

    /** 后台执行 callback.call，结果在 FX 线程交给 callback */
    public <T> void runTask(FXSubUITaskCallback<T> callback) {
        Task<T> task = new Task<T>() {
            @Override
            protected T call() throws Exception {
                return callback.call(subUI);
            }
        };
        // Disables the page before the thread starts; when called off the FX thread the change is
        // queued with runLater.
        showProgress();
        // Task handlers run on the FX thread, so hideProgress acts immediately and the callback
        // may update controls.
        task.setOnSucceeded(e -> {
            hideProgress();
            callback.succeeded(subUI, task.getValue());
        });
        task.setOnFailed(e -> {
            hideProgress();
            // The exception is logged here before the callback sees it, so a callback that ignores
            // failures still leaves a trace.
            logger.error(task.getException());
            callback.failed(subUI, task.getException());
        });
        Thread thread = new Thread(task);
        // A daemon thread does not keep the JVM alive if the application exits while a task is
        // still running.
        thread.setDaemon(true);
        thread.start();
    }

    private static void runOnFx(Runnable r) {
        // Runs inline on the FX thread so calls stay in their original order; from any other
        // thread the runnable is queued.
        if (Platform.isFxApplicationThread()) {
            r.run();
        } else {
            Platform.runLater(r);
        }
    }
}
