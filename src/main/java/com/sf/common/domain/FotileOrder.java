/*
 * Plain bean for one order line from the customer-info reply, with a String getter and setter for
 * every field and no logic. All values, counts and prices included, are kept as text, and any
 * conversion is left to callers.
 */
package com.sf.common.domain;

/**
 * 方太订单行（GetCustomerInfo 返回的 orderline）
 */
public class FotileOrder {

    /**
     * no and orderno are separate fields, and nothing here ties either one to orderlineguid.
     */
    private String no;
    private String orderlineguid;
    private String orderno;
    private String name;
    /**
     * Three contact numbers, phone, tel and tel2, are kept apart; callers choose which to use.
     */
    private String phone;
    private String tel;
    private String tel2;
    private String itemno;
    private String itemname;
    /**
     * Province, city, county and street address are stored separately; AddressInfoFx has no county
     * field.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Quantity as text; parsing it can fail on empty or non-numeric values, which this class does
     * not check.
     */
    private String num;
    private String shopname;
    private String companyname;
    private String chargetype;
    /**
     * PriceSales, InvoiceCourierNO and DimProduct start with a capital letter, but their accessors
     * use the usual getX form, so bean introspection sees priceSales, invoiceCourierNO and
     * dimProduct, while tools that read fields directly see the capitalised names.
     */
    private String PriceSales;
    private String groupno;
    private String postid;
    private String transstatus;
    private String InvoiceCourierNO;
    private String itype;
    private String DimProduct;
    /**
     * Like every other field, this stays null until its setter is called.
     */
    private String sendinfo;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOrderlineguid() {
        return orderlineguid;
    }

    public void setOrderlineguid(String orderlineguid) {
        this.orderlineguid = orderlineguid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getChargetype() {
        return chargetype;
    }

    public void setChargetype(String chargetype) {
        this.chargetype = chargetype;
    }

    public String getPriceSales() {
        return PriceSales;
    }

    public void setPriceSales(String PriceSales) {
        this.PriceSales = PriceSales;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTransstatus() {
        return transstatus;
    }

    public void setTransstatus(String transstatus) {
        this.transstatus = transstatus;
    }

    public String getInvoiceCourierNO() {
        return InvoiceCourierNO;
    }

    public void setInvoiceCourierNO(String InvoiceCourierNO) {
        this.InvoiceCourierNO = InvoiceCourierNO;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getDimProduct() {
        return DimProduct;
    }

    public void setDimProduct(String DimProduct) {
        this.DimProduct = DimProduct;
    }

    public String getSendinfo() {
        return sendinfo;
    }

    public void setSendinfo(String sendinfo) {
        this.sendinfo = sendinfo;
    }
}
