package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ModelChangeFx;

import javafx.beans.property.BooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

/**
 * 导入模板列表的选择列单元格：复选框与该行 ModelChangeFx 的 isSelect 属性双向绑定。
 */
public class ModelCheckBoxCell<S extends ModelChangeFx, T> extends TableCell<S, T> {

	private final CheckBox checkBox = new CheckBox();
	private BooleanProperty boundProperty;// 当前绑定的行属性

	/**
	 * @param controller 表格所在的导入模板控制器（勾选状态全部保存在行数据中，单元格不需要调用它）
	 */
	public ModelCheckBoxCell(DocumentSwitchFXMLController controller) {
		setAlignment(Pos.CENTER);
	}

	@Override
	protected void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		if (boundProperty != null) {
			checkBox.selectedProperty().unbindBidirectional(boundProperty);
			boundProperty = null;
		}
		int index = getIndex();
		if (empty || getTableView() == null || index < 0 || index >= getTableView().getItems().size()) {
			setGraphic(null);
			return;
		}
		boundProperty = getTableView().getItems().get(index).isSelectProperty();
		checkBox.selectedProperty().bindBidirectional(boundProperty);
		setGraphic(checkBox);
	}
}
