/*
 * Controller that shows the page at a fixed URL in a WebView. The URL is given in the constructor,
 * and initialize rebuilds hyperlink handling on the engine. The page loads only on the first show,
 * and refactorAction reloads it on demand.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.framework.uishell.fx.controller.FXBaseQueryController;
import com.sf.framework.util.ui.FXUtil;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class WebPageController extends FXBaseQueryController {

    String loadUrl;

    public WebPageController(String loadUrl) {
        this.loadUrl=loadUrl;
    }

    protected void query(int currentPage) {

    }

    public void initState() {

    }

    @FXML
    private WebView webView;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        FXUtil.rebuildWebViewHyperLink(webView.getEngine());
    }

    @Override
    public void closing() {

    }

    /**
     * Makes show load the page only once, so later shows keep the page as it was.
     */
    private boolean firstShown=false;
    @Override
    public void show() {
        if (!firstShown){
            firstShown=true;
            WebEngine engine = webView.getEngine();
            engine.load(loadUrl);
        }
    }

    @FXML
    void refactorAction(ActionEvent event) {
        WebEngine engine = webView.getEngine();
        // Loads loadUrl again whatever the value of firstShown, restarting the page from its
        // beginning.
        engine.load(loadUrl);
    }
}
