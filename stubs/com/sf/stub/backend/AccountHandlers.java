// Stand-in replacement of the shipping backend for local runs and tests: account, password, import template, order settings and Fotile goods paths.
package com.sf.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sf.stub.backend.BackendServer.BackendException;
import com.sf.stub.backend.BackendServer.Handler;
import com.sf.stub.backend.BackendServer.Reply;
import com.sf.stub.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.sf.stub.backend.Store.str;
import static com.sf.stub.backend.Store.text;

/** 账号、密码、导入模板、下单默认设置、方太商品。 */
class AccountHandlers {

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> m) {
        m.put("/loginmgmt/login", this::login);
        m.put("/loginmgmt/checkPhoneNum", this::checkPhoneNum);
        m.put("/loginmgmt/changePassword", this::changePassword);
        m.put("/loginmgmt/changeExportPassword", this::changeExportPassword);
        m.put("/weightandorder/getModelChange", this::getModelChange);
        m.put("/weightandorder/saveModelChange", this::saveModelChange);
        m.put("/weightandorder/updModelChange", this::updModelChange);
        m.put("/weightandorder/delModelChange", this::delModelChange);
        m.put("/loginmgmt/getAddressBook", this::getAddressBook);
        m.put("/weightandorder/getOrderSettings", this::getOrderSettings);
        m.put("/weightandorder/updateOrderSettings", this::updateOrderSettings);
        m.put("/loginmgmt/getFotileOrderGoods", r -> fotileGoods(r, false));
        m.put("/loginmgmt/getFullFotileOrderGoods", r -> fotileGoods(r, true));
        m.put("/loginmgmt/saveFotileGoods", this::saveFotileGoods);
        m.put("/loginmgmt/removeFotileGoods", this::removeFotileGoods);
    }

    // ---------------------------------------------------------------- 登录与密码

    /**
     * 登录：{username, password(MD5)} → 会话 JSON {user, customer, orderMergeRule, userLevel, orderDefaultSettings}。
     * user 带合并下单等标志、导出密码（exportPassword，客户端导出前据此校验）和保密信息标志（shieldInfo，Y/N）。
     */
    private Reply login(Request r) {
        JsonObject in = r.obj();
        String username = text(in, "username");
        String password = text(in, "password");
        for (JsonObject a : store.objects("accounts")) {
            if (username != null && username.equals(str(a, "username"))) {
                if (password == null || !password.equalsIgnoreCase(str(a, "password"))) {
                    throw new BackendException("用户名或密码错误");
                }
                return Reply.json(session(a));
            }
        }
        throw new BackendException("用户名或密码错误");
    }

    private JsonObject session(JsonObject a) {
        JsonObject user = a.deepCopy();
        user.remove("customer");
        user.remove("orderMergeRule");
        JsonObject s = new JsonObject();
        s.add("user", user);
        s.add("customer", a.has("customer") ? a.get("customer") : new JsonObject());
        s.addProperty("orderMergeRule", str(a, "orderMergeRule"));
        s.add("userLevel", userLevel(a));
        s.add("orderDefaultSettings", orderSettingsOf(a));
        return s;
    }

    /** ClientUserLevelRsp：有子账号时 {parentUserId, parentUserName, childUsers{id: 用户名}}，否则 null。 */
    private JsonElement userLevel(JsonObject a) {
        JsonObject children = new JsonObject();
        for (JsonObject c : store.objects("accounts")) {
            if (str(a, "id").equals(str(c, "parentUserId"))) {
                children.addProperty(str(c, "id"), str(c, "username"));
            }
        }
        if (children.size() == 0) {
            return null;
        }
        JsonObject l = new JsonObject();
        l.addProperty("parentUserId", str(a, "id"));
        l.addProperty("parentUserName", str(a, "username"));
        l.add("childUsers", children);
        return l;
    }

    /** 报文是手机号原文，与账号登记的手机号比对。 */
    private Reply checkPhoneNum(Request r) {
        String phone = r.body == null ? "" : r.body.trim();
        return Reply.bool(!phone.isEmpty() && phone.equals(str(r.user(), "phone")));
    }

    /** ClientUser{id, password(MD5)}：只能改当前账号自己的登录密码。 */
    private Reply changePassword(Request r) {
        JsonObject in = r.obj();
        String pwd = text(in, "password");
        if (!str(r.user(), "id").equals(str(in, "id")) || pwd == null) {
            return Reply.bool(false);
        }
        r.user().addProperty("password", pwd);
        return Reply.bool(true);
    }

    /** ClientUser{id, exportPassword(明文)}。 */
    private Reply changeExportPassword(Request r) {
        JsonObject in = r.obj();
        String pwd = str(in, "exportPassword");
        if (!str(r.user(), "id").equals(str(in, "id")) || pwd == null || pwd.isEmpty()) {
            return Reply.bool(false);
        }
        r.user().addProperty("exportPassword", pwd);
        return Reply.bool(true);
    }

    // ---------------------------------------------------------------- 导入模板（ModelChange）

    /** ModelChange{userID} → 当前账号的模板列表（JSON），按 id 排序。 */
    private Reply getModelChange(Request r) {
        String uid = str(r.user(), "id");
        JsonArray out = new JsonArray();
        store.objects("modelChanges").stream().filter(m -> uid.equals(str(m, "userID")))
                .sorted(Comparator.comparingLong(m -> Store.num(m, "id", 0))).forEach(out::add);
        return Reply.json(out);
    }

    /** 新增一个模板：CommonRespInfo{isSucc, responseBody = 新 id}；同一用户下模板名不可重复。 */
    private Reply saveModelChange(Request r) {
        JsonObject in = r.obj();
        String uid = str(r.user(), "id");
        String name = text(in, "modelName");
        if (findModel(uid, name) != null) {
            return Reply.common(Store.commonResp(false, null, "B0018", "模板名称【" + name + "】已存在"));
        }
        long id = store.nextId();
        JsonObject m = in.deepCopy();
        m.addProperty("id", id);
        m.addProperty("userID", uid);
        normalizeModel(m, id);
        store.list("modelChanges").add(m);
        keepSingleDefault(m);
        return Reply.common(Store.commonResp(true, new JsonPrimitive(id), null, null));
    }

    /** [ModelChange]：按 id 更新（报文中出现的字段覆盖原值，含字段映射和 Excel 列）。 */
    private Reply updModelChange(Request r) {
        JsonElement e = r.json();
        JsonArray arr = e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : single(e);
        String uid = str(r.user(), "id");
        List<JsonObject[]> updates = new ArrayList<>();
        for (JsonElement x : arr) {
            JsonObject in = x.getAsJsonObject();
            JsonObject m = modelById(Store.num(in, "id", -1));
            if (m == null || !uid.equals(str(m, "userID"))) {
                return Reply.common(Store.commonResp(false, null, "B0022", "模板不存在或已被删除"));
            }
            String name = text(in, "modelName");
            JsonObject same = name == null ? null : findModel(str(m, "userID"), name);
            if (same != null && same != m) {
                return Reply.common(Store.commonResp(false, null, "B0018", "模板名称【" + name + "】已存在"));
            }
            updates.add(new JsonObject[] {m, in});
        }
        for (JsonObject[] u : updates) {
            for (Map.Entry<String, JsonElement> en : u[1].entrySet()) {
                if (!"id".equals(en.getKey()) && !"userID".equals(en.getKey())) {
                    u[0].add(en.getKey(), en.getValue().deepCopy());
                }
            }
            normalizeModel(u[0], Store.num(u[0], "id", 0));
            keepSingleDefault(u[0]);
        }
        return Reply.common(Store.commonResp(true, null, null, null));
    }

    /** [ModelChange{id}]：删除当前用户的这些模板。 */
    private Reply delModelChange(Request r) {
        JsonElement e = r.json();
        JsonArray arr = e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : single(e);
        String uid = str(r.user(), "id");
        boolean all = true;
        for (JsonElement x : arr) {
            JsonObject m = modelById(Store.num(x.getAsJsonObject(), "id", -1));
            if (m != null && uid.equals(str(m, "userID"))) {
                store.list("modelChanges").remove(m);
            } else {
                all = false;
            }
        }
        return Reply.bool(all);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private JsonObject modelById(long id) {
        for (JsonObject m : store.objects("modelChanges")) {
            if (Store.num(m, "id", -2) == id) {
                return m;
            }
        }
        return null;
    }

    private JsonObject findModel(String uid, String name) {
        for (JsonObject m : store.objects("modelChanges")) {
            if (uid.equals(str(m, "userID")) && name.equals(text(m, "modelName"))) {
                return m;
            }
        }
        return null;
    }

    /** isDefault、isDefaultShipper 总有值（0/1）；字段映射和 Excel 列都挂到本模板 id 下。 */
    private static void normalizeModel(JsonObject m, long id) {
        for (String key : new String[] {"isDefault", "isDefaultShipper"}) {
            if (Store.isEmpty(m, key)) {
                m.addProperty(key, 0L);
            }
        }
        for (String key : new String[] {"modelRelations", "modelUserFields"}) {
            if (!m.has(key) || !m.get(key).isJsonArray()) {
                m.add(key, new JsonArray());
            }
            for (JsonElement x : m.getAsJsonArray(key)) {
                x.getAsJsonObject().addProperty("modelId", id);
            }
        }
    }

    /** 一个用户只有一个默认模板：本模板设为默认时，其余改为非默认。 */
    private void keepSingleDefault(JsonObject m) {
        if (Store.num(m, "isDefault", 0) != 1) {
            return;
        }
        for (JsonObject o : store.objects("modelChanges")) {
            if (o != m && str(m, "userID").equals(str(o, "userID"))) {
                o.addProperty("isDefault", 0L);
            }
        }
    }

    // ---------------------------------------------------------------- 下单默认设置（ClientOrderDefault）

    private JsonElement orderSettingsOf(JsonObject account) {
        for (JsonObject s : store.objects("orderSettings")) {
            if (str(account, "id").equals(str(s, "userId"))) {
                JsonObject c = s.deepCopy();
                c.remove("userId");
                return c;
            }
        }
        return null;
    }

    /** 当前账号的下单默认设置（JSON），没有时为 null。 */
    private Reply getOrderSettings(Request r) {
        JsonElement s = orderSettingsOf(r.user());
        return s == null ? Reply.none() : Reply.json(s);
    }

    /** 保存当前账号的下单默认设置：JSON 文本的 CommonRespInfo{isSucc, responseBody = id 字符串}。 */
    private Reply updateOrderSettings(Request r) {
        JsonObject in = r.obj();
        String uid = str(r.user(), "id");
        JsonObject s = null;
        for (JsonObject o : store.objects("orderSettings")) {
            if (uid.equals(str(o, "userId"))) {
                s = o;
            }
        }
        if (s == null) {
            s = new JsonObject();
            s.addProperty("id", store.nextId());
            s.addProperty("userId", uid);
            store.list("orderSettings").add(s);
        }
        for (String k : new ArrayList<>(s.keySet())) {
            if (!"id".equals(k) && !"userId".equals(k)) {
                s.remove(k);
            }
        }
        for (Map.Entry<String, JsonElement> en : in.entrySet()) {
            if (!"id".equals(en.getKey()) && !"userId".equals(en.getKey())) {
                s.add(en.getKey(), en.getValue().deepCopy());
            }
        }
        return Reply.json(Store.commonResp(true, new JsonPrimitive(str(s, "id")), null, null));
    }

    /** 账号的地址簿 JSON {shippers, consignees}（下单时要求保存的收件人记在 consignees）。 */
    private Reply getAddressBook(Request r) {
        JsonObject b = new JsonObject();
        for (String k : new String[] {"shippers", "consignees"}) {
            b.add(k, r.user().has(k) ? r.user().get(k) : new JsonArray());
        }
        return Reply.json(b);
    }

    // ---------------------------------------------------------------- 方太商品（ClientFotileOrderGood）

    /**
     * PageRequest{pageIndex, params.loadFotileOrderGood = JSON{userId, goodCode, goodName}} → PageResponse（JSON）。
     * 编码、名称按包含匹配；full 为 true 时不分页，给出全部商品。
     */
    private Reply fotileGoods(Request r, boolean full) {
        JsonObject req = r.obj();
        JsonObject q = Store.nested(Store.nested(req, "params"), "loadFotileOrderGood");
        String uid = text(q, "userId") != null ? text(q, "userId") : str(r.user(), "id");
        String code = text(q, "goodCode");
        String name = text(q, "goodName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.objects("fotileGoods")) {
            if (uid.equals(str(g, "userId")) && (full || code == null || String.valueOf(str(g, "code")).contains(code))
                    && (full || name == null || String.valueOf(str(g, "name")).contains(name))) {
                found.add(g);
            }
        }
        found.sort(Comparator.comparing(g -> String.valueOf(str(g, "code"))));
        if (full) {
            return Reply.json(Store.page(found, 1, Math.max(1, found.size())));
        }
        return Reply.json(Store.page(found, Store.pageIndex(req), Store.pageSize(req, 20)));
    }

    /** {编码: ClientFotileOrderGood}：按当前账号 + 编码新增或覆盖。 */
    private Reply saveFotileGoods(Request r) {
        JsonObject in = r.obj();
        JsonObject user = r.user();
        for (Map.Entry<String, JsonElement> en : in.entrySet()) {
            JsonObject g = en.getValue().getAsJsonObject().deepCopy();
            String code = text(g, "code") != null ? text(g, "code") : en.getKey();
            if (Store.isEmpty(g, "name")) {
                return Reply.bool(false);
            }
            JsonObject old = null;
            for (JsonObject o : store.objects("fotileGoods")) {
                if (str(user, "id").equals(str(o, "userId")) && code.equals(str(o, "code"))) {
                    old = o;
                }
            }
            g.addProperty("code", code);
            g.addProperty("userId", Store.num(user, "id", 0));
            g.addProperty("custCode", str(user, "custCode"));
            if (old != null) {
                g.add("id", old.get("id"));
                if (Store.isEmpty(g, "createdTm")) {
                    g.add("createdTm", old.get("createdTm"));
                }
                store.list("fotileGoods").remove(old);
            } else {
                g.addProperty("id", store.nextId());
            }
            if (Store.isEmpty(g, "createdTm")) {
                g.add("createdTm", Store.date(new java.util.Date()));
            }
            store.list("fotileGoods").add(g);
        }
        return Reply.bool(true);
    }

    /** [id,...]：删除当前账号的这些商品；有不存在的 id 时回答 false。 */
    private Reply removeFotileGoods(Request r) {
        JsonElement e = r.json();
        String uid = str(r.user(), "id");
        boolean all = true;
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                boolean removed = false;
                for (Iterator<JsonElement> it = store.list("fotileGoods").iterator(); it.hasNext();) {
                    JsonObject g = it.next().getAsJsonObject();
                    if (uid.equals(str(g, "userId")) && Store.num(g, "id", -1) == (long) x.getAsDouble()) {
                        it.remove();
                        removed = true;
                    }
                }
                all &= removed;
            }
        }
        return Reply.bool(all);
    }
}
