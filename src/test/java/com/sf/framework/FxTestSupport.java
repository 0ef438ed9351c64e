package com.sf.framework;

import com.sf.stub.backend.BackendServer;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;

/**
 * 测试辅助：启动 JavaFX 平台，在 FX 线程执行并等待结果
 */
public final class FxTestSupport {

    private static boolean started;

    private static BackendServer backend;

    static {
        // 测试使用临时的本地数据目录
        try {
            System.setProperty("client.data.dir", Files.createTempDirectory("sf-client-test").toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private FxTestSupport() {
    }

    public static synchronized void startFx() {
        if (!started) {
            Platform.setImplicitExit(false);
            Platform.startup(() -> {
            });
            started = true;
        }
    }

    /** 在空闲端口启动后台替代服务（整个测试进程共用一个），并让客户端连接它 */
    public static synchronized BackendServer startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + backend.getPort());
        }
        return backend;
    }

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
