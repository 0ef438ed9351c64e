// Stand-in replacement of the shipping backend for local runs and tests: route (bar record) query paths.
package com.sf.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sf.stub.backend.BackendServer.BackendException;
import com.sf.stub.backend.BackendServer.Handler;
import com.sf.stub.backend.BackendServer.Reply;
import com.sf.stub.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.sf.stub.backend.Store.str;

/**
 * 路由：routes 中每个运单一条 {mailno, custCode, signState(1 未签收/2 已签收/3 签收异常), signatory, signaTm,
 * records[{barTm, location, status}]}，第一条记录的时间即托运时间。
 */
class RouteHandlers {

    private static final int PAGE_SIZE = 20;

    private final Store store;

    RouteHandlers(Store store) {
        this.store = store;
    }

    /**
     * Only these two route-query paths are registered in this stub, and both answer from the
     * routes collection of the in-memory Store rather than from live shipment tracking.
     */
    void register(Map<String, Handler> m) {
        m.put("/weightandorder/queryByPspNew", this::queryByPsp);
        m.put("/weightandorder/queryByWqsNew", this::queryByWqs);
    }

    static JsonObject route(Store store, String mailNo) {
        for (JsonObject r : store.objects("routes")) {
            if (mailNo != null && mailNo.equals(str(r, "mailno"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> records(JsonObject route) {
        List<JsonObject> l = new ArrayList<>();
        if (route != null && route.has("records")) {
            for (JsonElement e : route.getAsJsonArray("records")) {
                l.add(e.getAsJsonObject());
            }
        }
        l.sort(Comparator.comparing((JsonObject o) -> Store.date(o, "barTm"),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return l;
    }

    /** 收派状态代码（与客户端 Constants.ReceiptedStatus 一致）：0 未收件、1 已收件、2 运送中、3 派送失败、4 已签收。 */
    static String receiptState(JsonObject route) {
        List<JsonObject> recs = records(route);
        if (recs.isEmpty()) {
            return "0";
        }
        long sign = Store.num(route, "signState", 1);
        return sign == 2 ? "4" : sign == 3 ? "3" : recs.size() == 1 ? "1" : "2";
    }

    /** 最新一条路由的描述。 */
    static String lastStatus(JsonObject route) {
        List<JsonObject> recs = records(route);
        return recs.isEmpty() ? null : str(recs.get(recs.size() - 1), "status");
    }

    /** 托运时间：第一条路由的时间。 */
    private static Date consignTime(JsonObject route) {
        List<JsonObject> recs = records(route);
        return recs.isEmpty() ? null : Store.date(recs.get(0), "barTm");
    }

    /** 每个运单一行 BarDetail：托运时间、当前地点与状态、签收人与签收时间。 */
    private static JsonObject summary(JsonObject route) {
        List<JsonObject> recs = records(route);
        JsonObject last = recs.isEmpty() ? new JsonObject() : recs.get(recs.size() - 1);
        JsonObject b = new JsonObject();
        b.addProperty("mailno", str(route, "mailno"));
        b.add("barTm", Store.date(consignTime(route)));
        b.addProperty("location", str(last, "location"));
        b.addProperty("status", str(last, "status"));
        b.addProperty("signatory", str(route, "signatory"));
        b.add("signaTm", route.get("signaTm"));
        return b;
    }

    /** 每条路由一行 BarDetail，签收人与签收时间在最后一行。 */
    private static List<JsonObject> details(JsonObject route) {
        List<JsonObject> recs = records(route);
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < recs.size(); i++) {
            JsonObject b = new JsonObject();
            b.addProperty("mailno", str(route, "mailno"));
            b.add("barTm", recs.get(i).get("barTm"));
            b.addProperty("location", str(recs.get(i), "location"));
            b.addProperty("status", str(recs.get(i), "status"));
            if (i == recs.size() - 1) {
                b.addProperty("signatory", str(route, "signatory"));
                b.add("signaTm", route.get("signaTm"));
            }
            l.add(b);
        }
        return l;
    }


    /**
     * PageRequest{params.query = JSON QueryByPsp{custCode, beginTm, endTm, sendStatus, searchType, beginNum(从 1 起),
     * endNum}} → PageResponse（JSON）of BarDetail：当前账号月结卡号下托运时间在区间内的运单，按签收状态
     * （0 全部、1 未签收、2 已签收、3 签收异常）过滤，从第 beginNum 条起每页 20 条。
     */
    private Reply queryByPsp(Request r) {
        JsonObject user = r.user();
        JsonObject q = Store.nested(Store.nested(r.obj(), "params"), "query");
        Date begin = Store.date(q, "beginTm");
        Date end = Store.date(q, "endTm");
        if (begin == null || end == null || !begin.before(end)) {
            throw new BackendException("查询时间段不正确");
        }
        long status = Store.num(q, "sendStatus", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject route : store.objects("routes")) {
            Date t = consignTime(route);
            if (String.valueOf(str(user, "custCode")).equals(str(route, "custCode")) && t != null
                    && !t.before(begin) && !t.after(end)
                    && (status == 0 || Store.num(route, "signState", 1) == status)) {
                found.add(route);
            }
        }
        found.sort(Comparator.comparing(RouteHandlers::consignTime).thenComparing(o -> String.valueOf(str(o, "mailno"))));
        int total = found.size();
        int offset = (int) Math.min(Math.max(0, Store.num(q, "beginNum", 1) - 1), total);
        long endNum = Store.num(q, "endNum", 0);
        int to = Math.min(offset + PAGE_SIZE, total);
        if (endNum > 0) {
            to = (int) Math.max(offset, Math.min(to, endNum));
        }
        JsonArray data = new JsonArray();
        found.subList(offset, to).forEach(x -> data.add(summary(x)));
        JsonObject p = new JsonObject();
        p.add("data", data);
        p.addProperty("totalSize", total);
        p.addProperty("totalPage", (total + PAGE_SIZE - 1) / PAGE_SIZE);
        p.addProperty("pageSize", PAGE_SIZE);
        p.addProperty("pageIndex", offset / PAGE_SIZE + 1);
        p.addProperty("pageBegin", offset);
        p.addProperty("pageEnd", to);
        return Reply.json(p);
    }

    /**
     * PageRequest{params.query = JSON QueryByWqs{mailNos, showLast, searchType}} → PageResponse（JSON）of BarDetail：
     * 当前账号的这些运单（最多 100 个），showLast 为 true 时每单一行（最新状态），否则每条路由一行。
     */
    private Reply queryByWqs(Request r) {
        JsonObject user = r.user();
        JsonObject q = Store.nested(Store.nested(r.obj(), "params"), "query");
        List<String> nos = Store.strings(q, "mailNos");
        if (nos.size() > 100) {
            throw new BackendException("一次最多查询100个运单号");
        }
        boolean showLast = q.has("showLast") && q.get("showLast").getAsBoolean();
        List<JsonObject> rows = new ArrayList<>();
        for (String no : nos) {
            JsonObject route = route(store, no);
            if (route != null && String.valueOf(str(user, "custCode")).equals(str(route, "custCode"))) {
                if (showLast) {
                    rows.add(summary(route));
                } else {
                    rows.addAll(details(route));
                }
            }
        }
        return Reply.json(Store.page(rows, 1, Math.max(1, rows.size())));
    }
}
