/*
 * Checks password length, letter-and-digit content and absence of the username, and returns the
 * first failing rule's message or null.
 */
package com.sf.framework.util.system;

/**
 * 密码复杂度校验（登录密码与导出密码共用）
 */
public class ExportPasswordUtil {

    /**
     * 密码须 8 至 20 位，同时含字母和数字，且不能包含用户名。
     *
     * @return 满足时为 null，否则为提示文本
     */
    public static String isMeetPswordComplex2(String username, String password) {
        // Length counts UTF-16 chars, and null fails the first rule.
        if (password == null || password.length() < 8 || password.length() > 20) {
            return SystemToolkit.getPluginJarMessage("framework", "B0098");
        }
        // Only ASCII letters count, so "abcdefgh" fails for lacking a digit.
        if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            return SystemToolkit.getPluginJarMessage("framework", "B0099");
        }
        // Case-insensitive containment check. A null or empty username skips it.
        if (username != null && !username.isEmpty() && password.toLowerCase().contains(username.toLowerCase())) {
            return SystemToolkit.getPluginJarMessage("framework", "B0100");
        }
        return null;
    }
}
