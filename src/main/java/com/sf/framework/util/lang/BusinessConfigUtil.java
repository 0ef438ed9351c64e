/*
 * Finds the business settings saved for the logged-in customer in the per-user local cache, and
 * tells whether a settings record asks for proof-of-delivery operations.
 */
package com.sf.framework.util.lang;

import java.util.List;
import java.util.Objects;

import com.db4o.query.Predicate;
import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.util.db.DBUtil;

/**
 * 业务设置：读取业务设置页保存在用户缓存中的 BusinessConfigDto
 */
public class BusinessConfigUtil {

    /** 当前客户（custCode）的业务设置，没有保存过时为 null */
    public static BusinessConfigDto getBusinessConfig() {
        final String custCode = UserContent.getInstance().getUser().getCustCode();
        // The cache is scanned with a predicate matching the current customer code.
        List<BusinessConfigDto> list = DBUtil.getUserCacheManager().query(new Predicate<BusinessConfigDto>() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean match(BusinessConfigDto candidate) {
                // Objects.equals means a null customer code matches only records whose code is
                // also null.
                return candidate != null && Objects.equals(custCode, candidate.getCustCode());
            }
        });
        // When several records match, the first one the query returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 设置了签回单（POD）要求 */
    public static boolean judgePodOperationsNotEmpty(BusinessConfigDto config) {
        return config != null && CommonUtil.isNotEmpty(config.getPodOperations());
    }
}
