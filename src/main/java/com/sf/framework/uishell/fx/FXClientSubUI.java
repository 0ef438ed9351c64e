/*
 * Provides the base for a function page: a subclass prepares its data, builds its node in initUI
 * and decides in formClosing whether the page may close. createScene turns the initUI node into
 * the page content, wrapped in a ScrollPane according to the two scroll flags. getContent exposes
 * that content, and the controller's busy state disables it and sets its cursor. getResourceBundle
 * and getPropertiesConfig read plugin text and root-level classpath configuration.
 */
package com.sf.framework.uishell.fx;

import com.sf.framework.core.model.MenuItemModel;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.controller.FXClientFrameCloseType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;

/**
 * 功能页基类：主窗口每次打开功能页时依次调用 beforeUIinitData、createScene（内部调用 initUI）、whenShow，
 * 关闭前询问 formClosing
 */
public abstract class FXClientSubUI {

    /**
     * getClass() is the runtime subclass, so log entries carry the concrete page's name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /** 是否使用外层水平滚动条 */
    protected boolean supportHorizontalScroll = true;

    /** 是否使用外层垂直滚动条 */
    protected boolean supportVerticalScroll = true;

    /**
     * The menu entry that opened this page, fixed at construction and never reassigned.
     */
    private final MenuItemModel itemModel;

    /** 功能页内容 */
    private Node content;

    public FXClientSubUI(MenuItemModel itemModel) {
        this.itemModel = itemModel;
    }

    public MenuItemModel getItemModel() {
        return itemModel;
    }

    public Node getContent() {
        return content;
    }

    /** 界面初始化前准备数据 */
    protected abstract void beforeUIinitData();

    /** 创建界面 */
    protected abstract Node initUI() throws Exception;

    /** 返回 true 才允许关闭 */
    public abstract boolean formClosing();

    /** 功能页显示（打开或切换到该页）时调用 */
    public void whenShow() {
    }

    /** 主窗口关闭时调用 */
    public void whenSystemClose(FXClientFrameCloseType type) {
    }

    /** 创建功能页内容：initUI 的结果按滚动条设置放入 ScrollPane */
    protected void createScene() throws Exception {
        // If initUI throws, the exception propagates and content keeps its previous value, which
        // is null on a first call.
        Node ui = initUI();
        // An enabled direction sets fitTo to false so the node keeps its own size and a bar
        // appears as needed. A disabled direction stretches the node and never shows a bar. For
        // example, horizontal true and vertical false gives fitToWidth false, fitToHeight true,
        // hbar AS_NEEDED and vbar NEVER. With both flags false the raw node is used without a
        // ScrollPane.
        if (supportHorizontalScroll || supportVerticalScroll) {
            ScrollPane scroll = new ScrollPane(ui);
            scroll.setFitToWidth(!supportHorizontalScroll);
            scroll.setFitToHeight(!supportVerticalScroll);
            scroll.setHbarPolicy(supportHorizontalScroll ? ScrollPane.ScrollBarPolicy.AS_NEEDED : ScrollPane.ScrollBarPolicy.NEVER);
            scroll.setVbarPolicy(supportVerticalScroll ? ScrollPane.ScrollBarPolicy.AS_NEEDED : ScrollPane.ScrollBarPolicy.NEVER);
            content = scroll;
        } else {
            content = ui;
        }
    }

    /** 插件资源（message/custom.properties） */
    public ResourceBundle getResourceBundle() {
        // Uses the default locale to pick the variant; ResourceBundle throws
        // MissingResourceException when no such bundle is on the classpath.
        return ResourceBundle.getBundle("message.custom");
    }

    /** 读取类路径根下配置文件 file 的 key 项 */
    public String getPropertiesConfig(String file, String key) {
        Properties prop = new Properties();
        // The leading "/" resolves file from the classpath root instead of relative to this
        // class's package.
        try (InputStream in = getClass().getResourceAsStream("/" + file)) {
            // A UTF-8 reader is needed because Properties.load(InputStream) would read the bytes
            // as ISO-8859-1 and garble non-ASCII values.
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            logger.error(e, "read " + file + " error");
        }
        // After an IOException the properties stay empty, so this returns null; it also returns
        // null when the key is absent.
        return prop.getProperty(key);
    }
}
