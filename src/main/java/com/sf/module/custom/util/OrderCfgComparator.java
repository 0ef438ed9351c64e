/*
 * Orders rows by creation time, newest first, by comparing the second argument's date to the
 * first's.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.OrderCfgFx;

import java.util.Comparator;
import java.util.Date;

public class OrderCfgComparator implements Comparator<OrderCfgFx> {
    public int compare(OrderCfgFx o1, OrderCfgFx o2) {
        Date dateo1 = o1.getCreateTm();
        Date dateo2 = o2.getCreateTm();
        return dateo2.compareTo(dateo1);
    }
}
