/*
 * Generic page of results: the rows in data plus counts and positions that place the page within
 * the whole result. The class computes nothing, so totalPage, pageBegin and pageEnd agree with
 * totalSize and pageSize only if whoever fills it makes them agree.
 */
package com.sf.common.domain.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页查询结果
 */
public class PageResponse<T> {

    /**
     * Starts empty rather than null, so a response with no rows can be iterated without a null
     * check unless setData replaces the list.
     */
    private List<T> data = new ArrayList<>();
    private int totalSize;
    private int totalPage;
    private int pageSize;
    private int pageIndex;
    private int pageBegin;
    private int pageEnd;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageBegin() {
        return pageBegin;
    }

    public void setPageBegin(int pageBegin) {
        this.pageBegin = pageBegin;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }
}
