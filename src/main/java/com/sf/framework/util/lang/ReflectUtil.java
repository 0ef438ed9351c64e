/*
 * Reads and writes object fields by name, unwrapping JavaFX property objects so callers deal with
 * plain values. findField searches declared fields of any visibility from the class up to, but not
 * including, Object. When no field exists, each method falls back to BeanUtil's getter or setter
 * lookup. setFxFieldValue first converts the value to suit the property's type, then writes it
 * into the property itself.
 */
package com.sf.framework.util.lang;

import java.lang.reflect.Field;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;

/**
 * 反射工具：按字段名读写对象的值（JavaFX 属性字段读写其中的值）
 */
public class ReflectUtil {

    /**
     * 读取字段值；字段是 JavaFX 属性时返回属性中的值。没有该字段时改用同名 getter。
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        // The getter fallback is used only when no class in the hierarchy declares a field of this
        // name.
        Field field = findField(obj.getClass(), fieldName);
        if (field == null) {
            return BeanUtil.getPropertyValue(obj, fieldName);
        }
        try {
            Object value = field.get(obj);
            if (value instanceof ObservableValue) {
                // A field holding a JavaFX property returns its current value. A null field
                // returns null.
                return ((ObservableValue<?>) value).getValue();
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 写入字段值；字段是 JavaFX 属性时写入属性中。没有该字段时改用同名 setter。
     */
    @SuppressWarnings("unchecked")
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        Field field = findField(obj.getClass(), fieldName);
        if (field == null) {
            // The fallback's success flag is ignored, so a missing setter passes silently.
            BeanUtil.setPropertyValue(obj, fieldName, value);
            return;
        }
        try {
            Object current = field.get(obj);
            // The value is set into a property without conversion. Otherwise the field is assigned
            // directly, and a mismatched type throws IllegalArgumentException.
            if (current instanceof WritableValue) {
                ((WritableValue<Object>) current).setValue(value);
            } else {
                field.set(obj, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 写入 JavaFX bean 的属性，值先按属性类型转换（如文本写入整数属性）。
     */
    @SuppressWarnings("unchecked")
    public static void setFxFieldValue(Object obj, String fieldName, Object value) {
        Field field = findField(obj.getClass(), fieldName);
        Object current = null;
        if (field != null) {
            try {
                current = field.get(obj);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Missing fields, null property fields and non-property fields all fall back to
        // setFieldValue without conversion.
        if (!(current instanceof WritableValue)) {
            setFieldValue(obj, fieldName, value);
            return;
        }
        Object converted = value;
        if (current instanceof StringProperty) {
            converted = value == null ? null : value.toString();
        } else if (current instanceof IntegerProperty) {
            // Unparseable input becomes 0.
            converted = CommonUtil.toInt(value);
        } else if (current instanceof LongProperty) {
            // Converted through double, so "12" gives 12L, but longs beyond 2^53 lose precision.
            converted = (long) CommonUtil.toDouble(value).doubleValue();
        } else if (current instanceof DoubleProperty) {
            converted = CommonUtil.toDouble(value);
        } else if (current instanceof FloatProperty) {
            converted = CommonUtil.toDouble(value).floatValue();
        } else if (current instanceof BooleanProperty) {
            converted = CommonUtil.toBoolean(value);
        }
        ((WritableValue<Object>) current).setValue(converted);
    }

    private static Field findField(Class<?> clazz, String name) {
        // A subclass field hides a same-named superclass field, because the search starts at the
        // concrete class.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Made accessible so private fields can be read and written.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 继续找父类
            }
        }
        return null;
    }
}
