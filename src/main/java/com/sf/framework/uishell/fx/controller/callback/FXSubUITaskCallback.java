/*
 * Defines a page background task: subclasses implement call and may override the protected hooks,
 * while the framework enters through the public succeeded and failed methods, which forward to
 * those hooks.
 */
package com.sf.framework.uishell.fx.controller.callback;

import com.sf.framework.uishell.fx.FXClientSubUI;

/**
 * 功能页后台任务：call 在后台线程执行，结果在 FX 线程交给 whenSuccessed / whenFailed
 */
public abstract class FXSubUITaskCallback<T> {

    public abstract T call(FXClientSubUI subUI) throws Exception;

    protected void whenSuccessed(FXClientSubUI subUI, T result) {
    }

    protected void whenFailed(FXClientSubUI subUI, Throwable throwable) {
    }

    /** 由框架在 FX 线程调用 */
    public void succeeded(FXClientSubUI subUI, T result) {
        whenSuccessed(subUI, result);
    }

    /** 由框架在 FX 线程调用 */
    public void failed(FXClientSubUI subUI, Throwable throwable) {
        whenFailed(subUI, throwable);
    }
}
