/*
 * Edits how the waybill fields of one import template (modelFx) map to Excel columns and default
 * values, and saves that mapping to the server. initialize must run after setModelFx, because
 * checkUserColumnCache and then initColumn read the template to build one table row per waybill
 * field. Each row gets a combo box of Excel headers, and the rows share the controller's option
 * list. readAct can replace the headers from a chosen workbook, and the shipper checkbox fills or
 * clears the four sender defaults. okAct then checks the required fields and posts the result as
 * JSON.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ColumnRelationFx;
import com.sf.common.domain.ComboBoxItem;
import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.common.domain.ModelRelation;
import com.sf.common.domain.ModelUserField;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.core.transport.ITransportHandle;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.controller.FXClientSubUIController;
import com.sf.framework.util.file.ExcelUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.integration.clientrpc.domain.Common.CommonRespInfo;
import com.sf.module.custom.form.randerer.ColumnRelationTableCellRead;
import com.sf.module.custom.form.randerer.ModelColumnTableCell;
import com.sf.module.custom.form.randerer.OfColumnRelationTableCellLocal;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Its only shown caller link is parentController, which cancelAct asks to search again.
 */
public class AddOrEditRelationFXMLController extends FXClientSubUIController {
	private static final Logger logger = LoggerFactory
			.getLogger(AddOrEditRelationFXMLController.class);

    /**
     * Template being edited. initialize reads it, so it must be set before initialize runs. okAct
     * writes the edited relations and flags back into it.
     */
    private ModelChangeFx modelFx;

    /**
     * Owning list screen, refreshed with search(1) when the dialog is cancelled.
     */
    private DocumentSwitchFXMLController parentController;

    public AddOrEditRelationFXMLController(DocumentSwitchFXMLController parentController) {
        this.parentController = parentController;
    }

    @FXML
    private TableView<ColumnRelationFx> relation_tb;

    /**
     * Rows of relation_tb, one per waybill field. okAct reassigns this to the table's current item
     * list before reading it.
     */
    private ObservableList<ColumnRelationFx> columnRelationFxList = FXCollections.observableArrayList();

    /**
     * Excel column choices. Item 0 is always the blank (-1, "") entry, which okAct treats as no
     * column. Each row combo box built in initColumn shares this same list instance, and readAct
     * swaps in a new list.
     */
    private ObservableList<ComboBoxItem> cbxItems = FXCollections.observableArrayList();

    /**
     * Template list supplied by the caller through setModelList. getIndex searches it by model
     * name and user ID.
     */
    private ObservableList<ModelChangeFx> modelList = FXCollections.observableArrayList();

    /**
     * Supplied by the caller through setTable. The save callback in okAct takes its dialog owner
     * window from this table's scene, so it must be set before a save.
     */
    private TableView<ModelChangeFx> table;

    /**
     * Waybill field keys that must end up with an Excel column or a default value. okAct rejects
     * the save with B0080 if any are left.
     */
    private String[] notNullRow_field = new String[]{
            "jCompany", "jContact","jTel","jAddress",
            "dCompany","dContact","dAddress",
            "payMethod","cargo","cargoCount","parcelQuantity","expressType"
    };

    /**
     * Static set shared by every instance. checkUserColumnCache clears and refills it from
     * notNullRow_field each time a dialog initializes.
     */
    public static Set<String> notNullRow_field_List = new HashSet<>();

    /**
     * Sender fields that setShipperAddres fills from, or clears of, the user's default shipper
     * address. okAct also treats them as satisfied while that option is on.
     */
    public static String[] defaultShipper_field = new String[]{
            "jCompany", "jContact","jTel","jAddress"
    };

    public static String[] textCell = new String[]{
            "jCompany", "jContact","jTel","jAddress",
            "dCompany","cargo","cargoCount","parcelQuantity",
            "thirdPayCustCode","employee","senderSign","senderRemark","custField1","custField2","custField3"
    };

    @FXML
    private CheckBox isDefaultShipper;

    Map<Integer,String> defaultAddress = new HashMap<>();
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // checkUserColumnCache must come first. It fills cbxItems, which initColumn then hands to
        // every row's combo box.
        checkUserColumnCache();
        initColumn();
    }

    private void initColumn(){
        // The cell value is the row's modelColumn item (waybill key and display text), shown
        // read-only.
        TableColumn<ColumnRelationFx, ComboBoxItem> sfColunm_tc = new TableColumn<>("顺丰字段名称");
        sfColunm_tc.setCellValueFactory(
            new PropertyValueFactory<>("modelColumn")
        );
        sfColunm_tc.setCellFactory(column -> {
            return new ColumnRelationTableCellRead<>();
        });

        //对应excel所在列
        TableColumn<ColumnRelationFx, ClientComboBox<ComboBoxItem>> excel_tc = new TableColumn<>("对应excel所在列");
        // Binds the row's own ClientComboBox as the cell value, so the selection lives on the
        // ColumnRelationFx that okAct later reads.
        excel_tc.setCellValueFactory(
                new PropertyValueFactory<>("userColumn"));
        excel_tc.setCellFactory(column -> {
            return new OfColumnRelationTableCellLocal<>();
        });

        TableColumn<ColumnRelationFx, ColumnRelationFx> deflaut_tc = new TableColumn<>("默认值");
        // The whole row is passed as the cell value, so the default-value cell can read and write
        // the row's default through the row object itself.
        deflaut_tc.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue()));
        deflaut_tc.setCellFactory(column -> {
            return new ModelColumnTableCell<>(modelFx, columnRelationFxList);
        });

        relation_tb.getColumns().addAll(sfColunm_tc,excel_tc,deflaut_tc);
        relation_tb.getStyleClass().add("table-view-AddOrEditRelation");
        relation_tb.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        ObservableList<TableColumn<ColumnRelationFx, ?>> columns = relation_tb.getColumns();
        // Applied to all three columns: a 120 minimum width, no sorting and no editing. The
        // waybill-name column is also capped at 120 below, so the constrained policy gives the
        // extra width to the other two.
        for (int i = 0;i<columns.size();i++){
            TableColumn tableColumn = columns.get(i);
            tableColumn.setMinWidth(120D);
            tableColumn.setSortable(false);
            tableColumn.setEditable(false);
        }
        sfColunm_tc.setMaxWidth(120D);

        // Inserted at index 0 after checkUserColumnCache added the sorted headers, so the blank
        // choice always comes first.
        ComboBoxItem comboBoxItem = new ComboBoxItem(-1, "");
        cbxItems.add(0,comboBoxItem);

        //渲染字段映射关系
        relation_tb.setItems(columnRelationFxList);
        // Saved relations are looked up by waybill field key. Header names are keyed by the column
        // index as a string, e.g. "3".
        HashMap<String, ModelRelation> modelRelationsMap = modelFx.getModelRelationsMap();
        HashMap<String, String> modelUserFieldsMap =  modelFx.getModelUserFieldsMap();
        LinkedHashMap<String, String> waybillrelationDBProp = SystemToolkit
                .getWaybillRelationDBMap();
        // Rows follow the iteration order of the relation map, which is a LinkedHashMap, so the
        // table keeps the configured field order.
        if(waybillrelationDBProp.size()>0) {
            for (Map.Entry<String, String> e :
                    waybillrelationDBProp.entrySet()) {
                final String key = e.getKey();
                String value = e.getValue();
                // These two number fields never get a mapping row.
                if("mailNo".equals(key) || "childrenNo".equals(key)){
                    continue;
                }
                ModelRelation modelRelation = modelRelationsMap.get(key);
                ColumnRelationFx cr = new ColumnRelationFx();
                ClientComboBox<ComboBoxItem> excelCb =new ClientComboBox<>();
                excelCb.setItems(cbxItems);
                // With no saved relation, the row starts with no column selected and no default
                // value.
                if(modelRelation != null) {
                    Integer userFieldIndex = modelRelation.getUserFieldIndex();
                    if (userFieldIndex != null) {
                        // A new item is built from the saved index and the header name found under
                        // that index as a string. If no header has that index, the name is null.
                        ComboBoxItem selectBoxItem = new ComboBoxItem(userFieldIndex, modelUserFieldsMap.get(userFieldIndex.toString()));
                        excelCb.setValue(selectBoxItem);
                    }
                    String defaultField = modelRelation.getDefaultField();
                    cr.setDefaultValue(defaultField);
                }
                ComboBoxItem modelColumn = new ComboBoxItem(key, value);
                cr.setModelColumn(modelColumn);
                cr.setUserColumn(excelCb);
                columnRelationFxList.add(cr);
            }
        }
        // A template saved with the default-shipper flag gets the current default address copied
        // over its sender defaults as soon as it opens.
        if(modelFx.isDefaultShipperProperty().longValue()==1){
            setShipperAddres(true);
        }
    }

    /**
     * Passing true copies the user's default shipper address into the default value of the
     * jCompany, jContact, jTel and jAddress rows. Only non-empty values are copied, so other rows
     * keep their own defaults. Passing false blanks those four defaults.
     */
    private void setShipperAddres(boolean isdefaultAddres){
        if(isdefaultAddres){
            AddressInfoFx shipperAddres = UserContent.getInstance().getShipperDefaultAddress();
            Map<String,String> defaultAddresMap = new HashMap<>();
            if(shipperAddres != null) {
                if (shipperAddres.getCompany() != null) {
                    defaultAddresMap.put("jCompany", shipperAddres.getCompany());
                }
                if (shipperAddres.getPecitientName() != null) {
                    defaultAddresMap.put("jContact", shipperAddres.getPecitientName());
                }
                if (shipperAddres.getPhone() != null) {
                    defaultAddresMap.put("jTel", shipperAddres.getPhone());
                }
                if (shipperAddres.getProvinceName() != null) {
                    // The address default is province, city and street run together with no
                    // separator. It is only built when the province name is non-null.
                    defaultAddresMap.put("jAddress", shipperAddres.getProvinceName() + shipperAddres.getCityName() + shipperAddres.getAddress());
                }
            }
            for(ColumnRelationFx columnRelationFx : columnRelationFxList){
                // Rows are matched by the waybill key in the model column. A field the address
                // cannot fill keeps its previous default.
                String defaultValue = defaultAddresMap.get(columnRelationFx.getModelColumn().getItemValue());
                if(CommonUtil.isNotEmpty(defaultValue)){
                    columnRelationFx.setDefaultValue(defaultValue);
                }
            }
        }else{
            List<String> defaultShipperFields = Arrays.asList(defaultShipper_field);
            for(ColumnRelationFx columnRelationFx : columnRelationFxList){
                if(defaultShipperFields.contains(columnRelationFx.getModelColumn().getItemValue())){
                    columnRelationFx.setDefaultValue("");
                }
            }
        }

        // Clearing and re-adding the same rows makes the table rebuild its cells, so the changed
        // defaults are shown. The rows themselves are not replaced.
        ObservableList<ColumnRelationFx> items = relation_tb.getItems();
        List<ColumnRelationFx> columnRelationFxs = new ArrayList<>();
        columnRelationFxs.addAll(items);
        items.clear();
        items.addAll(columnRelationFxs);
    }


    /**
     * Linear search of cbxItems for the option whose value, converted with CommonUtil.toInt,
     * equals the given index. For example, 3 matches an item whose value is "3" or 3, and the
     * blank item matches -1. Returns null when nothing matches.
     */
    private ComboBoxItem getUserItem(int userColumnIndex) {
        for (ComboBoxItem userItem : cbxItems) {
            Object itemValue = userItem.getItemValue();
            Integer tempIndex = CommonUtil.toInt(itemValue);
            if (tempIndex.equals(userColumnIndex)) {
                return userItem;
            }
        }
        return null;
    }

    /**
     * Position in modelList of the entry with the same model name and user ID as modelFx, or null
     * if there is none.
     */
    private Integer getIndex(){
        for(int i = 0; i < modelList.size(); i++){
            ModelChangeFx now = modelList.get(i);
            if (now.getModelName().equals(modelFx.getModelName()) && now.getUserID().equals(modelFx.getUserID())){
                return i ;
            }
        }
        return null;
    }

    /**
     * 检查客户列缓存
     */
    private void checkUserColumnCache() {
        // Any exception here is only logged. The dialog still opens, possibly with an incomplete
        // option list or an unchecked shipper box.
        try {
            //初始化不可为空字段
            notNullRow_field_List.clear();
            // The static required-field set is rebuilt from notNullRow_field before okAct uses it.
            for(int i=0;i<notNullRow_field.length;i++){
                notNullRow_field_List.add(notNullRow_field[i]);
            }

            //对应excel列，上下文缓存
            List<ComboBoxItem> excelCbx = new ArrayList<ComboBoxItem>();
            List<ModelUserField> modelUserFields = modelFx.getModelUserFields();
            
            for(int i = 0; i < modelUserFields.size();i++){
                ModelUserField modelUserField = modelUserFields.get(i);
                // Item values are the column index as a string, and the text is the header name.
                ComboBoxItem item = new ComboBoxItem(modelUserField.getFieldIndex().toString(),modelUserField.getField());
                excelCbx.add(item);
            }
            //根据excel列下标排序
            Collections.sort(excelCbx, new Comparator<ComboBoxItem>() {
                 @Override
                  public int compare(ComboBoxItem o1, ComboBoxItem o2) {
                      // Orders by numeric column index, not by string, so "10" sorts after "2". A
                      // null item compares as equal to anything.
                      if(null != o1 && null != o2){
                          Object v1 = o1.getItemValue();
                          Object v2 = o2.getItemValue();
                          Integer num1 = CommonUtil.toInt(v1);
                          Integer num2 = CommonUtil.toInt(v2);
                          return num1.compareTo(num2);
                      }
                      return 0;
                  }
            });

            for(ComboBoxItem item : excelCbx){
                if(null == item){
                    continue;
                }
                cbxItems.add(item);
            }
 
            // Any existing rows get a fresh combo box holding the header items, without the blank
            // entry.
            for (int i = 0; i < columnRelationFxList.size(); i++) {
                ColumnRelationFx cr = columnRelationFxList.get(i);
                ClientComboBox<ComboBoxItem> userColumnBox = new ClientComboBox<>();
                userColumnBox.getItems().addAll(excelCbx);
                cr.setUserColumn(userColumnBox);
            }
            // The checkbox is ticked only when the stored flag is exactly 1.
            isDefaultShipper.setSelected(modelFx.getIsDefaultShipper()==1);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * 解析excel 文件
     *
     * @param ae action event
     */
    @FXML
    private void readAct(ActionEvent ae) {
		// Only files matching *.xls* are offered. Cancelling the dialog returns null and takes the
		// else branch.
		FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(
				"Excel files (*.xls*)", "*.xls*");
        fileChooser.getExtensionFilters().add(extFilter);
        final File file = fileChooser.showOpenDialog(FXClientFrame.getInstance());
        if (file != null && file.exists()) {
            // The workbook is parsed on a background thread. The JavaFX Task calls scheduled,
            // succeeded and failed back on the FX thread to show and hide progress.
            Task<Object> t = new Task<Object>() {
                /**
                 * 失败
                 */
                @Override
                protected void failed() {
                    // The progress indicator is hidden and the B0019 error shown only when an
                    // exception was recorded.
                    Throwable throwable = exceptionProperty().get();
                    if (null != throwable) {
                        hideProgress();
                        FXUtil.showError(FXUtil.getWindow(relation_tb),
                                SystemToolkit.getPluginMessage("B0019"));

                        logger.error(throwable);
                    }
                }

                /**
                 * 预备处理
                 */
                @Override
                protected void scheduled() {
                    showProgress();
                }

                /**
                 * 成功
                 */
                @Override
                protected void succeeded() {
                    FXUtil.showAlert(FXUtil.getWindow(relation_tb),
                            SystemToolkit.getPluginMessage("B0020"));
                    hideProgress();
                }

                @Override
                protected Object call() throws Exception {
                    // Reads the header row of the first sheet as column index to header value.
                    Map<Object,Object> keyValues = ExcelUtil.readTileAndNumList(0,file);
                    if(keyValues !=null && !keyValues.isEmpty()) {
                        // This new list shadows the controller's cbxItems. It starts with the same
                        // blank (-1, "") entry at index 0 that okAct treats as no column.
                        ObservableList<ComboBoxItem> cbxItems = FXCollections.observableArrayList();
                        cbxItems.add(new ComboBoxItem(-1, ""));
                        Iterator<Map.Entry<Object, Object>> it = keyValues.entrySet().iterator();
                         
                        // The template's stored header list is cleared and rebuilt from the new
                        // workbook, so old headers are dropped even for columns that are no longer
                        // present.
                        List<ModelUserField> modelUserFields = modelFx.getModelUserFields();
                        modelUserFields.clear();
                        while (it.hasNext()) {
                            Map.Entry<Object, Object> et = it.next();
                            Object key = et.getKey();
                            Object value = et.getValue();
                            // Empty or null headers get neither a choice nor a stored user field,
                            // so their column indexes never appear.
                            if (value != null && !"".equals(value)) {
                                ComboBoxItem item = new ComboBoxItem(key, value.toString());
                                cbxItems.add(item);
                                ModelUserField modelUserField = new ModelUserField(modelFx.getId());
                                // The column index key must parse as an integer, or the task fails
                                // and failed shows B0019.
                                modelUserField.setFieldIndex(Integer.valueOf(key.toString()));
                                modelUserField.setField(value.toString());
                                modelUserFields.add(modelUserField);
                            }
                        }

                        // Each row's combo box is updated on the FX thread to the new choices and
                        // reset to the blank item, so every earlier column selection is cleared.
                        for (int i = 0; i < columnRelationFxList.size(); i++) {
                            try {
                                ColumnRelationFx cr = columnRelationFxList.get(i);
                                ClientComboBox<ComboBoxItem> excelCbx = cr.getUserColumn();
                                Platform.runLater(() -> {
                                    excelCbx.setItems(cbxItems);
                                    excelCbx.getSelectionModel().select(0);
                                });
                            }catch (Exception e){
                                logger.error(e);
                            }
                        }

                        //改变excel可匹配选项下拉框列表
                        AddOrEditRelationFXMLController.this.cbxItems = cbxItems;

                        // Any non-null result works. An empty workbook returns null below, which
                        // still completes normally, so succeeded shows the B0020 alert in both
                        // cases.
                        return new Object();
                    }
                    return null;
                }
            };
            // Runs on a plain thread created for this file.
            new Thread(t).start();
        } else {
            // No usable file was chosen, so there is nothing to load.
            hideProgress();
        }
    }

    /**
     * 确定修改
     *
     * @param ae
     */
    @FXML
    private void okAct(ActionEvent ae) {
        // The default-shipper option needs an address to copy from. B0079 is shown and nothing is
        // saved.
        if (isDefaultShipper.isSelected()&&UserContent.getInstance().getShipperDefaultAddress()==null) {
            FXUtil.showError(FXUtil.getWindow(relation_tb),
                    SystemToolkit.getPluginMessage("B0079"));
            return;
        }

        //模板转换关系映射
        showProgress();
        // Progress stays visible until a check fails or the server answers.
        List<String> defaultShipper_field_list = Arrays.asList(defaultShipper_field);
        // Reads the table's current items, the list that setShipperAddres refreshes.
        columnRelationFxList = relation_tb.getItems();
        // Starts with every required field still missing. Fields are removed as rows satisfy them.
        List<String> checkFieldList = new ArrayList<>();
        checkFieldList.addAll(notNullRow_field_List);
        List<ModelRelation> modelRelations = modelFx.getModelRelations();
        // The HashSet override removes a relation's waybill field from the missing list only when
        // add really inserts it. Whether a repeat add counts depends on ModelRelation's equals and
        // hashCode.
        Set<ModelRelation> modelRelationSet = new HashSet<ModelRelation>(){
            @Override
            public boolean add(ModelRelation e) {
                boolean add = super.add(e);
                if (add) {
                    checkFieldList.remove(e.getSfField());
                }
                return add;
            }
        };
        // Each row yields one relation object. It is stored only if the row has a column or a
        // default, and it may carry both.
        for(int i =0;i<columnRelationFxList.size();i++){
            ColumnRelationFx crf = columnRelationFxList.get(i);
            ComboBoxItem modelColumn = crf.getModelColumn();
            ClientComboBox<ComboBoxItem> userColumnBox = crf.getUserColumn();
            ComboBoxItem selectedItem = userColumnBox.getSelectionModel().getSelectedItem();
            ModelRelation modelRelation = new ModelRelation(modelFx.getId());
            modelRelation.setSfField(modelColumn.getItemValue().toString());
            // The blank first choice has empty text, so it maps no column. Otherwise the option
            // value is parsed as the column index.
            if(selectedItem!=null && CommonUtil.isNotEmpty(selectedItem.getItemText())) {
                modelRelation.setUserFieldIndex(Integer.valueOf(selectedItem.getItemValue().toString()));
                modelRelationSet.add(modelRelation);
            }

            // While the default-shipper option is on, the four sender fields count as filled by
            // the address, and their typed defaults are not saved. Any column mapping for them is
            // still kept from the check above.
            if (isDefaultShipper.isSelected() && defaultShipper_field_list.contains(modelColumn.getItemValue()) && UserContent.getInstance().getShipperDefaultAddress()!=null){
                checkFieldList.remove(modelColumn.getItemValue().toString());
            }else if(CommonUtil.isNotEmpty(crf.getDefaultValue())){
                // The same relation object may already be in the set from the column step. Here it
                // also gains the default value.
                modelRelation.setDefaultField(crf.getDefaultValue());
                modelRelationSet.add(modelRelation);
            }
        }
        //检查手机号和电话号
        boolean isExitDMoblie = false;
        // At least one recipient phone field, dMobile or dTel, must have a column or a default, or
        // B0126 is shown.
        boolean isExitDTel = false;
        for(ModelRelation modelRelation : modelRelationSet){
            if("dMobile".equals(modelRelation.getSfField())){
                isExitDMoblie = true;
            }
            if("dTel".equals(modelRelation.getSfField())){
                isExitDTel = true;
            }
        }
        if(isExitDMoblie||isExitDTel){
            //可以跳过
        }else{
            hideProgress();
            FXUtil.showError(FXUtil.getWindow(relation_tb),
                    SystemToolkit.getPluginMessage("B0126"));
            return;
        }
        // Any required field still listed has neither a column nor a default, so B0080 is shown.
        if(checkFieldList.size()>0){
            hideProgress();
            FXUtil.showError(FXUtil.getWindow(relation_tb),
                    SystemToolkit.getPluginMessage("B0080"));
            return;
        }

        // From here modelFx is changed in memory before the request is sent. The error paths below
        // do not restore it.
        modelRelations.clear();
        modelRelations.addAll(modelRelationSet);
        modelFx.setModifyTm(new Date());
        modelFx.setIsDefaultShipper(isDefaultShipper.isSelected()?1L:0L);
        ModelChange mc = new ModelChange();
        BeanUtil.copyProperties(modelFx,mc);
        List<ModelChange> mcs = new ArrayList<>(0);
        mcs.add(mc);
        // Sends a JSON array holding one ModelChange copied property by property from modelFx.
        String data = GsonUtil.getInstance().toJson(mcs);
        try {
			// Sent asynchronously, so the handler methods below run later and report the outcome
			// to the user.
			ClientTransport.sendDataAnSync(
					"/weightandorder/updModelChange",data,new ITransportHandle() {
						@Override
						public void handleData(Object sendData) {
							// The owner window comes from table, so setTable must have been
							// called. Other messages use relation_tb's window.
							Window window = table.getScene().getWindow();
							CommonRespInfo<Long> cri = null;
							// The response may arrive already deserialized, or as JSON text that
							// is parsed into CommonRespInfo.
							if (sendData instanceof CommonRespInfo) {
								cri = CommonRespInfo.class.cast(sendData);
							} else {
								cri = (CommonRespInfo<Long>) GsonUtil.getInstance()
										.getObjectByJSON(sendData.toString(),
												CommonRespInfo.class);
							}

							if (null != cri && cri.getIsSucc()) {
								FXUtil.showAlert(window,
										SystemToolkit.getPluginMessage("B0021"));
								// When this template is the user's default, the session copy in
								// UserContent is replaced, so later work uses the saved mapping.
								if(modelFx.getIsDefault()==1){
									ModelChangeFx mcf = new ModelChangeFx();
									BeanUtil.copyProperties(mc,mcf);
									UserContent.getInstance().setModelChange(mcf);
								}
								// The success path closes the dialog without calling hideProgress.
								FXUtil.closeWindow(relation_tb);
							} else {
								hideProgress();
								FXUtil.showError(window,
										SystemToolkit.getPluginMessage("B0022"));
							}
						}

						@Override
						public void handleExcepiton(Exception ex, boolean sync) {
							// Transport failures are logged and reported with B0081. Progress is
							// hidden so the user can try again.
							logger.error(ex, "保存模板转换关系时出现异常");
							FXUtil.showError(FXUtil.getWindow(relation_tb),
									SystemToolkit.getPluginMessage("B0081"));
							hideProgress();
						}
					});
		} catch (Exception e) {
			// Covers failures thrown while starting the send, reported the same way as transport
			// failures.
			hideProgress();
			FXUtil.showError(FXUtil.getWindow(relation_tb),
					SystemToolkit.getPluginMessage("B0081"));
			logger.error(e, "保存模板转换关系时出现异常");
		}
    }

    /**
     * 点击取消
     *
     * @param ae action event
     */
    @FXML
    private void cancelAct(ActionEvent ae) {
        // Edits are discarded, but changes readAct or the shipper checkbox already made to modelFx
        // stay on that object. The parent list is then reloaded with search(1).
        FXUtil.closeWindow(relation_tb);
        parentController.search(1);
    }

    public ModelChangeFx getModelFx() {
        return modelFx;
    }

    /**
     * Has to be called before the FXML load triggers initialize.
     */
    public void setModelFx(ModelChangeFx modelFx) {
        this.modelFx = modelFx;
    }

    public TableView getRelation_tb() {
        return relation_tb;
    }

    public void setRelation_tb(TableView relation_tb) {
        this.relation_tb = relation_tb;
    }

    public ObservableList<ModelChangeFx> getModelList() {
        return modelList;
    }

    public void setModelList(ObservableList<ModelChangeFx> modelList) {
        this.modelList = modelList;
    }

    public TableView<ModelChangeFx> getTable() {
        return table;
    }

    /**
     * Needed before okAct can save, because the save callback reads this table's scene.
     */
    public void setTable(TableView<ModelChangeFx> table) {
        this.table = table;
    }

    @Override
    public void initState() {

    }

    @Override
    public void closing() {

    }
    @FXML
    void isDefaultShipper(ActionEvent event) {
        // A tick with no stored default address is rejected and undone. Otherwise the flag is
        // written to modelFx at once, and the sender defaults are filled or cleared to match.
        AddressInfoFx shipperDefaultAddress = UserContent.getInstance().getShipperDefaultAddress();
        if (isDefaultShipper.isSelected()&&shipperDefaultAddress==null) {
            FXUtil.showError(FXUtil.getWindow(relation_tb),
                    SystemToolkit.getPluginMessage("B0079"));
            isDefaultShipper.setSelected(false);
            return;
        }
        modelFx.setIsDefaultShipper(isDefaultShipper.isSelected()?1L:0L);
        setShipperAddres(isDefaultShipper.isSelected());
    }

    /**
     * Asks relation_tb to be laid out again at the next layout pass.
     */
    public void resizeView(){
        relation_tb.requestLayout();
    }
}
