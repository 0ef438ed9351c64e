/*
 * Controller for a window that lists route detail records in a four-column table. initialize
 * builds the columns and a progress overlay. loadMail then queries on a new thread, showing the
 * overlay while the task is scheduled. On success, each non-null BarDetail is copied into a
 * BarDetailFX, the rows are sorted by barTm and they replace the table contents; on failure an
 * alert is shown and the error is logged. setBiz has to be called before loadMail, because the
 * task's call reads biz.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.page.PageResponse;
import com.sf.common.domain.queryBar.BarDetail;
import com.sf.common.domain.queryBar.QueryByWqs;
import com.sf.common.domain.queryBar.fx.BarDetailFX;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.module.custom.biz.QueryRouteBiz;

import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class QueryRouteDetailFXMLController {

	private static final Logger logger = LoggerFactory.getLogger(QueryRouteDetailFXMLController.class);

	/**
	 * Set only through setBiz and read only inside the task's call on the worker thread, so it
	 * must be assigned before loadMail runs.
	 */
	private QueryRouteBiz biz;

	/**
	 * FXML注入：主体内容面板
	 */
	@FXML
	private AnchorPane centerContainer;
	/**
	 * FXML，不用处理
	 */
	@FXML
	private URL location;
	/**
	 * FXML，不用处理
	 */
	@FXML
	private ResourceBundle resources;
	/**
	 * FXML注入：查询结果表
	 */
	@FXML
	private TableView<BarDetailFX> tableView;
	/**
	 * 进度指示
	 */
	private ProgressIndicator progressNode;
	/**
	 * 进度容器，显示该容器，将进度指示插入到容器中
	 */
	private BorderPane progressContainer;

	/**
	 * 表格处理的数据包装
	 */
	private ObservableList<BarDetailFX> tableData = FXCollections.observableArrayList();


	/**
	 * FXMl加载后回调，初始化
	 */
	@FXML
    void initialize() {
		initializeTable();
		// Builds the overlay that showProgress and hideProgress later add to and remove from
		// centerContainer.
		initializeOther();
    }

	/**
	 * 初始化其他不好分类的部分
	 */
	private void initializeOther() {
		// A progress of -1 makes the indicator indeterminate, since the query task never reports
		// progress.
		progressNode = new ProgressIndicator(-1);
		progressContainer = new BorderPane();
		VBox vbox = new VBox();
		Pane pane = new Pane();
		// This empty 150-pixel pane sits below the indicator and lifts it away from the bottom
		// edge of the overlay.
		pane.setPrefHeight(150);
		vbox.getChildren().addAll(progressNode, pane);
		progressContainer.setBottom(vbox);
		FXUtil.layoutAnchorPane(progressContainer);
	}

	/**
	 * 显示加载进度
	 */
	private void showProgress() {
		// JavaFX rejects a node added twice to the same parent, so each showProgress has to be
		// followed by hideProgress before the next load.
		centerContainer.getChildren().add(progressContainer);
	}

	/**
	 * 隐藏加载进度
	 */
	private void hideProgress() {
		centerContainer.getChildren().remove(progressContainer);
	}

	/**
	 * 初始化表格
	 */
	private void initializeTable() {

		// 创建日期列，配置单元格显示时的处理方法，并定义伸缩性
		TableColumn dateCol = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0064"), 100d, "barTm");
		// The cell shows only the date part of barTm, for example 2015-03-07.
		dateCol.setCellFactory(t -> new TableCell<BarDetailFX, Date>() {
			@Override
			protected void updateItem(Date item, boolean empty) {
				super.updateItem(item, empty);
				// Cells are reused while scrolling, so the text is cleared first; otherwise an
				// empty row would keep an older value.
				this.setText("");
				if (null != item && !empty) {
					String date = DateUtil.getCalendarStr(item, "yyyy-MM-dd");
					this.setText(date);
				}
			}
		});
		dateCol.setMinWidth(100);
		dateCol.setMaxWidth(150);

		// 创建时间列，配置单元格显示时的处理方法，并定义伸缩性
		TableColumn timeCol = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0065"), 100d, "barTm");
		// Bound to the same barTm property as the date column, but shows only the clock part, for
		// example 14:05:09.
		timeCol.setCellFactory(t -> new TableCell<BarDetailFX, Date>() {
			@Override
			protected void updateItem(Date item, boolean empty) {
				super.updateItem(item, empty);
				this.setText("");
				if (null != item && !empty) {
					String date = DateUtil.getCalendarStr(item, "HH:mm:ss");
					this.setText(date);
				}
			}
		});
		timeCol.setMinWidth(100);
		timeCol.setMaxWidth(150);

		// 状态列
		TableColumn statusCol = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0066"), 100d, "status");

		// 地点列
		TableColumn locationCol = initTableColumn(SystemToolkit.getPluginJarMessage("framework", "A0067"), 100d, "location");

		// 把所有列加入表格
		tableView.getColumns().addAll(dateCol, timeCol, statusCol, locationCol);

		// 绑定数据源
		tableView.setItems(tableData);
	}

    /**
     * 初始化一个表格列
     * @param name 列头显示的名称
     * @param preWidth 配置列的默认宽度
     * @param propertyName 配置属性名，用值工厂帮助完成
     * @return 初始化后的列
     */
    protected TableColumn initTableColumn(String name, Double preWidth, String propertyName) {
		TableColumn column = new TableColumn(name);
		// PropertyValueFactory looks up the named property on each BarDetailFX row, so a
		// misspelled name leaves the column's cells empty.
		column.setCellValueFactory(new PropertyValueFactory(propertyName));
		column.setPrefWidth(preWidth);
		return column;
	}

    /**
     * 加载邮件
     */
	public void loadMail(QueryByWqs queryObj) {

		// 在任务中进行数据加载
		Task<PageResponse<BarDetail>> task = new Task<PageResponse<BarDetail>>() {

			/**
			 * 执行前显示进度条
			 */
			@Override
			protected void scheduled() {
				// scheduled runs on the FX thread, so the scene graph may be changed here.
				showProgress();
			}

			/**
			 * 执行成功后隐藏进度条，并绑定数据到UI
			 */
			@Override
			protected void succeeded() {
				try {
					// get does not block here, because succeeded is only called after the task has
					// completed.
					PageResponse<BarDetail> barSummary = get();
					if (null != barSummary) {
						List<BarDetail> barList = barSummary.getData();
						updateTableData(barList);
					}
				} catch (Exception e) {
					// A failure while converting rows is only logged, and the table keeps its old
					// rows if the clear was not reached.
					logger.error(e, "查询详细结果出错。");
				}
				hideProgress();
			}

			/**
			 * 执行失败后隐藏进度条，并输出错误信息
			 */
			@Override
			protected void failed() {
				Throwable exception = getException();
				if (null != exception) {
					String message = SystemToolkit.getPluginMessage("B0070");
					// The alert is owned by the table's window, so the table must still be in a
					// scene when the query fails.
					FXUtil.showAlert(tableView.getScene().getWindow(), message);
					logger.error(exception, message);
				}
				hideProgress();
			}

			/**
			 * 在内部进行邮件加载
			 *
			 * @return 返回查询到的结果集
			 */
			@Override
			protected PageResponse<BarDetail> call() throws Exception {
				// Runs on the worker thread; any exception thrown here leads to failed instead of
				// succeeded.
				return biz.queryWQS(queryObj);
			}
		};
		// Every loadMail call starts its own thread and task, so overlapping calls can run at the
		// same time.
		new Thread(task).start();
	}

	/**
	 * 更新表格
	 * @param barList 更新的数据
	 */
	private void updateTableData(List<BarDetail> barList) {
		// A null list leaves the current rows unchanged, while an empty list clears the table.
		if (null == barList) return;

		// 将业务产生的数据转换为UI层能够处理的类型
		List<BarDetailFX> uiData = new ArrayList<>();
		// Null entries are dropped, and each remaining bean is copied property by property into a
		// new FX bean.
		barList.stream().filter(t -> null != t).forEach(t -> {
			BarDetailFX fx = new BarDetailFX();
			BeanUtil.copyProperties(t, fx);
			uiData.add(fx);
		});

		// 进行排序，从时间最早到时间最近进行排序
		// Rows with a missing time come first.
		uiData.sort(Comparator.comparing(BarDetailFX::getBarTm, Comparator.nullsFirst(Comparator.naturalOrder())));

		// 刷新到UI
		tableData.clear();
		// Rows whose times are 10:00, null and 09:00 are shown as null, 09:00, 10:00; the rows are
		// replaced on the FX thread inside succeeded.
		tableData.addAll(uiData);
	}

	/**
	 * 按钮：关闭本窗口
	 * @param event 触发的事件，未使用
	 */
	@FXML
	void onClose(ActionEvent event) {
		FXUtil.closeWindow(tableView);
	}

	/**
	 * 设置依赖的业务服务
	 * @param biz 业务服务，注入
	 */
	public void setBiz(QueryRouteBiz biz) {
		this.biz = biz;
	}
}
