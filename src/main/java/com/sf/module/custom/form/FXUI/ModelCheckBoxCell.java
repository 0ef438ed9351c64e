/*
 * Check-box cell for rows of ModelChangeFx that reuses the framework CheckBoxCell and only adds
 * centered alignment when it is constructed.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.util.ui.FXUtil;

import javafx.geometry.Pos;

/**
 * 导入模板列表的选择列单元格：复选框与该行 ModelChangeFx 的 isSelect 属性双向绑定。
 */
public class ModelCheckBoxCell<S extends ModelChangeFx, T> extends FXUtil.CheckBoxCell<S, T> {

	/**
	 * @param controller 表格所在的导入模板控制器（勾选状态全部保存在行数据中，单元格不需要调用它）
	 */
	public ModelCheckBoxCell(DocumentSwitchFXMLController controller) {
		setAlignment(Pos.CENTER);
	}
}
