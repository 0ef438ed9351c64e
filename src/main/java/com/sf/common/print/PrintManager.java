/*
 * Singleton that turns a list of value maps into printed pages. Each public print method picks a
 * template name from the user cache, sometimes rewriting it, and the private print loads the
 * parsed template, aims a PrinterJob at the named printer and gives it paper the size of the
 * template. The Printable callback places per maps on each page, each offset down by height/per
 * millimetres, and draw writes every template item, wrapping text to the item's width. Parsed
 * templates are cached by name for the life of the process; template() is synchronized to guard
 * that cache.
 */
package com.sf.common.print;

import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 运单打印：按用户选定的模板（out_print_way）排版每份打印数据，用 java.awt.print 打到选定的打印机（printer_server_name）。
 * 模板在 /com/sf/module/custom/print/&lt;模板名&gt;：&lt;print width height [per] [layout]&gt; 纸张毫米数、每张纸排几份，
 * 其中（及 layout 列出的共用排版中）每个 &lt;field key x y [size] [w] [bold] [label] [logo]&gt; 把该 key 的值（前加 label）
 * 画在 (x, y) 毫米处（基线，宽 w 毫米处折行），&lt;text&gt; 画固定文字。名字带 "_NoLogo" 的模板用去掉它的模板，但不画 logo="1" 的项。
 */
public class PrintManager {

    private static final Logger LOG = LoggerFactory.getLogger(PrintManager.class);

    private static final String TEMPLATE_PATH = "/com/sf/module/custom/print/";

    /**
     * Points per millimetre (72 points and 25.4 mm per inch), about 2.835; template sizes are
     * multiplied by it for the Paper, and the canvas is scaled by it so drawing uses millimetres.
     * Example: a 100 mm wide template gives paper 283.46 points wide.
     */
    private static final double MM = 72 / 25.4;

    private static final PrintManager instance = new PrintManager();

    /**
     * Filled lazily by template() and never cleared, so a changed template resource is not reread
     * while the process runs.
     */
    private final Map<String, Template> templates = new HashMap<>();

    private PrintManager() {
    }

    public static PrintManager getInstance() {
        return instance;
    }

    /** 选定的模板是否 A4 纸 */
    public boolean isA4URL() {
        // Only the name is checked: true when it contains "_A4_", false when no template has been
        // chosen.
        String way = SystemToolkit.getUserCacheConfig("out_print_way");
        return way != null && way.contains("_A4_");
    }

    /** 一个打印任务打完全部 */
    public void print(List<Map<String, Object>> maps) {
        print(maps, SystemToolkit.getUserCacheConfig("out_print_way"));
    }

    /** 每份一个打印任务 */
    public void printLoop(List<Map<String, Object>> maps) {
        // Each map becomes a one-element list and its own job, named after its own waybill value;
        // print catches its own errors, so a failure on one map is shown and the loop goes on.
        for (Map<String, Object> map : maps) {
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(map);
            print(one);
        }
    }

    /** 100*130 路由标签的环保单联 */
    public void print130_01(List<Map<String, Object>> maps) {
        // Rewrites the chosen name, e.g. a_130_b.xml becomes a_130_01_b.xml; a name without
        // "_130_" passes through unchanged.
        print(maps, SystemToolkit.getUserCacheConfig("out_print_way").replace("_130_", "_130_01_"));
    }

    /** 100*130 路由标签的大运单联 */
    public void print130_02(List<Map<String, Object>> maps) {
        // Same rewrite with "_130_02_"; String.replace changes every occurrence of "_130_", not
        // just the first.
        print(maps, SystemToolkit.getUserCacheConfig("out_print_way").replace("_130_", "_130_02_"));
    }

    private void print(List<Map<String, Object>> maps, String templateName) {
        // Returns before any template is read or printer is looked up, so nothing is printed and
        // no error is shown.
        if (maps == null || maps.isEmpty()) {
            return;
        }
        try {
            // Loaded before the job is set up, so a missing or malformed template stops here and
            // goes to the catch below.
            Template t = template(templateName);
            PrinterJob job = PrinterJob.getPrinterJob();
            // Throws PrinterException when no installed service has exactly the cached name; the
            // catch below reports it.
            job.setPrintService(printer());
            // Named from the first map only; String.valueOf turns a missing value into the text
            // "null".
            job.setJobName(String.valueOf(maps.get(0).get("print_name_mail_no")));
            Paper paper = new Paper();
            paper.setSize(t.width * MM, t.height * MM);
            // No margin: the imageable area is the whole sheet, so template coordinates are
            // measured from the paper's corner.
            paper.setImageableArea(0, 0, t.width * MM, t.height * MM);
            PageFormat pf = job.defaultPage();
            pf.setOrientation(PageFormat.PORTRAIT);
            pf.setPaper(paper);
            // The print system calls this once per page index, possibly more than once for the
            // same page, so it must draw the same content each time; it reads maps and t but
            // changes neither.
            job.setPrintable((g, format, page) -> {
                // Page p covers maps p*per up to p*per+per-1. Example: 5 maps with per 2 give
                // pages 0, 1 and 2, and page 3 returns NO_SUCH_PAGE because 3*2=6 >= 5.
                if (page * t.per >= maps.size()) {
                    return Printable.NO_SUCH_PAGE;
                }
                Graphics2D g2 = (Graphics2D) g;
                g2.scale(MM, MM);
                // Stops early on the last page: with 5 maps and per 2, page 2 draws only map 4, in
                // the top slot.
                for (int i = 0; i < t.per && page * t.per + i < maps.size(); i++) {
                    // Slot i starts i*height/per mm down; e.g. height 150 with per 3 puts slots at
                    // 0, 50 and 100 mm.
                    draw(g2, t, maps.get(page * t.per + i), i * t.height / t.per);
                }
                return Printable.PAGE_EXISTS;
            }, pf);
            // 不带属性时 PrinterJob 会把纸换成打印机最接近的标准纸张
            job.print(new HashPrintRequestAttributeSet());
        } catch (Exception e) {
            // Every failure, from parsing the template to the print call, is logged and shown once
            // and not rethrown, so callers cannot tell whether printing happened.
            LOG.error(e, "print err");
            FXUtil.showError("打印失败：" + e.getMessage());
        }
    }

    private PrintService printer() throws PrinterException {
        String name = SystemToolkit.getUserCacheConfig("printer_server_name");
        for (PrintService service : PrinterJob.lookupPrintServices()) {
            // Exact, case-sensitive match; a missing setting matches no service and ends in the
            // exception below.
            if (service.getName().equals(name)) {
                return service;
            }
        }
        throw new PrinterException("找不到打印机 " + name);
    }

    /** 在纵向偏移 top 毫米处画一份 */
    private void draw(Graphics2D g, Template t, Map<String, Object> map, double top) {
        // Items come in template order, shared layouts first and then the template's own, so later
        // items draw over earlier ones where they overlap.
        for (Element e : t.items) {
            if (t.noLogo && "1".equals(e.getAttribute("logo"))) {
                continue;
            }
            // A field takes its value from the map by key; any other element draws its own text
            // content.
            Object value = "field".equals(e.getTagName()) ? map.get(e.getAttribute("key")) : e.getTextContent();
            // A missing or empty value skips the whole item, label included, so no bare label is
            // printed.
            if (value == null || value.toString().isEmpty()) {
                continue;
            }
            // DOM returns "" for an absent attribute, so without a label the value is unchanged.
            value = e.getAttribute("label") + value;
            // Size in points, 9 when not given; after the division by MM, size 9 becomes a font
            // about 3.18 units tall on the millimetre canvas.
            float size = e.hasAttribute("size") ? Float.parseFloat(e.getAttribute("size")) : 9f;
            // 字号按磅，画布按毫米
            g.setFont(new Font(Font.SANS_SERIF, e.hasAttribute("bold") ? Font.BOLD : Font.PLAIN, 1).deriveFont(size / (float) MM));
            double x = Double.parseDouble(e.getAttribute("x"));
            double y = top + Double.parseDouble(e.getAttribute("y"));
            // Without w, text may run to the right edge of the paper: width 100 and x 10 allow 90
            // mm.
            double w = e.hasAttribute("w") ? Double.parseDouble(e.getAttribute("w")) : t.width - x;
            for (String line : wrap(g, value.toString(), w)) {
                g.drawString(line, (float) x, (float) y);
                // Steps down 1.2 times the font size converted to mm; size 10 gives 12/2.835 ≈
                // 4.23 mm per line.
                y += size * 1.2 / MM;
            }
        }
    }

    /** 按换行符和宽度 w 毫米拆行 */
    private List<String> wrap(Graphics2D g, String text, double w) {
        List<String> lines = new ArrayList<>();
        // split drops trailing empty pieces, so trailing newlines add no lines, while blank lines
        // inside the text stay as empty lines.
        for (String part : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (char c : part.toCharArray()) {
                // Breaks before the character that would pass w, even mid-word, measured with the
                // current font's metrics; a line always keeps at least one character, so a
                // character wider than w still prints on its own line.
                if (line.length() > 0 && g.getFontMetrics().stringWidth(line.toString() + c) > w) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * A template that fails to load is not cached, so each later print tries again.
     */
    private synchronized Template template(String name) throws Exception {
        Template t = templates.get(name);
        if (t == null) {
            // x_NoLogo.xml reads x.xml but is cached under its own name with noLogo set, so the
            // two names share one file but get separate entries.
            boolean noLogo = name.endsWith("_NoLogo.xml");
            Element root = read(noLogo ? name.replace("_NoLogo.xml", ".xml") : name);
            t = new Template();
            t.noLogo = noLogo;
            // width and height are required: an absent attribute reads as "" and parseDouble
            // throws.
            t.width = Double.parseDouble(root.getAttribute("width"));
            t.height = Double.parseDouble(root.getAttribute("height"));
            t.per = root.hasAttribute("per") ? Integer.parseInt(root.getAttribute("per")) : 1;
            // An absent layout splits into one empty string, skipped below; names are not trimmed,
            // so "a.xml, b.xml" looks for " b.xml".
            for (String layout : root.getAttribute("layout").split(",")) {
                if (!layout.isEmpty()) {
                    addItems(t.items, read(layout));
                }
            }
            addItems(t.items, root);
            templates.put(name, t);
        }
        return t;
    }

    private static Element read(String name) throws Exception {
        // Resolved on the classpath under TEMPLATE_PATH; try-with-resources closes the stream
        // after parsing.
        try (InputStream in = PrintManager.class.getResourceAsStream(TEMPLATE_PATH + name)) {
            if (in == null) {
                throw new IllegalArgumentException("没有打印模板 " + name);
            }
            // A layout shared by several templates is parsed once for each of them, since only
            // whole templates are cached.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
    }

    private static void addItems(List<Element> items, Element parent) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only direct element children count; text, whitespace and comment nodes between tags
            // are skipped.
            if (nodes.item(i) instanceof Element) {
                items.add((Element) nodes.item(i));
            }
        }
    }

    /** 一个模板：纸张大小（毫米）、每张纸几份、要画的项 */
    private static class Template {
        /**
         * Sheet size in millimetres, used for the Paper, the default wrap width and the slot
         * height.
         */
        double width;
        double height;
        int per;
        boolean noLogo;
        /**
         * DOM elements kept from parsing; draw only reads them on each page.
         */
        final List<Element> items = new ArrayList<>();
    }
}
