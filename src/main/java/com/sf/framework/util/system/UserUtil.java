/*
 * Gives access to the current account's id, its order default settings, remembered import
 * directories and the own-waybill-number switch. Order defaults are read from the user context
 * first, fetched from the server only when absent, and written back so later calls skip the fetch.
 * Import directories are stored as per-account settings through SystemToolkit.
 */
package com.sf.framework.util.system;

import com.sf.common.domain.ClientOrderDefault;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.resource.GsonUtil;

import java.io.File;

/**
 * 当前账号的常用信息：用户 id、订单默认设置、上次导入目录、是否使用自有运单号
 */
public class UserUtil {

    private static final Logger logger = LoggerFactory.getLogger(UserUtil.class);

    private static final String BATCH_IMPORT_PATH = "batch_import_path";

    private static final String THIRD_IMPORT_PATH = "third_import_path";

    public static Long getUserId() {
        return UserContent.getInstance().getUser().getId();
    }

    /**
     * 订单默认设置：用户上下文中有则用之，否则向后台读取（/weightandorder/getOrderSettings），
     * 读不到时为空设置。结果放回用户上下文。
     */
    public static ClientOrderDefault getOrderDefaultSettings() {
        ClientOrderDefault settings = UserContent.getInstance().getOrderDefaultSettings();
        // Settings already in the user context are returned without contacting the server.
        if (settings != null) {
            return settings;
        }
        try {
            Object data = ClientTransport.sendData("/weightandorder/getOrderSettings", null);
            if (data != null) {
                settings = GsonUtil.getInstance().getObjectByJSON(data.toString(), ClientOrderDefault.class);
            }
        } catch (Exception e) {
            logger.error(e, "getOrderDefaultSettings err");
        }
        // A failed or empty fetch falls back to a blank ClientOrderDefault, and because that is
        // stored too, the fetch is not retried while the context keeps it.
        if (settings == null) {
            settings = new ClientOrderDefault();
        }
        UserContent.getInstance().setOrderDefaultSettings(settings);
        return settings;
    }

    /** 记下标准模板导入所选文件的目录 */
    public static void saveBatchImortPath(File file) {
        // Only the parent directory is kept, as an absolute path, so file must have a parent.
        SystemToolkit.putUserCacheConfig(BATCH_IMPORT_PATH, file.getParentFile().getAbsolutePath());
    }

    public static String getBatchImortPath() {
        return SystemToolkit.getUserCacheConfig(BATCH_IMPORT_PATH);
    }

    /** 记下第三方模板导入所选文件的目录 */
    public static void saveThirdImortPath(File file) {
        SystemToolkit.putUserCacheConfig(THIRD_IMPORT_PATH, file.getParentFile().getAbsolutePath());
    }

    public static String getThirdImortPath() {
        return SystemToolkit.getUserCacheConfig(THIRD_IMPORT_PATH);
    }

    /** 账号是否使用自有运单号（配置 order.distributeNo=true）：导入时用 Excel 中的运单号和子单号 */
    public static boolean isDistributeNo() {
        // Only "true" in any letter case enables it; a missing or other value gives false.
        return "true".equalsIgnoreCase(SystemContent.getConfig("order.distributeNo"));
    }
}
