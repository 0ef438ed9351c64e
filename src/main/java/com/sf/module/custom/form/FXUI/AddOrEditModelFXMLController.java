/*
 * Dialog controller that creates or edits one import template record (ModelChangeFx) for the table
 * passed to its constructor. The caller builds it with the table, may call setModelFx with the
 * record to edit, and sets the parent controller. The FXML load then runs initialize, which fills
 * the form or, when no record was given, switches to create mode. okAct checks the fields and
 * copies them into the record, then sends it to the server to save or update. On success it
 * updates the shared table list and the user's default template in UserContent, and it always
 * finishes by refreshing the parent list and closing the window.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.common.domain.ModelChange;
import com.sf.common.domain.ModelChangeFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.integration.clientrpc.domain.Common.CommonRespInfo;
import com.sf.integration.clientrpc.domain.Common.ErrorInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class AddOrEditModelFXMLController implements Initializable {
	private final static Logger logger = LoggerFactory.getLogger(AddOrEditModelFXMLController.class);
    /**
     * Record being edited; null until setModelFx is called, and replaced by a new empty record in
     * initialize when none was set.
     */
    private ModelChangeFx modelFx;
    @FXML
    private TextField name_tf;
    @FXML
    private TextField operator_tf;
    @FXML
    private TextField mark_tf;
    @FXML
    private RadioButton isDo_rb;
    @FXML
    private RadioButton isDo_rb2;
    @FXML
    private Button OK_bt;
    @FXML
    private Button NO_bt;
    @FXML
    private ToggleGroup defaultGroup;
    @FXML
    private TableView<ModelChangeFx> model_tb;
    /**
     * Starts true and is turned false only by initialize when no record was given, which makes
     * okAct use the save endpoint instead of the update endpoint.
     */
    private boolean isUpdate = true;
    /**
     * The table's own items list, so a record added to it here appears as a new row in model_tb.
     */
    private ObservableList<ModelChangeFx> modelList;
    private DocumentSwitchFXMLController parentController;

    /**
     * User data put on the two radio buttons; okAct reads the selected one to choose isDefault 1
     * or 0.
     */
    private static final String DEFAULT_YES = "1";
    private static final String DEFAULT_NO = "0";

    public AddOrEditModelFXMLController(TableView<ModelChangeFx> tb) {
        model_tb = tb;
        modelList = model_tb.getItems();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        isDo_rb.setUserData(DEFAULT_YES);
        isDo_rb2.setUserData(DEFAULT_NO);
        // setModelFx must be called before the FXML load that runs initialize, or the dialog opens
        // in create mode. A stored isDefault of 1 selects the yes button; null or any other value
        // selects the no button.
        if (modelFx != null) {
            name_tf.setText(modelFx.getModelName());
            operator_tf.setText(modelFx.getCreater());
            mark_tf.setText(modelFx.getRemark());
            Long isDefault = modelFx.getIsDefault();
            //0:不是默认
            if (null != isDefault && 1L == isDefault.longValue()) {
                isDo_rb.setSelected(true);
            } else {
                isDo_rb2.setSelected(true);
            }
        }
        if (modelFx == null) {
            modelFx = new ModelChangeFx();
            isUpdate = false;
        }
    }

    public ModelChangeFx getModelFx() {
        return modelFx;
    }

    public void setModelFx(ModelChangeFx modelFx) {
        this.modelFx = modelFx;
    }

    @FXML
    private void selectAct(ActionEvent ae) {
        if (isDo_rb.isSelected()) {
            isDo_rb2.setSelected(false);
        }
    }

    @FXML
    private void noSelectAct(ActionEvent ae) {
        if (isDo_rb2.isSelected()) {
            isDo_rb.setSelected(false);
        }
    }
    @FXML
	private void okAct(ActionEvent ae) {
		String modelName = name_tf.getText();
		String creater = operator_tf.getText();
		String remark = mark_tf.getText();
		// Null text becomes empty and the rest is trimmed before the checks, so "  ab  " is stored
		// as "ab" and a name of only spaces fails the empty check.
		modelName = (null == modelName) ? "" : modelName.trim();
		creater = (null == creater) ? "" : creater.trim();
		remark = (null == remark) ? "" : remark.trim();
		if ("".equals(modelName)) {
			showMessage(SystemToolkit.getPluginMessage("B0013"));
			return;
		}
		// Limits apply to trimmed length: name and operator 20 characters, remark 200. The first
		// failing check shows its message and nothing is sent.
		if (modelName.length() > 20) {
			showMessage(SystemToolkit.getPluginMessage("B0014"));
			return;
		}
		if ("".equals(creater)) {
			showMessage(SystemToolkit.getPluginMessage("B0015"));
			return;
		}
		if (creater.length() > 20) {
			showMessage(SystemToolkit.getPluginMessage("B0016"));
			return;
		}
		if (remark.length() > 200) {
			showMessage(SystemToolkit.getPluginMessage("B0017"));
			return;
		}
		
		modelFx.setModelName(modelName);
		modelFx.setStartRow(2L);//默认excel标题占一行
		modelFx.setCreater(creater);
		modelFx.setRemark(remark);
		// Creation time is set only for a new record; the modification time is refreshed on every
		// save.
		if (!isUpdate) {
			modelFx.setCreateTm(new Date());
		}
		modelFx.setModifyTm(new Date());
		modelFx.setUserID(UserContent.getInstance().getUser().getId().toString());
		Toggle selectedToggle = defaultGroup.getSelectedToggle();
		Object userData = selectedToggle.getUserData();
		// Making this record the default clears isDefault on every other non-null entry in the
		// table list. These entries change in memory only, since the request carries just this
		// record.
		if (DEFAULT_YES.equals(userData)) {
			modelFx.setIsDefault(1L);
			for (ModelChangeFx fx : modelList) {
				if (null == fx) {
					continue;
				}
				if (fx.equals(modelFx)) {// 过滤当前选中项
					continue;
				}
				fx.setIsDefault(0L);
			}
		} else {
			modelFx.setIsDefault(0L);
		}
		ModelChange modelChange = new ModelChange();
		BeanUtil.copyProperties(modelFx, modelChange);
		// 发送请求到服务端，更新数据库的配置表
		String data = "";
		Object sendData = null;
		CommonRespInfo<?> cri = null;
		if (isUpdate) {// 修改
			// Update sends a one-element JSON list, while create below sends the single object.
			try {
				List<ModelChange> mcs = new ArrayList<>();
				mcs.add(modelChange);
				data = GsonUtil.getInstance().toJson(mcs);
				sendData = ClientTransport.sendData("/weightandorder/updModelChange", data);
				// The transport may return a ready CommonRespInfo or another value whose string is
				// parsed as one from JSON.
				if (sendData instanceof CommonRespInfo) {
					cri = (CommonRespInfo<?>) sendData;
				} else {
					cri = GsonUtil.getInstance().getObjectByJSON(sendData.toString(), CommonRespInfo.class);
				}
				if (null != cri && cri.getIsSucc()) {

					// When a default record is saved successfully, a copy is stored as the user's
					// current template in UserContent, which SendMgmtForm checks before asking the
					// server.
					if (modelFx.getIsDefault() == 1) {
						ModelChangeFx mcf = new ModelChangeFx();
						BeanUtil.copyProperties(modelChange, mcf);
						UserContent.getInstance().setModelChange(mcf);
					}
					FXUtil.showAlert4Success(FXUtil.getWindow(name_tf));
				} else {
					// Any non-null error info replaces the generic failure text here, whereas the
					// create branch uses the error text only when it is not empty.
					String msg = SystemToolkit.getPluginJarMessage("framework", "B0057");
					if (null != cri) {
						ErrorInfo errorInfo = cri.getErrorInfo();
						if (null != errorInfo) {
							msg = errorInfo.getErrorDesc();
						}
					}
					FXUtil.showAlert(FXUtil.getWindow(name_tf), msg);
				}
			} catch (Exception ex) {
				logger.info(ex.getMessage());
				FXUtil.showAlert(FXUtil.getWindow(name_tf), SystemToolkit.getPluginJarMessage("framework", "B0057"));
			}
		} else {
			try {
				data = GsonUtil.getInstance().toJson(modelChange);
				sendData = ClientTransport.sendData("/weightandorder/saveModelChange", data);
				if (sendData instanceof CommonRespInfo) {
					cri = (CommonRespInfo<?>) sendData;
				} else {
					cri = GsonUtil.getInstance().getObjectByJSON(sendData.toString(), CommonRespInfo.class);
				}

				if (null != cri && cri.getIsSucc()) {
					// The response body is read as a Double, and its whole-number value becomes
					// the id of the new record before the record is added to the table.
					Double responseBody = (Double) cri.getResponseBody();
					modelFx.setId(responseBody.longValue());
					modelList.add(modelFx);
					if (modelFx.getIsDefault() == 1) {
						ModelChangeFx mcf = new ModelChangeFx();
						BeanUtil.copyProperties(modelChange, mcf);
						UserContent.getInstance().setModelChange(mcf);
					}
					FXUtil.showAlert4Success(FXUtil.getWindow(name_tf));
				} else {
					if (null != cri && null != cri.getErrorInfo()
							&& CommonUtil.isNotEmpty(cri.getErrorInfo().getErrorDesc())) {
						FXUtil.showAlert(FXUtil.getWindow(name_tf),cri.getErrorInfo().getErrorDesc());
					} else {
						FXUtil.showAlert(FXUtil.getWindow(name_tf),SystemToolkit.getPluginMessage("B0018"));
					}
				}
			} catch (Exception ex) {
				logger.error(ex);
				FXUtil.showAlert(FXUtil.getWindow(name_tf),SystemToolkit.getPluginMessage("B0018"));
			}
		}
		// Runs after either branch, whether the request succeeded or failed, so the parent list is
		// refreshed and the dialog closes once validation has passed.
		this.parentController.search(0);// 刷新一次列表
		FXUtil.closeWindow(OK_bt);
	}
    @FXML
	private void cancelAct(ActionEvent ae) {
      // Closes the window that holds the OK button without saving anything.
      FXUtil.closeWindow(OK_bt);
	}
    //使用alert做提示框
    private void showMessage(String msg) {
      FXUtil.showAlert(FXUtil.getWindow(name_tf), msg);
	}
    
    
    public TableView<ModelChangeFx> getModel_tb() {
        return model_tb;
    }

    public void setModel_tb(TableView<ModelChangeFx> model_tb) {
        this.model_tb = model_tb;
    }

    public ObservableList<ModelChangeFx> getModelList() {
        return modelList;
    }

    public void setModelList(ObservableList<ModelChangeFx> modelList) {
        this.modelList = modelList;
    }

    /**
     * Must be set before okAct runs, since okAct calls search(0) on it.
     */
    public void setParentController(DocumentSwitchFXMLController documentSwitchFXMLController) {
        this.parentController = documentSwitchFXMLController;
    }
}
