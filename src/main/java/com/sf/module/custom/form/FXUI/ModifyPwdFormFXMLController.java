/*
 * Backs a password-change form whose two password fields are injected from FXML. onModify requires
 * both entries to match, then passes the password to the function given to the constructor and
 * shows the string it returns in an alert. The function does the actual change; this controller
 * only compares, reports and clears.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;

public class ModifyPwdFormFXMLController
{
    
    @FXML
    private ResourceBundle resources;
    
    @FXML
    private URL location;
    
    @FXML
    private PasswordField password;
    
    @FXML
    private PasswordField repeatPassword;
    
    /**
     * Takes the new password and returns a message to display; a null return gets a generic alert
     * instead.
     */
    private Function<String, String> func;
    
    /**
     * 带方法参数的构造函数
     * 
     */
    public ModifyPwdFormFXMLController(Function<String, String> func)
    {
        this.func = func;
    }
    
    /**
     * 功能：修改密码
     * 
     */
    @FXML
    void onModify(ActionEvent event)
    {
        String passwordText = this.password.getText();
        
        String repeatPasswordText = this.repeatPassword.getText();
        
        // On a mismatch both fields are cleared and the function is never called.
        if (! passwordText.equals(repeatPasswordText))
        {
            //两次密码输入不一致
            FXUtil.showAlert(this.password.getScene().getWindow(), SystemToolkit.getPluginMessage("B0026"));
            this.password.setText("");
            this.repeatPassword.setText("");
            return;
        }
        
        //调用函数返回结果
        String message = this.func.apply(passwordText);
        
        //无返回数据
        if (null == message)
        {
            // Unlike the other branches, the fields stay filled and the alert is shown without an
            // owner window.
            FXUtil.showAlert(SystemToolkit.getPluginMessage("B0027"));
        }
        else
        {
            FXUtil.showAlert(this.password.getScene().getWindow(), message);
            this.password.setText("");
            this.repeatPassword.setText("");
        }
        
    }
    
    /**
     * 功能：重置密码
     * 
     */
    @FXML
    void onReset(ActionEvent event)
    {
        this.password.setText("");
        this.repeatPassword.setText("");
        
    }
    
    @FXML
    void initialize()
    {
        // Opens the form with both fields empty; onReset ignores its event argument, so null is
        // passed.
        onReset(null);
        
    }
    
}
