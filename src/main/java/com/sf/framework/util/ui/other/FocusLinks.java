/*
 * Keeps an ordered list of nodes. install attaches an Enter-key handler to each node; the handler
 * asks a callback and then moves focus to the next node, wrapping from the last back to the first.
 * The list is read when the key is pressed, so nodes added after install can receive focus but get
 * no handler of their own.
 */
package com.sf.framework.util.ui.other;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * 焦点链：按回车时焦点依次移到链中的下一个控件（最后一个之后回到第一个）
 */
public class FocusLinks {

    private final List<Node> nodes = new ArrayList<>();

    /**
     * 把控件加到链尾
     */
    public FocusLinks add(Node node) {
        nodes.add(node);
        return this;
    }

    /**
     * 给链中每个控件挂上回车处理：先调用 onEnter(当前控件)，返回 true 时焦点移到下一个控件，
     * 返回 false 时焦点不动。onEnter 为 null 时总是移动。
     */
    public void install(Function<Node, Boolean> onEnter) {
        for (Node node : nodes) {
            node.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
                if (event.getCode() != KeyCode.ENTER) {
                    return;
                }
                Boolean moveOn = onEnter == null ? Boolean.TRUE : onEnter.apply(node);
                if (Boolean.TRUE.equals(moveOn)) {
                    // The position is looked up at key time. With three nodes, Enter on index 2
                    // gives (2+1) % 3 = 0, the first node. A node added twice is always found at
                    // its first position.
                    int index = nodes.indexOf(node);
                    nodes.get((index + 1) % nodes.size()).requestFocus();
                    // The event is consumed only when focus moves, so other handlers still see
                    // Enter when the callback returns false or null.
                    event.consume();
                }
            });
        }
    }
}
