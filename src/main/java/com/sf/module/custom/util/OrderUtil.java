/*
 * Static helpers for order data. They choose which customer code goes on a label from the COD flag
 * and pay method, and they convert raw orders into OrderCfgFx rows and Order4ZdPrint records. They
 * also rebuild the comma-joined child number string, classify pay methods and express types, and
 * append validation messages to a caller's error list. Conversions copy bean properties first and
 * then overwrite the fields they derive, so derived values replace copied ones.
 */
package com.sf.module.custom.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.constant.Constants;
import com.sf.common.domain.Order;
import com.sf.common.domain.Order4ZdPrint;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.print.PrintShieldUtil;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.SystemToolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class OrderUtil {

    /**
     * @description 是否是到付件
     */
    public static boolean isCod(Integer isCod) {
        // Only the value 1 counts as COD; null and any other number give false.
        return (isCod != null && 1 == isCod);
    }

    /**
     * @title getCodeCardNo
     * @description 到付单号取值规则：是到付件就取客户编码，否则取空字符串
     */
    public static String getCodeCardNo(String custCode, Integer isCod) {
        return isCod(isCod) ? custCode : "";
    }

    /**
     * Rules are tried in priority order. COD returns custCode. Otherwise, when useThirdPayCustCode
     * is set and payMethod is 4, it returns thirdPayCustCode. Any pay method other than 1 returns
     * an empty string. Pay method 1 returns custCode.
     */
    public static String getCustCodeValueByPayMethod(Order odfx, boolean useThirdPayCustCode) {
        if (isCod(odfx.getIsCod())) {
            return getCodeCardNo(odfx.getCustCode(), odfx.getIsCod());
        } else if (useThirdPayCustCode && isThirdPay(odfx.getPayMethod())) {
            return odfx.getThirdPayCustCode();
        } else if (!isShipperPayMonth(odfx.getPayMethod())) {
            return "";
        }
        return odfx.getCustCode();
    }

    /**
     * Same priority rules as the Order overload, applied to an OrderCfgFx.
     */
    public static String getCustCodeValueByPayMethod(OrderCfgFx odfx, boolean useThirdPayCustCode) {
        if (isCod(odfx.getIsCod())) {
            return getCodeCardNo(odfx.getCustCode(), odfx.getIsCod());
        } else if (useThirdPayCustCode && isThirdPay(odfx.getPayMethod())) {
            return odfx.getThirdPayCustCode();
        } else if (!isShipperPayMonth(odfx.getPayMethod())) {
            return "";
        }
        return odfx.getCustCode();
    }

    public static OrderCfgFx convertOrderFromBsp(Object order, String custCode, Integer isCod, Date createTm, Integer payMethod, String childOrdersJosn) {
        OrderCfgFx odfx = new OrderCfgFx();
        BeanUtil.copyProperties(order, odfx);
        // codCardNo is read from the source object by property name and kept only when isCod is 1;
        // otherwise it becomes an empty string.
        String codCardNo = CommonUtil.toString(BeanUtil.getPropertyValue(order, "codCardNo"));
        odfx.setCodCardNo(getCodeCardNo(codCardNo, isCod));
        odfx.setSendTime(DateUtil.getDateStr(createTm, "yyyy-MM-dd"));
        odfx.setThirdPayCustCode(isThirdPay(payMethod) ? custCode : "");

        // The shield search runs before child orders are replaced from JSON, so it sees only the
        // copied properties.
        PrintShieldUtil.doSearchShield(odfx);

        Gson gson = new Gson();
        List<Order> fromJson = gson.fromJson(childOrdersJosn, new TypeToken<List<Order>>() {
        }.getType());

        // When the JSON parses to null, setChildOrders is skipped and the child orders copied from
        // the source bean stay in place.
        if (fromJson != null) {
            List<Order> collect = fromJson.stream().filter(t -> {
                String childMailNo = t.getMailNo();
                // Drops children whose mail number is null, empty or the literal text "null".
                return (null != childMailNo && childMailNo.length() > 0 && !"null".equals(childMailNo));
            }).collect(Collectors.toList());
            odfx.setChildOrders(collect);
        }

        rebuildChildNoStr(odfx);
        return odfx;
    }

    /**
     * @param odfx
     * @title rebuildChildNoStr
     * @description 重新构建子单号字符串
     */
    public static void rebuildChildNoStr(OrderCfgFx odfx) {

        // Joins the mail numbers of non-null children with commas and strips the final comma;
        // children ["A", "B"] give "A,B". If the list is null or empty, or every entry is null,
        // childNos is left as it was.
        StringBuffer subs = new StringBuffer("");
        if (odfx != null && odfx.getChildOrders() != null && odfx.getChildOrders().size() > 0) {

            odfx.getChildOrders().stream().filter(o -> o != null).forEach(o -> {
                subs.append(o.getMailNo()).append(",");
            });
            if (subs.length() > 0) {
                odfx.setChildNos(subs.substring(0, subs.length() - 1));
            }

        }

    }

    /**
     * @title getCustCode
     * @description 获取客户编码（第三方付款）
     */
    public static String getCustCode(Order order) {
        String custCode = order.getCustCode();
        // Pay method 4 switches to the third-party code, even when that code is null.
        if (order.getPayMethod() != null && 4 == order.getPayMethod()) {
            custCode = order.getThirdPayCustCode();
        }
        return custCode;
    }

    public static List<OrderCfgFx> convertScanOrder(Collection<? extends Order> data) {

        List<OrderCfgFx> result = new ArrayList<>();
        // Counts main orders only, so child rows do not advance the index.
        int i = 0;
        for (Order order : data) {

            // 主单数据
            OrderCfgFx fxOrder = new OrderCfgFx();
            BeanUtil.copyProperties(order, fxOrder);
            fxOrder.setIsMain(true);
            rebuildChildNoStr(fxOrder);
            fxOrder.setCustCode(getCustCode(order));
            // Uses the order's own custCode, not the possibly third-party value set just above.
            fxOrder.setCodCardNo(getCodeCardNo(order.getCustCode(), order.getIsCod()));
            fxOrder.setIndex("" + (i + 1));
            i = i + 1;
            PrintShieldUtil.doSearchShield(fxOrder);
            result.add(fxOrder);

            // 子单数据
            List<Order> childOrders = fxOrder.getChildOrders();
            if (childOrders != null && childOrders.size() > 0) {
                for (Order childOrder : childOrders) {
                    OrderCfgFx fxChildOrder = new OrderCfgFx();
                    fxChildOrder.setIsMain(false);
                    // A child row copies nothing from the main order except its mail number.
                    fxChildOrder.setMailNo(childOrder.getMailNo());
                    // 子单的标志字段统一置为占位值
                    fxChildOrder.setIsInsure(Integer.MIN_VALUE);
                    fxChildOrder.setIsUrgent(Integer.MIN_VALUE);
                    fxChildOrder.setIsCod(Integer.MIN_VALUE);
                    fxChildOrder.setIsSelfPickUp(Integer.MIN_VALUE);
                    fxChildOrder.setIsReturnReceipt(Integer.MIN_VALUE);
                    fxChildOrder.setIsTimingDelivery(Integer.MIN_VALUE);
                    fxChildOrder.setIsEleAcceptance(Integer.MIN_VALUE);
                    fxChildOrder.setIsPolicy(Integer.MIN_VALUE);
                    fxChildOrder.setIsPhotoVerification(Integer.MIN_VALUE);
                    fxChildOrder.setIsFresh(Integer.MIN_VALUE);
                    fxChildOrder.setIsFragile(Integer.MIN_VALUE);
                    fxChildOrder.setIsHairyCrab(Integer.MIN_VALUE);
                    fxChildOrder.setIsBill(Integer.MIN_VALUE);
                    fxChildOrder.setPrintNum(new Long(Integer.MIN_VALUE));
                    fxChildOrder.setParcelQuantity(Integer.MIN_VALUE);
                    result.add(fxChildOrder);
                }
            }
        }

        return result;
    }

    /**
     * Builds a record with a fresh random id and the current time as download time. The child list
     * is stored as JSON, and the list field is cleared so only the JSON form remains.
     */
    public static Order4ZdPrint convertZdOrder(Order mainOrder) {
        Order4ZdPrint main = new Order4ZdPrint();
        BeanUtil.copyProperties(mainOrder, main);
        main.setParentMailNo(getParentMailNo(mainOrder));
        main.setDownloadTm(new Date());
        main.setId(UUID.randomUUID().toString());
        main.setChildOrdersJson(GsonUtil.getInstance().toJson(mainOrder.getChildOrders()));
        main.setChildOrders(null);
        return main;
    }

    public static String getParentMailNo(Order o) {
        // Takes the text before the first comma: "A,B" gives "A", and a value with no comma is
        // returned whole. A null mail number throws.
        return o.getMailNo().split(",")[0];
    }

    public static boolean isShipperPayMonth(Integer payMethod) {
        return payMethod == null ? false : 1 == payMethod;
    }

    public static boolean isShipperPayCash(Integer payMethod) {
        return payMethod == null ? false : 2 == payMethod;
    }

    public static boolean isFreightCollect(Integer payMethod) {
        return payMethod == null ? false : 3 == payMethod;
    }

    public static boolean isThirdPay(Integer payMethod) {
        return payMethod == null ? false : 4 == payMethod;
    }

    /**
     * True only for the express type codes listed; null or empty gives false.
     */
    public static boolean isSupportTimingDelivery(String expressType) {
        boolean isSupport = true;
        if (CommonUtil.isEmpty(expressType)
                || !(expressType.equals("3") || expressType.equals("7")
                || expressType.equals("28") || expressType.equals("1") || expressType
                .equals("2"))) {

            isSupport = false;
        }
        return isSupport;
    }

    public static boolean isHairycrab(String expressType) {
        boolean isHairycrab = true;
        if (CommonUtil.isEmpty(expressType) || !(expressType.equals("16"))) {
            isHairycrab = false;
        }
        return isHairycrab;
    }

    public static boolean isForeignPrintE(String expressType) {
        boolean printE = false;
        if ("23".equals(expressType) || "24".equals(expressType) || "25".equals(expressType)) {
            printE = true;
        }
        return printE;
    }

    public static String convertForeignPayment(Integer payment) {
        String returnVal = "";
        if (payment != null) {
            int paymentValue = payment.intValue();
            // 1 and 2 both map to "Shipper", 3 to "Receiver", 4 to "3rd Party"; null or any other
            // value gives an empty string.
            if (paymentValue == 2 || paymentValue == 1) {
                returnVal = "Shipper";
            } else if (paymentValue == 3) {
                returnVal = "Receiver";
            } else if (paymentValue == 4) {
                returnVal = "3rd Party";
            }
        }
        return returnVal;
    }

    /**
     * 校验寄件人备注
     */
    public static void validateOrderSenderRemark(List<String> errorMessageList, String remark) {
        // A null remark passes; only more than 1000 characters adds the message.
        if (null != remark && remark.length() > 1000) {
            errorMessageList.add(SystemToolkit.getPluginMessage("B0092"));
        }
    }

    /**
     * 校验货物个数
     */
    public static void validateOrderCargoCount(List<String> errorMessageList, String quatity) {
        // The length check does not stop the method; the per-item check still runs and can add a
        // second message.
        if (quatity.length() > 500) {
            errorMessageList.add(SystemToolkit.getPluginMessage("B0096"));
        }

        // Splits on an ASCII or a full-width comma. String.split drops trailing empty pieces, so
        // "2,3," passes while "2,,3" fails on its empty middle piece.
        String cargoQutityStrArray[] = quatity.split(",|，");
        boolean cargoQutityValid = true;
        for (String cargoQutityStr : cargoQutityStrArray) {
            // Each piece must be digits only with at least one non-zero digit: "05" passes, while
            // "0" and "" fail.
            String pattern = "^[0-9]*[1-9][0-9]*$";
            boolean isMatch = Pattern.matches(pattern, cargoQutityStr);
            if (!isMatch) {
                cargoQutityValid = false;
                break;
            }
        }

        if (!cargoQutityValid) {
            errorMessageList.add(SystemToolkit.getPluginMessage("B0097"));
        }
    }

    /**
     * 设置当前登陆用户客户编码custCode到orderCfgFx中
     *
     * @param orderCfgFx
     */
    public static void setCurrentLoginUserCustCode(OrderCfgFx orderCfgFx) {
        // A null order is ignored; otherwise custCode is overwritten with the logged-in user's
        // code.
        if (orderCfgFx == null) {
            return;
        }
        orderCfgFx.setCustCode(UserContent.getInstance().getUser().getCustCode());
    }

    /**
     * 判断是否散件收费优惠折扣
     */
    public static boolean iSScatterPaymentDiscount() {
        // Compares the user's flag against the YES constant with YES on the left, so a null flag
        // gives false.
        return Constants.ScatterPaymentDiscount.YES.equals(UserContent.getInstance().getUser().getIsScatterPaymentDiscount());
    }
}
