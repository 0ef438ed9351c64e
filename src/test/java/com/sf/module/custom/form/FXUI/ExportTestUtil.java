/*
 * Helpers that UI tests use to answer the export password box, fill in native save or open dialogs
 * with xdotool, save through the download window and read back an exported Excel file. password
 * returns the ids of the visible top-level X windows recorded just before it presses OK. saveAs
 * takes that set and finds the new file dialog as the difference. download takes its own snapshot
 * in the same way. Every window lookup and keystroke goes through the xdotool helper, which runs
 * the external command and returns its trimmed output.
 */
package com.sf.module.custom.form.FXUI;

import static com.sf.framework.FxTestSupport.button;
import static com.sf.framework.FxTestSupport.dialog;
import static com.sf.framework.FxTestSupport.onFx;
import static com.sf.framework.FxTestSupport.pressDialogButton;
import static com.sf.framework.FxTestSupport.runLater;
import static com.sf.framework.FxTestSupport.waitDialog;
import static com.sf.framework.FxTestSupport.waitFor;

import com.sf.framework.util.ui.other.FileDownloadDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 导出、导入测试的小工具：回答导出密码框，在原生保存、打开文件对话框中输入文件名（xdotool），经下载窗口保存，读回导出的 Excel
 */
public final class ExportTestUtil {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private ExportTestUtil() {
    }

    /** 在当前输入框（导出密码、手机号）中输入 password 并确定；按下确定前记下已有的顶层窗口 */
    static Set<String> password(String password) throws Exception {
        waitDialog();
        onFx(() -> {
            ((TextField) dialog().getContent()).setText(password);
            return null;
        });
        // The snapshot must come before OK, because OK is what opens the file dialog. If it were
        // taken afterwards, the dialog could already be in the set, and saveAs would wait for a
        // window that never counts as new.
        Set<String> before = windows();
        pressDialogButton("确定");
        return before;
    }

    /** 等新的顶层窗口（保存或打开文件对话框）出现，在其中输入 file 的路径并回车；对话框没有因此关闭（刚出现时还收不到按键）就再输入一次 */
    public static void saveAs(Set<String> before, File file) throws Exception {
        // A single 20-second deadline covers both finding the dialog and getting it answered.
        long end = System.currentTimeMillis() + 20000;
        String w = null;
        // Polls every 200 ms. If several new windows appear at once, the one taken is whichever
        // the hash set yields first.
        while (w == null && System.currentTimeMillis() < end) {
            Set<String> now = windows();
            now.removeAll(before);
            if (now.isEmpty()) {
                Thread.sleep(200);
            } else {
                w = now.iterator().next();
            }
        }
        // Each round types the path and waits up to 5 s for the window to close. Another round
        // starts only if time remains before the shared deadline.
        while (w != null && System.currentTimeMillis() < end) {
            xdotool("windowfocus", "--sync", w);
            // 打开文件对话框按“/”才出现位置输入框：先按下，等输入框出来再全选、输入
            xdotool("key", "slash");
            // Gives the location box time to appear before the select-all.
            Thread.sleep(300);
            // Select-all makes the typed absolute path replace any file name the dialog proposed.
            xdotool("key", "ctrl+a");
            xdotool("type", file.getAbsolutePath());
            xdotool("key", "Return");
            long closeBy = System.currentTimeMillis() + 5000;
            while (windows().contains(w) && System.currentTimeMillis() < closeBy) {
                Thread.sleep(100);
            }
            // The window disappearing is taken as the dialog having accepted the path.
            if (!windows().contains(w)) {
                return;
            }
        }
        // The message tells apart a dialog that never appeared from one that stayed open until the
        // deadline.
        throw new IllegalStateException(w == null ? "no save dialog" : "save dialog not answered");
    }

    /** 在打开的下载窗口中按“保存...”，存为 file，等下载完成后关闭窗口 */
    public static void download(File file) throws Exception {
        // One-element array, so the lambda inside waitFor can hand back the root it found.
        Parent[] win = new Parent[1];
        // Waits up to 20 s for a showing window whose scene root is a FileDownloadDialog.
        waitFor(() -> (win[0] = Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene().getRoot() instanceof FileDownloadDialog)
                .map(w -> w.getScene().getRoot()).findFirst().orElse(null)) != null, 20000);
        Set<String> before = windows();
        // Fired with runLater, so this thread is free to drive the native dialog that the button
        // opens.
        runLater(() -> button(win[0], "保存...").fire());
        saveAs(before, file);
        // The download counts as finished once a button labelled 关闭 is present in the window.
        waitFor(() -> win[0].lookupAll(".button").stream().anyMatch(b -> "关闭".equals(((Button) b).getText())), 20000);
        onFx(() -> {
            button(win[0], "关闭").fire();
            return null;
        });
    }

    /** 第一个工作表各行的文本 */
    public static List<List<String>> rows(File file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // WorkbookFactory.create(file, null, true) opens the file read-only with no password.
        // try-with-resources closes the workbook before the rows are returned.
        try (Workbook wb = WorkbookFactory.create(file, null, true)) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter f = new DataFormatter();
            // Iterating a POI sheet and a row visits only the rows and cells that exist. A blank
            // cell that was never written is skipped, so the later values in that row move one
            // position left.
            for (Row row : sheet) {
                List<String> values = new ArrayList<>();
                // DataFormatter gives each value as the displayed text, so numbers come back as
                // strings.
                row.forEach(c -> values.add(f.formatCellValue(c)));
                rows.add(values);
            }
        }
        return rows;
    }

    /**
     * Window ids of visible top-level windows (depth 1) with any name, split on whitespace into a
     * set.
     */
    public static Set<String> windows() throws Exception {
        return new HashSet<>(Arrays.asList(xdotool("search", "--onlyvisible", "--maxdepth", "1", "--name", ".*").split("\\s+")));
    }

    /**
     * stderr is merged into stdout. The output is read to the end before waitFor, so the process
     * cannot stall on a full pipe. The exit code is not checked.
     */
    private static String xdotool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out.trim();
    }
}
