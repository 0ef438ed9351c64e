/*
 * Builds the default set of JavaFX table columns for displaying OrderCfgFx rows. One static method
 * creates each column, takes its header text from SystemToolkit.getPluginJarMessage under the
 * "framework" group, and binds it by name to an OrderCfgFx property. The pay-method column also
 * gets a custom cell. The method returns the columns as a list in display order. No state is kept
 * between calls.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.cell.PayMethodCell;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.util.Callback;

/**
 * Stateless holder for column-building helpers; it has only one static method and no fields.
 */
public class TableUtil {
	/**
	 * Returns a new mutable list of 24 new columns on each call, so callers can change or reorder
	 * it without affecting later calls. Raw TableColumn types are used below, so the list's
	 * wildcard type is the only type check on its elements.
	 */
	public static List<TableColumn<OrderCfgFx, ?>> getDefaultTableColumns() {
		List<TableColumn<OrderCfgFx, ?>> defaultTableColumns = new ArrayList<TableColumn<OrderCfgFx, ?>>();
		// The row-number column comes from FXUtil and is added first, so it sits at index 0 ahead
		// of every data column.
		TableColumn numberColumn = FXUtil.tableColRownum();
		defaultTableColumns.add(numberColumn);
		// Header text is looked up once, when the column is built; a later change to the message
		// source won't relabel existing columns.
		TableColumn orderId = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0001"));
		// PropertyValueFactory resolves "orderId" by reflection against each row object, so a
		// misspelled name is not caught at compile time and only shows up as an empty cell when
		// the table renders.
		orderId.setCellValueFactory(new PropertyValueFactory("orderId"));
		TableColumn jCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0002"));
		jCompany.setCellValueFactory(new PropertyValueFactory("jCompany"));
		TableColumn jContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0003"));
		jContact.setCellValueFactory(new PropertyValueFactory("jContact"));
		TableColumn jTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0004"));
		jTel.setCellValueFactory(new PropertyValueFactory("jTel"));
		TableColumn jAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0005"));
		jAddress.setCellValueFactory(new PropertyValueFactory("jAddress"));
		TableColumn dCompany = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0006"));
		dCompany.setCellValueFactory(new PropertyValueFactory("dCompany"));
		TableColumn dContact = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0007"));
		dContact.setCellValueFactory(new PropertyValueFactory("dContact"));
		TableColumn dTel = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0008"));
		dTel.setCellValueFactory(new PropertyValueFactory("dTel"));
		TableColumn dAddress = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0010"));
		dAddress.setCellValueFactory(new PropertyValueFactory("dAddress"));
		TableColumn parcelQuantity = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0015"));
		parcelQuantity.setCellValueFactory(new PropertyValueFactory("parcelQuantity"));
		TableColumn payMethod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0011"));
		payMethod.setCellValueFactory(new PropertyValueFactory("payMethod"));
		//付款方式列使用自定义单元格
		Callback<TableColumn, TableCell> payMethodFactory = (col) -> {
			return new PayMethodCell();
		};
		// The value factory still supplies the raw payMethod value, and PayMethodCell decides how
		// that value is shown.
		payMethod.setCellFactory(payMethodFactory);
		
		TableColumn cargo = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0013"));
		cargo.setCellValueFactory(new PropertyValueFactory("cargo"));
		TableColumn cargoCount = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0014"));
		cargoCount.setCellValueFactory(new PropertyValueFactory("cargoCount"));
		TableColumn isCod = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0019"));
		isCod.setCellValueFactory(new PropertyValueFactory("isCod"));
		TableColumn codFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0020"));
		codFee.setCellValueFactory(new PropertyValueFactory("codFee"));
		TableColumn isInsure = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0021"));
		isInsure.setCellValueFactory(new PropertyValueFactory("isInsure"));
		TableColumn insureFee = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0022"));
		insureFee.setCellValueFactory(new PropertyValueFactory("insureFee"));
		TableColumn isSelfPickUp = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0024"));
		isSelfPickUp.setCellValueFactory(new PropertyValueFactory("isSelfPickUp"));
		TableColumn isReturnReceipt = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0056"));
		isReturnReceipt.setCellValueFactory(new PropertyValueFactory("isReturnReceipt"));
		TableColumn custField1 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0035"));
		custField1.setCellValueFactory(new PropertyValueFactory("custField1"));
		TableColumn custField2 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0036"));
		custField2.setCellValueFactory(new PropertyValueFactory("custField2"));
		TableColumn custField3 = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0037"));
		custField3.setCellValueFactory(new PropertyValueFactory("custField3"));
		TableColumn remark = new TableColumn(SystemToolkit.getPluginJarMessage("framework", "A0034"));
		// Unlike the other columns, this variable's name differs from the property it binds:
		// "remark" reads senderRemark.
		remark.setCellValueFactory(new PropertyValueFactory("senderRemark"));

		// These adds set the returned order: row number, then orderId, then the j-prefixed and
		// d-prefixed fields, and so on through remark. Moving a line here moves that column in any
		// table that uses the list as given.
		defaultTableColumns.add(orderId);
		defaultTableColumns.add(jCompany);
		defaultTableColumns.add(jContact);
		defaultTableColumns.add(jTel);
		defaultTableColumns.add(jAddress);
		defaultTableColumns.add(dCompany);
		defaultTableColumns.add(dContact);
		defaultTableColumns.add(dTel);
		defaultTableColumns.add(dAddress);
		defaultTableColumns.add(parcelQuantity);
		defaultTableColumns.add(payMethod);
		defaultTableColumns.add(cargo);
		defaultTableColumns.add(cargoCount);
		defaultTableColumns.add(isCod);
		defaultTableColumns.add(codFee);
		defaultTableColumns.add(isInsure);
		defaultTableColumns.add(insureFee);
		defaultTableColumns.add(isSelfPickUp);
		defaultTableColumns.add(isReturnReceipt);
		defaultTableColumns.add(custField1);
		defaultTableColumns.add(custField2);
		defaultTableColumns.add(custField3);
		defaultTableColumns.add(remark);
		
		// The caller gets the list and takes over the columns.
		return defaultTableColumns;
	}
	
}
