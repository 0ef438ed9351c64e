/*
 * Keeps one local object store per purpose and per logged-in account, stored under the data path,
 * then the account id, then the store name. Each getter or init method goes through open, which
 * builds a FileCacheManager on first use and reuses it afterwards. The cache key includes the
 * account, so after a user switch the same getter returns a different store. The init methods only
 * force that first open early.
 */
package com.sf.framework.util.db;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.dbcache.FileCacheManager;
import com.sf.framework.dbcache.ICacheManager;

/**
 * 本地对象库入口：每个用途一个库，按账号分目录保存在 SystemContent.getDataPath()/&lt;账号 id&gt;/&lt;库名&gt;/
 */
public class DBUtil {

    /** 用户缓存：业务设置、打印设置、下单提示、导出记录、子母单打印记录等 */
    private static final String USER_CACHE = "userCache";
    /** 抓单打印下载的订单 */
    private static final String ORDER_DOWNLOAD = "orderDownload";
    /** 方太批次 */
    private static final String FOTILE_BATCH = "fotileBatch";
    /** 第三方 Excel 转换后的订单 */
    private static final String SWITCH_EXCEL = "switchExcel";

    /** "<账号>/<库名>" -> 已打开的库 */
    private static final Map<String, ICacheManager> MANAGERS = new HashMap<>();

    public static ICacheManager getUserCacheManager() {
        return open(USER_CACHE);
    }

    public static void initOrderDownloadManager() {
        open(ORDER_DOWNLOAD);
    }

    public static ICacheManager getOrderDownloadManager() {
        return open(ORDER_DOWNLOAD);
    }

    public static ICacheManager getFotileBatchDownloadManager() {
        return open(FOTILE_BATCH);
    }

    public static void initSwitchExcelCacheManager() {
        open(SWITCH_EXCEL);
    }

    public static ICacheManager getSwitchExcelCacheManager() {
        return open(SWITCH_EXCEL);
    }

    /** 当前账号的库，第一次使用时从文件读入 */
    private static synchronized ICacheManager open(String name) {
        // The account is read on every call, so stores follow the current user rather than the
        // user at first use.
        String account = String.valueOf(UserContent.getInstance().getUser().getId());
        String key = account + "/" + name;
        ICacheManager manager = MANAGERS.get(key);
        // open is synchronized, so concurrent first callers still create only one manager per key.
        if (manager == null) {
            File dir = new File(new File(SystemContent.getDataPath(), account), name);
            try {
                manager = new FileCacheManager(dir);
            } catch (IOException e) {
                // A failed open is wrapped unchecked and not cached, so the next call tries again.
                throw new RuntimeException("打开本地库失败：" + dir, e);
            }
            MANAGERS.put(key, manager);
        }
        return manager;
    }
}
