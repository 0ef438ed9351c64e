/*
 * Holds the logged-in user's session state in one instance, created at class load and shared by
 * the whole client. It covers the account, customer, level, import template, print data, order
 * defaults, address books and print settings. Most members are plain fields that callers set and
 * read elsewhere; ClientTransport, for example, reads the user's id to tag requests. Only
 * getPrintConfig is synchronized, and it builds its object lazily from the user cache settings.
 * The address lists and the shield config exist from construction and are never replaced, so
 * callers change their contents instead.
 */
package com.sf.framework.core.content;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ClientOrderDefault;
import com.sf.common.domain.ClientUserLevelRsp;
import com.sf.common.domain.ClientUserPrintInfo;
import com.sf.common.domain.ModelChangeFx;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.integration.clientrpc.domain.Customer;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * 当前登录用户的上下文：账号、客户资料、地址簿、导入模板、打印信息等
 */
public class UserContent {

    /**
     * Created at class initialisation, so getInstance never returns null and needs no locking.
     */
    private static final UserContent instance = new UserContent();

    /**
     * Read by ClientTransport.sendData; when it or its id is null, requests go out without the
     * X-User-Id header.
     */
    private ClientUser user;

    private Customer customer;

    private ClientUserLevelRsp userLevel;

    /** 默认导入模板 */
    private ModelChangeFx modelChange;

    /** 抓单打印信息 */
    private List<ClientUserPrintInfo> userPrintInfos;

    /** 订单默认设置 */
    private ClientOrderDefault orderDefaultSettings;

    /** 合单规则 */
    private String orderMergeRule;

    /**
     * Plain flags that stay false until a caller sets them.
     */
    private boolean overseaUser;

    private boolean pilotcustomer;

    /** 寄件地址簿 */
    private final ObservableList<AddressInfoFx> shipperAddress = FXCollections.observableArrayList();

    /** 收件地址簿 */
    private final ObservableList<AddressInfoFx> consigneeAddress = FXCollections.observableArrayList();

    /** 打印设置（首次使用时从用户设置读取） */
    private PrintConfig printConfig;

    /** 保密信息打印设置 */
    private final ShieldInfoPrintConfig shieldInfoPrintConfig = new ShieldInfoPrintConfig();

    public static UserContent getInstance() {
        return instance;
    }

    public ClientUser getUser() {
        return user;
    }

    public void setUser(ClientUser user) {
        this.user = user;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public ClientUserLevelRsp getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(ClientUserLevelRsp userLevel) {
        this.userLevel = userLevel;
    }

    public ModelChangeFx getModelChange() {
        return modelChange;
    }

    public void setModelChange(ModelChangeFx modelChange) {
        this.modelChange = modelChange;
    }

    public List<ClientUserPrintInfo> getUserPrintInfos() {
        return userPrintInfos;
    }

    public void setUserPrintInfos(List<ClientUserPrintInfo> userPrintInfos) {
        this.userPrintInfos = userPrintInfos;
    }

    public ClientOrderDefault getOrderDefaultSettings() {
        return orderDefaultSettings;
    }

    public void setOrderDefaultSettings(ClientOrderDefault orderDefaultSettings) {
        this.orderDefaultSettings = orderDefaultSettings;
    }

    public String getOrderMergeRule() {
        return orderMergeRule;
    }

    public void setOrderMergeRule(String orderMergeRule) {
        this.orderMergeRule = orderMergeRule;
    }

    public boolean isOverseaUser() {
        return overseaUser;
    }

    public void setOverseaUser(boolean overseaUser) {
        this.overseaUser = overseaUser;
    }

    public boolean isPilotcustomer() {
        return pilotcustomer;
    }

    public void setPilotcustomer(boolean pilotcustomer) {
        this.pilotcustomer = pilotcustomer;
    }

    /**
     * The same list instance for the lifetime of the context; callers edit its contents, and
     * observers of the list see every change.
     */
    public ObservableList<AddressInfoFx> getShipperAddress() {
        return shipperAddress;
    }

    public ObservableList<AddressInfoFx> getConsigneeAddress() {
        return consigneeAddress;
    }

    public synchronized PrintConfig getPrintConfig() {
        // Synchronized lazy creation: concurrent first calls build only one PrintConfig. Later
        // calls return it without re-reading the settings, so a later change to the cached
        // settings is not seen here.
        if (printConfig == null) {
            printConfig = new PrintConfig();
            // Only the exact string "Y" turns an option on; "y", any other value or a missing
            // setting gives false.
            printConfig.setPrintA4Bak("Y".equals(SystemToolkit.getUserCacheConfig("is_a4_bak")));
            printConfig.setPrintLogoAndTel("Y".equals(SystemToolkit.getUserCacheConfig("is_print_logo_tel")));
        }
        return printConfig;
    }

    /**
     * Created with the context and shared; setConfig starts false until a caller sets it.
     */
    public ShieldInfoPrintConfig getShieldInfoPrintConfig() {
        return shieldInfoPrintConfig;
    }

    /** 寄件地址簿中标为默认的地址，没有时为 null */
    public AddressInfoFx getShipperDefaultAddress() {
        // Takes the first entry in list order whose default flag is set, so with several defaults
        // the earlier one wins; an empty book gives null.
        return shipperAddress.stream().filter(AddressInfoFx::getIsDefault).findFirst().orElse(null);
    }

    /** 打印设置 */
    public static class PrintConfig {

        /** 是否打印 A4 备份联 */
        private boolean printA4Bak;

        /** 是否打印 LOGO 和电话 */
        private boolean printLogoAndTel;

        /** 是否显示全部运单模板 */
        private boolean showAllPrintTemplate;

        public boolean isPrintA4Bak() {
            return printA4Bak;
        }

        public void setPrintA4Bak(boolean printA4Bak) {
            this.printA4Bak = printA4Bak;
        }

        public boolean isPrintLogoAndTel() {
            return printLogoAndTel;
        }

        public void setPrintLogoAndTel(boolean printLogoAndTel) {
            this.printLogoAndTel = printLogoAndTel;
        }

        /**
         * Not filled by getPrintConfig, so it stays false until set.
         */
        public boolean isShowAllPrintTemplate() {
            return showAllPrintTemplate;
        }

        public void setShowAllPrintTemplate(boolean showAllPrintTemplate) {
            this.showAllPrintTemplate = showAllPrintTemplate;
        }
    }

    /** 保密信息打印设置 */
    public static class ShieldInfoPrintConfig {

        /** 账号是否设置了保密信息 */
        private boolean setConfig;

        public boolean isSetConfig() {
            return setConfig;
        }

        public void setSetConfig(boolean setConfig) {
            this.setConfig = setConfig;
        }
    }
}
