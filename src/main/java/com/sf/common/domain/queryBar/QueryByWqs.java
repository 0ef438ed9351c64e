/*
 * Criteria for a route query by a list of waybill numbers, with a showLast flag and a search type.
 */
package com.sf.common.domain.queryBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 按运单号查询路由的条件
 */
public class QueryByWqs {

    /**
     * Starts as an empty list, so numbers can be added directly; setMailNos keeps the caller's
     * list itself, not a copy.
     */
    private List<String> mailNos = new ArrayList<>();
    private boolean showLast;
    private Integer searchType;

    public List<String> getMailNos() {
        return mailNos;
    }

    public void setMailNos(List<String> mailNos) {
        this.mailNos = mailNos;
    }

    public boolean isShowLast() {
        return showLast;
    }

    public void setShowLast(boolean showLast) {
        this.showLast = showLast;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }
}
