/*
 * Shared JavaFX test harness. It starts the FX platform once per process, runs calls on the FX
 * thread and blocks for their results, polls for conditions, and finds dialogs and buttons. It
 * also starts one test backend and opens one main window, both kept in static fields so every test
 * class reuses them. Actions that would block on a modal dialog go through runLater, and the test
 * thread then polls with waitFor or waitDialog.
 */
package com.sf.framework;

import com.sf.framework.uishell.fx.FXClientFrame;
import com.sf.framework.uishell.fx.FXClientSubUI;
import com.sf.stub.backend.BackendServer;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Window;

/**
 * 测试辅助：启动 JavaFX 平台，在 FX 线程执行并等待结果
 */
public final class FxTestSupport {

    private static boolean started;

    private static BackendServer backend;

    private static FXClientFrame frame;

    static {
        // 测试使用临时的本地数据目录
        try {
            // Set in the static initializer so the property is in place before any method of this
            // class runs; a failure aborts class initialization.
            System.setProperty("client.data.dir", Files.createTempDirectory("sf-client-test").toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private FxTestSupport() {
    }

    public static synchronized void startFx() {
        if (!started) {
            // Keeps the platform alive after the last window closes, because Platform.startup may
            // be called only once per process; the started flag guards that second call.
            Platform.setImplicitExit(false);
            Platform.startup(() -> {
            });
            started = true;
        }
    }

    /** 在空闲端口启动后台替代服务（整个测试进程共用一个），并让客户端连接它 */
    public static synchronized BackendServer startBackend() throws IOException {
        if (backend == null) {
            // Port 0 lets the server pick a free port; the URL property is set only here, so tests
            // that change it must restore it.
            backend = BackendServer.start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + backend.getPort());
        }
        return backend;
    }

    /** 主窗口（整个测试进程只打开一次），同时填充用户上下文 */
    public static synchronized FXClientFrame mainWindow() throws Exception {
        // The backend is started first so the login inside openMainWindow reaches it.
        startBackend();
        if (frame == null) {
            frame = onFx(Main::openMainWindow);
        }
        return frame;
    }

    /** 在 FX 线程上异步执行（操作会弹出模态对话框时使用） */
    public static void runLater(Runnable run) {
        // Does not wait: onFx would block until a modal dialog closed and then time out.
        startFx();
        Platform.runLater(run);
    }

    /** 等待出现对话框，返回其文字（标题栏文字 + 内容文字） */
    public static String waitDialog() throws Exception {
        String[] text = new String[1];
        // If no dialog appears within 20 seconds, the result is null, because waitFor's false is
        // not checked.
        waitFor(() -> {
            DialogPane pane = dialog();
            if (pane != null) {
                text[0] = (pane.getHeaderText() == null ? "" : pane.getHeaderText()) + (pane.getContentText() == null ? "" : pane.getContentText());
            }
            return pane != null;
        }, 20000);
        return text[0];
    }

    /** 按下当前对话框上文字为 buttonText 的按钮 */
    public static void pressDialogButton(String buttonText) throws Exception {
        onFx(() -> {
            DialogPane pane = dialog();
            // With no dialog open, pane is null; that failure and the missing-button case both
            // reach the caller wrapped by onFx.
            for (ButtonType type : pane.getButtonTypes()) {
                if (type.getText().equals(buttonText)) {
                    ((Button) pane.lookupButton(type)).fire();
                    return null;
                }
            }
            throw new IllegalStateException("no button " + buttonText);
        });
    }

    /** 当前对话框，几个同时打开时为最上面（最后打开）的一个（没有时为 null） */
    public static DialogPane dialog() {
        DialogPane top = null;
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                top = (DialogPane) window.getScene().getRoot();
            }
        }
        return top;
    }

    /** in 之中（含 in 本身）文字为 text 的第一个按钮 */
    public static Button button(Node in, String text) {
        // Matches on the button style class, then on exact text; throws if nothing matches.
        return (Button) in.lookupAll(".button").stream().filter(n -> n instanceof Button && text.equals(((Button) n).getText()))
                .findFirst().orElseThrow(() -> new IllegalStateException("no button " + text));
    }

    /** 像点页签的关闭按钮一样关闭功能页：先询问页面（formClosing），允许时移除页签 */
    public static void closeTab(FXClientSubUI ui) throws Exception {
        onFx(() -> {
            TabPane pane = FXClientFrame.getInstance().getTabPane();
            Tab tab = pane.getTabs().stream().filter(t -> t.getContent() == ui.getContent()).findFirst().get();
            // A close-request handler can consume the event to keep the tab; only an unconsumed
            // request removes the tab and fires CLOSED.
            Event request = new Event(tab, tab, Tab.TAB_CLOSE_REQUEST_EVENT);
            Event.fireEvent(tab, request);
            if (!request.isConsumed()) {
                pane.getTabs().remove(tab);
                Event.fireEvent(tab, new Event(Tab.CLOSED_EVENT));
            }
            return null;
        });
    }

    /**
     * Runs call on the FX thread and waits up to 30 seconds; exceptions come back wrapped in
     * ExecutionException and a slow call ends in TimeoutException. It must not be called from the
     * FX thread, which would then wait on itself.
     */
    public static <T> T onFx(Callable<T> call) throws Exception {
        startFx();
        CompletableFuture<T> future = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                future.complete(call.call());
            } catch (Throwable e) {
                future.completeExceptionally(e);
            }
        });
        return future.get(30, TimeUnit.SECONDS);
    }

    /** 等待条件在 FX 线程上成立（最多 timeoutMs 毫秒） */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws Exception {
        // Checks every 100 ms; each check can itself take up to the onFx timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (onFx(condition::getAsBoolean)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
