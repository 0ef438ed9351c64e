/*
 * Main window: a menu bar above a tab pane, where each plugin adds one menu and each item opens a
 * page class in its own tab. Open pages are tracked in two maps, class to page and page to tab,
 * which openSubUI and each tab's close handler keep in step; at most one page per class is open.
 * Selecting a tab calls whenShow on its page, and closing the window passes EXIT to every open
 * page.
 */
package com.sf.framework.uishell.fx;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.core.plugin.AbstractPlugin;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.controller.FXClientFrameCloseType;
import com.sf.framework.util.ui.FXUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * 客户端主窗口：菜单列出各插件的功能页，功能页在页签中打开
 */
public class FXClientFrame extends Stage {

    private static final Logger logger = LoggerFactory.getLogger(FXClientFrame.class);

    /**
     * Set by the constructor, so it refers to the most recently built frame and is null before any
     * exists.
     */
    private static FXClientFrame instance;

    private final MenuBar menuBar = new MenuBar();

    private final TabPane tabPane = new TabPane();

    private final List<MenuItemModel> menuItems = new ArrayList<>();

    /** 已打开的功能页（类 -> 页，页签） */
    private final Map<Class<?>, FXClientSubUI> subUIs = new LinkedHashMap<>();

    private final Map<FXClientSubUI, Tab> tabs = new LinkedHashMap<>();

    public FXClientFrame(String title) {
        instance = this;
        setTitle(title);
        BorderPane root = new BorderPane();
        root.setTop(menuBar);
        root.setCenter(tabPane);
        Scene scene = new Scene(root, 1200, 760);
        scene.getStylesheets().add(SystemContent.getFXCSS());
        setScene(scene);
        tabPane.getSelectionModel().selectedItemProperty().addListener((obs, old, tab) -> {
            if (tab != null) {
                tabs.entrySet().stream().filter(e -> e.getValue() == tab).findFirst()
                        .ifPresent(e -> e.getKey().whenShow());
            }
        });
        setOnCloseRequest(e -> {
            // Iterates a snapshot of the open pages so the loop is unaffected if a callback
            // changes the map.
            for (FXClientSubUI ui : new ArrayList<>(subUIs.values())) {
                ui.whenSystemClose(FXClientFrameCloseType.EXIT);
            }
        });
    }

    public static FXClientFrame getInstance() {
        return instance;
    }

    /** 注册插件：其菜单项加入主菜单 */
    public void registerPlugin(String menuName, AbstractPlugin plugin) throws Exception {
        Menu menu = new Menu(menuName);
        // Items are also remembered so openSubUI can give a page the menu text; an IOException
        // from reading the menu file propagates and no menu is added.
        for (MenuItemModel model : plugin.getMenuItems()) {
            menuItems.add(model);
            MenuItem item = new MenuItem(model.getName());
            item.setOnAction(e -> {
                try {
                    openSubUI(Class.forName(model.getFormClass()));
                } catch (Exception ex) {
                    logger.error(ex, "open " + model.getFormClass() + " error");
                    // A class that fails to load or open is logged and shown as an error message.
                    FXUtil.showError(String.valueOf(ex.getMessage()));
                }
            });
            menu.getItems().add(item);
        }
        menuBar.getMenus().add(menu);
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    public TabPane getTabPane() {
        return tabPane;
    }

    /** 已打开的功能页，未打开时为 null */
    public FXClientSubUI getSubUI(Class<?> clazz) {
        return subUIs.get(clazz);
    }

    /** 打开功能页：已打开则切换到它，否则创建并初始化后在新页签中显示 */
    public FXClientSubUI openSubUI(Class<?> clazz) {
        FXClientSubUI ui = subUIs.get(clazz);
        if (ui != null) {
            tabPane.getSelectionModel().select(tabs.get(ui));
            return ui;
        }
        // A class opened without a menu entry gets a model named by its simple name, e.g.
        // com.a.OrderUI shows as OrderUI.
        MenuItemModel model = menuItems.stream().filter(m -> m.getFormClass().equals(clazz.getName())).findFirst()
                .orElse(new MenuItemModel(clazz.getSimpleName(), clazz.getName()));
        try {
            // The page class needs a public constructor taking a MenuItemModel; beforeUIinitData
            // runs before createScene, and any failure leaves nothing registered.
            ui = (FXClientSubUI) clazz.getConstructor(MenuItemModel.class).newInstance(model);
            ui.beforeUIinitData();
            ui.createScene();
        } catch (Exception e) {
            // 调用方不处理受检异常：创建失败时以运行时异常抛出
            throw new IllegalStateException(e.getMessage(), e);
        }
        FXClientSubUI opened = ui;
        Tab tab = new Tab(ui.getItemModel().getName(), ui.getContent());
        tab.setOnCloseRequest(e -> {
            if (!opened.formClosing()) {
                e.consume();
            }
        });
        tab.setOnClosed(e -> {
            // Removing both entries lets the next openSubUI create a fresh instance.
            subUIs.remove(clazz);
            tabs.remove(opened);
        });
        // Both maps are filled before the tab is added, so a selection event raised by the add
        // already finds the page.
        subUIs.put(clazz, ui);
        tabs.put(ui, tab);
        tabPane.getTabs().add(tab);
        // 选中新页签时触发 whenShow
        tabPane.getSelectionModel().select(tab);
        return ui;
    }
}
