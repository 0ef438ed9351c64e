// Stand-in replacement of the ControlsFX 8.0.5 API (org.controlsfx.dialog.Dialogs): only the members this program uses.
package org.controlsfx.dialog;

import javafx.event.ActionEvent;
import org.controlsfx.control.action.AbstractAction;

/**
 * 对话框辅助类；这里只有命令链接 CommandLink。
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * 命令链接：text 是按钮文字，longText 是附带的说明（调用方用它区分选中的是哪个链接）。
     * 在 Dialog 中按下它即关闭对话框，Dialog.show() 返回它。
     */
    public static class CommandLink extends AbstractAction {

        public CommandLink(String text, String longText) {
            super(text);
            longTextProperty().set(longText);
        }

        @Override
        public void execute(ActionEvent ae) {
            Dialog.Actions.OK.execute(ae);
        }
    }
}
