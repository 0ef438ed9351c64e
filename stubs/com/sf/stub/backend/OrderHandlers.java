// Stand-in replacement of the shipping backend for local runs and tests: order paths (place, download, look up, print, history).
package com.sf.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sf.stub.backend.BackendServer.BackendException;
import com.sf.stub.backend.BackendServer.Handler;
import com.sf.stub.backend.BackendServer.Reply;
import com.sf.stub.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sf.stub.backend.Store.str;
import static com.sf.stub.backend.Store.text;

/**
 * 订单：下单（分配运单号）、打印信息与待打印订单下载、按单号查单、子单号、打印记录、路由标签、历史订单与撤单。
 * 下单的订单存在 orders（userid = 账号 id），电商平台推来的待打印订单存在 bspOrders（按打印信息归属）。
 */
class OrderHandlers {

    private final Store store;

    OrderHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> m) {
        m.put("/weightandorder/placeOrder", this::placeOrder);
        m.put("/weightandorder/getPrintInfo", this::getPrintInfo);
        m.put("/weightandorder/dowmloadBSPOrder", this::downloadBspOrder);
        m.put("/weightandorder/loadOrders", this::loadOrders);
        m.put("/weightandorder/submit4ZdPrint", this::submit4ZdPrint);
        m.put("/weightandorder/updatePrintStatus", this::updatePrintStatus);
        m.put("/loginmgmt/loadByRybq", this::loadByRybq);
        m.put("/weightandorder/searchOrdersNew", this::searchOrders);
        m.put("/weightandorder/updateIsShield", this::updateIsShield);
    }

    // ---------------------------------------------------------------- 下单

    /**
     * [Order]：逐个校验并保存，主单与子件各分配 12 位运单号（签回单另配回单号）；应答 JSON [Order]，每个带 placeSuccess，
     * 拒绝时带 remark（原样退回，合单的 childOrders 仍是合并前的各行）。
     */
    private Reply placeOrder(Request r) {
        JsonObject user = r.user();
        JsonElement e = r.json();
        JsonArray out = new JsonArray();
        if (e == null || !e.isJsonArray()) {
            return Reply.json(out);
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject().deepCopy();
            String refused = checkOrder(user, o);
            if (refused != null) {
                o.addProperty("placeSuccess", false);
                o.addProperty("remark", refused);
                out.add(o);
                continue;
            }
            place(user, o);
            out.add(o.deepCopy());
        }
        return Reply.json(out);
    }

    /** 拒绝原因，可以下单时为 null。 */
    private String checkOrder(JsonObject user, JsonObject o) {
        String[][] required = {
            {"jContact", "寄件人不能为空"}, {"jTel", "寄件人电话不能为空"}, {"jAddress", "寄件地址不能为空"},
            {"dContact", "收件人不能为空"}, {"dAddress", "收件地址不能为空"}, {"cargo", "托寄物内容不能为空"}};
        for (String[] f : required) {
            if (Store.isEmpty(o, f[0])) {
                return f[1];
            }
        }
        if (Store.isEmpty(o, "dTel") && Store.isEmpty(o, "dMobile")) {
            return "收件人电话和手机不能都为空";
        }
        String custCode = text(o, "custCode");
        if (custCode != null && !custCode.equals(str(user, "custCode"))) {
            return "月结卡号" + custCode + "不属于当前账号";
        }
        if (Store.num(o, "payMethod", 1) == 4 && Store.isEmpty(o, "thirdPayCustCode")) {
            return "第三方付款时第三方月结卡号不能为空";
        }
        List<String> own = ownNumbers(o);
        for (String no : own) {
            if (!no.matches("\\d{12}")) {
                return "运单号" + no + "不是12位数字";
            }
            if (store.objects("orders").stream().anyMatch(old -> hasMailNo(old, no))
                    || store.objects("bspOrders").stream().anyMatch(old -> hasMailNo(old, no))) {
                return "运单号" + no + "已被使用";
            }
        }
        String orderId = text(o, "orderId");
        if (orderId != null) {
            for (JsonObject old : ordersOf(user)) {
                if (orderId.equals(text(old, "orderId")) && !"Y".equalsIgnoreCase(str(old, "isShield"))) {
                    return "订单号" + orderId + "已下单，运单号" + str(old, "mailNo");
                }
            }
        }
        return null;
    }

    /** 客户自有运单号（导入时带来的 mailNo 与 childNos，逗号分隔）。 */
    private static List<String> ownNumbers(JsonObject o) {
        List<String> l = new ArrayList<>();
        if (!Store.isEmpty(o, "mailNo")) {
            l.add(text(o, "mailNo"));
        }
        if (!Store.isEmpty(o, "childNos")) {
            for (String no : text(o, "childNos").split(",")) {
                if (!no.trim().isEmpty()) {
                    l.add(no.trim());
                }
            }
        }
        return l;
    }

    /**
     * 保存订单：件数为 N 时主单 1 个运单号、N-1 个子件各 1 个运单号（客户带来自有运单号时用它们）。合单（isMerge = 1）的各行就是各件：
     * 第一行随主单，其余各行成为子件（保留行内容，托寄物记在 splitedCargo）。
     */
    private void place(JsonObject user, JsonObject o) {
        long pieces = Math.max(1, Store.num(o, "parcelQuantity", 1));
        JsonArray rows = o.has("childOrders") && o.get("childOrders").isJsonArray() ? o.getAsJsonArray("childOrders")
                : new JsonArray();
        boolean merged = Store.num(o, "isMerge", 0) == 1;
        List<String> own = ownNumbers(o);
        if (!own.isEmpty() && Store.isEmpty(o, "mailNo")) {
            own.add(0, store.nextWaybill());
        }
        pieces = Math.max(pieces, own.size());
        o.addProperty("id", String.valueOf(store.nextId()));
        o.addProperty("userid", str(user, "id"));
        o.addProperty("custCode", str(user, "custCode"));
        o.addProperty("mailNo", own.isEmpty() ? store.nextWaybill() : own.get(0));
        if (Store.num(o, "isReturnReceipt", 0) == 1) {
            o.addProperty("returnTrackingNo", store.nextWaybill());
        }
        o.addProperty("parcelQuantity", pieces);
        o.add("createTm", Store.date(new Date()));
        o.addProperty("printNum", 0L);
        o.addProperty("isShield", "N");
        o.addProperty("confirmFlg", 1);
        o.addProperty("originCode", cityCode(text(o, "jAddress")));
        o.addProperty("destCode", cityCode(text(o, "dAddress")));
        JsonArray children = new JsonArray();
        for (int i = 1; i < pieces; i++) {
            JsonObject c = merged && rows.size() > i ? rows.get(i).getAsJsonObject().deepCopy() : new JsonObject();
            c.addProperty("mailNo", own.size() > i ? own.get(i) : store.nextWaybill());
            c.addProperty("splitedCargo", merged && rows.size() > i ? str(c, "cargo") : str(o, "cargo"));
            children.add(c);
        }
        o.add("childOrders", children);
        o.remove("childNos");
        o.addProperty("placeSuccess", true);
        o.remove("remark");
        boolean saveReceiver = o.has("save_receiver_information") && o.get("save_receiver_information").getAsBoolean();
        if (saveReceiver) {
            saveReceiver(user, o);
        }
        o.addProperty("save_receiver_information_status", saveReceiver);
        store.list("orders").add(o);
    }

    /** 下单时要求保存收件人：记入账号的收件人通讯录（省、市、详细地址分开记；同名同址不重复）。 */
    private void saveReceiver(JsonObject user, JsonObject o) {
        if (!user.has("consignees")) {
            user.add("consignees", new JsonArray());
        }
        String street = text(o, "dAddress");
        for (String part : new String[] {text(o, "dProvince"), text(o, "dCity")}) {
            if (part != null && street != null && street.startsWith(part)) {
                street = street.substring(part.length());
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("company", text(o, "dCompany"));
        a.addProperty("contact", text(o, "dContact"));
        a.addProperty("tel", text(o, "dTel"));
        a.addProperty("mobile", text(o, "dMobile"));
        a.addProperty("province", text(o, "dProvince"));
        a.addProperty("city", text(o, "dCity"));
        a.addProperty("address", street);
        for (JsonElement c : user.getAsJsonArray("consignees")) {
            JsonObject b = c.getAsJsonObject();
            if (String.valueOf(text(b, "contact")).equals(text(a, "contact")) && fullAddress(b).equals(fullAddress(a))) {
                return;
            }
        }
        user.getAsJsonArray("consignees").add(a);
    }

    /** 通讯录地址的全文：省 + 市（与省相同时不重复）+ 详细地址。 */
    private static String fullAddress(JsonObject a) {
        String province = text(a, "province");
        String city = text(a, "city");
        return (province == null ? "" : province) + (city == null || city.equals(province) ? "" : city)
                + String.valueOf(text(a, "address"));
    }

    /** 地址里出现的城市名 → 城市代码（种子 cities 表），找不到时为 null。 */
    private String cityCode(String address) {
        JsonObject c = city(address, null);
        return c == null ? null : str(c, "code");
    }

    private JsonObject city(String address, String code) {
        for (JsonObject c : store.objects("cities")) {
            if (code != null && code.equals(str(c, "code"))
                    || code == null && address != null && address.contains(String.valueOf(str(c, "name")))) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 账号的订单

    private List<JsonObject> ordersOf(JsonObject user) {
        return ordersOf(new HashSet<>(Arrays.asList(str(user, "id"))));
    }

    private List<JsonObject> ordersOf(Set<String> userIds) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.objects("orders")) {
            if (userIds.contains(str(o, "userid"))) {
                l.add(o);
            }
        }
        return l;
    }

    private List<JsonObject> printInfosOf(JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : store.objects("printInfos")) {
            if (str(user, "id").equals(str(p, "userId"))) {
                l.add(p);
            }
        }
        return l;
    }

    /** 打印信息对应的订单：类型 1 按 clientCode + templateCode，其余按 custCode（不带 templateCode 的订单）。 */
    private static boolean belongs(JsonObject bsp, JsonObject info) {
        if (Store.num(info, "type", 0) == 1) {
            return String.valueOf(str(info, "clientCode")).equals(str(bsp, "clientCode"))
                    && (Store.isEmpty(info, "templateCode") || str(info, "templateCode").equals(str(bsp, "templateCode")));
        }
        return String.valueOf(str(info, "custCode")).equals(str(bsp, "custCode")) && Store.isEmpty(bsp, "templateCode");
    }

    /** 账号各打印信息下的平台订单。 */
    private List<JsonObject> bspOrdersOf(JsonObject user) {
        List<JsonObject> infos = printInfosOf(user);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.objects("bspOrders")) {
            if (infos.stream().anyMatch(i -> belongs(o, i))) {
                l.add(o);
            }
        }
        return l;
    }

    /** 账号能看到的全部订单：自己下的和打印信息下的。 */
    private List<JsonObject> visibleOrders(JsonObject user) {
        List<JsonObject> l = ordersOf(user);
        l.addAll(bspOrdersOf(user));
        return l;
    }

    /** 主单号或任一子单号等于 mailNo。 */
    static boolean hasMailNo(JsonObject o, String mailNo) {
        if (mailNo.equals(str(o, "mailNo"))) {
            return true;
        }
        if (o.has("childOrders") && o.get("childOrders").isJsonArray()) {
            for (JsonElement c : o.getAsJsonArray("childOrders")) {
                if (mailNo.equals(str(c.getAsJsonObject(), "mailNo"))) {
                    return true;
                }
            }
        }
        String childrenNos = text(o, "childrenNos");
        return childrenNos != null && Arrays.asList(childrenNos.split(",")).contains(mailNo);
    }

    private JsonObject findByMailNo(JsonObject user, String mailNo) {
        for (JsonObject o : visibleOrders(user)) {
            if (mailNo.equals(str(o, "mailNo"))) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 打印信息与下载

    /** 无报文 → 账号的打印信息 JSON [ClientUserPrintInfo]。 */
    private Reply getPrintInfo(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : printInfosOf(r.user())) {
            JsonObject c = p.deepCopy();
            c.remove("userId");
            out.add(c);
        }
        return Reply.json(out);
    }

    /**
     * {clientCode, templateCode | custCode, createFrom, currentPage} → LoadOrdersForBSP{dataList}：该打印信息下
     * 创建时间不早于 createFrom 的订单，按创建时间排序分页（每页 pageSize，默认 50）。
     * 也接受按单查：{waybillNo | orderId, printCustCode, printClientCode}。
     */
    private Reply downloadBspOrder(Request r) {
        JsonObject user = r.user();
        JsonObject in = r.obj();
        List<JsonObject> found = new ArrayList<>();
        if (in.has("waybillNo") || in.has("orderId")) {
            List<String> custCodes = Arrays.asList(String.valueOf(text(in, "printCustCode")).split(","));
            List<String> clientCodes = Arrays.asList(String.valueOf(text(in, "printClientCode")).split(","));
            String waybillNo = text(in, "waybillNo");
            String orderId = text(in, "orderId");
            for (JsonObject o : bspOrdersOf(user)) {
                boolean mine = custCodes.contains(str(o, "custCode")) || clientCodes.contains(str(o, "clientCode"));
                boolean hit = waybillNo != null ? hasMailNo(o, waybillNo) : orderId != null && orderId.equals(str(o, "orderId"));
                if (mine && hit) {
                    found.add(o);
                }
            }
            return Reply.json(bspPage(found, 1, Math.max(1, found.size())));
        }
        JsonObject info = new JsonObject();
        if (!Store.isEmpty(in, "clientCode")) {
            info.addProperty("type", 1);
            info.addProperty("clientCode", text(in, "clientCode"));
            info.addProperty("templateCode", text(in, "templateCode"));
        } else {
            info.addProperty("custCode", text(in, "custCode"));
        }
        boolean type1 = Store.num(info, "type", 0) == 1;
        boolean allowed = printInfosOf(user).stream().anyMatch(p -> Store.num(p, "type", 0) == 1
                ? type1 && String.valueOf(str(p, "clientCode")).equals(str(info, "clientCode"))
                        && String.valueOf(str(p, "templateCode")).equals(String.valueOf(str(info, "templateCode")))
                : !type1 && String.valueOf(str(p, "custCode")).equals(str(info, "custCode")));
        if (!allowed) {
            throw new BackendException("该打印信息不属于当前账号");
        }
        Date from = Store.date(in, "createFrom");
        for (JsonObject o : store.objects("bspOrders")) {
            Date created = Store.date(o, "createTm");
            if (belongs(o, info) && (from == null || created != null && !created.before(from))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> Store.date(o, "createTm"),
                Comparator.nullsFirst(Comparator.naturalOrder())).thenComparing(o -> String.valueOf(str(o, "mailNo"))));
        return Reply.json(bspPage(found, (int) Store.num(in, "currentPage", 1), Store.pageSize(in, 50)));
    }

    private static JsonObject bspPage(List<JsonObject> all, int page, int size) {
        JsonObject p = Store.page(all, page, size);
        JsonObject r = new JsonObject();
        r.add("dataList", p.get("data"));
        r.add("totalSize", p.get("totalSize"));
        return r;
    }

    // ---------------------------------------------------------------- 查单、子单、打印记录、路由标签

    /** LoadOrdersClient{waybillNo | orderid, currentPage} → PageResponse（JSON）of Order，每页 20。 */
    private Reply loadOrders(Request r) {
        JsonObject in = r.obj();
        String waybillNo = text(in, "waybillNo");
        String orderId = text(in, "orderid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : visibleOrders(r.user())) {
            if (waybillNo != null ? hasMailNo(o, waybillNo) : orderId != null && orderId.equals(text(o, "orderId"))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing(o -> String.valueOf(str(o, "mailNo"))));
        return Reply.json(Store.page(found, (int) Store.num(in, "currentPage", 1), 20));
    }

    /**
     * ZdPrintReq{parentWaybillNo, childWaybillCount} → ZdPrintRsp{success, msg, mainOrder}（JSON）：给母单新增
     * childWaybillCount 个子单号，mainOrder 是母单及其全部子单。
     */
    private Reply submit4ZdPrint(Request r) {
        JsonObject in = r.obj();
        String parent = text(in, "parentWaybillNo");
        long count = Store.num(in, "childWaybillCount", 0);
        JsonObject rsp = new JsonObject();
        JsonObject order = parent == null ? null : findByMailNo(r.user(), parent);
        if (order == null) {
            rsp.addProperty("success", false);
            rsp.addProperty("msg", "母单号" + (parent == null ? "" : parent) + "不存在或不属于当前账号");
            return Reply.json(rsp);
        }
        if (count <= 0 || count >= 400) {
            rsp.addProperty("success", false);
            rsp.addProperty("msg", "子单数量必须在1到399之间");
            return Reply.json(rsp);
        }
        if (!order.has("childOrders") || !order.get("childOrders").isJsonArray()) {
            order.add("childOrders", new JsonArray());
        }
        JsonArray children = order.getAsJsonArray("childOrders");
        List<String> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("mailNo", store.nextWaybill());
            c.addProperty("splitedCargo", str(order, "cargo"));
            children.add(c);
            added.add(str(c, "mailNo"));
        }
        order.addProperty("parcelQuantity", 1 + children.size());
        if (order.has("childrenNos")) {
            String old = text(order, "childrenNos");
            order.addProperty("childrenNos", (old == null ? "" : old + ",") + String.join(",", added));
        }
        rsp.addProperty("success", true);
        rsp.add("mainOrder", order.deepCopy());
        return Reply.json(rsp);
    }

    /** [mailNo] → 记录一次打印（printNum + 1，printTm；账号本身、子账号和打印信息下的订单），应答打印时间（date）。 */
    private Reply updatePrintStatus(Request r) {
        JsonElement e = r.json();
        Date now = new Date();
        Set<String> nos = new HashSet<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> nos.add(x.getAsString().trim()));
        }
        List<JsonObject> orders = ordersOf(accountFamily(r.user()));
        orders.addAll(bspOrdersOf(r.user()));
        for (JsonObject o : orders) {
            if (nos.contains(str(o, "mailNo"))) {
                o.addProperty("printNum", Store.num(o, "printNum", 0) + 1);
                o.add("printTm", Store.date(now));
            }
        }
        return Reply.date(now);
    }

    /** RouteLabel{waybillNo: "A,B"} → JSON [RouteLabel]：按订单目的城市给出路由标签（没有的运单不回）。 */
    private Reply loadByRybq(Request r) {
        JsonObject in = r.obj();
        JsonArray out = new JsonArray();
        String nos = text(in, "waybillNo");
        if (nos == null) {
            return Reply.json(out);
        }
        for (String no : nos.split(",")) {
            JsonObject o = findByMailNo(r.user(), no.trim());
            if (o == null) {
                continue;
            }
            JsonObject c = Store.isEmpty(o, "destCode") ? city(text(o, "dAddress"), null) : city(null, str(o, "destCode"));
            if (c == null) {
                continue;
            }
            JsonObject l = new JsonObject();
            l.addProperty("waybillNo", no.trim());
            l.addProperty("hint", str(c, "hint"));
            l.addProperty("destCityCode", str(c, "code"));
            l.addProperty("destDeptCode", str(c, "deptCode"));
            l.addProperty("destTransCode", str(c, "transCode"));
            l.addProperty("destTeamId", str(c, "teamId"));
            out.add(l);
        }
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- 历史订单

    /** 账号本身和它的子账号。 */
    private Set<String> accountFamily(JsonObject user) {
        Set<String> ids = new HashSet<>();
        ids.add(str(user, "id"));
        for (JsonObject a : store.objects("accounts")) {
            if (str(user, "id").equals(str(a, "parentUserId"))) {
                ids.add(str(a, "id"));
            }
        }
        return ids;
    }

    /**
     * PageRequest{pageIndex, params.loadOrders = JSON LoadOrders} → PageResponse（JSON）of Order：按 LoadOrders 的
     * 每个条件过滤（账号、创建时间段、单号等列表、打印状态、撤销、收派状态、合单），按 orderBy 排序
     * （默认创建时间倒序），每页 20。结果带 isReceipted（"1" 已签收）、barDesc（最新路由）和 userName（下单账号的登录名）。
     */
    private Reply searchOrders(Request r) {
        JsonObject user = r.user();
        JsonObject req = r.obj();
        JsonObject q = Store.nested(Store.nested(req, "params"), "loadOrders");
        Set<String> family = accountFamily(user);
        String uid = text(q, "userid");
        Set<String> ids;
        if ("ALL".equalsIgnoreCase(uid)) {
            ids = family;
        } else if (uid == null) {
            ids = new HashSet<>(Arrays.asList(str(user, "id")));
        } else if (family.contains(uid)) {
            ids = new HashSet<>(Arrays.asList(uid));
        } else {
            throw new BackendException("无权查询该交易帐号的订单");
        }
        Date from = Store.date(q, "createFrom");
        Date to = Store.date(q, "createTo");
        String[][] lists = {{"waybillNo", "mailNo"}, {"orderid", "orderId"}, {"dMobile", "dMobile"},
            {"employee", "employee"}, {"dContact", "dContact"}, {"dCompany", "dCompany"}, {"dTel", "dTel"}};
        String printStatus = text(q, "printStatus");
        String shield = text(q, "isShield");
        String receipted = text(q, "isReceipted");
        String merge = text(q, "mergeOrder");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(ids)) {
            Date created = Store.date(o, "createTm");
            if (from != null && (created == null || created.before(from)) || to != null && (created == null || created.after(to))) {
                continue;
            }
            boolean ok = true;
            for (String[] l : lists) {
                List<String> wanted = Store.strings(q, l[0]);
                if (!wanted.isEmpty()) {
                    ok &= "mailNo".equals(l[1]) ? wanted.stream().anyMatch(no -> hasMailNo(o, no))
                            : wanted.contains(text(o, l[1]));
                }
            }
            boolean printed = Store.num(o, "printNum", 0) > 0;
            if (printStatus != null) {
                ok &= "1".equals(printStatus) == printed;
            }
            boolean shielded = "Y".equalsIgnoreCase(str(o, "isShield"));
            if ("Y".equalsIgnoreCase(shield) || "N".equalsIgnoreCase(shield)) {
                ok &= "Y".equalsIgnoreCase(shield) == shielded;
            }
            JsonObject route = RouteHandlers.route(store, str(o, "mailNo"));
            if (receipted != null && !"ALL".equalsIgnoreCase(receipted) && !"null".equals(receipted)) {
                ok &= receipted.equals(RouteHandlers.receiptState(route));
            }
            if ("1".equals(merge) || "Y".equalsIgnoreCase(merge)) {
                ok &= Store.num(o, "isMerge", 0) == 1;
            } else if ("0".equals(merge) || "N".equalsIgnoreCase(merge)) {
                ok &= Store.num(o, "isMerge", 0) != 1;
            }
            if (ok) {
                JsonObject c = o.deepCopy();
                c.addProperty("isReceipted", "4".equals(RouteHandlers.receiptState(route)) ? "1" : "0");
                c.addProperty("barDesc", RouteHandlers.lastStatus(route));
                c.addProperty("userName", str(store.account(str(o, "userid")), "username"));
                found.add(c);
            }
        }
        Comparator<JsonObject> sort = Comparator.comparing((JsonObject o) -> Store.date(o, "createTm"),
                Comparator.nullsFirst(Comparator.naturalOrder())).reversed();
        JsonObject orderBy = q.has("orderBy") && q.get("orderBy").isJsonObject() ? q.getAsJsonObject("orderBy") : null;
        if (orderBy != null && orderBy.size() > 0) {
            String field = orderBy.keySet().iterator().next();
            boolean desc = "desc".equalsIgnoreCase(str(orderBy, field));
            if ("orderid".equalsIgnoreCase(field)) {
                sort = Comparator.comparing((JsonObject o) -> String.valueOf(text(o, "orderId")));
            } else {
                sort = Comparator.comparing((JsonObject o) -> Store.date(o, "createTm"),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
            }
            if (desc) {
                sort = sort.reversed();
            }
        }
        found.sort(sort);
        return Reply.json(Store.page(found, Store.pageIndex(req), Store.pageSize(req, 20)));
    }

    /** [mailNo] → 撤销（isShield = "Y"）。有不属于账号、已撤销或已收件的运单时整批不改，回答 false。 */
    private Reply updateIsShield(Request r) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            return Reply.bool(false);
        }
        List<JsonObject> orders = ordersOf(accountFamily(r.user()));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            String no = x.getAsString().trim();
            JsonObject o = orders.stream().filter(t -> no.equals(str(t, "mailNo"))).findFirst().orElse(null);
            if (o == null || "Y".equalsIgnoreCase(str(o, "isShield")) || RouteHandlers.route(store, no) != null) {
                return Reply.bool(false);
            }
            hit.add(o);
        }
        hit.forEach(o -> o.addProperty("isShield", "Y"));
        return Reply.bool(true);
    }
}
