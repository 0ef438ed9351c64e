/*
 * Edits a user's default order settings in a two-row-per-field table. initColumn builds one row
 * per key in cell, showing a label and the current value from orderDefault, converted to display
 * form by convertDefault. okAct reverses that conversion, writes every row back into orderDefault,
 * validates it and then saves it in a task through FXUtil.runTask. saveOrderDefaultSettings posts
 * the settings as JSON, stores the returned id and updates the user context. It records the
 * outcome in successfull, which success reads to choose between the success and failure messages.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ClientOrderDefault;
import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ComboBoxItem;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.util.file.ExcelUtilPOI;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.MarkedConstant;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.integration.clientrpc.domain.Common.CommonRespInfo;
import com.sf.module.custom.form.randerer.ColumnRelationTableCellRead;
import com.sf.module.custom.form.randerer.OrderDefaultColumnTableCell;
import com.sf.module.custom.util.OrderUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

public class OrderDefaultSettingsFXMLController extends FXClientSubUIController
{
    @FXML
    private TableView<ColumnRelationFx> relation_tb;
    
    /** 保存 */
    @FXML
    private Button OK_bt;
    
    /** 取消 */
    @FXML
    private Button NO_bt;
    
    /**
     * Read by convertDefault and written by okAct; validate dereferences it, so setOrderDefault
     * must have supplied it before saving.
     */
    private ClientOrderDefault orderDefault;
    
    /**
     * One list is shared by the table, every default-value cell and okAct, so edits made in cells
     * are what okAct reads back.
     */
    private ObservableList<ColumnRelationFx> columnRelationFxList = FXCollections.observableArrayList();
    
    /**
     * Result of the last save attempt, set inside the task and read later by success, because
     * saveOrderDefaultSettings returns true whatever happens.
     */
    private boolean successfull = true;
    
    /**
     * Row keys in display order. Each key names a property of orderDefault read and written
     * through CommonUtil, and looks up its label in ExcelUtilPOI.bussToOrderBean.
     */
    public static String[] cell = {
        "payMethod",
        "expressType",
        "thirdPayCustCode",
        "cargo",
        "cargoCount",
        "parcelQuantity",
        "senderRemark"};
        
    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        initColumn();
        
    }
    
    private void initColumn()
    {
        TableColumn<ColumnRelationFx, ComboBoxItem> sfColunm_tc = new TableColumn<ColumnRelationFx, ComboBoxItem>("示例字段名称");
        sfColunm_tc.setCellValueFactory(new PropertyValueFactory<ColumnRelationFx, ComboBoxItem>("modelColumn"));
        sfColunm_tc.setCellFactory(column -> new ColumnRelationTableCellRead<>());
        
        TableColumn<ColumnRelationFx, ColumnRelationFx> deflaut_tc = new TableColumn<ColumnRelationFx, ColumnRelationFx>("默认值");
        // The cell value is the whole row, so the editing cell can reach and change that row's
        // default value rather than a copy of one field.
        deflaut_tc.setCellValueFactory(cellData -> new SimpleObjectProperty<ColumnRelationFx>(cellData.getValue()));
        deflaut_tc.setCellFactory(column -> new OrderDefaultColumnTableCell<>(null,
                columnRelationFxList));
                
        relation_tb.getStyleClass().add("table-view-AddOrEditRelation");
        relation_tb.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        relation_tb.getColumns().addAll(sfColunm_tc, deflaut_tc);
        
        ObservableList<TableColumn<ColumnRelationFx, ?>> columns = relation_tb.getColumns();
        
        for (int i = 0; i < columns.size(); i++)
        {
            TableColumn<?, ?> tableColumn = columns.get(i);
            tableColumn.setMinWidth(120);
            tableColumn.setSortable(false);
            tableColumn.setEditable(false);
        }
        
        // With min and max both 120 the label column is fixed, and the constrained resize policy
        // gives all remaining width to the default-value column.
        sfColunm_tc.setMaxWidth(120);
        
        relation_tb.setItems(columnRelationFxList);
        
        for (String key : cell)
        {
            ColumnRelationFx cr = new ColumnRelationFx();
            ComboBoxItem modelColumn = new ComboBoxItem(key, ExcelUtilPOI.bussToOrderBean.get(key));
            cr.setModelColumn(modelColumn);
            // Stored codes are turned into display text here. okAct maps them back for payMethod
            // and expressType, so the two mappings must stay inverse.
            cr.setDefaultValue(convertDefault(key));
            columnRelationFxList.add(cr);
        }
        
    }
    
    /**
     * Only payMethod and expressType are translated; every other key shows its raw stored value.
     * Example: for cargoCount the value read from orderDefault is returned unchanged.
     */
    private String convertDefault(String key)
    {
        String returnVal = null;
        String value = CommonUtil.getValue(key, orderDefault);
        switch (key)
        {
        case "payMethod":
            returnVal = MarkedConstant.getInstance().getPaymentTypeCode(value);
            break;
        case "expressType":
            returnVal = FinalField.getExpressTypesByKey(value);
            break;
        default:
            returnVal = value;
            break;
        }
        return returnVal;
    }
    
    @Override
    public void initState()
    {
        // no need
        
    }
    
    @Override
    public void closing()
    {
        // no need
        
    }
    
    /**
     * 功能：取消
     * 
     */
    @FXML
    private void cancelAct(ActionEvent e)
    {
        FXUtil.closeWindow(this.relation_tb);
        
    }
    
    /**
     * 功能：保存
     * 
     */
    @FXML
    private void okAct(ActionEvent e) throws Exception
    {
        columnRelationFxList = relation_tb.getItems();
        
        for (int i = 0; i < columnRelationFxList.size(); i++)
        {
            ColumnRelationFx crf = columnRelationFxList.get(i);
            ComboBoxItem modelColumn = crf.getModelColumn();
            
            String itemKey = String.valueOf(modelColumn.getItemValue());
            // A blank cell becomes null, skips conversion and clears that property on orderDefault
            // instead of storing an empty string.
            Object itemValue = "".equals(crf.getDefaultValue()) ? null : crf.getDefaultValue();
            if (CommonUtil.isNotEmpty(itemValue))
            {
                switch (itemKey)
                {
                case "payMethod":
                    itemValue = MarkedConstant.getInstance().putPaymentTypeCode(itemValue);
                    break;
                case "expressType":
                    itemValue = FinalField.getExpressTypesByValue(itemValue);
                    break;
                case "parcelQuantity":
                    // Text such as "3" becomes Integer 3 so it fits the Integer property checked
                    // by validateOrderParcelQuantity. A non-numeric entry throws
                    // NumberFormatException out of okAct before validation runs.
                    itemValue = Integer.valueOf(itemValue.toString());
                    break;
                default:
                    break;
                }
                
            }
            if (CommonUtil.isNotEmpty(itemKey))
            {
                CommonUtil.setValue(itemValue, itemKey, orderDefault);
            }
            
        }
        // Validation runs after every row is written, so orderDefault already holds the edited
        // values even when errors are shown and nothing is saved.
        String errorMsg = validate(orderDefault);
        if (null != errorMsg)
        {
            FXUtil.showError(FXUtil.getWindow(relation_tb), errorMsg);
            return;
        }
        
        // Saving runs as a task; success receives its result and failed handles a thrown error.
        FXUtil.runTask(this.OK_bt, () -> saveOrderDefaultSettings(), t -> success(t), t -> failed(t));
        
    }
    
    private boolean saveOrderDefaultSettings()
    {
        try
        {
            Object returnData = ClientTransport.sendData("/weightandorder/updateOrderSettings",
                    GsonUtil.getInstance().toJson(orderDefault));
            CommonRespInfo<String> response = GsonUtil.getInstance().getObjectByJSON(returnData.toString(),
                    CommonRespInfo.class);
            // A null response or one not marked successful counts as a failed save without
            // throwing.
            if (null != response && response.getIsSucc())
            {
                // 成功
                String id = response.getResponseBody();
                if (CommonUtil.isNotEmpty(id))
                {
                    // A returned id is stored so the object in the user context carries it. A
                    // non-numeric id throws, is caught below and marks the save as failed.
                    orderDefault.setId(Long.parseLong(id));
                }
                // 更新用户上下文中的默认设置
                UserContent.getInstance().setOrderDefaultSettings(orderDefault);
                successfull = true;
            }
            else
            {
                successfull = false;
            }
        }
        catch (Exception e)
        {
            logger.error(e, "saveOrderDefaultSettings error.");
            successfull = false;
        }
        
        // Always true; the real outcome travels in successfull.
        return true;
    }
    
    /**
     * 功能：校验输入的各个字段是否合法
     * 
     */
    private String validate(ClientOrderDefault orderDefault)
    {
        // Each check appends to the same list, so all problems are reported together in one
        // formatted message.
        List<String> errorMessageList = new ArrayList<>();
        
        // 1、校验运单包裹数
        validateOrderParcelQuantity(errorMessageList, orderDefault.getParcelQuantity());
        
        // 2、校验快件备注
        OrderUtil.validateOrderSenderRemark(errorMessageList, orderDefault.getSenderRemark());
        
        // 3、校验货物
        validateCargo(orderDefault, errorMessageList);
        
        // 4、校验第三方代收号
        validateThirdCustCode(orderDefault, errorMessageList);
        
        if (! errorMessageList.isEmpty())
        {
            return CommonUtil.getFormatErrorMsg(errorMessageList);
        }
        
        return null;
    }
    
    private void validateThirdCustCode(ClientOrderDefault orderDefault, List<String> errorMessageList)
    {
        String thirdCode = orderDefault.getThirdPayCustCode();
        
        if (null == thirdCode)
        {
            return;
        }
        
        // 第三方代收号：当支付方式为“第三方代收”时，需要输入第三方月结卡号、否则清空已经输入值
        if (OrderUtil.isThirdPay(orderDefault.getPayMethod()))
        {
            // 第三方代收号字段验证
            if (thirdCode.length() > 20)
            {
                errorMessageList.add(SystemToolkit.getPluginMessage("B0093"));
            }
        }
        else
        {
            // 当支付方式为非第三方代收时，清除第三方月结卡号
            orderDefault.setThirdPayCustCode(null);
        }
        
    }
    
    private void validateOrderParcelQuantity(List<String> errorMessageList, Integer quantity)
    {
        if (null == quantity)
        {
            // 不需要校验，因为该字段不是必填字段
            return;
        }
        
        // 校验范围是否有效
        if (quantity < 1 || quantity > 400)
        {
            errorMessageList.add(SystemToolkit.getPluginMessage("B0090"));
        }
    }
    
    private void validateCargo(ClientOrderDefault orderDefault, List<String> errorMessageList)
    {
        // 1、验证货物数量
        String count = orderDefault.getCargoCount();
        // Empty counts are skipped; non-empty ones are checked by OrderUtil.
        if (CommonUtil.isNotEmpty(count))
        {
            OrderUtil.validateOrderCargoCount(errorMessageList, count);
        }
        
        // 2、验证物品名称
        String cargoText = orderDefault.getCargo();
        if (CommonUtil.isNotEmpty(cargoText))
        {
            // 500 characters is accepted; 501 adds B0098.
            if (cargoText.length() > 500)
            {
                errorMessageList.add(SystemToolkit.getPluginMessage("B0098"));
            }
        }
        
    }
    
    /**
     * Shows a generic failure message with no owner window, unlike the failure branch in success.
     */
    private void failed(Throwable t)
    {
        FXUtil.showError4Failed();
        
    }
    
    private void success(Object t)
    {
        // The window closes only after a successful save; on failure it stays open with the edited
        // values.
        if (successfull)
        {
            //成功
            FXUtil.showAlert4Success(FXUtil.getWindow(this.OK_bt));
            FXUtil.closeWindow(OK_bt);
        }
        else
        {
            //失败
            FXUtil.showError4Failed(FXUtil.getWindow(this.OK_bt));
        }
        
    }
    
    /**
     * @param orderDefault 要设置的 orderDefault
     * 
     */
    public void setOrderDefault(ClientOrderDefault orderDefault)
    {
        this.orderDefault = orderDefault;
    }
    
}
