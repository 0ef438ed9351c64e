/*
 * Window content for downloading one file. setURLConnection must be called first: it opens the
 * connection, rejects non-200 HTTP replies, and records the length and file name. Save then asks
 * for a target through a FileChooser and streams the connection into it on a daemon thread, with
 * progress bound to the bar. Either the end of the download or whenClosed closes the shared
 * connection, so each connection serves one download.
 */
package com.sf.framework.util.ui.other;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * 文件下载窗口内容：先用 setURLConnection 连接下载地址，显示后由用户选择保存位置并下载
 */
public class FileDownloadDialog extends VBox {

    /**
     * Set only by a successful setURLConnection. If save runs while it is null, the task fails on
     * getInputStream and the failed handler shows the error.
     */
    private URLConnection connection;

    private String fileName = "download";

    /**
     * -1 means the length is unknown. Progress is then never updated, and the bar stays
     * indeterminate because a Task starts with progress -1.
     */
    private long contentLength = -1;

    private Task<Void> downloadTask;

    private final Label fileLabel = new Label();

    private final Label statusLabel = new Label("请选择保存位置");

    private final ProgressBar progressBar = new ProgressBar(0);

    private final Button saveButton = new Button("保存...");

    private final Button closeButton = new Button("取消");

    public FileDownloadDialog() {
        // 10 px spacing between the rows.
        super(10);
        setPadding(new Insets(15));
        setPrefWidth(420);
        progressBar.setMaxWidth(Double.MAX_VALUE);
        HBox buttons = new HBox(10, saveButton, closeButton);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        getChildren().addAll(fileLabel, progressBar, statusLabel, buttons);
        saveButton.setOnAction(event -> chooseFileAndDownload());
        // This only hides the window; stopping a running download is left to whoever calls
        // whenClosed.
        closeButton.setOnAction(event -> {
            Window window = getScene() == null ? null : getScene().getWindow();
            if (window != null) {
                window.hide();
            }
        });
    }

    /**
     * 连接下载地址。
     *
     * @return 成功时返回 ""，失败时返回错误信息
     */
    public String setURLConnection(String url) {
        if (url == null || url.trim().isEmpty()) {
            // Errors come back as message strings rather than exceptions; an empty string means
            // success.
            return "下载地址为空";
        }
        try {
            URLConnection conn = new URL(url.trim()).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 30 s between reads.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.connect();
            // Non-HTTP connections, such as file URLs, skip the status check.
            if (conn instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) conn;
                int code = http.getResponseCode();
                // Any status other than 200 is rejected; a 404, for example, returns the message
                // ending in 404.
                if (code != HttpURLConnection.HTTP_OK) {
                    http.disconnect();
                    return "下载失败：服务器返回 " + code;
                }
            }
            // The fields change only after every check has passed, so a failed call leaves the
            // previous state in place.
            this.connection = conn;
            this.contentLength = conn.getContentLengthLong();
            this.fileName = resolveFileName(conn, url.trim());
            // The size is added only when the server reports a positive length.
            fileLabel.setText("文件：" + fileName + (contentLength > 0 ? "（" + formatSize(contentLength) + "）" : ""));
            return "";
        } catch (Exception e) {
            String msg = e.getMessage();
            // Any exception, including a malformed URL, becomes a message; the class name is used
            // when the exception has no message.
            return "下载失败：" + (msg == null ? e.getClass().getSimpleName() : msg);
        }
    }

    /**
     * 窗口关闭时调用：中止未完成的下载并断开连接
     */
    public void whenClosed() {
        if (downloadTask != null && downloadTask.isRunning()) {
            // Cancelling makes the read loop stop at its next check. The task's finally block then
            // deletes the partial file.
            downloadTask.cancel();
        }
        closeConnection();
    }

    private void chooseFileAndDownload() {
        FileChooser chooser = new FileChooser();
        chooser.setInitialFileName(fileName);
        // A filter is added only when the dot is neither first nor last. "report.xlsx" gets an
        // xlsx filter, while ".bashrc" and "name." get none.
        int dot = fileName.lastIndexOf('.');
        if (dot > 0 && dot < fileName.length() - 1) {
            String ext = fileName.substring(dot + 1);
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(ext + " (*." + ext + ")", "*." + ext));
        }
        File target = chooser.showSaveDialog(getScene() == null ? null : getScene().getWindow());
        // A cancelled chooser returns null, and nothing happens.
        if (target != null) {
            download(target);
        }
    }

    /**
     * 在后台线程把连接的内容写入 target，进度显示在进度条上
     */
    private void download(File target) {
        // Save stays disabled afterwards, because the connection is closed after this one attempt.
        saveButton.setDisable(true);
        statusLabel.setText("正在下载...");
        downloadTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                long done = 0;
                boolean complete = false;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Cancellation is checked after each read of up to 8 KB, so a cancel stops
                        // within one buffer.
                        if (isCancelled()) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (contentLength > 0) {
                            updateProgress(done, contentLength);
                        }
                    }
                    // The download counts as complete only when the stream reached its end without
                    // a cancel.
                    complete = !isCancelled();
                } finally {
                    // The finally block always closes the connection, and deletes the target after
                    // an exception or a cancel, so no half-written file remains.
                    closeConnection();
                    // 未下载完整的文件不保留
                    if (!complete) {
                        target.delete();
                    }
                }
                return null;
            }
        };
        // The bar is bound while the task runs, so it must be unbound before the handlers below
        // can set it directly.
        progressBar.progressProperty().bind(downloadTask.progressProperty());
        downloadTask.setOnSucceeded(event -> {
            progressBar.progressProperty().unbind();
            // Forces the bar full even when the length was unknown and progress never moved.
            progressBar.setProgress(1);
            statusLabel.setText("下载完成：" + target.getAbsolutePath());
            closeButton.setText("关闭");
        });
        downloadTask.setOnFailed(event -> {
            progressBar.progressProperty().unbind();
            progressBar.setProgress(0);
            Throwable e = downloadTask.getException();
            statusLabel.setText("下载失败：" + (e == null || e.getMessage() == null ? "" : e.getMessage()));
            closeButton.setText("关闭");
        });
        Thread thread = new Thread(downloadTask, "file-download");
        // Daemon, so an unfinished download does not keep the application running.
        thread.setDaemon(true);
        thread.start();
    }

    private void closeConnection() {
        // Only HTTP connections have disconnect; other connection types are left as they are.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    /** 文件名：取 Content-Disposition 的 filename，其次 URL 中的 fileName 参数，最后取路径的最后一段 */
    private static String resolveFileName(URLConnection conn, String url) {
        // The header match ignores case, so "FileName=" is found; "filename*=" does not match. For
        // example, `attachment; filename="a%20b.pdf"` loses its quotes and decodes to "a b.pdf".
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = decode(p.substring("filename=".length()).replace("\"", "").trim());
                    if (!name.isEmpty()) {
                        return name;
                    }
                }
            }
        }
        int q = url.indexOf('?');
        if (q >= 0) {
            // The query parameter is matched case-sensitively and must have a value;
            // "?id=3&fileName=x.zip" gives "x.zip".
            for (String param : url.substring(q + 1).split("&")) {
                if (param.startsWith("fileName=") && param.length() > "fileName=".length()) {
                    return decode(param.substring("fileName=".length()));
                }
            }
        }
        String path = q >= 0 ? url.substring(0, q) : url;
        // The last path segment is used. A URL ending in "/" leaves it empty and falls back to
        // "download".
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? "download" : decode(last);
    }

    private static String decode(String text) {
        try {
            // UTF-8 decoding also turns "+" into a space. A malformed %-sequence throws
            // IllegalArgumentException, and the raw text is returned.
            return URLDecoder.decode(text, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String formatSize(long bytes) {
        // For example, 1023 gives "1023 B", 1536 gives "1.5 KB", and 3145728 gives "3.0 MB".
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format("%.1f KB", bytes / 1024.0);
        }
        return String.format("%.1f MB", bytes / 1024.0 / 1024.0);
    }
}
