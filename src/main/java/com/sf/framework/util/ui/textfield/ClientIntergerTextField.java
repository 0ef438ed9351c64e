/*
 * Text field that accepts edits only while the resulting text is all digits.
 */
package com.sf.framework.util.ui.textfield;

import javafx.scene.control.TextField;

/**
 * 整数输入框：用户只能输入数字（代码中的 setText 不受限制）
 */
public class ClientIntergerTextField extends TextField {

    public ClientIntergerTextField() {
        super();
    }

    /**
     * 用户的输入、删除和粘贴都经过这里；结果含非数字时不作修改
     */
    @Override
    public void replaceText(int start, int end, String text) {
        String old = getText() == null ? "" : getText();
        String newText = old.substring(0, start) + text + old.substring(end);
        // Empty text matches, so everything can be deleted. Signs and points are rejected, and
        // there is no length limit, so values beyond int range can be typed.
        if (newText.matches("\\d*")) {
            super.replaceText(start, end, text);
        }
    }
}
