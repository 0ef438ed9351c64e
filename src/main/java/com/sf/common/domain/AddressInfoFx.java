/*
 * Holds one address-book entry as JavaFX properties so table cells and bindings can watch each
 * field, with get, set and property accessors for every field. getFullAddress joins province, city
 * and street address into one string, and toString returns that string, so a combo box shows the
 * joined address.
 */
package com.sf.common.domain;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * 地址簿中的一条地址（寄件人或收件人）
 */
public class AddressInfoFx {

    /**
     * Each property records this object as its bean and the field name as its name, which getBean
     * and getName report to listeners.
     */
    private final StringProperty company = new SimpleStringProperty(this, "company");
    private final StringProperty pecitientName = new SimpleStringProperty(this, "pecitientName");
    private final StringProperty phone = new SimpleStringProperty(this, "phone");
    private final StringProperty mobile = new SimpleStringProperty(this, "mobile");
    private final StringProperty provinceName = new SimpleStringProperty(this, "provinceName");
    private final StringProperty cityName = new SimpleStringProperty(this, "cityName");
    private final StringProperty address = new SimpleStringProperty(this, "address");
    /**
     * Starts false, because no initial value is given.
     */
    private final BooleanProperty isDefault = new SimpleBooleanProperty(this, "isDefault");

    public String getCompany() {
        return company.get();
    }

    public void setCompany(String company) {
        this.company.set(company);
    }

    public StringProperty companyProperty() {
        return company;
    }

    public String getPecitientName() {
        return pecitientName.get();
    }

    public void setPecitientName(String pecitientName) {
        this.pecitientName.set(pecitientName);
    }

    public StringProperty pecitientNameProperty() {
        return pecitientName;
    }

    public String getPhone() {
        return phone.get();
    }

    public void setPhone(String phone) {
        this.phone.set(phone);
    }

    public StringProperty phoneProperty() {
        return phone;
    }

    public String getMobile() {
        return mobile.get();
    }

    public void setMobile(String mobile) {
        this.mobile.set(mobile);
    }

    public StringProperty mobileProperty() {
        return mobile;
    }

    public String getProvinceName() {
        return provinceName.get();
    }

    public void setProvinceName(String provinceName) {
        this.provinceName.set(provinceName);
    }

    public StringProperty provinceNameProperty() {
        return provinceName;
    }

    public String getCityName() {
        return cityName.get();
    }

    public void setCityName(String cityName) {
        this.cityName.set(cityName);
    }

    public StringProperty cityNameProperty() {
        return cityName;
    }

    public String getAddress() {
        return address.get();
    }

    public void setAddress(String address) {
        this.address.set(address);
    }

    public StringProperty addressProperty() {
        return address;
    }

    public boolean getIsDefault() {
        return isDefault.get();
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault.set(isDefault);
    }

    public BooleanProperty isDefaultProperty() {
        return isDefault;
    }

    /** 省 + 市 + 详细地址（市与省同名时只写一次，如直辖市） */
    public String getFullAddress() {
        StringBuilder sb = new StringBuilder();
        // The city is dropped when it equals the province: province 上海, city 上海 and address 南京路1号
        // give 上海南京路1号. A null city never equals, so it simply stays null.
        String city = getCityName() != null && getCityName().equals(getProvinceName()) ? null : getCityName();
        // Null parts are skipped and no separator is added, so when all three are null the result
        // is an empty string, not null.
        for (String part : new String[] { getProvinceName(), city, getAddress() }) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** 下拉框中显示、选中后填入订单的地址文字：省 + 市 + 详细地址 */
    @Override
    public String toString() {
        // Whatever shows in a list or combo box is the getFullAddress text, so changing that
        // method changes the display.
        return getFullAddress();
    }
}
