/*
 * Callable worker that drains the container's all queue one order at a time. It posts each order
 * as a one-element JSON list to the place-order endpoint and files the replies into the succ or
 * fail queue. Several tasks may share one container, controller and latch, because poll hands each
 * order to only one of them. The loop stops when the controller no longer reports work in progress
 * or the queue is empty. It then counts the latch down once and returns null.
 */
package com.sf.module.custom.task;

import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.system.UserUtil;
import com.sf.module.custom.form.FXUI.AddOrderMainFXMLController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/***
 * 下单作业
 */
public class PlaceOrderTask implements Callable<Integer> {

    private static final Logger logger = LoggerFactory
            .getLogger(PlaceOrderTask.class);

    private PlaceOrderDataContainer dataContainer;

    private AddOrderMainFXMLController controller;

    /**
     * Counted down after the loop ends, so a thread waiting on the latch learns when this worker
     * has finished.
     */
    private CountDownLatch end;

    public PlaceOrderTask(PlaceOrderDataContainer dataContainer,
                          AddOrderMainFXMLController controller, CountDownLatch end) {
        this.dataContainer = dataContainer;
        this.end = end;
        this.controller = controller;
    }

    @Override
    public Integer call() throws Exception {
        
        while (true) {
            OrderCfgFx orderCfgFx = null;
            try {
                // 如果没有点击提交按钮直接跳出
                if (!controller.isDoing()) {
                    break;
                }
                // The poll does not block: it returns null instead of waiting when another task
                // has taken the last order.
                orderCfgFx = dataContainer.getAll().poll();
                // 队列数据为空跳出循环
                if (orderCfgFx == null) {
                    break;
                }

                Object sendData = ClientTransport.multiSendData(
                        "/weightandorder/placeOrder", getQueryParam(orderCfgFx));

                // The reply is parsed as a JSON array of Order. A null or empty array records the
                // order just sent as failed and moves on to the next order.
                List<Order> result = GsonUtil.getInstance().fromJson(
                        sendData.toString(), new TypeToken<List<Order>>() {
                        });

                if (result == null || result.size() <= 0) {
                    dataContainer.getFail().add(orderCfgFx);
                    continue;
                }

                //添加处理的数据到容器中
                for (Order order : result) {
                    OrderCfgFx odfx = new OrderCfgFx();
                    BeanUtil.copyProperties(order, odfx);
                    // Each returned Order becomes a new OrderCfgFx, so on this path the queues
                    // hold copies made from the reply, not the object that was sent.
                    if(odfx.isPlaceSuccess()){
                        dataContainer.getSucc().add(odfx);
                    }else{
                        dataContainer.getFail().add(odfx);
                    }
                }

            } catch (Exception ex) {
                logger.error(ex, "placeOrderTask run err");
               setRemark(ex,orderCfgFx);
                continue;
            }
        }

        end.countDown();
        // 任务正常结束
        return null;
    }

    /**
     * 异常处理，同步order对象
     * @param e
     * @param orderCfgFx
     * */
    private void  setRemark(Exception e,OrderCfgFx orderCfgFx){
        if (orderCfgFx == null) {
            return;
        }
        // A read timeout gets the plugin message under key B0081; any other message, possibly
        // null, is copied as the remark.
        if(e.getMessage() != null && e.getMessage().contains("Read timed out")){
            orderCfgFx.setRemark(SystemToolkit.getPluginMessage("B0081"));
        }else{
            orderCfgFx.setRemark(e.getMessage());
        }

        // 设置下单失败的数据入队列
        dataContainer.getFail().add(orderCfgFx);
    }

    /**
     * 整理下单参数
     * */
    private String getQueryParam(OrderCfgFx orderCfgFx){

        List<Order> sends = new ArrayList<Order>();

        Order order = new Order() ;

         BeanUtil.copyProperties(orderCfgFx,order);

        // Userid is set to the logged-in user and id is cleared before the single-order list is
        // serialised.
        order.setUserid(UserUtil.getUserId());
        order.setId(null);
        sends.add(order);
        return CommonUtil.getJSONByObject(sends); // 构建queryparam data
    }


}
