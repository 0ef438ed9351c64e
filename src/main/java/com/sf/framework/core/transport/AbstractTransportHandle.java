package com.sf.framework.core.transport;

/**
 * 异步请求回调的基类
 */
public abstract class AbstractTransportHandle implements ITransportHandle {
}
