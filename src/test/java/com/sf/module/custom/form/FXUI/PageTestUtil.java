/*
 * Lets page tests reach controls inside a sub-UI or inside a separately opened window, and dismiss
 * the dialog currently shown. The dialog's text is returned so callers can assert on the message.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.dialog;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.waitDialog;
import static com.sf.framework.FxTestSupport.waitFor;

import com.sf.framework.uishell.fx.FXClientSubUI;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ScrollPane;
import javafx.stage.Window;

/**
 * 页面测试的小工具：找到打开的窗口、回答当前对话框
 */
final class PageTestUtil {

    /**
     * No instances; every helper is static.
     */
    private PageTestUtil() {
    }

    /** 功能页的界面根节点（去掉外层滚动面板） */
    static Node root(FXClientSubUI ui) {
        Node content = ui.getContent();
        // Only one level of ScrollPane is unwrapped; any other content is returned as is.
        return content instanceof ScrollPane ? ((ScrollPane) content).getContent() : content;
    }

    /** 等待出现含 fx:id 为 id 的节点的窗口，返回该节点 */
    static Node waitWindowWith(String id) throws Exception {
        // A one-element array lets the lambda store the found node, since captured locals must be
        // effectively final.
        Node[] found = new Node[1];
        waitFor(() -> {
            // Only showing windows that have a scene are searched, and the first match wins.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getScene() != null && w.getScene().getRoot().lookup("#" + id) != null) {
                    found[0] = w.getScene().getRoot().lookup("#" + id);
                    return true;
                }
            }
            return false;
        }, 20000);
        // The result of waitFor is not checked, so an empty holder after 20000 ms is how a timeout
        // is detected.
        if (found[0] == null) {
            throw new IllegalStateException("no window with " + id);
        }
        return found[0];
    }

    /** 等待对话框，按下类型为 data 的按钮，返回对话框文字 */
    static String answer(ButtonData data) throws Exception {
        // The text is captured first so it can still be returned after the dialog has been
        // answered.
        String text = waitDialog();
        onFx(() -> {
            DialogPane pane = dialog();
            for (ButtonType type : pane.getButtonTypes()) {
                if (type.getButtonData() == data) {
                    ((Button) pane.lookupButton(type)).fire();
                    return null;
                }
            }
            // Reached when the dialog has no button with that ButtonData.
            throw new IllegalStateException("no button " + data);
        });
        return text;
    }
}
