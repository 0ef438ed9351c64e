// Stand-in replacement of the ControlsFX 8.0.5 API (org.controlsfx.dialog.Dialog), built on JavaFX's own javafx.scene.control.Dialog: only the members this program uses.
package org.controlsfx.dialog;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.controlsfx.control.action.Action;

/**
 * 模态对话框：内容、以及由 getActions() 中的动作生成的按钮。
 * show() 阻塞到对话框关闭，返回关闭它的动作；直接关闭窗口时返回 Actions.CANCEL。
 * 按下按钮时先调用该动作的 execute，事件源就是本对话框，动作调用 hide() 关闭对话框。
 * 必须在 JavaFX 应用线程上创建和显示。
 */
public class Dialog {

    /**
     * 标准动作，按下后关闭对话框。
     */
    public enum Actions implements Action {
        /**
         * Only four standard actions are defined in this stub, and their labels are fixed Chinese
         * strings, unlike the ControlsFX enum, which also has CLOSE and reads its button labels
         * from localized resources.
         */
        CANCEL("取消", ButtonData.CANCEL_CLOSE),
        NO("否", ButtonData.NO),
        OK("确定", ButtonData.OK_DONE),
        YES("是", ButtonData.YES);

        private final StringProperty text;
        private final StringProperty longText = new SimpleStringProperty();
        private final ButtonData buttonData;

        Actions(String text, ButtonData buttonData) {
            this.text = new SimpleStringProperty(text);
            this.buttonData = buttonData;
        }

        @Override
        public String getText() {
            return text.get();
        }

        @Override
        public StringProperty longTextProperty() {
            return longText;
        }

        @Override
        public void execute(ActionEvent ae) {
            if (ae.getSource() instanceof Dialog) {
                ((Dialog) ae.getSource()).hide();
            }
        }
    }

    private final javafx.scene.control.Dialog<Action> dialog = new javafx.scene.control.Dialog<>();
    private final ObservableList<Action> actions = FXCollections.observableArrayList();
    /** 当前按下的按钮对应的动作（处理期间调用 hide() 时作为结果）。 */
    private Action pressed;

    /**
     * @param owner 所属窗口：Window，或取其所在窗口的 Node；null 表示无所属窗口
     * @param title 标题
     */
    public Dialog(Object owner, String title) {
        Window window = null;
        if (owner instanceof Window) {
            window = (Window) owner;
        } else if (owner instanceof Node && ((Node) owner).getScene() != null) {
            window = ((Node) owner).getScene().getWindow();
        }
        if (window != null) {
            dialog.initOwner(window);
        }
        dialog.setTitle(title);
        // 关闭窗口（标题栏的关闭按钮）总是允许，结果为 CANCEL
        dialog.getDialogPane().getScene().getWindow().setOnCloseRequest(e -> {
            e.consume();
            hide();
        });
    }

    public void setContent(String text) {
        dialog.setContentText(text);
    }

    public void setContent(Node content) {
        dialog.getDialogPane().setContent(content);
    }

    /**
     * 内容上方的标题栏文字。
     */
    public void setMasthead(String text) {
        dialog.setHeaderText(text);
    }

    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    }

    /**
     * 对话框的动作，按顺序生成按钮；show() 之前加入。
     */
    public ObservableList<Action> getActions() {
        return actions;
    }

    /**
     * 显示对话框并等待关闭。
     *
     * @return 关闭对话框的动作；直接关闭窗口时为 Actions.CANCEL
     */
    public Action show() {
        pressed = null;
        DialogPane pane = dialog.getDialogPane();
        pane.getButtonTypes().clear();
        for (Action action : actions) {
            ButtonData data = action instanceof Actions ? ((Actions) action).buttonData : ButtonData.OTHER;
            ButtonType type = new ButtonType(action.getText(), data);
            pane.getButtonTypes().add(type);
            // 拦截按钮事件：由动作自己决定是否关闭（JavaFX 默认按任何按钮都会关闭）
            pane.lookupButton(type).addEventFilter(ActionEvent.ACTION, e -> {
                e.consume();
                pressed = action;
                try {
                    action.execute(new ActionEvent(this, null));
                } finally {
                    pressed = null;
                }
            });
        }
        dialog.setResult(null);
        return dialog.showAndWait().orElse(Actions.CANCEL);
    }

    /**
     * 关闭对话框；在动作处理中调用时，show() 返回该动作。
     */
    public void hide() {
        dialog.setResult(pressed != null ? pressed : Actions.CANCEL);
        dialog.close();
    }
}
