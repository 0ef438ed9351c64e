// Stand-in for db4o's com.db4o.query.Predicate (db4o is not served): a query condition the local object store applies to each stored object.
package com.db4o.query;

import java.io.Serializable;

/**
 * 查询条件：对每个候选对象调用 match，返回 true 的对象进入查询结果。
 */
public abstract class Predicate<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract boolean match(T candidate);
}
