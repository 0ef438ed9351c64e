/*
 * Collects a date, a business type and a warehouse in a small dialog and hands them to a
 * batch-download controller. A static block reads a company id and a comma-separated list of
 * warehouse ids from a bundled properties file once, when the class loads. initialize fills the
 * warehouse choices from that list and the business types from ExpressTypeCache. onDownLoad checks
 * that all three values are set, formats the date as yyyy-MM-dd, calls downLoadBatchOrder2 with
 * the company id and the chosen values, and closes the window.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ComboBoxItem;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.system.ExpressTypeCache;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.framework.util.ui.controlsfx.datetime.DateTimePicker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class FotileOrderDownFXMLController extends FXBaseQueryController
		implements Initializable {

	private static final Logger logger = LoggerFactory
			.getLogger(FotileOrderDownFXMLController.class);
	
	/**
	 * Shared by all instances; it is filled once by the static block below.
	 */
	private static Properties webServiceProps = new Properties();
	
	private FotileBatchDownFXMLController batchDownController;
	
	private static String companyId ="";
	
	private static List<String> warehouseIdList = new ArrayList<>();
	
	static {
		// An IOException is only printed, which leaves the properties empty.
		try (InputStream in = SystemToolkit.class.getResourceAsStream("/com/sf/module/custom/META-INF/fotile/fotileWebService.properties")) {
			webServiceProps.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Both companyId and wareHouseId must be present; a missing key makes toString throw, and
		// the class then fails to initialise.
		companyId=webServiceProps.get("companyId").toString();
		// The value "A,B" becomes the two ids "A" and "B"; the resulting list has a fixed size.
		warehouseIdList = Arrays.asList(webServiceProps.get("wareHouseId").toString().split(","));
	}
	
	@FXML
	private ClientComboBox<ComboBoxItem> wareHouseId;
	@FXML
	private ClientComboBox<ComboBoxItem> businessTypeId;	
	@FXML
	private DateTimePicker createTimeId;
	@FXML
	private AnchorPane anchorPane;
	@FXML
	private Label imageLabel;
	
	public FotileOrderDownFXMLController(FotileBatchDownFXMLController batchDownController) {
		this.batchDownController = batchDownController;
	}
	
	private StageCallback windowListener;
	
	private ExpressTypeCache expressTypeCache = ExpressTypeCache.getInstance();
	
	@FXML
	private void onDownLoad(ActionEvent e) {
			// Date, then business type, then warehouse are checked in that order; the first one
			// missing shows its alert and stops the download.
			Date date = createTimeId.getSelectedDate();
			ComboBoxItem businessTypeItem = businessTypeId.getSelectionModel().getSelectedItem();
			ComboBoxItem wareHouse = wareHouseId.getSelectionModel().getSelectedItem();
			if (date ==null){
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0145"));
				return;
			}
			if (businessTypeItem ==null){
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0144"));
				return;
			}
			if (wareHouse ==null){
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0146"));
				return;
			}
			String businessType = businessTypeItem.getItemValue().toString();
			String wareHouseResult = wareHouse.getItemValue().toString();
			// Only the day part is sent, so the hours and minutes picked in the control are
			// dropped.
			String dateString = DateUtil.getDateStr(date,"yyyy-MM-dd");
			// Progress is shown and hidden around a call that runs on this thread, and the window
			// closes once that call returns.
			showProgress();
			batchDownController.downLoadBatchOrder2(companyId,wareHouseResult,businessType, dateString);
			hideProgress();
			anchorPane.getScene().getWindow().hide();
	}
	
	@Override
	public void initialize(URL location, ResourceBundle bundle) {
		setDefaultExpressType(businessTypeId);
		createTimeId.setShowSecond(false);
		createTimeId.setEditable(false);
		// Each configured id becomes an item whose label is 电商库 followed by its 1-based position,
		// so the second id is shown as 电商库2.
		for(int i = 0;i < warehouseIdList.size();i ++){
			wareHouseId.getItems().add(new ComboBoxItem(warehouseIdList.get(i), "电商库"+(i+1)));
		}
		// The first warehouse is preselected, so the warehouse check in onDownLoad passes unless
		// the user clears the selection.
		wareHouseId.getSelectionModel().select(0);
		// The icon is only set up when the image is found, and it starts hidden.
		Image gobalFXImage = FXUtil.getGobalFXImage("sending.gif");
		if (null != gobalFXImage) {
			ImageView icon = new ImageView(gobalFXImage);
			icon.setFitWidth(22);
			icon.setFitHeight(22);
			imageLabel.setStyle("-fx-background-color:transparent;");
			imageLabel.setGraphic(icon);
			imageLabel.setContentDisplay(ContentDisplay.CENTER);
			imageLabel.setVisible(false);
		}
	}
	
	/**
     * 设置服务器端所提供默认多个运单类型到界面组件
     * @param expressTypeCbx
     */
    private void setDefaultExpressType(ClientComboBox<ComboBoxItem> expressTypeCbx) {
        if (expressTypeCbx == null) {
            return;
        }
        // The combo box is cleared before it is filled, so its order follows the iteration order
        // of the map from ExpressTypeCache.
        expressTypeCbx.getItems().clear();
        Map<String, String> map = expressTypeCache.getExpressTypeNames4Order();
        for(Map.Entry<String, String> entry : map.entrySet()){
            ComboBoxItem item = new ComboBoxItem(entry.getKey(), entry.getValue());
            expressTypeCbx.getItems().add(item);
        }
    }
	
	@FXML
	void onCancel(ActionEvent event) {
		anchorPane.getScene().getWindow().hide();
	}
	
	/**
	 * Left empty because this dialog runs no paged query.
	 */
	@Override
	protected void query(int currentPage) {
		
	}

	/**
	 * @return the windowListener
	 */
	public StageCallback getWindowListener() {
		return windowListener;
	}

}
