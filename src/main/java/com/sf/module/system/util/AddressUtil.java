/*
 * Loads the account's shipper and consignee address books from the backend into the user context's
 * observable lists, and returns the default shipper address the context holds. The reply is parsed
 * with Gson, each entry is mapped to an AddressInfoFx, and each target list is replaced in a
 * single setAll call.
 */
package com.sf.module.system.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.common.domain.AddressInfoFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;

/**
 * 地址簿：从后台读取账号的寄件、收件地址放入用户上下文，取默认寄件地址
 */
public class AddressUtil {

    /** 寄件地址簿中标为默认的地址，没有时为 null */
    public static AddressInfoFx getDefaultShipperAddress() {
        return UserContent.getInstance().getShipperDefaultAddress();
    }

    /**
     * 向后台（/loginmgmt/getAddressBook）读取地址簿：{shippers: [..], consignees: [..]}，
     * 每条 {company, contact, tel, mobile, province, city, address, isDefault}。
     */
    public static void loadAddressBook() throws Exception {
        Object data = ClientTransport.sendData("/loginmgmt/getAddressBook", null);
        // A null reply is treated as an empty book and clears both lists; a reply that is not a
        // JSON object makes the parse throw before either list is touched.
        JsonObject book = data == null ? new JsonObject() : JsonParser.parseString(data.toString()).getAsJsonObject();
        fill(UserContent.getInstance().getShipperAddress(), book, "shippers");
        fill(UserContent.getInstance().getConsigneeAddress(), book, "consignees");
    }

    private static void fill(ObservableList<AddressInfoFx> target, JsonObject book, String key) {
        List<AddressInfoFx> list = new ArrayList<>();
        // A missing key or a non-array value leaves the list empty, which clears the target; an
        // element that is not an object throws midway and leaves that target unchanged.
        if (book.has(key) && book.get(key).isJsonArray()) {
            for (JsonElement e : book.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                AddressInfoFx a = new AddressInfoFx();
                a.setCompany(str(o, "company"));
                a.setPecitientName(str(o, "contact"));
                a.setPhone(str(o, "tel"));
                a.setMobile(str(o, "mobile"));
                a.setProvinceName(str(o, "province"));
                a.setCityName(str(o, "city"));
                a.setAddress(str(o, "address"));
                // A missing isDefault counts as false.
                a.setIsDefault(o.has("isDefault") && o.get("isDefault").getAsBoolean());
                list.add(a);
            }
        }
        target.setAll(list);
    }

    private static String str(JsonObject o, String key) {
        // A missing key and a JSON null both give null; numbers come back as their text.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
