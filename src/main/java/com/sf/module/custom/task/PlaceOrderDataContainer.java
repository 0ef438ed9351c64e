/*
 * Holds the order queues shared by place-order tasks: all is filled once from the input list and
 * then drained, while succ and fail collect the outcomes.
 */
package com.sf.module.custom.task;

import com.sf.common.domain.OrderCfgFx;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 下单作业数据容器
 * */
public class PlaceOrderDataContainer {

    private BlockingQueue<OrderCfgFx> all;

    private BlockingQueue<OrderCfgFx> succ;

    private BlockingQueue<OrderCfgFx> fail;

    /**
     * Each queue is bounded at the list's size, and add on a full queue throws
     * IllegalStateException. A null or empty list leaves all three queues null, so the getters
     * return null.
     */
    public PlaceOrderDataContainer(List<OrderCfgFx> list){
        if(list != null && list.size() > 0){
            all = new ArrayBlockingQueue<OrderCfgFx>(list.size());
            succ = new ArrayBlockingQueue<OrderCfgFx>(list.size());
            fail = new ArrayBlockingQueue<OrderCfgFx>(list.size());
            for (OrderCfgFx orderCfgFx : list) {
                all.add(orderCfgFx);
            }
        }
    }

    public BlockingQueue<OrderCfgFx> getAll() {
        return all;
    }

    public BlockingQueue<OrderCfgFx> getSucc() {
        return succ;
    }

    public BlockingQueue<OrderCfgFx> getFail() {
        return fail;
    }


}
