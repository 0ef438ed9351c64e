/*
 * Immutable start (inclusive) and end (exclusive) record positions for a paged query; the values
 * are not checked.
 */
package com.sf.framework.util.ui.other;

/**
 * 分页查询的记录范围：从 start（含）到 end（不含）
 */
public class QueryRange {

    private final int start;

    private final int end;

    public QueryRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
