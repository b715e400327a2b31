// Stand-in for the shop's API server, which can't be had: the cart's edits (add, update, delete,
// clear), the free-delivery add-on list, the redemption offers.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Goods;
import backend.ShopState.Line;
import backend.ShopState.Offer;
import backend.ShopState.Promotion;
import backend.ShopState.Tier;
import backend.ShopState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

/**
 * Cart paths. The caller's cart is the logged-in user's, else the device's (as in ShopApi); a
 * cart line is addressed by its id.
 */
class CartApi {

    private final ShopState state;

    private CartApi(ShopServer s) {
        this.state = s.state;
    }

    static void install(ShopServer s) {
        CartApi a = new CartApi(s);
        s.route(a::add, "/client/v1/shopcart/create");
        s.route(a::update, "/client/v1/shopcart/update");
        s.route(a::delete, "/client/v1/shopcart/goods/delete");
        s.route(a::clear, "/client/v1/shopcart/delete");
        s.route(a::addOnGoods, "/client/v1/cart/singleGoodsList");
        s.route(a::redemptionList, "/client/v1/redemption/list");
        s.route(a::redemptionCreate, "/client/v1/redemption/create");
        s.route(a::redemptionRemove, "/client/v1/redemption/remove");
    }

    // ---- helpers ----

    private String owner(Req r) {
        User u = state.userByToken(r.token());
        if (u != null) return "u:" + u.guid;
        String d = r.device();
        if (d == null && r.body != null && r.body.isJsonArray() && r.body.getAsJsonArray().size() > 0) {
            JsonElement first = r.body.getAsJsonArray().get(0);
            if (first.isJsonObject() && first.getAsJsonObject().has("deviceNumber")
                    && !first.getAsJsonObject().get("deviceNumber").isJsonNull()) {
                d = first.getAsJsonObject().get("deviceNumber").getAsString();
            }
        }
        return "d:" + (d == null || d.isEmpty() ? "unknown" : d);
    }

    private JsonArray array(Req r) {
        if (r.body == null || !r.body.isJsonArray()) throw new ApiError("400", "请求体须为JSON数组");
        return r.body.getAsJsonArray();
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String k, int def) {
        String t = text(o, k);
        if (t == null || t.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            throw new ApiError("400", "Bad number for " + k + ": " + t);
        }
    }

    private static Line line(List<Line> cart, long id) {
        for (Line l : cart) if (l.id == id) return l;
        return null;
    }

    private static boolean buyable(int status) {
        return status == 0 || status == 2;
    }

    /** The line's amount: its discount promotion's price when there is one. */
    private double amount(Goods g, Line l) {
        Promotion p = state.promotionOf(g.guid);
        double price = p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
        return ShopState.round(price * l.count);
    }

    /** The total of the ticked, buyable goods of a cart (redemption offers left out). */
    private double tickedTotal(List<Line> cart, String delivery) {
        double total = 0;
        for (Line l : cart) {
            Goods g = state.goods(l.goods);
            if (g == null || l.offer != 0 || !l.check || !buyable(state.lineStatus(g, l, delivery))) continue;
            total = ShopState.round(total + amount(g, l));
        }
        return total;
    }

    private int items(List<Line> cart) {
        int n = 0;
        for (Line l : cart) if (state.goods(l.goods) != null) n += l.count;
        return n;
    }

    /** A count a line may hold: at least 1, within the purchase limit, and within stock when raised. */
    private void checkCount(Goods g, int count, int before) {
        if (count < 1) throw new ApiError("001", "购买数量不能小于1");
        if (g.limit > 0 && count > g.limit) throw new ApiError("003", "该商品限购" + g.limit + "件");
        if (count > before && count > g.stock) throw new ApiError("001", "库存不足，最多可购买" + g.stock + "件");
    }

    // ---- cart edits ----

    /**
     * Adds goods (body: [{goodsGuid, count, deviceNumber}]) to the caller's cart, onto an existing
     * line of the same goods: OneCartInfo {id} of the last line. Nothing is added when one fails.
     */
    Object add(Req r) {
        JsonArray items = array(r);
        if (items.size() == 0) throw new ApiError("400", "没有要加入的商品");
        List<Line> cart = state.cart(owner(r));
        List<Object[]> plan = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Goods g = state.goods(text(o, "goodsGuid"));
            if (g == null || !state.listed(g)) throw new ApiError("002", "商品已下架");
            if (g.stock <= 0) throw new ApiError("001", "商品库存不足");
            int count = integer(o, "count", 1);
            if (count < 1) throw new ApiError("001", "购买数量不能小于1");
            Line l = null;
            for (Line x : cart) if (x.offer == 0 && x.goods.equals(g.guid)) l = x;
            int before = l == null ? 0 : l.count;
            checkCount(g, before + count, before);
            plan.add(new Object[]{g, l, before + count});
        }
        long id = 0;
        for (Object[] p : plan) {
            Line l = (Line) p[1];
            if (l == null) {
                l = new Line();
                l.id = state.newId();
                l.goods = ((Goods) p[0]).guid;
                cart.add(l);
            }
            l.count = (Integer) p[2];
            l.check = true;
            id = l.id;
        }
        return m("id", id);
    }

    /**
     * Changes lines' counts and ticks (body: [{cartId, count, ischeck, ...}]): {count} of items in
     * the cart. A count below 1, above the goods' limit, or raised above stock is refused, and then
     * nothing changes.
     */
    Object update(Req r) {
        JsonArray items = array(r);
        List<Line> cart = state.cart(owner(r));
        List<Object[]> plan = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Line l = line(cart, integer(o, "cartId", 0));
            if (l == null) throw new ApiError("004", "购物车中没有该商品");
            Goods g = state.goods(l.goods);
            int count = integer(o, "count", l.count);
            if (count != l.count) {
                if (l.offer != 0) throw new ApiError("003", "换购商品不能修改数量");
                checkCount(g, count, l.count);
            }
            plan.add(new Object[]{l, count, integer(o, "ischeck", l.check ? 1 : 0) == 1});
        }
        for (Object[] p : plan) {
            Line l = (Line) p[0];
            l.count = (Integer) p[1];
            l.check = (Boolean) p[2];
        }
        return m("count", items(cart));
    }

    /**
     * Removes lines by id (body: {ids}): {count} removed. A caller known by neither token nor
     * device has its lines looked up among the device carts.
     */
    Object delete(Req r) {
        if (r.body == null || !r.body.isJsonObject() || !r.body.getAsJsonObject().has("ids")) {
            throw new ApiError("400", "缺少参数 ids");
        }
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("ids")) ids.add(e.getAsLong());
        List<List<Line>> carts = new ArrayList<>();
        if (state.userByToken(r.token()) != null || r.device() != null) {
            carts.add(state.cart(owner(r)));
        } else {
            for (Map.Entry<String, List<Line>> c : state.carts.entrySet()) {
                if (c.getKey().startsWith("d:")) carts.add(c.getValue());
            }
        }
        int n = 0;
        for (List<Line> cart : carts) {
            for (Iterator<Line> it = cart.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().id)) {
                    it.remove();
                    n++;
                }
            }
        }
        return m("count", n);
    }

    /** Empties the caller's cart: {count} of lines removed. */
    Object clear(Req r) {
        List<Line> cart = state.cart(owner(r));
        int n = cart.size();
        cart.clear();
        return m("count", n);
    }

    // ---- add-on goods ----

    /**
     * Goods to reach an amount (totalAmount, needAmount; id: a promotion's goods only, 0 for any),
     * paged by pageSize/pageIndex, without goods already in the cart: PromotionInfo {items,
     * difference, pagination}. An item's id is its cart line's, so 0 (not in the cart).
     */
    Object addOnGoods(Req r) {
        double total = r.num("totalAmount", 0), need = r.num("needAmount", state.data.settings.freeShippingAmount);
        int promo = r.integer("id", 0);
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<String> inCart = new ArrayList<>();
        for (Line l : state.cart(owner(r))) inCart.add(l.goods);
        List<Goods> all = new ArrayList<>();
        for (Goods g : state.data.goods) {
            if (!state.listed(g) || g.stock <= 0 || g.preSale || inCart.contains(g.guid)) continue;
            if (promo != 0) {
                Promotion p = state.promotionOf(g.guid);
                if (p == null || p.id != promo) continue;
            }
            all.add(g);
        }
        all.sort((x, y) -> Integer.compare(y.sales, x.sales));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Goods g = all.get(i);
            items.add(m("id", 0, "goodsGuid", g.guid, "goodsSn", g.sn, "goodsName", g.name, "cnt", 1,
                    "price", g.price, "marketPrice", g.marketPrice, "icon", r.url(g.image)));
        }
        return m("items", items, "difference", ShopState.round(Math.max(0, need - total)),
                "pagination", m("index", page, "size", size, "count", all.size(), "pageCount", (all.size() + size - 1) / size));
    }

    // ---- redemption ----

    private Tier tier(long id) {
        for (Tier t : state.data.settings.redemption.tiers) if (t.id == id) return t;
        return null;
    }

    private int taken(List<Line> cart, Tier t) {
        int n = 0;
        for (Line l : cart) for (Offer o : t.offers) if (l.offer == o.id) n++;
        return n;
    }

    /**
     * The redemption tiers with their offers (state 2 when taken by the caller's cart, else 1):
     * RedemptionVo {topimg, footimg, redemptionPromotionList}.
     */
    Object redemptionList(Req r) {
        List<Line> cart = state.cart(owner(r));
        List<Object> tiers = new ArrayList<>();
        for (Tier t : state.data.settings.redemption.tiers) {
            List<Object> products = new ArrayList<>();
            for (Offer o : t.offers) {
                Goods g = state.goods(o.goods);
                if (g == null || !state.listed(g)) continue;
                boolean in = false;
                for (Line l : cart) in |= l.offer == o.id;
                products.add(m("id", o.id, "goodsName", g.name, "imageUrl", r.url(g.image),
                        "price", String.format("%.2f", g.price), "redemptionPrice", String.format("%.2f", o.price),
                        "state", in ? 2 : 1));
            }
            tiers.add(m("id", t.id, "amount", t.price, "limit", t.limit, "products", products,
                    "selectedCount", taken(cart, t)));
        }
        return m("topimg", r.url("/img/redemption/top_750x270.png"), "footimg", r.url("/img/redemption/foot_750x400.png"),
                "redemptionPromotionList", tiers);
    }

    /**
     * Takes an offer (body: redemptionId, redemptionProductId) into the caller's cart at its price:
     * CountVo {count "1"}. Refused when the cart's ticked total is below the tier, the tier's limit
     * is reached, the offer is already taken or out of stock.
     */
    Object redemptionCreate(Req r) {
        Tier t = tier((long) r.num("redemptionId", 0));
        Object[] to = state.offer((long) r.num("redemptionProductId", 0));
        if (t == null || to == null || to[0] != t) throw new ApiError("404", "换购商品不存在");
        Offer o = (Offer) to[1];
        List<Line> cart = state.cart(owner(r));
        double total = tickedTotal(cart, null);
        if (total < Double.parseDouble(t.price)) {
            throw new ApiError("001", "购物车未满" + t.price + "元，不能换购");
        }
        for (Line l : cart) if (l.offer == o.id) throw new ApiError("002", "已换购该商品");
        if (taken(cart, t) >= t.limit) throw new ApiError("003", "该档位最多可换购" + t.limit + "件商品");
        Goods g = state.goods(o.goods);
        if (g == null || !state.listed(g) || g.stock <= 0) throw new ApiError("004", "换购商品库存不足");
        Line l = new Line();
        l.id = state.newId();
        l.goods = g.guid;
        l.count = 1;
        l.offer = o.id;
        cart.add(l);
        return m("count", "1");
    }

    /** Gives back a taken offer (body as create): CountVo {count "1"}. */
    Object redemptionRemove(Req r) {
        long offer = (long) r.num("redemptionProductId", 0);
        List<Line> cart = state.cart(owner(r));
        for (Iterator<Line> it = cart.iterator(); it.hasNext(); ) {
            if (it.next().offer == offer) {
                it.remove();
                return m("count", "1");
            }
        }
        throw new ApiError("404", "购物车中没有该换购商品");
    }
}
