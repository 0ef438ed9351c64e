/*
 * Carries the page number that the pagination bar asks its owner to load.
 */
package com.sf.framework.util.ui.pagination.query;

/**
 * 分页跳转请求：要查询的页码
 */
public class QueryPaginationRequest {

    private final Integer queryPage;

    public QueryPaginationRequest(Integer queryPage) {
        this.queryPage = queryPage;
    }

    public Integer getQueryPage() {
        return queryPage;
    }
}
