/*
 * Shows the current user's model-change records in a table, loads them from the server
 * asynchronously, and opens editors for adding, editing and linking records. Row selection is
 * stored in each row's isSelect flag, which the header checkbox, the table selection listener and
 * the checkbox cells all write; getSelectedModel reads that flag for edit and delete. The add/edit
 * and relation editors receive the same table and modelChanges list, so their changes show
 * directly in this table, and the relation editor triggers a reload when it hides. search replaces
 * the list contents on the FX thread and also records the row flagged as default in UserContent.
 * Delete sends the chosen ids from a background task and removes those rows locally when the call
 * succeeds.
 */
package com.sf.module.custom.form.FXUI;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.plugin.GlobeResourceProvider;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.core.transport.ITransportHandle;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.FormatDateCell;
import com.sf.framework.util.ui.cell.YesOrNoTableCell;
import com.sf.module.custom.form.DocumentSwitchForm;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.CacheHint;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.controlsfx.control.action.Action;
import org.controlsfx.dialog.Dialog;

/**
 * 机型变更控制器
 */
public class DocumentSwitchFXMLController extends FXClientSubUIController {

	private static final Logger logger = LoggerFactory
			.getLogger(DocumentSwitchFXMLController.class);

	@FXML
	private TableView<ModelChangeFx> model_tb;// 展现机型变更列表
	@FXML
	private Button add_bt;
	@FXML
	private Button delete_bt;
	@FXML
	private Button update_bt;
	/**
	 * Used as the header graphic of the select column; its handler only sets isSelect on the rows
	 * and does not touch the table's selection model.
	 */
	private CheckBox allCheckBox; // 选择框,全选或取消全选
	/**
	 * Each operation cell overwrites this field whenever it renders, so it only holds the button
	 * that was created most recently.
	 */
	Button bt;// 操作按钮
	private DocumentSwitchForm dsf;// 机型变更窗体
	/**
	 * Bound as the table's items and handed to the editor controllers, so any add, remove or clear
	 * on this list changes the visible table.
	 */
	private ObservableList<ModelChangeFx> modelChanges = FXCollections
			.observableArrayList();// 机型变更集合
	/**
	 * Holds null for an add, the single checked row for an edit, and the clicked row for the
	 * relation editor.
	 */
	private ModelChangeFx modelFx;// 机型变更对象

	public DocumentSwitchFXMLController(DocumentSwitchForm dsf) {
		this.dsf = dsf;
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Multiple selection lets rowLink2Model mark several rows as selected at once.
		model_tb.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		initTable();
	}

	/**
	 * 创建表格列
	 * 
	 * @param fieldName
	 *            四查寻指定元素的属性/字段名称
	 * @param columnTittle
	 *            列头显示的标题
	 * @param graphic
	 *            列头显示图片
	 * @param cellfactory
	 *            单元格绘制工厂,自定义表格绘制
	 * @param prefWidth
	 *            列的默认宽度
	 * @param minWdith
	 *            列的最小宽度
	 * @param maxWidth
	 *            列的最大宽度
	 * @return
	 */
	private TableColumn<ModelChangeFx, Object> buildColumn(String fieldName,
			String columnTittle, Node graphic, Callback cellfactory,
			double prefWidth, Double minWdith, Double maxWidth) {
		// A null cellfactory keeps the default text cell, null width bounds keep JavaFX's
		// defaults, and a null fieldName leaves the column with no value factory, so the caller
		// must set one itself, as is done for the default-shipper column.
		TableColumn<ModelChangeFx, Object> column = new TableColumn<>();
		column.setGraphic(graphic);
		if (null != cellfactory) {
			column.setCellFactory(cellfactory);
		}
		column.setText(columnTittle);
		column.setPrefWidth(prefWidth);
		if (null != minWdith) {
			column.setMinWidth(minWdith);

		}
		if (null != maxWidth) {
			column.setMaxWidth(maxWidth);

		}
		if (null != fieldName) {
			column.setCellValueFactory(new PropertyValueFactory<>(fieldName));
		}
		return column;
	}

	/**
	 * 初始化表格
	 */
	private void initTable() {
		// 展示表单数据
		model_tb.requestFocus();
		allCheckBox = new CheckBox("");
		// The header checkbox sets every row's flag to its own state; with three rows loaded,
		// ticking it makes all three isSelect true, and unticking makes them all false.
		allCheckBox.setOnAction(event -> {
			// 选中,获取当前列表中所有数据
			if (allCheckBox.isSelected()) {
				// 单元格绘制,选择选择框==true
				for (int i = 0; i < modelChanges.size(); i++) {
					modelChanges.get(i).setIsSelect(true);
				}
			} else {
				for (int i = 0; i < modelChanges.size(); i++) {
					modelChanges.get(i).setIsSelect(false);
				}
			}
		});

		// 创建时间单元格工厂
		Callback<TableColumn<ModelChangeFx, Object>, TableCell<ModelChangeFx, Date>> datetimeFormatFactory = new Callback<TableColumn<ModelChangeFx, Object>, TableCell<ModelChangeFx, Date>>() {

			@Override
			public TableCell<ModelChangeFx, Date> call(
					TableColumn<ModelChangeFx, Object> param) {
				// Used for both the create-time and modify-time columns.
				return new FormatDateCell();
			}

		};
		// 是否类型单元工厂 是 否
		Callback<TableColumn<ModelChangeFx, Object>, TableCell<ModelChangeFx, Long>> isDefaultFactory = new Callback<TableColumn<ModelChangeFx, Object>, TableCell<ModelChangeFx, Long>>() {

			@Override
			public TableCell<ModelChangeFx, Long> call(
					TableColumn<ModelChangeFx, Object> param) {
				// Shared by the isDefault and isDefaultShipper columns.
				return new YesOrNoTableCell();
			}
		};
		// 表格选择列
		Callback<TableColumn<ModelChangeFx, Boolean>, TableCell<ModelChangeFx, Boolean>> checkBoxFactory = (
				TableColumn<ModelChangeFx, Boolean> param) -> new ModelCheckBoxCell<>(
				DocumentSwitchFXMLController.this);

		// 操作类型单元
		Callback<TableColumn<ModelChangeFx, String>, TableCell<ModelChangeFx, String>> operationCellfactory = new Callback<TableColumn<ModelChangeFx, String>, TableCell<ModelChangeFx, String>>() {

			@Override
			public TableCell<ModelChangeFx, String> call(
					TableColumn<ModelChangeFx, String> param) {
				return new TableCell<ModelChangeFx, String>() {

					@Override
					protected void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						// Cells are reused across rows, so the graphic is cleared first; without
						// this, empty rows would keep a button from an earlier row.
						super.setGraphic(null);
						if (null != item && !empty) {
							bt = new Button(SystemToolkit.getPluginJarMessage(
									"framework", "A0309"));
							super.setGraphic(bt);

							bt.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									// 关联
									// 显示关联界面,并刷新列表
									Object rowItem = getTableRow().getItem();
									// The row object, not the cell's modelName value, is passed
									// on, so the editor receives the whole record.
									showRelationEditor(rowItem);
								}
							});
						}
					}
				};
			}
		};

		// 构建表格列
		TableColumn<ModelChangeFx, Object> selectColumn = buildColumn("isSelect", "",
				allCheckBox, checkBoxFactory, 27.0, 27.0, 27.0);// 列1
		// The row-number column comes from FXUtil and sits second, after the checkbox column.
		TableColumn<ModelChangeFx, ModelChangeFx> rowNumColumn = FXUtil
				.tableColRownum();
		TableColumn<ModelChangeFx, Object> modelNameColumn = buildColumn("modelName",
				SystemToolkit.getPluginJarMessage("framework", "A0038"), null,
				null, 230.0, 10.0, 300.0);// 列3 机型名称
		TableColumn<ModelChangeFx, Object> createrColumn = buildColumn("creater",
				SystemToolkit.getPluginJarMessage("framework", "A0039"), null,
				null, 150.0, 10.0, 300.0);// 列4创建者
		TableColumn<ModelChangeFx, Object> createTmColumn = buildColumn("createTm",
				SystemToolkit.getPluginJarMessage("framework", "A0040"), null,
				datetimeFormatFactory, 150.0, 10.0, 250.0);// 列5创建时间
		TableColumn<ModelChangeFx, Object> modifyTmColumn = buildColumn("modifyTm",
				SystemToolkit.getPluginJarMessage("framework", "A0041"), null,
				datetimeFormatFactory, 150.0, 10.0, 250.0);// 列6最后修改时间
		TableColumn<ModelChangeFx, Object> remarkColumn = buildColumn("remark",
				SystemToolkit.getPluginJarMessage("framework", "A0034"), null,
				null, 70.0, 10.0, 150.0);// 列7备注

		TableColumn<ModelChangeFx, Object> isDefaultColumn = buildColumn(
				"isDefault",
				SystemToolkit.getPluginJarMessage("framework", "A0042"),
				null,
				isDefaultFactory, 70.0, 70.0, 70.0);// 列8默认 否/是

		TableColumn<ModelChangeFx, Object> isDefaultShipperColumn = buildColumn(null,
				SystemToolkit.getPluginJarMessage("framework", "A0043"), null,
				isDefaultFactory, 80.0, 80.0, 100.00);// 列9默认发件人 否/是
		// The column was built without a field name, so its value comes straight from
		// getIsDefaultShipper, wrapped read-only.
		isDefaultShipperColumn.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(cell.getValue().getIsDefaultShipper()));

		// Bound to modelName only so that the cell receives a non-null item; a row whose modelName
		// is null shows no button.
		TableColumn<ModelChangeFx, Object> operationColumn = buildColumn(
				"modelName",
				SystemToolkit.getPluginJarMessage("framework", "A0044"),
				null,
				operationCellfactory, 100.0, 10.0, 100.0);// 列10

		model_tb.getColumns().addAll(selectColumn, rowNumColumn, modelNameColumn, createrColumn, createTmColumn, modifyTmColumn, remarkColumn, isDefaultColumn, isDefaultShipperColumn, operationColumn);
		// From here on, clearing and filling modelChanges in search redraws the table with no
		// further call.
		model_tb.setItems(modelChanges);
		// 数据加载显示效能
		model_tb.setCache(true);
		// Caching favours redraw speed over image quality.
		model_tb.setCacheHint(CacheHint.SPEED);
		// 绑定表单行数据选中事件
		model_tb.getSelectionModel().selectedItemProperty()
				.addListener(new ChangeListener<ModelChangeFx>() {

					@Override
					public void changed(
							ObservableValue<? extends ModelChangeFx> observable,
							ModelChangeFx oldValue, ModelChangeFx newValue) {
						// Every change of the selected item rewrites all rows' flags from the
						// table selection, so a row click replaces whatever the header checkbox
						// had set.
						rowLink2Model();
					}
				});
	}

	/**
	 * 行数据与TableView绑定
	 */
	private void rowLink2Model() {
		ObservableList<Integer> selectedIndices = model_tb.getSelectionModel()
				.getSelectedIndices();
		ObservableList<ModelChangeFx> items = model_tb.getItems();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ModelChangeFx modelChangeFx = items.get(i);
			// Rows at selected indices get true and all others false; with indices {0,2} in a
			// four-row list, rows 0 and 2 are marked and rows 1 and 3 are cleared.
			if (selectedIndices.contains(i)) {
				modelChangeFx.setIsSelect(true);
			} else {
				modelChangeFx.setIsSelect(false);
			}
		}
	}

	/**
	 * 显示关联界面
	 * 
	 * @param item
	 */
	final void showRelationEditor(Object item) {
		// The cast throws ClassCastException if the row item is not a ModelChangeFx.
		modelFx = ModelChangeFx.class.cast(item);
		// Stamps the current user's id on the row before the editor sees it.
		modelFx.setUserID(UserContent.getInstance().getUser().getId()
				.toString());
		final AddOrEditRelationFXMLController controller = new AddOrEditRelationFXMLController(
				this);
		controller.setModelFx(modelFx);
		controller.setTable(model_tb);
		controller.setModelList(modelChanges);
		// The controller instance is given to the loader, so the FXML fields bind to this object
		// and not to a new one.
		Parent root = FXUtil.loadGobalFXML("AddOrEditModelRelationFXML.fxml",
				controller, GlobeResourceProvider.getResourceBundle());

		FXUtil.showWindow(SystemToolkit.getPluginMessage("B0023"), root,
				true, new StageCallback() {
					// Reloads the list each time the relation window hides, whether or not
					// anything was saved.
					@Override
					public void beforeHide(Stage stage) {
						// 刷新表格
						search(1);
					}

					// Resizing waits until the window is shown, when control sizes are known.
					@Override
					public void shown(Stage stage) {
						// 调整窗口大小自动适应控件
						controller.resizeView();
					}
				});
	}

	@FXML
	private void onSearchAction(ActionEvent ae) {
		search(1);
	}

	/**
	 * 查询按钮
	 */
	public void search(int page) {
		// The page number is not used; each call reloads the full list and shows the alert when
		// the result is empty.
		search(true);
	}

	/**
	 * 查询底数据
	 */
	public void search(boolean showMsg) {
		// Progress is hidden again in the callback's data path, in its exception path, and in the
		// catch below.
		showProgress();
		ModelChange modelChange = new ModelChange();
		modelChange.setUserID(UserContent.getInstance().getUser().getId()
				.toString());
		// The request carries only the user id, so the server decides which records come back.
		String data = CommonUtil.getJSONByObject(modelChange);
		try {
			ClientTransport.sendDataAnSync(
					"/weightandorder/getModelChange", data,
					new ITransportHandle() {
						@Override
						public void handleExcepiton(Exception ex, boolean sync) {
							// On a transport error the table and the stored default are left as
							// they were.
							logger.error(ex);
							hideProgress();
						}

						@Override
						public void handleData(final Object sendData) {
							hideProgress();
							// A null response leaves the table unchanged and does not reset the
							// stored default.
							if (null != sendData) {
								// The list is bound to the table, so it is changed on the FX
								// thread because the transport callback may arrive on another
								// thread.
								Platform.runLater(new Runnable() {

									@Override
									public void run() {
										// Clearing first makes the reload a replacement of the
										// list, not a merge.
										modelChanges.clear();
										List<ModelChange> data = getListsByJSON(CommonUtil.toString(sendData));// 获取机型变更集合
										boolean findDefault = false;
										if (data != null && !data.isEmpty()) {
											for (ModelChange mc : data) {
												ModelChangeFx rowFx = new ModelChangeFx();
												// The table row and the object stored in UserContent
												// are separate ModelChangeFx instances, each filled
												// from the same record.
												BeanUtil.copyProperties(mc,
														rowFx);
												modelChanges.add(rowFx);
												Long isDefaultValue = mc
														.getIsDefault();
												// Only the value 1 marks the default; if several
												// records carry 1, the last one in the response
												// stays in UserContent.
												if (null != isDefaultValue
														&& isDefaultValue == 1L) {
													findDefault = true;
													ModelChangeFx mcf = new ModelChangeFx();
													BeanUtil.copyProperties(
															mc, mcf);
													UserContent.getInstance()
															.setModelChange(
																	mcf);
												}
											}
										} else {
											// The empty-result alert depends on showMsg, so a
											// silent refresh can pass false.
											if (showMsg) {
												FXUtil.showAlert4QueryEmpty();
											}
										}

										// With no default in the result, including an empty
										// result, any earlier default is cleared from UserContent.
										if (!findDefault) {
											UserContent.getInstance()
													.setModelChange(null);
										}
									}
								});
							}
						}

					});
		} catch (Exception e) {
			// A failure while sending the request is logged, and progress is hidden because no
			// callback will run.
			logger.error(e);
			hideProgress();
		}
	}

	/**
	 * 新增机型变更
	 * 
	 * @param e
	 */
	@FXML
	private void addAct(ActionEvent e) {
		// 显示机型变更编辑界面
		modelFx = null;
		// Passes a null model for an add; editAct passes the checked row instead.
		AddOrEditModelFXMLController controller = new AddOrEditModelFXMLController(
				model_tb);
		controller.setParentController(this);
		controller.setModelFx(modelFx);
		controller.setModelList(modelChanges);
		FXUtil.showWindow(SystemToolkit.getPluginMessage("B0002"),
				"AddOrEditModelFXML.fxml", controller);
	}

	@FXML
	private void editAct(ActionEvent e) {
		ObservableList<ModelChangeFx> selectedItems = getSelectedModel();
		// Exactly one row must be checked; "checked" means the isSelect flag, which may differ
		// from the table's highlighted rows after the header checkbox was used.
		if (selectedItems.isEmpty() || selectedItems.size() > 1) {
			FXUtil.showError(SystemToolkit.getPluginMessage("B0024"));
			return;
		}
		// 单选
		modelFx = selectedItems.get(0);
		AddOrEditModelFXMLController controller = new AddOrEditModelFXMLController(
				model_tb);
		controller.setParentController(this);
		controller.setModelFx(modelFx);
		controller.setModelList(modelChanges);

		FXUtil.showWindow(SystemToolkit.getPluginMessage("edit"),
				"AddOrEditModelFXML.fxml", controller);
	}

	/**
	 * 获取选中状态的机型变更集合
	 * 
	 * @return ObservableList<ModelChangeFx>
	 */
	private ObservableList<ModelChangeFx> getSelectedModel() {
		// Builds a new list each call, so changing the result does not change modelChanges.
		ObservableList<ModelChangeFx> checkedModels = FXCollections
				.observableArrayList();
		for (int i = 0; i < modelChanges.size(); i++) {
			ModelChangeFx model = modelChanges.get(i);
			if (model.getIsSelect()) {
				checkedModels.add(model);
			}
		}
		return checkedModels;
	}

	@FXML
	private void delAct(ActionEvent e) {
		ObservableList<ModelChangeFx> selectedItems = getSelectedModel();
		// The empty check relies on the isSelect flags, not on the table selection.
		if (selectedItems.isEmpty()) {
			// 提示
			FXUtil.showError(SystemToolkit.getPluginMessage("B0025"));
			return;
		}
		Action showConfirmUseControls = FXUtil.showConfirm(SystemToolkit
				.getPluginJarMessage("framework", "B0048"));
		// Any answer other than YES, including closing the dialog, cancels the delete.
		if (!Dialog.Actions.YES.equals(showConfirmUseControls)) {
			return;
		}
		// A snapshot copy fixes the rows to delete, so later flag changes during the task do not
		// alter what is removed.
		final List<ModelChangeFx> tempList = new ArrayList<>(selectedItems);
		Task<Object> task = new Task<Object>() {

			@Override
			protected void scheduled() {
				// Task runs scheduled, succeeded and failed on the FX thread, so these can touch
				// the UI, while call runs on the background thread.
				showProgress();
			}

			@Override
			protected void succeeded() {
				FXUtil.showAlert(SystemToolkit.getPluginJarMessage("framework",
						"A0116"));// 删除成功
				// Rows are removed locally with no reload, on the assumption that the server call
				// did not throw.
				modelChanges.removeAll(tempList);
				model_tb.getSelectionModel().clearSelection();
				hideProgress();
			}

			@Override
			protected void failed() {
				hideProgress();
				FXUtil.showError(SystemToolkit.getPluginMessage("B0068"));
			}

			@Override
			protected Object call() throws Exception {
				// Only ids are sent; for two checked rows the payload is a JSON array of two
				// objects, each holding only its id.
				List<ModelChange> models = new ArrayList<>();
				for (ModelChangeFx mcf : tempList) {
					final ModelChange mc = new ModelChange();
					mc.setId(mcf.getId());
					models.add(mc);
				}
				String sendata = GsonUtil.getInstance().toJson(models);
				try {
					// 调用服务器端接口删除
					ClientTransport.sendData("/weightandorder/delModelChange",
							sendata);

				} catch (Exception e2) {
					logger.error(e2);
					// Rethrowing marks the task as failed, which hides progress and shows the
					// error message.
					throw e2;
				}
				return null;

			}
		};
		// A plain thread runs the task; the delete button stays usable while it runs.
		new Thread(task).start();

	}

	/**
	 * @return the modelChanges
	 */
	public ObservableList<ModelChangeFx> getModelChanges() {
		return modelChanges;
	}

	/**
	 * @param modelChanges
	 *            the modelChanges to set
	 */
	public void setModelChanges(ObservableList<ModelChangeFx> modelChanges) {
		// Replaces the field only; the table stays bound to the list it was given in initTable.
		this.modelChanges = modelChanges;
	}

	@Override
	public void setCloseing(boolean closing) {

	}

	@Override
	public void initState() {

	}

	/**
	 * @param value
	 *            JSON字符串
	 * @return 返回机型变更列表
	 */
	private List<ModelChange> getListsByJSON(String value) {
		Gson gson = new Gson();
		// Gson returns null for empty input, which search handles like an empty list.
		return gson.fromJson(value,
				new TypeToken<List<ModelChange>>() {
				}.getType());
	}

	@Override
	public void closing() {

	}
}
