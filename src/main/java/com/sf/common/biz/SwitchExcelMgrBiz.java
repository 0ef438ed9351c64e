/*
 * Gives one shared access point to the local store of orders converted from a third-party Excel
 * file. Callers read a batch with query, count what is left with queryNum, and remove the orders
 * they have read with deleteOrder. Each call gets the cache manager again from DBUtil and reruns a
 * full query of Order objects.
 */
package com.sf.common.biz;

import com.db4o.query.Predicate;
import com.sf.common.domain.Order;
import com.sf.framework.dbcache.ICacheManager;
import com.sf.framework.util.db.DBUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 第三方 Excel 转换后待提交订单的本地库：按批读取、计数、删除已读出的订单
 */
public class SwitchExcelMgrBiz {

    private static final SwitchExcelMgrBiz instance = new SwitchExcelMgrBiz();

    /** 每批读入表格的订单数 */
    public final int maxDataCount = 500;

    private SwitchExcelMgrBiz() {
    }

    public static SwitchExcelMgrBiz getInstance() {
        return instance;
    }

    private ICacheManager manager() {
        return DBUtil.getSwitchExcelCacheManager();
    }

    /** 库中最前面的 count 个订单 */
    public List<Order> query(int count) {
        List<Order> all = manager().query(Order.class);
        // Copies the sublist so the caller gets its own list rather than a view of the store's
        // result. A count of 500 with 120 stored orders returns all 120, and a negative count
        // makes subList throw.
        return new ArrayList<>(all.subList(0, Math.min(count, all.size())));
    }

    /** 库中的订单数 */
    public Integer queryNum() {
        return manager().query(Order.class).size();
    }

    /** 从库中删去这些订单（按 id） */
    public void deleteOrder(List<Order> orders) {
        // The ids go into a set so each candidate costs one hash lookup; a stored order matches if
        // its id equals the id of any given order.
        Set<String> ids = new HashSet<>();
        for (Order o : orders) {
            ids.add(o.getId());
        }
        manager().delete(new Predicate<Order>() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean match(Order candidate) {
                return ids.contains(candidate.getId());
            }
        });
    }
}
