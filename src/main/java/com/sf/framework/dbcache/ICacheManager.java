package com.sf.framework.dbcache;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import com.db4o.query.Predicate;

/**
 * 本地对象库的接口：按类保存对象，按条件查询、计数、删除、更新
 */
public interface ICacheManager {

    /** 保存对象；已在库中的同一对象只写回 */
    void save(Object obj);

    /** 逐个保存 */
    void save(Collection<?> objs);

    /** 保存对象，先删去 idField 值相同的旧对象 */
    void save(Object obj, String idField);

    /**
     * 按 keyFields 找到同类对象并写入 obj 中非 null 的字段，找不到时作为新对象保存；
     * 不给 keyFields 时按对象本身（已在库中的同一对象写回，否则新增）。
     */
    void update(Object obj, String... keyFields);

    /**
     * 按 keyFields 更新。updateNull 为 true 时写入 obj 的全部字段（含 null），找不到时新增；
     * 为 false 时只把 obj 中非 null 的字段写到已有的对象上，找不到时不新增。
     */
    void update(Object obj, boolean updateNull, String... keyFields);

    /** 该类（含子类）的全部对象 */
    <T> List<T> query(Class<T> clazz);

    /** 满足条件的对象（候选类型取 Predicate 的类型参数） */
    <T> List<T> query(Predicate<T> predicate);

    /** 满足条件的对象按 comparator 排序后取 [start, end) */
    <T> List<T> query(Predicate<T> predicate, int start, int end, Comparator<T> comparator);

    /** 与 example 同类、field 字段值与 example 相等的对象 */
    <T> List<T> query(T example, String field);

    <T> int count(Predicate<T> predicate);

    /** 删除满足条件的对象，返回删除的个数 */
    <T> int delete(Predicate<T> predicate);

    /** 删除与 obj 同类、keyFields 字段值都相等的对象 */
    int delete(Object obj, String... keyFields);

    /** 每次改动都已写入文件；提交时无需再做什么 */
    void commit();

    /** 释放内存中的对象（改动已在文件中）；之后仍可继续使用，查询从文件重新读入 */
    void release();
}
