/*
 * Pagination bar whose buttons work out a target page from the stored current page and total, then
 * pass it to onRefresh inside a QueryPaginationRequest. The bar never changes its own page: the
 * owner runs the query and must call update with the new page, total and record range. Until then
 * the buttons keep working from the old page.
 */
package com.sf.framework.util.ui.pagination.query;

import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

/**
 * 分页栏：首页、上一页、下一页、末页、跳转，翻页时回调 onRefresh
 */
public class QueryPagination extends HBox {

    /**
     * Changed only by update, never by a button click.
     */
    private int number;

    private int totalPage;

    private final Label info = new Label();

    private final TextField jumpField = new TextField();

    private final Button first = new Button("首页");

    private final Button previous = new Button("上一页");

    private final Button next = new Button("下一页");

    private final Button last = new Button("末页");

    private final Button jump = new Button("跳转");

    private Consumer<QueryPaginationRequest> onRefresh;

    public QueryPagination() {
        setSpacing(6);
        setAlignment(Pos.CENTER_LEFT);
        jumpField.setPrefColumnCount(3);
        first.setOnAction(e -> refresh(1));
        // The target is computed from the page at click time; refresh drops it if it falls out of
        // range.
        previous.setOnAction(e -> refresh(number - 1));
        next.setOnAction(e -> refresh(number + 1));
        last.setOnAction(e -> refresh(totalPage));
        jump.setOnAction(e -> {
            try {
                // Out-of-range numbers pass parsing but are dropped by refresh; only non-numeric
                // text clears the field.
                refresh(Integer.parseInt(jumpField.getText().trim()));
            } catch (NumberFormatException ex) {
                jumpField.setText("");
            }
        });
        getChildren().addAll(first, previous, next, last, jumpField, jump, info);
        // The start state has zero pages, so every navigation button is disabled.
        update(0, 0, 0, 0, 0);
    }

    public void setOnRefresh(Consumer<QueryPaginationRequest> onRefresh) {
        this.onRefresh = onRefresh;
    }

    /** 当前页码 */
    public int getNumber() {
        return number;
    }

    private void refresh(int page) {
        // With totalPage 5, for example, a jump to 7 or 0 is dropped. Nothing happens until an
        // onRefresh handler is set.
        if (page < 1 || page > totalPage || onRefresh == null) {
            return;
        }
        onRefresh.accept(new QueryPaginationRequest(page));
    }

    /** 更新分页信息：当前页、总页数、总记录数、本页起止记录序号 */
    public void update(int page, int totalPage, int total, int start, int end) {
        this.number = page;
        this.totalPage = totalPage;
        info.setText("第" + page + "/" + totalPage + "页，共" + total + "条，当前" + start + "-" + end + "条");
        first.setDisable(page <= 1);
        previous.setDisable(page <= 1);
        next.setDisable(page >= totalPage);
        last.setDisable(page >= totalPage);
        // Jumping is enabled only when there is more than one page.
        jump.setDisable(totalPage <= 1);
    }
}
