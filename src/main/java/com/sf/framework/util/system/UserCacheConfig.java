/*
 * Holds one account setting as a key and a string value; SystemToolkit reads these rows by key and
 * saves them through an update matched on the key field.
 */
package com.sf.framework.util.system;

/**
 * 账号的本地设置项（键 -&gt; 字符串值），保存在账号的本地库中，按 key 更新
 */
public class UserCacheConfig {

    private String key;

    private String value;

    public UserCacheConfig() {
    }

    public UserCacheConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
