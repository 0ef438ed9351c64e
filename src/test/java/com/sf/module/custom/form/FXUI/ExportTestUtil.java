// 导出测试的小工具：回答导出密码框，在原生保存文件对话框中输入文件名（xdotool），读回导出的 Excel
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.dialog;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.waitDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.control.TextField;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

final class ExportTestUtil {

    private ExportTestUtil() {
    }

    /** 在当前输入框（导出密码、手机号）中输入 password 并确定；按下确定前记下已有的顶层窗口 */
    static Set<String> password(String password) throws Exception {
        waitDialog();
        onFx(() -> {
            ((TextField) dialog().getContent()).setText(password);
            return null;
        });
        Set<String> before = windows();
        pressDialogButton("确定");
        return before;
    }

    /** 等新的顶层窗口（保存文件对话框）出现，在其中输入 file 的路径并回车；对话框没有因此关闭（刚出现时还收不到按键）就再输入一次 */
    static void saveAs(Set<String> before, File file) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        String w = null;
        while (w == null && System.currentTimeMillis() < end) {
            Set<String> now = windows();
            now.removeAll(before);
            if (now.isEmpty()) {
                Thread.sleep(200);
            } else {
                w = now.iterator().next();
            }
        }
        while (w != null && System.currentTimeMillis() < end) {
            xdotool("windowfocus", "--sync", w);
            xdotool("key", "ctrl+a");
            xdotool("type", file.getAbsolutePath());
            xdotool("key", "Return");
            long closeBy = System.currentTimeMillis() + 5000;
            while (windows().contains(w) && System.currentTimeMillis() < closeBy) {
                Thread.sleep(100);
            }
            if (!windows().contains(w)) {
                return;
            }
        }
        throw new IllegalStateException(w == null ? "no save dialog" : "save dialog not answered");
    }

    /** 第一个工作表各行的文本 */
    static List<List<String>> rows(File file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (Workbook wb = WorkbookFactory.create(file, null, true)) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter f = new DataFormatter();
            for (Row row : sheet) {
                List<String> values = new ArrayList<>();
                row.forEach(c -> values.add(f.formatCellValue(c)));
                rows.add(values);
            }
        }
        return rows;
    }

    static Set<String> windows() throws Exception {
        return new HashSet<>(Arrays.asList(xdotool("search", "--onlyvisible", "--maxdepth", "1", "--name", ".*").split("\\s+")));
    }

    private static String xdotool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out.trim();
    }
}
