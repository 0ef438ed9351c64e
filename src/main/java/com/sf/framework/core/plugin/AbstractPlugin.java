/*
 * Base for plugins: subclasses supply task implementations as name/class pairs, and getMenuItems
 * reads the menu from a resource file beside the subclass.
 */
package com.sf.framework.core.plugin;

import com.sf.framework.core.model.MenuItemModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件基类：插件的菜单来自其包下 META-INF/menu.txt（每行“菜单文字=功能页类名”，按行序排列）
 */
public abstract class AbstractPlugin {

    /** 插件提供的任务实现（任务名, 实现类） */
    public abstract String[][] getPluginTaskImpl();

    public List<MenuItemModel> getMenuItems() throws IOException {
        List<MenuItemModel> items = new ArrayList<>();
        // The relative path resolves against the runtime subclass's package, so each plugin reads
        // its own file; no file gives an empty list.
        InputStream in = getClass().getResourceAsStream("META-INF/menu.txt");
        if (in == null) {
            return items;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf('=');
                // Split at the first '=': "Orders = a.b.OrderUI" gives name "Orders" and class
                // "a.b.OrderUI". Lines without '=', or starting with '=' or '#', are skipped.
                if (i > 0 && !line.startsWith("#")) {
                    items.add(new MenuItemModel(line.substring(0, i).trim(), line.substring(i + 1).trim()));
                }
            }
        }
        return items;
    }
}
