/*
 * Reads, writes and copies bean properties by reflection, matching getter and setter names without
 * regard to case. On first use, each class's public getters and setters are scanned once and
 * cached in two concurrent maps shared by every caller. copyProperties walks the destination's
 * setters and looks up the source getter under the same lowercased key. Setters are grouped by
 * name, so overloads are tried in turn and the first whose parameter accepts the value is used.
 * getPropertyValue, setPropertyValue and getPropertyType expose the same caches to CommonUtil and
 * ReflectUtil.
 */
package com.sf.framework.util.lang;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean 工具：按同名属性的 getter/setter 复制值（普通 bean 与 JavaFX bean 之间均可）
 */
public class BeanUtil {

    /** 类 -> (小写属性名 -> getter) */
    private static final Map<Class<?>, Map<String, Method>> GETTERS = new ConcurrentHashMap<>();
    /** 类 -> (小写属性名 -> setter 列表，可能有重载) */
    private static final Map<Class<?>, Map<String, List<Method>>> SETTERS = new ConcurrentHashMap<>();

    /**
     * 把 src 中可读属性的值写入 dest 中同名（不区分大小写）的可写属性，类型不能赋值的跳过，返回 dest。
     */
    public static <T> T copyProperties(Object src, T dest) {
        // A null source or destination copies nothing and returns dest as given, which may be
        // null.
        if (src == null || dest == null) {
            return dest;
        }
        Map<String, Method> getters = getters(src.getClass());
        // Only writable destination properties are visited. A destination setter with no source
        // getter of the same key is skipped.
        for (Map.Entry<String, List<Method>> entry : setters(dest.getClass()).entrySet()) {
            Method getter = getters.get(entry.getKey());
            if (getter == null) {
                continue;
            }
            try {
                // The getter is invoked even when no setter overload turns out to accept its
                // value, in which case the value is discarded.
                Object value = getter.invoke(src);
                for (Method setter : entry.getValue()) {
                    Class<?> type = setter.getParameterTypes()[0];
                    // The first overload that accepts the value wins. With setAge(int) and
                    // setAge(String), an Integer 5 matches the int overload through wrap, while
                    // null skips it.
                    if (isAssignable(type, value)) {
                        setter.invoke(dest, value);
                        break;
                    }
                }
            } catch (ReflectiveOperationException e) {
                // 单个属性读写失败时跳过该属性
            }
        }
        return dest;
    }

    /** 新建 clazz 的实例并复制 src 的属性 */
    public static <T> T copyProperties(Object src, Class<T> clazz) {
        try {
            // Needs a no-argument constructor the caller can access, or the reflective failure is
            // rethrown unchecked. A null src returns the fresh instance untouched.
            return copyProperties(src, clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T cast(Object obj, Class<T> clazz) {
        // A null obj passes through as null. Any other object that is not an instance of clazz
        // throws ClassCastException.
        return clazz.cast(obj);
    }

    /** 通过 getter 读取属性值（不区分大小写），没有 getter 时返回 null */
    public static Object getPropertyValue(Object bean, String name) {
        if (bean == null || name == null) {
            return null;
        }
        // Lowercased with Locale.ROOT to match the keys built in getters(), so "OrderId" and
        // "orderid" both find getOrderId.
        Method getter = getters(bean.getClass()).get(name.toLowerCase(Locale.ROOT));
        if (getter == null) {
            return null;
        }
        try {
            // An exception thrown by the getter arrives wrapped in InvocationTargetException and
            // is rethrown here, unlike copyProperties, which skips it.
            return getter.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** 通过 setter 写入属性值（不区分大小写），返回是否找到可用的 setter */
    static boolean setPropertyValue(Object bean, String name, Object value) {
        List<Method> list = setters(bean.getClass()).get(name.toLowerCase(Locale.ROOT));
        if (list == null) {
            return false;
        }
        for (Method setter : list) {
            Class<?> type = setter.getParameterTypes()[0];
            // Overloads are tried in cached order. If none accepts the value, false is returned
            // without invoking anything.
            if (isAssignable(type, value)) {
                try {
                    setter.invoke(bean, value);
                    return true;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    }

    /** 可写属性的类型（第一个 setter 的参数类型），没有 setter 时为 null */
    static Class<?> getPropertyType(Object bean, String name) {
        List<Method> list = setters(bean.getClass()).get(name.toLowerCase(Locale.ROOT));
        // Only the first cached overload's parameter type is reported. With overloads, which one
        // is first follows the order of getMethods(), which the JDK does not fix.
        return list == null ? null : list.get(0).getParameterTypes()[0];
    }

    private static boolean isAssignable(Class<?> target, Object value) {
        if (value == null) {
            // Null fits any reference parameter but no primitive one, because invoking with null
            // for a primitive throws IllegalArgumentException.
            return !target.isPrimitive();
        }
        // No widening happens: an Integer value is rejected for a long parameter, because
        // Long.class.isInstance(Integer) is false.
        return wrap(target).isInstance(value);
    }

    static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        // Reached only for void, the one primitive not listed above.
        return Void.class;
    }

    private static Map<String, Method> getters(Class<?> clazz) {
        // computeIfAbsent builds each class's map once, even under concurrent calls. The shown
        // callers only read the returned map.
        return GETTERS.computeIfAbsent(clazz, c -> {
            Map<String, Method> map = new HashMap<>();
            for (Method m : c.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                        || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String n = m.getName();
                String prop = null;
                // The length check rejects a method named just "get".
                if (n.startsWith("get") && n.length() > 3) {
                    prop = n.substring(3);
                } else if (n.startsWith("is") && n.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    // The "is" prefix counts only for boolean or Boolean returns. For example,
                    // isActive() returning boolean maps to key "active".
                    prop = n.substring(2);
                }
                if (prop != null) {
                    // getXxx 优先于 isXxx
                    String key = prop.toLowerCase(Locale.ROOT);
                    // If isActive was seen first, getActive replaces it. If getActive came first,
                    // isActive is not stored.
                    if (!map.containsKey(key) || n.startsWith("get")) {
                        map.put(key, m);
                    }
                }
            }
            return map;
        });
    }

    private static Map<String, List<Method>> setters(Class<?> clazz) {
        return SETTERS.computeIfAbsent(clazz, c -> {
            Map<String, List<Method>> map = new HashMap<>();
            for (Method m : c.getMethods()) {
                String n = m.getName();
                // The return type is not checked, so setters that return a value are also
                // collected.
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1
                        || !n.startsWith("set") || n.length() <= 3) {
                    continue;
                }
                // Overloads of the same name are appended under one key.
                map.computeIfAbsent(n.substring(3).toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(m);
            }
            return map;
        });
    }
}
