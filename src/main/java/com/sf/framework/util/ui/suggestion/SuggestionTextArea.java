/*
 * Multi-line text input with a suggestion list. When it gains focus, or its text changes while
 * focused, it rebuilds a popup menu of up to ten suggestions that contain the trimmed text.
 * Choosing an entry replaces the whole text and hides the popup; losing focus also hides it.
 */
package com.sf.framework.util.ui.suggestion;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;

/**
 * 带推荐的多行输入框：获得焦点或输入时，在下方列出包含当前文字的推荐项，点选后填入
 */
public class SuggestionTextArea extends TextArea {

    /** 弹出列表最多显示的条数 */
    private static final int MAX_SHOWN = 10;

    private final ObservableList<String> suggestionItems = FXCollections.observableArrayList();

    private final ContextMenu popup = new ContextMenu();

    public SuggestionTextArea() {
        super();
        focusedProperty().addListener((observable, oldValue, focused) -> {
            if (focused) {
                showSuggestions();
            } else {
                popup.hide();
            }
        });
        textProperty().addListener((observable, oldValue, newValue) -> {
            // The popup opens only while focused, so setting the text from code on an unfocused
            // area shows nothing.
            if (isFocused()) {
                showSuggestions();
            }
        });
    }

    /**
     * 推荐项列表（可直接增删）
     */
    public ObservableList<String> getSuggestionItems() {
        return suggestionItems;
    }

    private void showSuggestions() {
        // Matching uses the trimmed text and is case-sensitive. Empty text lists the first ten
        // usable entries.
        String text = getText() == null ? "" : getText().trim();
        List<MenuItem> items = new ArrayList<>();
        for (String suggestion : suggestionItems) {
            // Null, empty and exactly-matching entries are skipped. After a pick, the chosen entry
            // is not offered again.
            if (suggestion == null || suggestion.isEmpty() || suggestion.equals(text)) {
                continue;
            }
            if (text.isEmpty() || suggestion.contains(text)) {
                MenuItem item = new MenuItem(suggestion);
                item.setOnAction(event -> {
                    // setText fires the text listener, which rebuilds the list at once without the
                    // chosen entry.
                    setText(suggestion);
                    positionCaret(suggestion.length());
                    popup.hide();
                });
                items.add(item);
                if (items.size() >= MAX_SHOWN) {
                    break;
                }
            }
        }
        // The popup also hides when the area is read-only, disabled, or not yet in a scene,
        // because showing it needs a window.
        if (items.isEmpty() || !isEditable() || isDisabled() || getScene() == null) {
            popup.hide();
            return;
        }
        popup.getItems().setAll(items);
        // An open popup gets its items replaced in place instead of being shown again.
        if (!popup.isShowing()) {
            popup.show(this, Side.BOTTOM, 0, 0);
        }
    }
}
