/*
 * Serializable response bean describing a parent account and its child accounts, with plain
 * getters and setters.
 */
package com.sf.common.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 账号层级：主账号与其子账号（子账号 id -&gt; 名称）
 */
public class ClientUserLevelRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The parent id is a String, like the keys of childUsers.
     */
    private String parentUserId;
    private String parentUserName;
    /**
     * Maps child user id to name. The setter keeps the given map itself, so later changes to that
     * map show through here; it is null until set.
     */
    private Map<String, String> childUsers;

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public void setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
    }

    public Map<String, String> getChildUsers() {
        return childUsers;
    }

    public void setChildUsers(Map<String, String> childUsers) {
        this.childUsers = childUsers;
    }
}
