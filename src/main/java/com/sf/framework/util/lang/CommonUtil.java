/*
 * Null-tolerant helpers for emptiness tests, lenient conversion of text and numbers, string
 * formatting and masking, and date arithmetic. They also convert values by property type before
 * writing them into beans through BeanUtil. A few flags on OrderCfgFx orders are read as
 * "selected" when they convert to integer 1. Conversions fall back to 0, null or a default rather
 * than throwing, except where BigDecimal parses arbitrary text.
 */
package com.sf.framework.util.lang;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sf.common.domain.OrderCfgFx;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.framework.util.system.FinalField;

/**
 * 通用工具：判空、类型转换、文本处理，以及订单增值服务的判断
 */
public class CommonUtil {

    /** 对象转 JSON（共享 Gson，日期 yyyy-MM-dd HH:mm:ss） */
    public static String getJSONByObject(Object obj) {
        return GsonUtil.getInstance().toJson(obj);
    }

    /** null、空串、空集合、空 Map、空数组为空 */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Covers arrays of any component type, including primitive arrays.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object counts as non-empty, including a whitespace-only string and the number
        // 0.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** null 得到 "" */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /** 去掉首尾空白，null 仍为 null */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /** 去掉首尾空白，null 得到 "" */
    public static String trimAllNull(String str) {
        return str == null ? "" : str.trim();
    }

    /** 转文本后去掉首尾空白，null 得到 "" */
    public static String trimObjectNotNull(Object obj) {
        return toString(obj).trim();
    }

    /** 转整数（接受 "3"、"3.0"），不能转换时为 0 */
    public static int toInt(Object obj) {
        Integer value = toInt(obj, null);
        return value == null ? 0 : value;
    }

    /** 转整数，不能转换时返回 defaultValue */
    public static Integer toInt(Object obj, Integer defaultValue) {
        if (obj instanceof Number) {
            // Numbers are truncated, so 3.9 gives 3.
            return ((Number) obj).intValue();
        }
        String text = trimObjectNotNull(obj);
        if (text.isEmpty()) {
            return defaultValue;
        }
        try {
            // BigDecimal accepts "3.0" and "1e2" (giving 100). intValue then drops the fraction,
            // so "3.7" gives 3.
            return new BigDecimal(text).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 转小数，不能转换时为 0 */
    public static Double toDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        String text = trimObjectNotNull(obj);
        if (text.isEmpty()) {
            return 0d;
        }
        try {
            // Double.valueOf also accepts "NaN" and "Infinity".
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Boolean 原值；数字 1、文本 "1"/"true"/"y"/"yes" 为真 */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            // Compares the integer part, so 1.5 also counts as true.
            return ((Number) obj).intValue() == 1;
        }
        String text = trimObjectNotNull(obj).toLowerCase();
        // Null and any unrecognised text give false, so the result is never null.
        return "1".equals(text) || "true".equals(text) || "y".equals(text) || "yes".equals(text);
    }

    /** 小数转文本，去掉末尾多余的 0（2.50 -> "2.5"） */
    public static String toString4Decimal(BigDecimal number) {
        if (number == null) {
            return "";
        }
        // toPlainString avoids the exponent that stripTrailingZeros can introduce: 100 strips to
        // 1E+2 but prints as "100".
        return number.stripTrailingZeros().toPlainString();
    }

    public static String getUUID() {
        // Produces 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 今天 00:00 加 dayOffset 天 */
    public static Date getDate(int dayOffset) {
        // Uses the default time zone. A negative offset gives past days, and add rolls over month
        // and year ends.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        return cal.getTime();
    }

    /** 明天 00:00 */
    public static Date getTomorrow() {
        return getDate(1);
    }

    /** 多条错误信息合成一条（每条一行），没有错误时为 null */
    public static String getFormatErrorMsg(List<String> errors) {
        if (isEmpty(errors)) {
            return null;
        }
        return String.join("\n", errors);
    }

    /** 读取 bean 的属性值并转成文本，属性值为 null 时返回 null */
    public static String getValue(String property, Object bean) {
        Object value = BeanUtil.getPropertyValue(bean, property);
        return value == null ? null : value.toString();
    }

    /** 按属性的类型转换后写入 bean（如文本 "2" 写入 Integer 属性） */
    public static void setValue(Object value, String property, Object bean) {
        Class<?> type = BeanUtil.getPropertyType(bean, property);
        // A bean with no setter for the property is left unchanged.
        if (type == null) {
            return;
        }
        Object converted = value;
        // Conversion happens only when the value does not already fit the boxed setter type.
        if (value != null && !BeanUtil.wrap(type).isInstance(value)) {
            Class<?> target = BeanUtil.wrap(type);
            if (target == String.class) {
                converted = value.toString();
            } else if (target == Integer.class) {
                // Unconvertible text gives null, which an int setter rejects, so nothing is
                // written.
                converted = toInt(value, null);
            } else if (target == Long.class) {
                // Goes through int, so "12" becomes 12L.
                converted = isEmpty(toString(value)) ? null : Long.valueOf(toInt(value));
            } else if (target == Double.class) {
                // Unparseable text becomes 0.0 rather than null.
                converted = toDouble(value);
            } else if (target == BigDecimal.class) {
                // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
                converted = isEmpty(toString(value)) ? null : new BigDecimal(trimObjectNotNull(value));
            } else if (target == Boolean.class) {
                converted = toBoolean(value);
            }
        }
        // Other target types receive the value unchanged. The write happens only if it is
        // assignable, and the returned flag is ignored.
        BeanUtil.setPropertyValue(bean, property, converted);
    }

    /** 运单号按 3 位一组加空格，便于阅读（"123456789012" -> "123 456 789 012"） */
    public static String waybillNoFormatForPrint(String waybillNo) {
        String text = trimObjectNotNull(waybillNo);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes before every index divisible by 3, so "12345" gives "123 45". Null
            // gives "".
            if (i > 0 && i % 3 == 0) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** 保留前 keep 个字符，其余用 * 代替 */
    public static String replace(String str, int keep) {
        if (str == null) {
            return null;
        }
        // keep is clamped: a negative value stars every character, a value past the end leaves the
        // text unchanged, and ("abcdef", 2) gives "ab****".
        int k = Math.max(0, Math.min(keep, str.length()));
        StringBuilder sb = new StringBuilder(str.substring(0, k));
        for (int i = k; i < str.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** 文本显示宽度；chineseDouble 为 true 时非 ASCII 字符按 2 计 */
    public static int getStringLen(String str, boolean chineseDouble) {
        if (str == null) {
            return 0;
        }
        if (!chineseDouble) {
            return str.length();
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 4.
            len += str.charAt(i) > 127 ? 2 : 1;
        }
        return len;
    }

    /** 增值服务标记为 1 时表示选中 */
    public static boolean hasExtraService(Object flag) {
        // Accepts 1, "1" and "1.0", because toInt parses through BigDecimal.
        return toInt(flag) == 1;
    }

    /** 代收货款 */
    public static boolean isCod(OrderCfgFx order) {
        return order != null && hasExtraService(order.getIsCod());
    }

    /** 保价 */
    public static boolean isInsure(OrderCfgFx order) {
        return order != null && hasExtraService(order.getIsInsure());
    }

    /** 签单返还 */
    public static boolean isReturnReceipt(OrderCfgFx order) {
        return order != null && hasExtraService(order.getIsReturnReceipt());
    }

    /** 定时派送 */
    public static boolean isTimingDelivery(OrderCfgFx order) {
        return order != null && hasExtraService(order.getIsTimingDelivery());
    }

    /** 订单的产品类别是否为电商特惠 */
    public static boolean isOnlineRetaiSpecif(OrderCfgFx order) {
        return order != null && order.getExpressType() != null
                && isOnlineRetaiSpecif(String.valueOf(order.getExpressType()));
    }

    /** 产品类别编码对应的名称是否为电商特惠 */
    public static boolean isOnlineRetaiSpecif(String expressType) {
        if (isEmpty(expressType)) {
            return false;
        }
        // An unknown code gives a null name and therefore false.
        String name = FinalField.getExpressTypesByKey(expressType);
        return name != null && name.contains("电商特惠");
    }

    /**
     * 电商特惠且勾选了紧急（加急）。打印产品名称（forLabel 为 true）与写 E 标记（false）两处用同一判断。
     */
    public static boolean judgeEspecifUrgent(OrderCfgFx order, boolean forLabel) {
        // Short-circuit evaluation means getIsUrgent is read only after isOnlineRetaiSpecif has
        // confirmed the order is non-null.
        return isOnlineRetaiSpecif(order) && hasExtraService(order.getIsUrgent());
    }
}
