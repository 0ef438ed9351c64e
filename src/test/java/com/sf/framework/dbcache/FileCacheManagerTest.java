// 本地对象库的规则：按键更新（改写或新增）、排序后取一段、按条件删除；重新打开后从文件读回
package com.sf.framework.dbcache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.db4o.query.Predicate;
import com.sf.common.domain.FotileBatch;
import com.sf.framework.util.system.UserCacheConfig;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCacheManagerTest {

    @TempDir
    File dir;

    private static List<String> pairs(List<UserCacheConfig> list) {
        return list.stream().map(c -> c.getKey() + "=" + c.getValue()).collect(Collectors.toList());
    }

    @Test
    void updateByKeyRewritesOrAddsAndIsReadBack() throws Exception {
        FileCacheManager db = new FileCacheManager(dir);
        db.update(new UserCacheConfig("a", "1"), "key");
        db.update(new UserCacheConfig("b", "2"), "key");
        db.update(new UserCacheConfig("a", "3"), "key");
        // updateNull = false: null fields are not written, and no match adds nothing
        db.update(new UserCacheConfig("b", null), false, "key");
        db.update(new UserCacheConfig("c", "4"), false, "key");
        assertEquals(List.of("a=3", "b=2"), pairs(new FileCacheManager(dir).query(UserCacheConfig.class)));

        // a partial object (as the Fotile page builds one) keeps the stored fields it leaves null
        FotileBatch full = new FotileBatch();
        full.setBatchNo("B1");
        full.setCreatedByName("张三");
        db.update(full, "batchNo");
        FotileBatch part = new FotileBatch();
        part.setBatchNo("B1");
        part.setOrderStatus("已下载");
        db.update(part, "batchNo");
        FotileBatch read = new FileCacheManager(dir).query(FotileBatch.class).get(0);
        assertEquals("张三", read.getCreatedByName());
        assertEquals("已下载", read.getOrderStatus());
    }

    @Test
    void sortedSliceAndDeleteByPredicate() throws Exception {
        FileCacheManager db = new FileCacheManager(dir);
        for (int i = 1; i <= 5; i++) {
            db.save(new UserCacheConfig("k" + i, String.valueOf(i)));
        }
        FotileBatch batch = new FotileBatch();
        batch.setBatchNo("B1");
        db.save(batch);
        Predicate<UserCacheConfig> odd = new Predicate<UserCacheConfig>() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean match(UserCacheConfig c) {
                return Integer.parseInt(c.getValue()) % 2 == 1;
            }
        };
        // 5, 3, 1 sorted descending; rows [1, 3)
        assertEquals(List.of("k3=3", "k1=1"), pairs(db.query(odd, 1, 3, (x, y) -> y.getValue().compareTo(x.getValue()))));
        assertEquals(3, db.count(odd));
        assertEquals(3, db.delete(odd));
        FileCacheManager reopened = new FileCacheManager(dir);
        assertEquals(List.of("k2=2", "k4=4"), pairs(reopened.query(UserCacheConfig.class)));
        assertEquals("B1", reopened.query(FotileBatch.class).get(0).getBatchNo());
    }
}
