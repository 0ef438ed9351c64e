// 异步请求回调的基类
package com.sf.framework.core.transport;

public abstract class AbstractTransportHandle implements ITransportHandle {
}
