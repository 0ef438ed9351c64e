/*
 * Startup tests against the shared main window and test backend. One test opens each menu entry in
 * order and closes its tab, checking that the tab disappears. One logs in with a wrong password
 * and expects the backend's message and no window. One opens the three portal pages and checks
 * that each WebView loads its configured address.
 */
package com.sf.framework;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.CustomPlugin;
import com.sf.module.custom.form.BillSearchForm;
import com.sf.module.custom.form.FeedingRangeSearchForm;
import com.sf.module.custom.form.PriceSearchForm;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.concurrent.Worker;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

/**
 * J0 启动主窗口，J35 门户页面
 */
class StartTest {

    @Test
    void everyMenuEntryOpensItsPageAndClosingAsksThePage() throws Exception {
        FXClientFrame frame = FxTestSupport.mainWindow();
        // Menu item i is paired with CustomPlugin's menu model i, so the two lists must keep the
        // same order.
        List<MenuItem> items = onFx(() -> frame.getMenuBar().getMenus().get(0).getItems());
        List<MenuItemModel> models = new CustomPlugin().getMenuItems();
        assertEquals(17, items.size());
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            // Fired through runLater because opening a page may show a modal dialog.
            runLater(item::fire);
            assertTrue(waitFor(() -> tab(frame, item.getText()) != null, 20000), item.getText());
            Tab tab = onFx(() -> tab(frame, item.getText()));
            // Finds the page instance by the form class of the matching model so it can be closed
            // the way a tab's close button would.
            FXClientSubUI ui = frame.getSubUI(Class.forName(models.get(i).getFormClass()));
            assertNotNull(tab.getContent(), item.getText());
            FxTestSupport.closeTab(ui);
            // 每个页面都允许关闭
            assertNull(onFx(() -> tab(frame, item.getText())), item.getText());
        }
    }

    @Test
    void refusedLoginShowsTheBackendMessageAndOpensNoWindow() throws Exception {
        FxTestSupport.startBackend();
        // Overrides the password for this login only; the finally block clears it so later logins
        // use the default.
        System.setProperty("login.password", "wrong");
        try {
            CompletableFuture<FXClientFrame> opened = new CompletableFuture<>();
            // openMainWindow runs through runLater because it blocks on the error dialog; the
            // future carries its result back to the test thread.
            runLater(() -> {
                try {
                    opened.complete(Main.openMainWindow());
                } catch (Exception e) {
                    opened.completeExceptionally(e);
                }
            });
            assertEquals("用户名或密码错误", FxTestSupport.waitDialog());
            FxTestSupport.pressDialogButton(ButtonType.OK.getText());
            // Once the dialog is dismissed, the call returns null instead of a frame.
            assertNull(opened.get(20, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("login.password");
        }
    }

    @Test
    void portalPagesLoadTheirAddresses() throws Exception {
        FXClientFrame frame = FxTestSupport.mainWindow();
        String[] pages = {"portal.billSearch.url", "portal.feedingRange.url", "portal.price.url"};
        Class<?>[] forms = {BillSearchForm.class, FeedingRangeSearchForm.class, PriceSearchForm.class};
        for (int i = 0; i < forms.length; i++) {
            Class<?> form = forms[i];
            FXClientSubUI ui = onFx(() -> frame.openSubUI(form));
            // Opening returns the same instance the frame then reports for that form class.
            assertSame(ui, onFx(() -> frame.getSubUI(form)));
            WebView view = onFx(() -> (WebView) ui.getContent().lookup("WebView"));
            String url = SystemToolkit.getConfigURL(pages[i]);
            // Waits for loading to finish before reading the location and document; the loaded
            // page must contain at least one h2 element.
            assertTrue(waitFor(() -> view.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED, 20000));
            assertEquals(url, onFx(() -> view.getEngine().getLocation()));
            assertTrue(onFx(() -> view.getEngine().getDocument().getElementsByTagName("h2").getLength()) > 0);
        }
    }

    private static Tab tab(FXClientFrame frame, String text) {
        // Null when no tab has that text, which the close check relies on.
        return frame.getTabPane().getTabs().stream().filter(t -> text.equals(t.getText())).findFirst().orElse(null);
    }
}
