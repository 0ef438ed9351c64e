/*
 * Holds the custom-print field selection for a label template and turns order fields into
 * printable text. getCustomPrintSettings reads the user's chosen field names from the local user
 * cache. convertPrintSettingsToValue is then called per name to build a "label:value" fragment for
 * each field. Unknown names and empty values produce an empty string, so they add nothing when
 * fragments are concatenated.
 */
package com.sf.framework.util.print;

import com.sf.common.domain.Order4Print;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.CustomPrintSettingsDto;
import com.sf.framework.util.db.DBUtil;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.MarkedConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义面单打印字段：读取用户选定的字段（本地库），把订单的这些字段拼成打印文本
 */
public class CustomPrintSettingsUtil {

    /** 可设置打印字段的面单模板 */
    public enum CustomPrintTemplate {
        /**
         * The key is compared with the printTemplate stored in each saved settings record.
         */
        T100_210("custom.printCfg_outer_Simple_V201504_Zabar_Three.xml", "100*210(三联)");

        private final String key;

        private final String name;

        CustomPrintTemplate(String key, String name) {
            this.key = key;
            this.name = name;
        }

        /** 模板文件名 */
        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }

    /** 100*210 面单上选定打印的字段名（按选择顺序），没有时为空列表 */
    public static List<String> getCustomPrintSettings() {
        List<CustomPrintSettingsDto> list = DBUtil.getUserCacheManager().query(CustomPrintSettingsDto.class);
        for (CustomPrintSettingsDto dto : list) {
            // Takes the first record for this template that has settings. The list is copied so
            // callers can change it without touching the cached record.
            if (CustomPrintTemplate.T100_210.getKey().equals(dto.getPrintTemplate()) && dto.getSettings() != null) {
                return new ArrayList<>(dto.getSettings());
            }
        }
        return new ArrayList<>();
    }

    /** 订单某个字段的打印文本，如 "件数:2  "；值为空时为 "" */
    public static String convertPrintSettingsToValue(OrderCfgFx order, String key) {
        String label;
        Object value;
        // key must not be null, because switching on a null String throws NullPointerException.
        // Unknown keys return "".
        switch (key) {
        case "payMethod":
            label = "付款方式";
            value = MarkedConstant.getInstance().getPaymentTypeCode(order.getPayMethod());
            break;
        case "expressTypeStr":
            label = "业务类型";
            value = FinalField.getExpressTypesByKey(order.getExpressType());
            break;
        case "orderId":
            label = "订单号";
            value = order.getOrderId();
            break;
        case "parcelQuantity":
            label = "件数";
            value = order.getParcelQuantity();
            break;
        case "actualWeight":
            label = "实际重量";
            value = order.getActualWeight();
            break;
        case "chargeableWeight":
            label = "计费重量";
            value = order.getChargeableWeight();
            break;
        case "cargo":
            label = "托寄物";
            value = order.getCargo();
            break;
        case "bagging":
            label = "包装费";
            value = order.getBagging();
            break;
        case "cargoCount":
            label = "托寄物数量";
            value = order.getCargoCount();
            break;
        case "printFreightFee":
            label = "运费";
            // The fee passes through MarkedConstant.change0ToNull before the emptiness check
            // below.
            value = MarkedConstant.getInstance().change0ToNull(order.getPrintFreightFee());
            break;
        case "totalCost":
            label = "费用合计";
            // Only Order4Print carries a total cost. A plain OrderCfgFx gives null, so nothing is
            // printed.
            value = order instanceof Order4Print ? ((Order4Print) order).getTotalCost() : null;
            break;
        case "codFee":
            label = "代收货款";
            value = order.getCodFee();
            break;
        case "printInsureServiceFee":
            label = "保价费";
            value = MarkedConstant.getInstance().change0ToNull(order.getPrintInsureServiceFee());
            break;
        case "isReturnReceipt":
            label = "签回单";
            // Yes/no fields are never blank, so they always print.
            value = yesOrNo(order.getIsReturnReceipt());
            break;
        case "isTimingDelivery":
            label = "定时派送";
            value = yesOrNo(order.getIsTimingDelivery());
            break;
        case "isSelfPickUp":
            label = "自取";
            value = yesOrNo(order.getIsSelfPickUp());
            break;
        case "employee":
            label = "收件员";
            value = order.getEmployee();
            break;
        case "otherFee":
            label = "其他费用";
            value = MarkedConstant.getInstance().change0ToNull(order.getOtherFee());
            break;
        case "senderRemark":
            label = "备注";
            value = order.getSenderRemark();
            break;
        default:
            return "";
        }
        // A null or blank value drops the label as well.
        if (value == null || "".equals(value.toString().trim())) {
            return "";
        }
        // The two trailing spaces separate fragments, so cargo "文件" gives "托寄物:文件  ".
        return label + ":" + value + "  ";
    }

    private static String yesOrNo(Integer flag) {
        // Only 1 means yes. Null or any other value gives 否.
        return flag != null && flag == 1 ? "是" : "否";
    }
}
