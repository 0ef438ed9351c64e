/*
 * Page number plus a string-to-string map of query parameters; params starts as an empty HashMap,
 * so callers can put entries without creating one.
 */
package com.sf.common.domain.page;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页查询请求：页号与查询参数（参数值为 JSON 文本）
 */
public class PageRequest {

    /**
     * Defaults to 0; whether pages count from 0 or 1 is left to the receiver.
     */
    private int pageIndex;
    private Map<String, String> params = new HashMap<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
