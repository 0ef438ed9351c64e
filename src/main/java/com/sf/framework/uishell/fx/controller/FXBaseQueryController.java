/*
 * Adds paged querying on top of the page controller: the FXML-injected QueryPagination's refresh
 * event calls the abstract query(page), and queryCurrentPage re-runs the page the bar shows. Table
 * helpers build a header checkbox column and property-bound columns. runTask with lambdas adapts
 * to the parent's callback-based runTask, so the work runs on a background thread and its results
 * arrive on the FX thread.
 */
package com.sf.framework.uishell.fx.controller;

import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.uishell.fx.controller.callback.FXSubUITaskCallback;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.pagination.query.QueryPagination;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;

/**
 * 带分页查询的功能页界面控制类基类
 */
public abstract class FXBaseQueryController extends FXClientSubUIController {

    /**
     * Injected by FXMLLoader from the element whose fx:id is queryPagination; it stays null when
     * the FXML has no such element.
     */
    @FXML
    protected QueryPagination queryPagination;

    /**
     * Replaces the parent's empty initialize; the null check lets pages without a pagination bar
     * reuse this base.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        if (queryPagination != null) {
            // The requested page number goes to query unchanged; the subclass does the fetching
            // and fills the table.
            queryPagination.setOnRefresh(request -> query(request.getQueryPage()));
        }
    }

    /** 查询第 currentPage 页 */
    protected abstract void query(int currentPage);

    /** 重新查询当前页 */
    public void queryCurrentPage() {
        // The page number is clamped to at least 1: getNumber() returning 0 runs query(1), and a
        // page without a pagination bar also queries page 1.
        query(queryPagination == null ? 1 : Math.max(1, queryPagination.getNumber()));
    }

    @Override
    public QueryPagination getQueryPagination() {
        return queryPagination;
    }

    /** 勾选列：单元格绑定行的 isSelect 属性，表头复选框勾选/取消全部行 */
    @SuppressWarnings("rawtypes")
    protected TableColumn getCheckAllColumn(ObservableList<?> items) {
        // The column's cells come from FXUtil.tableColCheckBox; this method only adds the
        // select-all box as the column header graphic.
        TableColumn column = FXUtil.tableColCheckBox();
        CheckBox checkAll = new CheckBox();
        // On each click the box's current state is written to every row in items as it is at that
        // moment, because the live list is held, not a copy; rows added later are covered by the
        // next click.
        checkAll.setOnAction(e -> {
            for (Object item : items) {
                FXUtil.selectProperty(item).set(checkAll.isSelected());
            }
        });
        column.setGraphic(checkAll);
        return column;
    }

    /**
     * PropertyValueFactory finds the value by reflection on the row type: property "name" uses
     * nameProperty() if present, otherwise getName().
     */
    protected <S, T> TableColumn<S, T> initTableColumn(String title, String property) {
        TableColumn<S, T> column = new TableColumn<>(title);
        column.setCellValueFactory(new PropertyValueFactory<>(property));
        return column;
    }

    /**
     * Same as the two-argument version, plus a preferred width in pixels.
     */
    protected <S, T> TableColumn<S, T> initTableColumn(String title, double width, String property) {
        TableColumn<S, T> column = initTableColumn(title, property);
        column.setPrefWidth(width);
        return column;
    }

    /** 后台执行 call，成功结果交给 success（可为 null），失败交给 failed */
    protected <T> void runTask(Callable<T> call, Consumer<T> success, Consumer<Throwable> failed) {
        // The parent's runTask runs call on a daemon thread and delivers its outcome on the FX
        // thread, so both consumers may touch controls; either consumer may be null and is then
        // skipped. Failures are logged by the parent before failed receives them.
        runTask(new FXSubUITaskCallback<T>() {
            @Override
            public T call(FXClientSubUI subUI) throws Exception {
                return call.call();
            }

            @Override
            protected void whenSuccessed(FXClientSubUI subUI, T result) {
                if (success != null) {
                    success.accept(result);
                }
            }

            @Override
            protected void whenFailed(FXClientSubUI subUI, Throwable throwable) {
                if (failed != null) {
                    failed.accept(throwable);
                }
            }
        });
    }
}
