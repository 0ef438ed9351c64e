package com.sf.framework.uishell.fx.controller;

/**
 * 主窗口关闭方式
 */
public enum FXClientFrameCloseType {
    /** 退出程序 */
    EXIT
}
