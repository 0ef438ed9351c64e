/*
 * Keeps objects in memory grouped by their exact runtime class and rewrites a JSON array file for
 * a class after every change to it. The constructor loads all class files. Every public method
 * except commit is synchronized and reaches the map through data(), which reloads it from disk
 * after release. save and delete work on the caller's own instances and match by identity, while
 * keyed update stores Gson round-trip copies and merges fields by key. Predicate queries take
 * their candidate classes from the Predicate's type argument and then filter with match.
 */
package com.sf.framework.dbcache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sf.framework.util.lang.ReflectUtil;
import com.sf.framework.util.resource.GsonUtil;

/**
 * 本地对象库的实现：对象按类保存在内存中，每个类一个 JSON 文件（&lt;目录&gt;/&lt;类全名&gt;.json），每次改动立即写回
 */
public class FileCacheManager implements ICacheManager {

    private static final String SUFFIX = ".json";

    /** 与 GsonUtil 相同，但日期保留毫秒（库中的时间原样往返），并写出 null 值 */
    private final Gson gson = GsonUtil.getInstance().getGson().newBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").serializeNulls().create();

    private final File dir;

    /** 类 -> 该类的对象（查询返回的就是这些对象本身）；release 后为 null */
    private Map<Class<?>, List<Object>> store;

    /** 打开（必要时创建）目录并读入其中全部类文件 */
    public FileCacheManager(File dir) throws IOException {
        this.dir = dir;
        // An existing directory is used as is; otherwise mkdirs must succeed, or construction
        // fails before anything is read.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建本地库目录：" + dir);
        }
        load();
    }

    /** 读入目录中的全部类文件 */
    private void load() throws IOException {
        Map<Class<?>, List<Object>> loaded = new LinkedHashMap<>();
        // Only names ending in .json are taken, so a leftover X.json.tmp from an interrupted write
        // is ignored; a null from listFiles counts as an empty directory.
        File[] files = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            files = new File[0];
        }
        for (File f : files) {
            // The file name minus the suffix is the class name, e.g. com.a.B.json gives com.a.B;
            // the class is looked up without being initialised.
            String className = f.getName().substring(0, f.getName().length() - SUFFIX.length());
            Class<?> clazz;
            try {
                clazz = Class.forName(className, false, FileCacheManager.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // 程序中已没有的类：文件留着不动
                continue;
            }
            JsonArray array = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonArray();
            List<Object> list = new ArrayList<>();
            for (JsonElement e : array) {
                list.add(gson.fromJson(e, clazz));
            }
            loaded.put(clazz, list);
        }
        store = loaded;
    }

    /** 内存中的对象；release 之后第一次使用时重新从文件读入 */
    private Map<Class<?>, List<Object>> data() {
        // After release store is null; the next call reloads and wraps an IOException in a
        // RuntimeException, so callers see no checked exception.
        if (store == null) {
            try {
                load();
            } catch (IOException e) {
                throw new RuntimeException("读取本地库失败：" + dir, e);
            }
        }
        return store;
    }

    @Override
    public synchronized void save(Object obj) {
        // add ignores an instance already present, so saving the same object again only rewrites
        // its class file.
        add(obj);
        write(obj.getClass());
    }

    @Override
    public synchronized void save(Collection<?> objs) {
        // Classes are collected first so each changed file is written once: 3 objects of one class
        // and 2 of another give 2 writes.
        List<Class<?>> changed = new ArrayList<>();
        for (Object obj : objs) {
            add(obj);
            if (!changed.contains(obj.getClass())) {
                changed.add(obj.getClass());
            }
        }
        for (Class<?> c : changed) {
            write(c);
        }
    }

    @Override
    public synchronized void save(Object obj, String idField) {
        Object id = ReflectUtil.getFieldValue(obj, idField);
        // Every other object with an equal id value is dropped; Objects.equals treats two nulls as
        // equal, so with a null id all other null-id objects of that class go.
        list(obj.getClass()).removeIf(o -> o != obj && Objects.equals(id, ReflectUtil.getFieldValue(o, idField)));
        add(obj);
        write(obj.getClass());
    }

    @Override
    public synchronized void update(Object obj, String... keyFields) {
        // Null fields of obj keep the stored values, and a copy is inserted when nothing matches.
        update(obj, false, true, keyFields);
    }

    @Override
    public synchronized void update(Object obj, boolean updateNull, String... keyFields) {
        // Passes updateNull as both copyNull and insert.
        update(obj, updateNull, updateNull, keyFields);
    }

    /** 按键字段更新：copyNull 为 false 时 obj 的 null 字段不覆盖库中的值；insert 为 true 时没有匹配的对象就新增 */
    private void update(Object obj, boolean copyNull, boolean insert, String... keyFields) {
        // Without key fields obj itself, not a copy, is added by identity, as in save.
        if (keyFields == null || keyFields.length == 0) {
            add(obj);
            write(obj.getClass());
            return;
        }
        // 库中保存的是副本，并以新对象替换匹配的旧对象：调用方手里的对象和集合都不会与库共用
        List<Object> list = list(obj.getClass());
        // Serialising to a tree and back gives a deep copy of the same class, using this Gson's
        // rules for dates and nulls.
        Object copy = gson.fromJson(gson.toJsonTree(obj, obj.getClass()), obj.getClass());
        List<Object> matches = findByKeys(obj, keyFields);
        if (matches.isEmpty()) {
            if (!insert) {
                return;
            }
            list.add(copy);
        }
        for (Object target : matches) {
            Object merged = gson.fromJson(gson.toJsonTree(target, target.getClass()), target.getClass());
            // Example with key id: stored {id=5, name="A", qty=1} and obj {id=5, name=null, qty=2}
            // merge to {id=5, name="A", qty=2} when copyNull is false, and to name=null when it is
            // true.
            copyFields(copy, merged, copyNull);
            // The merged copy takes the old object's slot by identity, so list order is kept, but
            // references held elsewhere to the old object no longer reflect the library.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == target) {
                    list.set(i, merged);
                }
            }
        }
        write(obj.getClass());
    }

    @Override
    public synchronized <T> List<T> query(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> e : data().entrySet()) {
            // Matches the class and its subclasses; results follow the map's class order, then
            // each list's order, and are the stored instances themselves.
            if (clazz.isAssignableFrom(e.getKey())) {
                for (Object o : e.getValue()) {
                    result.add(clazz.cast(o));
                }
            }
        }
        return result;
    }

    @Override
    public synchronized <T> List<T> query(Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (Object o : query(candidateType(predicate))) {
            T t = matches(predicate, o);
            if (t != null) {
                result.add(t);
            }
        }
        return result;
    }

    @Override
    public synchronized <T> List<T> query(Predicate<T> predicate, int start, int end, Comparator<T> comparator) {
        List<T> all = query(predicate);
        if (comparator != null) {
            all.sort(comparator);
        }
        // Bounds are clamped: with 10 results, start 5 and end 20 return items 5 to 9, while start
        // 12 returns an empty list; a null comparator keeps query order.
        int from = Math.max(0, start);
        int to = Math.min(all.size(), end);
        if (from >= to) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, to));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> query(T example, String field) {
        Object value = ReflectUtil.getFieldValue(example, field);
        List<T> result = new ArrayList<>();
        // Only the exact class of example is searched, not its subclasses.
        for (Object o : list(example.getClass())) {
            if (Objects.equals(value, ReflectUtil.getFieldValue(o, field))) {
                result.add((T) o);
            }
        }
        return result;
    }

    @Override
    public synchronized <T> int count(Predicate<T> predicate) {
        return query(predicate).size();
    }

    @Override
    public synchronized <T> int delete(Predicate<T> predicate) {
        int removed = 0;
        Class<?> type = candidateType(predicate);
        for (Map.Entry<Class<?>, List<Object>> e : data().entrySet()) {
            if (!type.isAssignableFrom(e.getKey())) {
                continue;
            }
            int before = e.getValue().size();
            e.getValue().removeIf(o -> matches(predicate, o) != null);
            if (e.getValue().size() != before) {
                removed += before - e.getValue().size();
                write(e.getKey());
            }
        }
        return removed;
    }

    @Override
    public synchronized int delete(Object obj, String... keyFields) {
        List<Object> list = list(obj.getClass());
        int before = list.size();
        if (keyFields == null || keyFields.length == 0) {
            // Without key fields only that very instance is removed; with them, every stored
            // object whose key values all equal obj's is removed.
            list.removeIf(o -> o == obj);
        } else {
            List<Object> matches = findByKeys(obj, keyFields);
            list.removeIf(o -> matches.stream().anyMatch(m -> m == o));
        }
        int removed = before - list.size();
        if (removed > 0) {
            write(obj.getClass());
        }
        return removed;
    }

    @Override
    public void commit() {
        // 每次改动已写入文件
    }

    /** 放下内存中的对象；之后的查询从文件重新读入，得到新的对象 */
    @Override
    public synchronized void release() {
        // Dropping the map is all release does. Changes are already on disk, but instances handed
        // out earlier are no longer the stored ones.
        store = null;
    }

    private List<Object> list(Class<?> clazz) {
        // Creates and keeps an empty list for an unseen class, so a lookup alone adds a map entry;
        // no file is written until a change.
        return data().computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** 加入对象；同一个对象已在库中时不重复加入 */
    private void add(Object obj) {
        List<Object> list = list(obj.getClass());
        for (Object o : list) {
            if (o == obj) {
                return;
            }
        }
        list.add(obj);
    }

    private List<Object> findByKeys(Object obj, String[] keyFields) {
        List<Object> result = new ArrayList<>();
        for (Object o : list(obj.getClass())) {
            boolean same = true;
            for (String key : keyFields) {
                if (!Objects.equals(ReflectUtil.getFieldValue(obj, key), ReflectUtil.getFieldValue(o, key))) {
                    same = false;
                    break;
                }
            }
            if (same) {
                result.add(o);
            }
        }
        return result;
    }

    /** 把 src 的全部实例字段写到 target；copyNull 为 false 时跳过 null 值 */
    private static void copyFields(Object src, Object target, boolean copyNull) {
        // Walks up the hierarchy below Object so private and inherited instance fields are copied
        // too; static fields are skipped.
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(src);
                    if (value != null || copyNull) {
                        f.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T matches(Predicate<T> predicate, Object o) {
        try {
            // A ClassCastException, from an object of the wrong type reaching a typed match or
            // from inside match itself, counts as no match.
            return predicate.match((T) o) ? (T) o : null;
        } catch (ClassCastException e) {
            // 类型参数未能确定时，类型不符的对象不参与
            return null;
        }
    }

    /** Predicate 的候选类型：取子类声明的类型参数，否则取 match 方法的参数类型，都没有时为 Object */
    private static Class<?> candidateType(Predicate<?> predicate) {
        // Looks for the class whose generic superclass is Predicate<X>, as with new
        // Predicate<Foo>(){}; X = List<String> yields List, and a type variable falls through.
        for (Class<?> c = predicate.getClass(); c != null && c != Predicate.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == Predicate.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                break;
            }
        }
        // Fallback: a match method whose single parameter is not Object gives the type; otherwise
        // every stored object is a candidate and matches filters by cast.
        for (Method m : predicate.getClass().getMethods()) {
            if ("match".equals(m.getName()) && m.getParameterCount() == 1 && m.getParameterTypes()[0] != Object.class) {
                return m.getParameterTypes()[0];
            }
        }
        return Object.class;
    }

    /** 把一个类的全部对象写成 JSON 数组（先写临时文件再替换） */
    private void write(Class<?> clazz) {
        JsonArray array = new JsonArray();
        for (Object o : list(clazz)) {
            array.add(gson.toJsonTree(o, clazz));
        }
        File target = new File(dir, clazz.getName() + SUFFIX);
        File tmp = new File(dir, clazz.getName() + SUFFIX + ".tmp");
        try {
            // Writing a temporary file and moving it over the target means a failed write leaves
            // the previous file intact; I/O errors become RuntimeExceptions.
            Files.write(tmp.toPath(), gson.toJson(array).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RuntimeException("写本地库文件失败：" + target, e);
        }
    }
}
