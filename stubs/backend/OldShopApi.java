// Stand-in for the shop's API server: the old com.pellevo.wochu.net paths of the old shop
// screens (ui.GoodsDetail, ui.MyCollect, ui.PresellOrderConfirm, ui.CommentOrder and ui.Main's cart,
// sales, favorites and orders fragments, with the pay ways the orders' 去付款 reaches). They name
// goods by number (G1001 is 1001), send images as paths under the appConfig's imageUrl and answer
// the old envelope (OldApi); a refusal's Error is the old ErrList {type "U", code, content} whose
// content the screens show.
package backend;

import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Category;
import backend.ShopState.Goods;
import backend.ShopState.Item;
import backend.ShopState.Line;
import backend.ShopState.Order;
import backend.ShopState.Promotion;
import backend.ShopState.Slot;
import backend.ShopState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OldShopApi {

    private final ShopState state;
    /** The new paths whose rules the old cancel and CCB pay paths share. */
    private final ShopServer.Handler cancel, ccbPay;
    /** The pay ways' names by id (checkout-data.json). */
    private final List<CheckoutApi.PayType> payTypes;

    private OldShopApi(ShopServer s) {
        this.state = s.state;
        this.cancel = s.handler("/client/v1/order/cancle");
        this.ccbPay = s.handler("/client/v1/pay/CCBPay");
        this.payTypes = OldAddressApi.load("checkout-data.json", CheckoutApi.Data.class).payTypes;
    }

    static void install(ShopServer s) {
        OldShopApi a = new OldShopApi(s);
        String p = OldApi.API;
        s.route(a::goods, p + "UserAppGoods/Get");
        s.route(a::comments, p + "UserAppGoods/GetComments");
        s.route(a::insertComments, p + "UserAppGoods/InsertComments");
        s.route(a::cartCount, p + "UserAppCart/GetCartGoodsCount");
        s.route(a::addToCart, p + "UserAppCart/AddToCart");
        s.route(a::cartList, p + "UserAppCart/List");
        s.route(a::cartAction, p + "UserAppCart/BatchAction");
        s.route(a::cartUpdate, p + "UserAppCart/Update");
        s.route(a::cartVerify, p + "UserAppCart/GetCartPromotionVerification");
        s.route(a::collectList, p + "UserAppGoodsCollect/List");
        s.route(a::collectCreate, p + "UserAppGoodsCollect/Create");
        s.route(a::collectAction, p + "UserAppGoodsCollect/BatchAction");
        s.route(a::presell, p + "UserAppGoods/GetPreSaleGoodsList");
        s.route(a::flashSales, p + "UserAppGoods/GetFlashSaleGoodsList");
        s.route(a::fresh, p + "UserAppGoods/GetFlashSaleGoodsPoopList");
        s.route(a::orders, p + "UserAppOrder/List");
        s.route(a::orderAction, p + "UserAppOrder/BatchAction");
        s.route(a::orderComplete, p + "UserAppOrder/Complete");
        s.route(a::presellOrder, p + "UserAppOrder/PreSaleGoodsCreateOrder");
        s.route(a::wxOrder, p + "UserAppPay/WXQueryUerOrder");
        s.route(a::ccbPay, p + "UserAppPay/CCBPay");
        s.route(a::whetherPaid, p + "UserAppPay/WhetherPayByOrderNo");
    }

    // ---- helpers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A refusal the old screens read as ErrList and show the content of; ids: the goods (numbers) it concerns. */
    static Raw refuse(String code, String content, String... ids) {
        Map<String, Object> err = m("type", "U", "code", code, "content", content);
        if (ids.length > 0) err.put("ids", ids);
        JsonObject o = new JsonObject();
        o.addProperty("HasError", true);
        o.add("Error", ShopServer.GSON.toJsonTree(err));
        return Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(o));
    }

    private Goods byNumber(String id) {
        return id == null ? null : state.goods("G" + id.trim());
    }

    /** An image path under the appConfig's imageUrl (the old adapters prefix it). */
    private static String img(String path) {
        return path == null ? "" : path.replaceFirst("^/", "");
    }

    private User user(Req r) {
        return state.userByToken(r.token());
    }

    private long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    private List<String> favorites(User u) {
        return state.favorites.computeIfAbsent(u.guid, k -> new ArrayList<>());
    }

    private int cartCount(User u) {
        int n = 0;
        for (Line l : state.cart("u:" + u.guid)) if (state.goods(l.goods) != null) n += l.count;
        return n;
    }

    // ---- goods ----

    /** The goods of "id": GoodsDetailModel (sale type P for presale goods). */
    Object goods(Req r) {
        Goods g = byNumber(r.str("id"));
        if (g == null) return OldApi.ok(null);
        User u = user(r);
        LocalDateTime now = state.now();
        int w = weight(g);
        return OldApi.ok(m("GoodsId", String.valueOf(OldHomeApi.oldId(g)), "GoodsName", g.name,
                "GoodsDesc", "<p>" + (g.description == null ? g.name : g.description) + "</p>",
                "GoodsPictures", List.of(img(g.image)), "GoodsWeight", String.valueOf(w), "WeightUnit", w > 0 ? "g" : "",
                "ShopPrice", g.price, "PromotePrice", 0, "MarketPrice", g.marketPrice,
                "IsCollected", u != null && favorites(u).contains(g.guid) ? 1 : 0,
                "MinDate", 1, "MaxDate", state.data.settings.shippingDays, "CurrentDate", seconds(now),
                "PreSaleDate", seconds(now.plusDays(1)), "ShippingFee", state.data.settings.freight,
                "SaleType", g.preSale ? "P" : "N", "Tags", List.of(), "IsOnSale", state.listed(g), "IsDeleted", false,
                "GoodsNumber", String.valueOf(g.stock), "GoodsThumb", img(g.image), "GoodsStock", g.stock,
                "StockType", "S", "StockDescription", g.stock > 0 ? "" : "已售罄", "TimeAreas", timeAreas()));
    }

    /** The weight in grams read from the name ("500g", "2.5kg"), 0 when it names none. */
    private static int weight(Goods g) {
        java.util.regex.Matcher k = java.util.regex.Pattern.compile("([\\d.]+)kg").matcher(g.name);
        if (k.find()) return (int) Math.round(Double.parseDouble(k.group(1)) * 1000);
        java.util.regex.Matcher gm = java.util.regex.Pattern.compile("(\\d+)g").matcher(g.name);
        return gm.find() ? Integer.parseInt(gm.group(1)) : 0;
    }

    /** The one slot presale goods are delivered in (the day's first, as the presale checkout's), which the presale confirm offers. */
    private String timeAreas() {
        List<Slot> slots = state.data.settings.timeSlots;
        return slots.isEmpty() ? "" : slotText(slots.get(0));
    }

    private static String slotText(Slot s) {
        return String.format("%02d:00-%02d:00", s.start, s.end);
    }

    /**
     * A goods' comments, newest first, paged (pageIndex from 0): Comments with the level shares;
     * add_time is Unix seconds as text (CommentAdaper formats it).
     */
    Object comments(Req r) {
        Goods g = byNumber(r.str("goodsId"));
        if (g == null) return OldApi.error("商品不存在");
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(0, r.integer("pageIndex", 0));
        List<GoodsApi.Comment> all = new ArrayList<>();
        for (GoodsApi.Comment c : state.comments) if (g.guid.equals(c.goods)) all.add(c);
        all.sort((x, y) -> String.valueOf(y.created).compareTo(String.valueOf(x.created)));
        int good = 0, mid = 0, bad = 0;
        for (GoodsApi.Comment c : all) {
            if (c.level >= 4) good++;
            else if (c.level == 3) mid++;
            else bad++;
        }
        List<Object> items = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            GoodsApi.Comment c = all.get(i);
            User u = null;
            for (User x : state.data.users) if (x.guid.equals(c.user)) u = x;
            items.add(m("comment_id", i + 1, "content", c.text, "user_name", u == null ? "" : u.alias,
                    "comment_rank", c.level, "add_time", c.created == null ? "" : String.valueOf(seconds(LocalDateTime.parse(c.created))),
                    "user_id", 0, "parent_id", 0,
                    "children", c.reply == null ? null : m("content", c.reply, "user_name", "客服", "comment_rank", 0)));
        }
        int n = all.size();
        Object level = n == 0 ? null : m("OneLeve", 100.0 * good / n, "TwoLeve", 100.0 * mid / n, "ThreeLeve", 100.0 * bad / n);
        return OldApi.ok(m("pageIndex", page, "pageCount", (n + size - 1) / size, "userAppCommentList", items,
                "leveList", m("goodsLevel", level)));
    }

    // ---- cart ----

    Object cartCount(Req r) {
        User u = user(r);
        return u == null ? OldApi.error("请先登录") : OldApi.ok(cartCount(u));
    }

    /** Adds one of goods "GoodsId" to the user's cart: the cart's new count. */
    Object addToCart(Req r) {
        User u = user(r);
        if (u == null) return refuse("401", "请先登录");
        Goods g = byNumber(r.str("GoodsId"));
        if (g == null || !state.listed(g)) return refuse("102", "商品已下架");
        List<Line> cart = state.cart("u:" + u.guid);
        Line line = null;
        for (Line l : cart) if (l.goods.equals(g.guid) && l.offer == 0) line = l;
        int want = (line == null ? 0 : line.count) + 1;
        if (g.stock < want) return refuse("100", "商品库存不足");
        if (g.limit > 0 && want > g.limit) return refuse("101", "该商品限购" + g.limit + "件");
        if (line == null) {
            line = new Line();
            line.id = state.newId();
            line.goods = g.guid;
            cart.add(line);
        }
        line.count = want;
        return OldApi.ok(cartCount(u));
    }

    /** The user's cart lines: List of ItemCart. */
    Object cartList(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        List<Object> out = new ArrayList<>();
        for (Line l : state.cart("u:" + u.guid)) {
            Goods g = state.goods(l.goods);
            if (g == null || l.offer != 0) continue;
            out.add(m("Id", String.valueOf(l.id), "GoodsId", OldHomeApi.oldId(g), "GoodsName", g.name, "GoodsPrice", g.price,
                    "MarketPrice", g.marketPrice, "GoodsThumbUrl", img(g.image), "BuyNumber", l.count,
                    "checked", l.check, "IsOnSale", state.listed(g), "IsStock", g.stock >= l.count ? 1 : 0,
                    "StockDescription", g.stock <= 0 ? "已售罄" : g.stock < l.count ? "库存仅剩" + g.stock + "件" : ""));
        }
        return OldApi.ok(out);
    }

    /** Action 0 deletes the lines "Ids" from the user's cart: whether any was deleted. */
    Object cartAction(Req r) {
        User u = user(r);
        if (u == null) return refuse("401", "请先登录");
        if (r.integer("Action", -1) != 0) return refuse("400", "不支持的操作");
        List<String> ids = ids(r, "Ids");
        return OldApi.ok(state.cart("u:" + u.guid).removeIf(l -> ids.contains(String.valueOf(l.id))));
    }

    /**
     * Sets the quantities of the user's cart lines (body Cart {Items: [{Id, GoodsId, BuyNumber}]}):
     * the cart's new count. Refused, changing nothing, for a line not in the cart, a count below 1,
     * goods off the shelf (101) or short of stock (100), naming the goods in ids, or over their limit.
     */
    Object cartUpdate(Req r) {
        User u = user(r);
        if (u == null) return refuse("401", "请先登录");
        JsonElement items = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().get("Items") : null;
        if (items == null || !items.isJsonArray()) return refuse("400", "请选择商品");
        Map<Line, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            Line line = null;
            for (Line l : state.cart("u:" + u.guid)) if (l.offer == 0 && String.valueOf(l.id).equals(text(it, "Id"))) line = l;
            Goods g = line == null ? null : state.goods(line.goods);
            String id = g == null ? "" : String.valueOf(OldHomeApi.oldId(g));
            if (g == null || !id.equals(text(it, "GoodsId"))) return refuse("404", "购物车中没有该商品");
            int n = it.has("BuyNumber") ? it.get("BuyNumber").getAsInt() : 0;
            if (n < 1) return refuse("400", g.name + "至少购买1件");
            if (!state.listed(g)) return refuse("101", g.name + "已下架", id);
            if (g.stock < n) return refuse("100", g.name + "库存不足", id);
            if (g.limit > 0 && n > g.limit) return refuse("103", "该商品限购" + g.limit + "件");
            counts.put(line, n);
        }
        counts.forEach((l, n) -> l.count = n);
        return OldApi.ok(cartCount(u));
    }

    /**
     * The check before the order confirm: the lines "cartIds" of the user's cart become its ticked
     * lines (the ones the checkout takes) when each is in the cart, on sale and in stock: how many
     * there are. A refusal's Error is {Content} (FrgCart shows its Content).
     */
    Object cartVerify(Req r) {
        User u = user(r);
        if (u == null) return refuseContent("请先登录");
        List<String> ids = ids(r, "cartIds");
        List<Line> chosen = new ArrayList<>();
        for (Line l : state.cart("u:" + u.guid)) {
            if (l.offer != 0 || !ids.contains(String.valueOf(l.id))) continue;
            Goods g = state.goods(l.goods);
            if (g == null || !state.listed(g)) return refuseContent((g == null ? "商品" : g.name) + "已下架");
            if (g.stock < l.count) return refuseContent(g.name + "库存不足");
            chosen.add(l);
        }
        if (chosen.isEmpty()) return refuseContent("请选择要结算的商品");
        for (Line l : state.cart("u:" + u.guid)) if (l.offer == 0) l.check = chosen.contains(l);
        return OldApi.ok(chosen.size());
    }

    private static Raw refuseContent(String content) {
        JsonObject o = new JsonObject();
        o.addProperty("HasError", true);
        o.add("Error", ShopServer.GSON.toJsonTree(m("Content", content)));
        return Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(o));
    }

    /** The values of a repeated form field (Ids=1&Ids=2, Ids[]=..) or a comma list. */
    private static List<String> ids(Req r, String name) {
        List<String> out = new ArrayList<>();
        for (String pair : r.rawBody.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String k = java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8);
            if (k.equals(name) || k.startsWith(name + "[")) {
                for (String v : java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8).split(",")) {
                    if (!v.isBlank()) out.add(v.trim());
                }
            }
        }
        if (out.isEmpty() && r.str(name) != null) for (String v : r.str(name).split(",")) if (!v.isBlank()) out.add(v.trim());
        return out;
    }

    // ---- favorites ----

    /** The user's favorite goods, newest first: List of Collect. */
    Object collectList(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        List<Object> out = new ArrayList<>();
        List<String> favs = favorites(u);
        for (int i = favs.size() - 1; i >= 0; i--) {
            Goods g = state.goods(favs.get(i));
            if (g == null) continue;
            int count = 0;
            for (List<String> f : state.favorites.values()) if (f.contains(g.guid)) count++;
            out.add(m("goods_id", String.valueOf(OldHomeApi.oldId(g)), "goods_name", g.name, "goods_img", img(g.image),
                    "shop_price", g.price, "market_price", g.marketPrice, "collectionCount", count));
        }
        return OldApi.ok(out);
    }

    /** Adds goods "goods_id" to the user's favorites. A refusal's Error is the text every caller shows. */
    Object collectCreate(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        Goods g = byNumber(r.str("goods_id"));
        if (g == null) return OldApi.error("商品不存在");
        if (favorites(u).contains(g.guid)) return OldApi.error("您已收藏过该商品");
        favorites(u).add(g.guid);
        return OldApi.ok(1);
    }

    /**
     * Action 0 removes the goods "Ids" (numbers) from the user's favorites: whether any was removed.
     * A refusal's Error is the text every caller shows.
     */
    Object collectAction(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        if (r.integer("Action", -1) != 0) return OldApi.error("不支持的操作");
        int n = 0;
        for (String id : ids(r, "Ids")) {
            Goods g = byNumber(id);
            if (g != null && favorites(u).remove(g.guid)) n++;
        }
        return OldApi.ok(n > 0);
    }

    // ---- sales ----

    /** Presale goods on sale now, from today to the last shipping day. */
    Object presell(Req r) {
        LocalDateTime now = state.now();
        List<Object> out = new ArrayList<>();
        for (Goods g : state.data.goods) {
            if (!g.preSale || !state.listed(g)) continue;
            out.add(m("goods_id", OldHomeApi.oldId(g), "goods_name", g.name, "goods_url", img(g.image),
                    "market_price", g.marketPrice, "shop_price", g.price,
                    "begin_time", seconds(now.toLocalDate().atStartOfDay()),
                    "end_time", seconds(now.toLocalDate().plusDays(state.data.settings.shippingDays).atStartOfDay()),
                    "presale_date", seconds(now.toLocalDate().plusDays(1).atStartOfDay())));
        }
        return OldApi.ok(m("currenttime", seconds(now), "presalegoodslist", out));
    }

    /**
     * The flash sale: the discount promotions' goods at their promoted price, in today's delivery
     * slots. The slot under way (or the next one) sells; the one after it is previewed.
     */
    Object flashSales(Req r) {
        LocalDateTime now = state.now();
        List<Slot> slots = state.data.settings.timeSlots;
        List<Object> times = new ArrayList<>();
        Slot current = null, next = null;
        for (Slot s : slots) {
            times.add(m("id", s.id, "flash_sale_id", 1, "begin_time", String.format("%02d:00", s.start),
                    "end_time", String.format("%02d:00", s.end)));
            if (current == null && now.getHour() < s.end) current = s;
            else if (current != null && next == null) next = s;
        }
        List<Object> sale = new ArrayList<>(), advance = new ArrayList<>();
        for (Promotion p : state.data.promotions) {
            if (!"discount".equals(p.type)) continue;
            for (String guid : p.goods) {
                Goods g = state.goods(guid);
                if (g == null || !state.listed(g)) continue;
                if (current != null) sale.add(flashGoods(g, p, current));
                if (next != null) advance.add(flashGoods(g, p, next));
            }
        }
        return OldApi.ok(m("currenttime", String.format("%02d:%02d", now.getHour(), now.getMinute()),
                "flashsaletime", times, "flashsalegoodslist", sale, "advanceflashsalegoodslist", advance));
    }

    private static Map<String, Object> flashGoods(Goods g, Promotion p, Slot s) {
        return m("goods_id", OldHomeApi.oldId(g), "goods_name", g.name, "goods_url", img(g.image),
                "flash_price", ShopState.round(g.price * p.rate), "shop_price", g.price, "flash_sale_time_id", s.id,
                "limit_num", g.limit > 0 ? g.limit : 2, "plan_num", g.stock, "excute_num", 0, "sort_by", 0);
    }

    /** Today's fresh goods (same-day goods in stock), grouped by category, for today's delivery hours. */
    Object fresh(Req r) {
        LocalDateTime now = state.now();
        Map<Integer, List<Object>> groups = new LinkedHashMap<>();
        for (Goods g : state.data.goods) {
            if (!g.sameDay || g.preSale || g.stock <= 0 || !state.listed(g)) continue;
            groups.computeIfAbsent(g.categoryId, k -> new ArrayList<>()).add(m("goods_id", OldHomeApi.oldId(g),
                    "goods_name", g.name, "goods_url", img(g.image), "flash_price", g.price, "shop_price", g.marketPrice,
                    "flash_sale_time_id", 0, "limit_num", g.limit, "plan_num", g.stock, "excute_num", 0, "sort_by", 0));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : groups.entrySet()) {
            Category c = state.category(e.getKey());
            out.add(m("fsegoodsPooptype", m("group_id", e.getKey(), "group_name", c == null ? "" : c.name),
                    "fsegoodsPooplist", e.getValue()));
        }
        List<Slot> slots = state.data.settings.timeSlots;
        int begin = slots.isEmpty() ? 0 : slots.get(0).start, end = slots.isEmpty() ? 24 : slots.get(slots.size() - 1).end;
        return OldApi.ok(m("currenttime", String.valueOf(seconds(now)), "discount", 1, "description",
                "今日鲜：当天采摘，当天送达",
                "flashsalePooptime", m("id", 1, "flash_sale_id", 1,
                        "begin_time", String.valueOf(seconds(now.toLocalDate().atTime(begin, 0))),
                        "end_time", String.valueOf(seconds(now.toLocalDate().atTime(end, 0)))),
                "fsegoodsPooplist", out));
    }

    // ---- orders ----

    /**
     * The user's orders, newest first, by status (0 all, 1 unpaid, 2 paid and being prepared, 3 on
     * the way, 4 received and not evaluated), paged (pageIndex from 1, pageSize):
     * {PaginationOrdersResult: {Items: List of OrderModel, Pagination: {TotalCount}}}; an order of
     * presale goods is of OrderType P, any other N.
     */
    Object orders(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        int status = r.integer("status", 0), size = Math.max(1, r.integer("pageSize", 5)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Order> all = new ArrayList<>();
        for (Order o : u.orders) if (status == 0 || filter(o) == status) all.add(o);
        all.sort((x, y) -> String.valueOf(y.created).compareTo(String.valueOf(x.created)));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(orderModel(all.get(i)));
        return OldApi.ok(m("PaginationOrdersResult", m("Items", items, "Pagination", m("TotalCount", all.size()))));
    }

    private static int filter(Order o) {
        switch (o.status == null ? "" : o.status) {
            case "unpaid": return 1;
            case "shipping": return o.shippedAt == null ? 2 : 3;
            case "delivered": return 4;
            default: return 0;
        }
    }

    private Map<String, Object> orderModel(Order o) {
        int orderStatus, payStatus, shipping, comment = 0;
        switch (o.status == null ? "" : o.status) {
            case "unpaid": orderStatus = 0; payStatus = 0; shipping = 0; break;
            case "shipping": orderStatus = 1; payStatus = 2; shipping = o.shippedAt == null ? 0 : 1; break;
            case "delivered": orderStatus = 5; payStatus = 2; shipping = 2; break;
            case "done": orderStatus = 5; payStatus = 2; shipping = 2; comment = 1; break;
            case "cancelled": orderStatus = 2; payStatus = o.paidBy == null ? 0 : 2; shipping = 0; break;
            default: orderStatus = 4; payStatus = 2; shipping = 0; break;
        }
        List<Object> goods = new ArrayList<>();
        double goodsAmount = 0;
        boolean presale = !o.items.isEmpty();
        for (Item it : o.items) {
            Goods g = state.goods(it.goods);
            presale &= g != null && g.preSale;
            goods.add(m("GoodsId", g == null ? "" : String.valueOf(OldHomeApi.oldId(g)), "GoodsName", it.name,
                    "GoodsNumber", it.count, "GoodsPrice", it.realPrice, "GoodsThumb", g == null ? "" : img(g.image)));
            goodsAmount += it.realPrice * it.count;
        }
        JsonObject info = o.info == null ? new JsonObject() : o.info;
        double fee = info.has("shippingFee") ? info.get("shippingFee").getAsDouble() : 0;
        String created = o.created == null ? state.now().toString() : o.created;
        return m("OrderId", (int) o.id, "OrderSN", o.sn, "OrderType", presale ? "P" : "N", "PayId", o.payId, "PayName", o.payName,
                "OrderStatus", orderStatus, "PayStatus", payStatus, "ShippingStatus", shipping, "CommentStatus", comment,
                "AddTime", String.valueOf(seconds(LocalDateTime.parse(created))),
                "OrderAmount", o.amount, "MoneyPaid", o.paidBy == null ? 0 : o.amount, "GoodsAmount", ShopState.round(goodsAmount),
                "ShippingFee", fee, "Consignee", text(info, "consignee"), "Tel", text(info, "mobile"),
                "Address", text(info, "region") + text(info, "address") + text(info, "streetNumber"),
                "Postscript", text(info, "remark"), "GoodsInfoList", goods);
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Order order(User u, String id) {
        for (Order o : u.orders) if (String.valueOf(o.id).equals(id == null ? "" : id.trim())) return o;
        return null;
    }

    private static Order bySn(User u, String sn) {
        for (Order o : u.orders) if (o.sn.equals(sn)) return o;
        return null;
    }

    /**
     * Action 2 cancels the user's order "Ids" as the new cancel path does (unpaid only; its stock
     * and points go back), action 0 deletes a cancelled or received one from the user's orders: true.
     * A refusal's Error is {Content} (HomeOrderFrag shows its Content).
     */
    Object orderAction(Req r) throws Exception {
        User u = user(r);
        if (u == null) return refuseContent("请先登录");
        Order o = order(u, r.str("Ids"));
        if (o == null || r.body == null || !r.body.isJsonObject()) return refuseContent("订单不存在");
        int action = r.integer("Action", -1);
        if (action == 2) {
            r.body.getAsJsonObject().addProperty("orderId", o.id);
            try {
                cancel.handle(r);
            } catch (ShopServer.ApiError e) {
                return refuseContent(e.getMessage());
            }
        } else if (action == 0) {
            if (!List.of("cancelled", "delivered", "done").contains(String.valueOf(o.status))) return refuseContent("该订单不能删除");
            u.orders.remove(o);
        } else {
            return refuseContent("不支持的操作");
        }
        return OldApi.ok(true);
    }

    /** Confirms receipt of the user's order "orderId" out for delivery (cash on delivery is paid then): true. */
    Object orderComplete(Req r) {
        User u = user(r);
        if (u == null) return OldApi.error("请先登录");
        Order o = order(u, r.str("orderId"));
        if (o == null) return OldApi.error("订单不存在");
        if (!"shipping".equals(o.status)) return OldApi.error("当前订单状态不能确认收货");
        if (o.shippedAt == null) return OldApi.error("订单尚未发货");
        o.status = "delivered";
        o.receivedAt = state.now().withNano(0).toString();
        if (o.paidBy == null) {
            o.paidBy = "cash";
            o.paidAt = o.receivedAt;
        }
        return OldApi.ok(true);
    }

    /**
     * Places a presale order (body PresellOrder: AddressId, BestTime "date slot", PayId,
     * ShippingId, GoodsInfoList [{GoodsId, GoodsNumber}]) of presale goods on sale, to one of the
     * user's addresses, in an open slot of the coming shippingDays: the stock is taken, the freight
     * is the shop's (free from freeShippingAmount) and it waits for payment. The order's id.
     * Refused (ErrList) for no goods (101), goods short of stock (100) and the rest (102).
     */
    Object presellOrder(Req r) {
        User u = user(r);
        if (u == null) return refuse("401", "请先登录");
        JsonObject b = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonElement list = b.get("GoodsInfoList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return refuse("101", "下单商品列表为空");
        Address a = null;
        for (Address x : u.addresses) if (String.valueOf(x.id).equals(text(b, "AddressId"))) a = x;
        if (a == null) return refuse("102", "请选择收货地址");
        String[] when = text(b, "BestTime").trim().split(" ", 2);
        Slot slot = null;
        for (Slot s : state.data.settings.timeSlots) if (when.length == 2 && slotText(s).equals(when[1])) slot = s;
        LocalDateTime begin;
        try {
            begin = java.time.LocalDate.parse(when[0]).atTime(slot.start, 0);
        } catch (RuntimeException e) {
            return refuse("102", "请选择配送时间");
        }
        if (state.now().plusHours(state.data.settings.leadHours).isAfter(begin)
                || begin.toLocalDate().isAfter(state.today().plusDays(state.data.settings.shippingDays))) return refuse("102", "该配送时间不可选");
        int payId = r.integer("PayId", 5);
        CheckoutApi.PayType pay = null;
        for (CheckoutApi.PayType p : payTypes) if (p.id == payId) pay = p;
        if (pay == null) return refuse("102", "请选择支付方式");
        Order order = new Order();
        double amount = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            Goods g = byNumber(text(line, "GoodsId"));
            int n = line.has("GoodsNumber") ? line.get("GoodsNumber").getAsInt() : 0;
            if (g == null || !g.preSale || !state.listed(g)) return refuse("102", "该商品不是预售商品");
            if (n < 1) return refuse("102", g.name + "至少购买1件");
            if (g.stock < n) return refuse("100", g.name + "库存不足", String.valueOf(OldHomeApi.oldId(g)));
            Item it = new Item();
            it.goods = g.guid;
            it.name = g.name;
            it.count = n;
            it.price = it.realPrice = g.price;
            order.items.add(it);
            amount += g.price * n;
        }
        double fee = amount >= state.data.settings.freeShippingAmount ? 0 : state.data.settings.freight;
        for (Item it : order.items) {
            Goods g = state.goods(it.goods);
            g.stock -= it.count;
            g.sales += it.count;
        }
        LocalDateTime now = state.now();
        order.id = state.newId();
        order.sn = "P" + now.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")) + order.id;
        order.created = now.withNano(0).toString();
        order.payId = pay.id;
        order.payName = pay.name;
        order.amount = order.needToPay = ShopState.round(amount + fee);
        order.info = new JsonObject();
        order.info.addProperty("consignee", a.consignee);
        order.info.addProperty("mobile", a.mobile);
        order.info.addProperty("region", a.region);
        order.info.addProperty("address", a.address);
        order.info.addProperty("streetNumber", a.streetNumber);
        order.info.addProperty("shippingFee", fee);
        order.info.addProperty("shippingId", text(b, "ShippingId"));
        order.info.addProperty("deliveryTimeBegin", seconds(begin));
        order.info.addProperty("deliveryTimeEnd", seconds(begin.toLocalDate().atTime(slot.end, 0)));
        order.status = "unpaid";
        u.orders.add(0, order);
        return OldApi.ok(order.id);
    }

    // ---- payment ways (each answers unpaid: only a payment's notice, which tests stand in for, pays) ----

    /** A fresh WeChat pay number for the user's unpaid order "orderNo" (as the new path's): Data the number. */
    Object wxOrder(Req r) {
        User u = user(r);
        Order o = u == null ? null : bySn(u, r.str("orderNo", ""));
        if (o == null) return OldApi.error(u == null ? "请先登录" : "订单不存在");
        if (o.paidBy != null) return OldApi.error("此订单已经支付！");
        return OldApi.ok(o.sn + "-" + state.newId());
    }

    /** The address of CCB's pay page for the user's unpaid order "order_sn", as the new CCB path gives it: Data the address. */
    Object ccbPay(Req r) throws Exception {
        User u = user(r);
        Order o = u == null ? null : bySn(u, r.str("order_sn", ""));
        if (o == null) return OldApi.error(u == null ? "请先登录" : "订单不存在");
        r.query.put("orderId", String.valueOf(o.id));
        try {
            return OldApi.ok(ccbPay.handle(r));
        } catch (ShopServer.ApiError e) {
            return OldApi.error(e.getMessage());
        }
    }

    /** Whether the user's order "order_sn" is paid: Data true or false; a cancelled one is refused. */
    Object whetherPaid(Req r) {
        User u = user(r);
        Order o = u == null ? null : bySn(u, r.str("order_sn", ""));
        if (o == null) return OldApi.error(u == null ? "请先登录" : "订单不存在");
        if ("cancelled".equals(o.status)) return OldApi.error("订单已取消");
        return OldApi.ok(o.paidBy != null);
    }

    /**
     * Evaluates a delivered order (body: CommentConmit {Order_Id, UserAppCommentData: [{id_value
     * goods number, content, UserAppLeveList {comment_rank 1 good, 2 moderate, 3 bad}}]}): each
     * entry becomes a comment of its goods and the order is done: ReBack {status "ok"}. Refused for
     * an order the user hasn't, one not yet received or already evaluated, or an empty comment.
     */
    Object insertComments(Req r) {
        User u = user(r);
        if (u == null) return refuse("401", "请先登录");
        if (r.body == null || !r.body.isJsonObject()) return refuse("400", "请填写评价");
        JsonObject b = r.body.getAsJsonObject();
        Order order = null;
        for (Order o : u.orders) if (String.valueOf(o.id).equals(text(b, "Order_Id"))) order = o;
        if (order == null) return refuse("404", "订单不存在");
        if ("done".equals(order.status)) return refuse("105", "该订单已评价");
        if (!"delivered".equals(order.status)) return refuse("104", "订单收货后才能评价");
        JsonElement data = b.get("UserAppCommentData");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) return refuse("400", "请填写评价");
        List<GoodsApi.Comment> added = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String content = text(c, "content");
            if (content.isBlank()) return refuse("400", "请填写评价内容");
            JsonObject lv = c.has("UserAppLeveList") && c.get("UserAppLeveList").isJsonObject() ? c.getAsJsonObject("UserAppLeveList") : new JsonObject();
            int rank = lv.has("comment_rank") ? lv.get("comment_rank").getAsInt() : 1;
            Goods g = byNumber(text(c, "id_value"));
            GoodsApi.Comment gc = new GoodsApi.Comment();
            gc.goods = g == null ? null : g.guid;
            gc.user = u.guid;
            gc.level = rank == 3 ? 1 : rank == 2 ? 3 : 5;
            gc.text = content;
            gc.created = state.now().withNano(0).toString();
            added.add(gc);
        }
        state.comments.addAll(added);
        order.status = "done";
        return OldApi.ok(m("status", "ok"));
    }
}
