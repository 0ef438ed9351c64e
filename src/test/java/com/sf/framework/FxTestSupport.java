package com.sf.framework;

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
