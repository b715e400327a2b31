// Stand-in for the shop's API server, which can't be had: order evaluation (comments that then show
// in the goods' comments) and after-sales requests (a goods line or a whole order back for a
// refund, their progress, a re-apply after a refusal, the after-sales guide). Extra users with
// received orders and seeded requests come from aftersales-data.json.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Item;
import backend.ShopState.Order;
import backend.ShopState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static backend.ShopApi.m;
import static backend.CheckoutApi.str;
import static backend.CheckoutApi.num;
import static backend.CheckoutApi.obj;

/**
 * Orders can be evaluated once they are received ("delivered", awaiting evaluation); the
 * evaluation makes them "done". After-sales requests are taken for paid orders that were received
 * (delivered or done), for at most the bought count of a line less what other requests already
 * cover; the refund is the count at the price paid, capped at what is left of the order's paid
 * amount. A request is "处理中" (1) until the shop audits it: refused (0, it may be re-applied once
 * with a new description and pictures) or done (2).
 */
class AfterSalesApi {

    static class Data {
        String guide = "";
        List<User> users = new ArrayList<>();
        List<Restore> restores = new ArrayList<>();
    }

    /** One after-sales request. */
    static class Restore {
        int id;
        /** 0 a goods line of an order, 1 a whole order. */
        int type;
        String user;
        long orderId;
        String orderSn;
        /** The order line (type 0) and its count; a whole order covers every line. */
        long recId;
        int count;
        double amount;
        double integral;
        String description;
        List<String> pictures = new ArrayList<>();
        /** 0 refused, 1 being handled, 2 done. */
        int status = 1;
        /** 1 back as points, 2 by hand to the account given. */
        int restoreWay = 1;
        String account = "";
        String name = "";
        String created;
        String audited;
    }

    private final ShopState state;
    private final Data data;

    private AfterSalesApi(ShopState state, Data data) {
        this.state = state;
        this.data = data;
        state.data.users.addAll(data.users);
    }

    static void install(ShopServer s) {
        AfterSalesApi a = new AfterSalesApi(s.state, load());
        s.route(a::evaluate, "/client/v1/comment/create");
        s.route(a::list, "/client/v1/order/restoreGoods/list");
        s.route(a::get, "/client/v1/order/restoreGoods/get");
        s.route(a::createForGoods, "/client/v1/order/restoreGoods/create");
        s.route(a::createForOrder, "/client/v1/order/restoreOrders/create");
        s.route(a::reapply, "/client/v1/order/restoreGoods/update");
        s.route(a::guide, "/client/v1/order/restoreGoods/afterSaleGuide");
    }

    private static Data load() {
        InputStream in = AfterSalesApi.class.getResourceAsStream("/backend/aftersales-data.json");
        if (in == null) {
            java.io.File f = null;
            for (java.io.File dir = new java.io.File("").getAbsoluteFile(); dir != null && f == null; dir = dir.getParentFile()) {
                java.io.File c = new java.io.File(dir, "stubs/backend/aftersales-data.json");
                if (c.isFile()) f = c;
            }
            if (f == null) throw new IllegalStateException("aftersales-data.json not found");
            try {
                in = new java.io.FileInputStream(f);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return ShopServer.GSON.fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("aftersales-data.json: " + e, e);
        }
    }

    // ---- helpers ----

    private User user(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    private Order order(User u, long id, String sn) {
        for (Order o : u.orders) {
            if ((id > 0 && o.id == id) || (id <= 0 && sn != null && sn.equals(o.sn))) return o;
        }
        throw new ApiError("001", "订单不存在");
    }

    private static Item line(Order o, long recId) {
        for (Item it : o.items) if (it.id == recId) return it;
        throw new ApiError("002", "该商品不在此订单中");
    }

    /** The uploaded pictures' paths ("/upload/ID.jpg"); a picture this server never took is refused. */
    private List<String> pictures(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement p : e.getAsJsonArray()) {
            String path = p.getAsString().replaceFirst("^https?://[^/]+", "");
            if (!state.uploads.containsKey(path)) throw new ApiError("003", "图片不存在，请重新上传");
            out.add(path);
        }
        if (out.size() > 3) throw new ApiError("003", "最多上传3张图片");
        return out;
    }

    private long seconds(String dateTime) {
        if (dateTime == null) return 0;
        String t = dateTime.length() == 16 ? dateTime + ":00" : dateTime;
        return LocalDateTime.parse(t).atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    private String now() {
        return state.now().withNano(0).toString();
    }

    // ---- evaluation ----

    /**
     * An order's evaluation (body {"Comments": {orderId, orderSn, four satisfaction levels,
     * goodsComments: [{goodsSn, goodsComment, goodsSatisfyLevel, goodsCommentPics}]}}): each goods
     * of the order gets a comment with stars and text; the order becomes done. Answers a message.
     */
    Object evaluate(Req r) {
        User u = user(r);
        JsonObject c = obj(r, "Comments");
        Order o = order(u, (long) num(c, "orderId", -1), str(c, "orderSn"));
        if ("done".equals(o.status)) throw new ApiError("010", "该订单已评价");
        if (!"delivered".equals(o.status)) throw new ApiError("011", "订单未完成，不能评价");
        for (String k : new String[]{"packageSatisfyLevel", "serviceSatisfyLevel", "logisticsSatisfyLevel", "appSatisfyLevel"}) {
            double v = num(c, k, 0);
            if (v < 1 || v > 5) throw new ApiError("012", "请为订单评分");
        }
        JsonElement gs = c.get("goodsComments");
        if (gs == null || !gs.isJsonArray() || gs.getAsJsonArray().size() == 0) throw new ApiError("013", "请评价商品");
        List<GoodsApi.Comment> made = new ArrayList<>();
        for (JsonElement e : gs.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            String sn = str(g, "goodsSn");
            Item it = null;
            for (Item i : o.items) {
                ShopState.Goods goods = state.goods(i.goods);
                if (goods != null && goods.sn.equals(sn)) it = i;
            }
            if (it == null) throw new ApiError("002", "该商品不在此订单中");
            int level = (int) num(g, "goodsSatisfyLevel", 0);
            if (level < 1 || level > 5) throw new ApiError("014", "请为" + it.name + "评分");
            String text = str(g, "goodsComment");
            if (text == null) throw new ApiError("015", "请填写" + it.name + "的评价内容");
            GoodsApi.Comment cm = new GoodsApi.Comment();
            cm.goods = it.goods;
            cm.user = u.guid;
            cm.level = level;
            cm.text = text;
            cm.pictures = pictures(g.get("goodsCommentPics"));
            cm.created = now();
            cm.ordered = o.created;
            made.add(cm);
        }
        state.comments.addAll(made);
        o.status = "done";
        return "感谢您的评价";
    }

    // ---- after-sales ----

    private Restore restore(User u, int id) {
        for (Restore x : data.restores) if (x.id == id && x.user.equals(u.guid)) return x;
        throw new ApiError("001", "售后申请不存在");
    }

    private Object item(Req r, Restore x) {
        User owner = null;
        for (User o : state.data.users) if (o.guid.equals(x.user)) owner = o;
        Order o = owner == null ? null : order(owner, x.orderId, null);
        String name;
        if (x.type == 0) {
            name = line(o, x.recId).name;
        } else {
            StringBuilder b = new StringBuilder();
            for (Item it : o.items) b.append(b.length() == 0 ? "" : "、").append(it.name);
            name = b.toString();
        }
        List<String> pics = new ArrayList<>();
        for (String p : x.pictures) pics.add(r.url(p));
        String way = x.restoreWay == 2 ? "人工打款至" + (x.name.isEmpty() ? "原支付账户" : x.name + " " + x.account) : "退我厨积分";
        String content = (x.type == 0 ? "退货" + x.count + "件，" : "整单退款，") + "退款￥"
                + String.format("%.2f", x.amount) + "（" + way + "）";
        return m("id", x.id, "type", x.type, "orderId", x.orderId, "orderSn", x.orderSn,
                "guid", String.format("TH%08d", x.id), "goodsName", name, "restoreStatus", x.status,
                "restoreContent", content, "description", x.description, "createTime", seconds(x.created),
                "auditTime", seconds(x.audited), "imgPath", pics, "payId", o.payId, "payName", o.payName);
    }

    /** The caller's requests, newest first (parameters {pageSize, pageIndex}): RestoreGoodsInfo. */
    Object list(Req r) {
        User u = user(r);
        int size = Math.max(1, r.integer("pageSize", 100)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Restore> mine = new ArrayList<>();
        for (Restore x : data.restores) if (x.user.equals(u.guid)) mine.add(0, x);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) items.add(item(r, mine.get(i)));
        return m("items", items, "pagination", m("index", page, "size", size, "count", mine.size()));
    }

    /** One of the caller's requests (parameters {id, type}): RestoreGoodsItems. */
    Object get(Req r) {
        Restore x = restore(user(r), r.integer("id", -1));
        if (x.type != r.integer("type", x.type)) throw new ApiError("001", "售后申请不存在");
        return item(r, x);
    }

    /** A paid order that was received: the only ones after-sales takes. */
    private static void received(Order o) {
        if (o.paidBy == null) throw new ApiError("020", "订单未支付，不能申请售后");
        if (!"delivered".equals(o.status) && !"done".equals(o.status)) throw new ApiError("021", "订单未完成，不能申请售后");
    }

    /** How many of a line other requests already cover; a line with an open request is refused. */
    private int covered(Order o, Item it) {
        int n = 0;
        for (Restore x : data.restores) {
            if (x.orderId != o.id || (x.type == 0 && x.recId != it.id)) continue;
            if (x.status == 1) throw new ApiError("022", it.name + "已有售后申请在处理中");
            if (x.status == 2) n += x.type == 0 ? x.count : it.count;
        }
        return n;
    }

    /** What is left of the order's paid amount after the refunds already granted or asked for. */
    private double paidLeft(Order o) {
        double left = o.needToPay;
        for (Restore x : data.restores) if (x.orderId == o.id && x.status != 0) left -= x.amount;
        return ShopState.round(Math.max(0, left));
    }

    private Restore add(User u, Order o, int type, JsonObject s, List<String> pics) {
        String description = str(s, "description");
        if (description == null) throw new ApiError("023", "请填写问题描述");
        if (pics.isEmpty()) throw new ApiError("024", "请上传图片");
        Restore x = new Restore();
        x.id = (int) state.newId();
        x.type = type;
        x.user = u.guid;
        x.orderId = o.id;
        x.orderSn = o.sn;
        x.description = description;
        x.pictures = pics;
        x.created = now();
        return x;
    }

    /**
     * A request for one line of an order (body {"RestoreGoodsStatus": {recId, orderSn,
     * restoreNumber, restoreIntegral, description, imgPath}}): RestoreGoodsData {guid}.
     */
    Object createForGoods(Req r) {
        User u = user(r);
        JsonObject s = obj(r, "RestoreGoodsStatus");
        Order o = order(u, -1, str(s, "orderSn"));
        received(o);
        Item it = line(o, (long) num(s, "recId", -1));
        int n = (int) num(s, "restoreNumber", 0);
        int left = it.count - covered(o, it);
        if (n < 1) throw new ApiError("025", "退货数量至少为1");
        if (n > left) throw new ApiError("026", "退货数量不能超过可退数量" + left);
        double amount = Math.min(ShopState.round(n * it.realPrice), paidLeft(o));
        double integral = num(s, "restoreIntegral", 0);
        if (integral < 0 || integral > amount) throw new ApiError("027", "退款金额不能超过实付金额");
        Restore x = add(u, o, 0, s, pictures(s.get("imgPath")));
        x.recId = it.id;
        x.count = n;
        x.amount = amount;
        x.integral = integral;
        data.restores.add(x);
        return m("guid", String.format("TH%08d", x.id));
    }

    private Restore submitInfo(Req r, Restore x) {
        JsonObject info = r.body.getAsJsonObject().get("RestoreSubmitInfo") instanceof JsonObject
                ? r.body.getAsJsonObject().getAsJsonObject("RestoreSubmitInfo") : new JsonObject();
        x.restoreWay = (int) num(info, "restoreWay", 1);
        if (x.restoreWay != 1 && x.restoreWay != 2) throw new ApiError("028", "请选择退款去向");
        x.account = str(info, "account") == null ? "" : str(info, "account");
        x.name = str(info, "name") == null ? "" : str(info, "name");
        return x;
    }

    /**
     * A whole order back (body {"RestoreGoodsStatus": {orderId, description, imgPath,
     * restoreGoods: [{recId, restoreNumber}]}, "RestoreSubmitInfo": {restoreWay, account, name}}):
     * CodeInfo {code} 1.
     */
    Object createForOrder(Req r) {
        User u = user(r);
        JsonObject s = obj(r, "RestoreGoodsStatus");
        Order o = order(u, (long) num(s, "orderId", -1), null);
        received(o);
        JsonElement goods = s.get("restoreGoods");
        JsonArray lines = goods != null && goods.isJsonArray() ? goods.getAsJsonArray() : new JsonArray();
        if (lines.size() == 0) throw new ApiError("025", "请选择退款商品");
        double amount = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            Item it = line(o, (long) num(l, "recId", -1));
            int n = (int) num(l, "restoreNumber", 0);
            int left = it.count - covered(o, it);
            if (n < 1 || n > left) throw new ApiError("026", it.name + "的退款数量不能超过可退数量" + left);
            amount += n * it.realPrice;
        }
        Restore x = submitInfo(r, add(u, o, 1, s, pictures(s.get("imgPath"))));
        x.count = lines.size();
        x.amount = Math.min(ShopState.round(amount), paidLeft(o));
        data.restores.add(x);
        return m("code", 1);
    }

    /**
     * A refused request applied for again (body {"RestoreGoodsStatus": {id, description,
     * imgPath}, "RestoreSubmitInfo": {restoreWay, account, name}}): CodeInfo {code} 1; it is
     * handled anew.
     */
    Object reapply(Req r) {
        User u = user(r);
        JsonObject s = obj(r, "RestoreGoodsStatus");
        Restore x = restore(u, (int) num(s, "id", -1));
        if (x.status != 0) throw new ApiError("029", "该申请不能修改");
        String description = str(s, "description");
        if (description == null) throw new ApiError("023", "请填写问题描述");
        List<String> pics = pictures(s.get("imgPath"));
        if (pics.isEmpty()) throw new ApiError("024", "请上传图片");
        submitInfo(r, x);
        x.description = description;
        x.pictures = pics;
        x.status = 1;
        x.created = now();
        x.audited = null;
        return m("code", 1);
    }

    /** The after-sales guide page: AfterSaleGuideBean {value} (HTML). */
    Object guide(Req r) {
        return m("value", data.guide);
    }
}
