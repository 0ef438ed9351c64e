/*
 * Sends a paging request to a backend path as JSON and parses the reply into a PageResponse with
 * untyped data. responseBy then retypes the data to a given class. Both steps use the shared Gson,
 * so dates round-trip in one format.
 */
package com.sf.framework.util.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.page.PageRequest;
import com.sf.common.domain.page.PageResponse;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.resource.GsonUtil;

/**
 * 分页查询：发送 PageRequest，读回 PageResponse，并把未定类型的数据转成指定类型
 */
public class NetUtil {

    /** 分页查询；后台无应答时为空页 */
    public static PageResponse<?> queryPage(String path, PageRequest request) throws Exception {
        Gson gson = GsonUtil.getInstance().getGson();
        Object data = ClientTransport.sendData(path, gson.toJson(request));
        if (data == null) {
            return new PageResponse<Object>();
        }
        // The raw class is used, so data items come back as Gson's generic maps, lists and
        // doubles.
        return gson.fromJson(data.toString(), PageResponse.class);
    }

    /** 把分页结果中的数据（Gson 读出的 Map）转成 clazz 类型，分页信息不变 */
    public static <T> PageResponse<T> responseBy(PageResponse<?> response, Class<T> clazz) {
        if (response == null) {
            return new PageResponse<T>();
        }
        Gson gson = GsonUtil.getInstance().getGson();
        // The response is serialised to a JSON tree and re-parsed with PageResponse<clazz>, which
        // turns each map into a clazz instance.
        return gson.fromJson(gson.toJsonTree(response), TypeToken.getParameterized(PageResponse.class, clazz).getType());
    }
}
