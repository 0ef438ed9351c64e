/*
 * Masks recipient contact details when the account has confidential-info settings. The original
 * values are kept in the order's orignData map. doSearchShield masks query results and saves the
 * originals once. doShield later restores those originals before printing, or masks any orders not
 * yet masked, depending on the user's print-shield setting. Both rely on the "dContact" key as the
 * marker that originals were saved.
 */
package com.sf.framework.util.print;

import com.sf.common.domain.Order4Print;
import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;

import java.util.List;
import java.util.Map;

/**
 * 保密信息屏蔽：账号设有保密信息时，查询结果中的收件人信息打码（原值留在 orignData），打印时按“是否打印保密信息”处理
 */
public class PrintShieldUtil {

    /** 查询结果是否需要屏蔽：账号设有保密信息时需要 */
    public static Boolean isSearchNeedShield() {
        return UserContent.getInstance().getShieldInfoPrintConfig().isSetConfig();
    }

    /** 需要屏蔽时，收件人姓名、电话、手机、地址打码，原值记入 orignData */
    public static void doSearchShield(OrderCfgFx order) {
        if (order == null || !isSearchNeedShield()) {
            return;
        }
        Map<String, String> orign = order.getOrignData();
        // Originals are saved only once, so a repeat call does not overwrite them with
        // already-masked text.
        if (!orign.containsKey("dContact")) {
            orign.put("dContact", order.getDContact());
            orign.put("dTel", order.getDTel());
            orign.put("dMobile", order.getDMobile());
            orign.put("dAddress", order.getDAddress());
        }
        mask(order);
    }

    /**
     * 打印前处理：账号设有保密信息时，用户选择打印保密信息（is_print_shield 为 Y）则还原原值，否则打码。
     */
    public static void doShield(List<Order4Print> orders) {
        if (orders == null || !isSearchNeedShield()) {
            return;
        }
        // Any value other than "N", including null, means confidential info is printed.
        boolean printShieldInfo = !"N".equals(SystemToolkit.getUserCacheConfig("is_print_shield"));
        for (Order4Print order : orders) {
            Map<String, String> orign = order.getOrignData();
            if (printShieldInfo) {
                // Restores only when originals were saved. Otherwise the current values are
                // printed as they are.
                if (orign != null && orign.containsKey("dContact")) {
                    order.setDContact(orign.get("dContact"));
                    order.setDTel(orign.get("dTel"));
                    order.setDMobile(orign.get("dMobile"));
                    order.setDAddress(orign.get("dAddress"));
                }
            } else if (orign == null || !orign.containsKey("dContact")) {
                // Masks only orders without saved originals. Orders already masked by
                // doSearchShield keep their masked values.
                mask(order);
            }
        }
    }

    private static void mask(OrderCfgFx order) {
        if (CommonUtil.isNotEmpty(order.getDContact())) {
            // Keeps the first character, so "张三丰" gives "张**".
            order.setDContact(CommonUtil.replace(order.getDContact(), 1));
        }
        if (CommonUtil.isNotEmpty(order.getDTel())) {
            order.setDTel(CommonUtil.replace(order.getDTel(), 3));
        }
        if (CommonUtil.isNotEmpty(order.getDMobile())) {
            order.setDMobile(CommonUtil.replace(order.getDMobile(), 3));
        }
        String address = order.getDAddress();
        if (CommonUtil.isNotEmpty(address)) {
            // Stars the last six characters: a 10-character address keeps 4. Addresses of six
            // characters or fewer become all stars.
            order.setDAddress(CommonUtil.replace(address, Math.max(0, address.length() - 6)));
        }
    }
}
