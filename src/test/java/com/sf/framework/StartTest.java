package com.sf.framework;

import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.module.custom.form.BillSearchForm;
import com.sf.module.custom.form.FeedingRangeSearchForm;
import com.sf.module.custom.form.PriceSearchForm;

import java.util.List;
import java.util.stream.Collectors;

import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

/**
 * J0 启动主窗口，J35 门户页面
 */
class StartTest {

    @Test
    void mainWindowListsPagesAndPortalPagesLoad() throws Exception {
        FXClientFrame frame = FxTestSupport.mainWindow();
        List<String> menu = onFx(() -> frame.getMenuBar().getMenus().get(0).getItems().stream()
                .map(i -> i.getText()).collect(Collectors.toList()));
        assertTrue(menu.containsAll(List.of("时效快递查询", "服务范围查询", "运费查询")), menu.toString());

        String[][] pages = {{"portal.billSearch.url"}, {"portal.feedingRange.url"}, {"portal.price.url"}};
        Class<?>[] forms = {BillSearchForm.class, FeedingRangeSearchForm.class, PriceSearchForm.class};
        for (int i = 0; i < forms.length; i++) {
            Class<?> form = forms[i];
            FXClientSubUI ui = onFx(() -> frame.openSubUI(form));
            assertSame(ui, onFx(() -> frame.getSubUI(form)));
            WebView view = onFx(() -> (WebView) ui.getContent().lookup("WebView"));
            String url = SystemToolkit.getConfigURL(pages[i][0]);
            assertTrue(waitFor(() -> view.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED, 20000));
            assertEquals(url, onFx(() -> view.getEngine().getLocation()));
            assertTrue(onFx(() -> view.getEngine().getDocument().getElementsByTagName("h2").getLength()) > 0);
        }
        assertEquals(3, (int) onFx(() -> frame.getTabPane().getTabs().size()));
    }
}
