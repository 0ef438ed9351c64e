package com.sf.framework.core.transport;

/**
 * 异步请求的回调：收到应答或请求失败时在 FX 线程上调用
 */
public interface ITransportHandle {

    /** 收到应答（已按应答类型还原的对象） */
    void handleData(Object data);

    /** 请求失败；sync 表示是否为同步调用 */
    void handleExcepiton(Exception ex, boolean sync);
}
