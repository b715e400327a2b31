// Stand-in for the shop's API server, which can't be had: checkout (the amounts of the ticked cart
// lines with promotions, freight, vouchers and balance), order creation, the order's pay state, the
// pay ways, what each payment channel asks the server for (the stand-in signs nothing: each SDK
// stand-in then answers unpaid), recharge offers, recharge cards and the balance's records. Extra
// users, carts, pay ways and recharge cards come from checkout-data.json.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Goods;
import backend.ShopState.Item;
import backend.ShopState.Line;
import backend.ShopState.Order;
import backend.ShopState.Promotion;
import backend.ShopState.Record;
import backend.ShopState.Slot;
import backend.ShopState.User;
import backend.ShopState.Voucher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static backend.ShopApi.m;

/**
 * The balance is the user's points ({@link User#score}, 100 to the yuan), as the checkout screen,
 * the recharge and the account detail count it. An order is paid when {@link Order#paidBy} is set;
 * cash on delivery orders go straight to delivery unpaid.
 */
class CheckoutApi {

    static class Data {
        double shippingFee = 10;
        int payTimeoutMinutes = 15;
        List<PayType> payTypes = new ArrayList<>();
        Share giftShare = new Share();
        List<User> users = new ArrayList<>();
        List<ShopState.CartSeed> carts = new ArrayList<>();
    }

    static class PayType {
        int id;
        String name, description;
    }

    static class Share {
        String title, description, icon, page;
    }

    private final ShopState state;
    private final Data data;

    private CheckoutApi(ShopState state, Data data) {
        this.state = state;
        this.data = data;
        state.data.users.addAll(data.users);
        for (ShopState.CartSeed c : data.carts) {
            List<Line> lines = state.cart(c.owner);
            for (Line l : c.lines) {
                if (l.id == 0) l.id = state.newId();
                lines.add(l);
            }
        }
    }

    static void install(ShopServer s) {
        CheckoutApi a = new CheckoutApi(s.state, load());
        s.route(a::checkout, "/client/v1/order/checkout");
        s.route(a::create, "/client/v1/order/create");
        s.route(a::get, "/client/v1/order/get");
        s.route(a::status, "/client/v1/order/status");
        s.route(a::payTypes, "/client/v1/order/paytype/list");
        s.route(a::whetherPaid, "/client/v1/order/pay/WhetherPayByOrderNo");
        s.route(a::giftShare, "/client/v1/member/GetGiftShareUrl");
        s.route(a::aliPay, "/client/v1/pay/alipay");
        s.route(a::wxOrder, "/client/v1/order/pay/WXQueryUerOrder");
        s.route(a::unionPay, "/client/v1/Pay/UnionPay");
    }

    private static Data load() {
        try {
            InputStream in = CheckoutApi.class.getResourceAsStream("/backend/checkout-data.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return ShopServer.GSON.fromJson(r, Data.class);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/checkout-data.json");
                if (f.isFile()) return ShopServer.GSON.fromJson(Files.readString(f.toPath()), Data.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("checkout-data.json: " + e, e);
        }
        throw new IllegalStateException("checkout-data.json not found");
    }

    // ---- helpers ----

    private User user(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    private static JsonObject obj(Req r, String key) {
        if (r.body != null && r.body.isJsonObject()) {
            JsonElement e = r.body.getAsJsonObject().get(key);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        }
        throw new ApiError("400", "缺少" + key);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static double num(JsonObject o, String k, double def) {
        String s = str(o, k);
        try {
            return s == null ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError("400", "数字格式错误: " + k);
        }
    }

    private boolean voucherLive(Voucher v) {
        return !v.used && (v.expires == null || v.expires.compareTo(state.today().toString()) >= 0);
    }

    private Order order(User u, long id) {
        for (Order o : u.orders) if (o.id == id) return o;
        throw new ApiError("001", "订单不存在");
    }

    private static int paid(Order o) {
        return o.paidBy != null ? 1 : 0;
    }

    private static long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
    }

    private void record(User u, String title, double points) {
        u.score = ShopState.round(u.score + points);
        Record rec = new Record();
        rec.id = state.newId();
        rec.title = title;
        rec.amount = points;
        rec.balance = u.score;
        rec.time = state.now().toString();
        u.records.add(rec);
    }

    // ---- checkout ----

    /** What a checkout of the caller's ticked cart lines comes to. */
    static class Bill {
        final List<Line> lines = new ArrayList<>();
        double amount, discount, fee, voucher, pay;
        long scoreUsed;
        final List<Voucher> vouchers = new ArrayList<>();
        Voucher chosen;
        String hash;
    }

    /**
     * The ticked lines that can be bought (listed, in stock), their amount, the promotions'
     * discount, freight under the free-shipping amount, one usable voucher of those asked for, and
     * the balance asked for (at most the balance and what is left to pay).
     */
    Bill bill(User u, List<String> voucherIds, long usedScore) {
        Bill b = new Bill();
        StringBuilder key = new StringBuilder();
        for (Line l : state.cart("u:" + u.guid)) {
            Goods g = state.goods(l.goods);
            if (g == null || !l.check || !state.listed(g) || g.stock <= 0) continue;
            b.lines.add(l);
            Promotion p = state.promotionOf(g.guid);
            double price = p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
            b.amount += g.price * l.count;
            b.discount += (g.price - price) * l.count;
            key.append(g.guid).append('x').append(l.count).append(';');
        }
        if (b.lines.isEmpty()) throw new ApiError("010", "请选择商品");
        b.amount = ShopState.round(b.amount);
        b.discount = ShopState.round(b.discount);
        double goods = b.amount - b.discount;
        b.fee = goods >= state.data.settings.freeShippingAmount ? 0 : data.shippingFee;
        for (Voucher v : u.vouchers) {
            if (!voucherLive(v)) continue;
            b.vouchers.add(v);
            if (b.chosen == null && goods >= v.minAmount && voucherIds.contains(String.valueOf(v.id))) b.chosen = v;
        }
        b.voucher = b.chosen == null ? 0 : Math.min(b.chosen.amount, goods);
        double due = ShopState.round(goods + b.fee - b.voucher);
        b.scoreUsed = Math.max(0, Math.min(usedScore, Math.min((long) u.score, Math.round(due * 100))));
        b.pay = ShopState.round(due - b.scoreUsed / 100.0);
        b.hash = Integer.toHexString((key + "|" + b.amount + "|" + b.discount + "|" + b.fee).hashCode());
        return b;
    }

    private static List<String> voucherIds(JsonObject checkout) {
        List<String> ids = new ArrayList<>();
        JsonElement vs = checkout.get("Vouchers");
        if (vs != null && vs.isJsonArray()) {
            for (JsonElement e : vs.getAsJsonArray()) {
                if (e.isJsonObject() && !"false".equals(str(e.getAsJsonObject(), "Selected"))) {
                    String id = str(e.getAsJsonObject(), "voucherId");
                    if (id != null) ids.add(id);
                }
            }
        }
        return ids;
    }

    /** The posted address when it is one of the user's, else the one chosen for delivery. */
    private Address address(User u, JsonObject posted) {
        if (posted != null) {
            for (Address a : u.addresses) {
                if (a.address != null && a.address.equals(str(posted, "address")) && a.mobile.equals(str(posted, "mobile"))) return a;
            }
        }
        return state.defaultAddress(u);
    }

    private static Object addressMap(Address a) {
        if (a == null) return null;
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "tel", a.tel, "region", a.region,
                "address", a.address, "streetNumber", a.streetNumber, "addressName", a.addressName,
                "latitude", a.latitude == null ? "" : String.valueOf(a.latitude),
                "longitude", a.longitude == null ? "" : String.valueOf(a.longitude),
                "isDefault", a.isDefault ? 1 : 0, "isDefaults", a.isDefaults ? 1 : 0);
    }

    private boolean open(LocalDate d, Slot s) {
        return !state.now().plusHours(state.data.settings.leadHours).isAfter(d.atTime(s.start, 0));
    }

    /** The cart's chosen date and slot while still open, else the first open slot. */
    private Object shippingTime(User u, Address a, JsonObject posted) {
        if (posted != null && str(posted, "shippingDate") != null && str(posted, "shippingTime") != null) {
            return m("addressId", a == null ? 0 : a.id, "address", a == null ? "" : a.address,
                    "shippingDate", str(posted, "shippingDate"), "shippingTime", str(posted, "shippingTime"));
        }
        ShopState.ShipChoice c = state.shipChoices.get("u:" + u.guid);
        LocalDate date = null;
        Slot slot = null;
        for (int pass = c == null ? 1 : 0; pass < 2 && date == null; pass++) {
            for (int i = 0; i < state.data.settings.shippingDays && date == null; i++) {
                LocalDate d = state.today().plusDays(i);
                for (Slot s : state.data.settings.timeSlots) {
                    boolean chosen = pass == 1 || (d.toString().equals(c.date) && s.id == c.slot);
                    if (chosen && open(d, s) && date == null) {
                        date = d;
                        slot = s;
                    }
                }
            }
        }
        if (date == null) return null;
        return m("addressId", a == null ? 0 : a.id, "address", a == null ? "" : a.address,
                "shippingDate", String.valueOf(seconds(date.atStartOfDay())),
                "shippingTime", String.format("%02d:00-%02d:00", slot.start, slot.end));
    }

    private Object coupon(Voucher v, Bill b) {
        boolean usable = b.amount - b.discount >= v.minAmount;
        return m("vourchId", String.valueOf(v.id), "voucherName", v.name, "voucherType", 1,
                "vourchValue", String.valueOf(v.amount), "canUsable", usable ? "Y" : "N", "selected", v == b.chosen,
                "invalidated", false, "promotiondescription", "满" + (int) v.minAmount + "元可用",
                "validateST", String.valueOf(seconds(state.today().atStartOfDay())),
                "validateET", String.valueOf(seconds(LocalDate.parse(v.expires == null ? "2099-12-31" : v.expires).atStartOfDay())));
    }

    /** The checkout of the ticked cart lines (body {"checkout": {...}}): CheckoutResult. */
    Object checkout(Req r) {
        User u = user(r);
        JsonObject c = obj(r, "checkout");
        String code = str(c, "CouponCode");
        if (code != null) throw new ApiError("027", "优惠码无效");
        Bill b = bill(u, voucherIds(c), (long) num(c, "UsedScore", 0));
        JsonObject postedAddress = c.has("address") && c.get("address").isJsonObject() ? c.getAsJsonObject("address") : null;
        Address a = address(u, postedAddress);
        JsonObject posted = c.has("shippingTime") && c.get("shippingTime").isJsonObject() ? c.getAsJsonObject("shippingTime") : null;
        JsonObject payment = c.has("payment") && c.get("payment").isJsonObject() ? c.getAsJsonObject("payment") : null;
        int payType = (int) num(payment, "payType", 9);
        List<Object> goods = new ArrayList<>();
        for (Line l : b.lines) {
            Goods g = state.goods(l.goods);
            Promotion p = state.promotionOf(g.guid);
            double price = p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
            goods.add(m("goodsGuid", g.guid, "goodsName", g.name, "goodsSn", g.sn, "icon", r.url(g.image),
                    "count", l.count, "price", price, "realPrice", price, "originalPrice", g.price,
                    "marketPrice", g.marketPrice, "amount", ShopState.round(price * l.count), "cartId", l.id));
        }
        List<Object> coupons = new ArrayList<>();
        for (Voucher v : b.vouchers) coupons.add(coupon(v, b));
        return m("address", addressMap(a), "GoodDetails", goods, "shippingTime", shippingTime(u, a, posted),
                "Amount", b.amount, "DiscountAmount", b.discount, "ShippingFee", b.fee, "VoucherAmount", b.voucher,
                "PresentAmount", 0, "FreeShippingVoucherAmount", 0, "PaymentAmount", b.pay,
                "payment", m("payType", payType, "amount", b.pay), "UsableMaterial", m("amount", coupons),
                "CouponCode", "", "HashCode", b.hash, "Key", u.guid + "-" + b.hash,
                "score", (long) u.score, "scoreUsed", b.scoreUsed);
    }

    /**
     * Creates the order (body {"order": {...}, "env": {...}}) from the cart lines it names, when
     * it still matches the checkout (same hash and amount due): the lines leave the cart, stock,
     * the voucher and the balance are taken. Cash on delivery (3) and orders the balance covers go
     * to delivery; others wait for payment. Answers {id, orderSN, orderDate}.
     */
    Object create(Req r) {
        User u = user(r);
        JsonObject o = obj(r, "order");
        if (str(o, "consignee") == null || str(o, "mobile") == null || str(o, "address") == null) {
            throw new ApiError("001", "请选择收货地址");
        }
        int payId = (int) num(o, "payId", -1);
        if (payId < 0) throw new ApiError("002", "请选择支付方式");
        List<String> ids = new ArrayList<>();
        if (str(o, "voucherIds") != null) for (String id : str(o, "voucherIds").split(",")) ids.add(id.trim());
        Bill b = bill(u, ids, (long) num(o, "integral", 0));
        if (!b.hash.equals(str(o, "hashCode"))) throw new ApiError("003", "购物车已变化，请重新结算");
        if (Math.abs(b.pay - num(o, "needToPay", -1)) > 0.005) throw new ApiError("004", "订单金额已变化，请重新结算");
        if (payId == 8 && b.pay > 0) throw new ApiError("005", "余额不足");
        for (Line l : b.lines) {
            Goods g = state.goods(l.goods);
            if (g.stock < l.count) throw new ApiError("006", g.name + "库存不足");
        }
        Order order = new Order();
        order.id = state.newId();
        LocalDateTime now = state.now();
        order.sn = "W" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + order.id;
        order.created = now.withNano(0).toString();
        order.payId = payId;
        order.payName = str(o, "payName");
        order.needToPay = b.pay;
        order.amount = ShopState.round(b.pay + b.scoreUsed / 100.0);
        order.info = o.deepCopy();
        order.info.remove("orderDetail");
        for (Line l : b.lines) {
            Goods g = state.goods(l.goods);
            g.stock -= l.count;
            g.sales += l.count;
            Promotion p = state.promotionOf(g.guid);
            Item it = new Item();
            it.id = state.newId();
            it.goods = g.guid;
            it.name = g.name;
            it.count = l.count;
            it.price = g.price;
            it.realPrice = p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
            order.items.add(it);
        }
        state.cart("u:" + u.guid).removeAll(b.lines);
        if (b.chosen != null) b.chosen.used = true;
        if (b.scoreUsed > 0) record(u, "订单" + order.sn + "抵扣", -b.scoreUsed);
        if (b.pay == 0) order.paidBy = "balance";
        if (order.paidBy != null) order.paidAt = order.created;
        order.status = order.paidBy != null || payId == 3 ? "shipping" : "unpaid";
        u.orders.add(0, order);
        return m("id", order.id, "orderSN", order.sn, "orderDate", String.valueOf(seconds(now)));
    }

    /** One of the caller's orders by id (parameters {"orderId"}): OrderDet. */
    Object get(Req r) {
        User u = user(r);
        Order o = order(u, (long) r.num("orderId", -1));
        JsonObject info = o.info == null ? new JsonObject() : o.info;
        List<Object> lines = new ArrayList<>();
        double goods = 0;
        for (Item it : o.items) {
            Goods g = state.goods(it.goods);
            goods += it.price * it.count;
            lines.add(m("goodsGuid", it.goods, "goodsName", it.name, "goodsSn", g == null ? "" : g.sn,
                    "icon", g == null ? "" : r.url(g.image), "cnt", it.count, "price", it.price,
                    "realPrice", it.realPrice, "isGift", it.gift ? 1 : 0));
        }
        LocalDateTime created = LocalDateTime.parse(o.created.length() == 16 ? o.created + ":00" : o.created);
        return m("orderId", o.id, "orderSn", o.sn, "orderType", 0, "payId", o.payId, "payName", o.payName,
                "payStatus", paid(o), "status", "unpaid".equals(o.status) ? 0 : 1, "statusDescribe", o.status,
                "createTime", seconds(created), "consignee", str(info, "consignee"), "mobile", str(info, "mobile"),
                "region", str(info, "region"), "address", str(info, "address"), "remark", str(info, "remark"),
                "goodsAmount", ShopState.round(goods), "discount", num(info, "discount", 0),
                "voucherMoney", num(info, "voucherMoney", 0), "integralMoney", num(info, "integralMoney", 0),
                "shippingFee", num(info, "shippingFee", 0), "orderAmount", o.amount,
                "needToPay", o.paidBy != null ? 0 : o.needToPay, "moneyPaid", o.paidBy != null ? o.needToPay : 0,
                "orderDetail", lines);
    }

    /** Whether an unpaid order is still within its pay time: {orderStatus} 1 open, 2 timed out. */
    Object status(Req r) {
        User u = user(r);
        Order o = order(u, (long) r.num("orderId", -1));
        LocalDateTime created = LocalDateTime.parse(o.created.length() == 16 ? o.created + ":00" : o.created);
        boolean late = "unpaid".equals(o.status) && created.plusMinutes(data.payTimeoutMinutes).isBefore(state.now());
        return m("orderId", o.id, "orderStatus", late ? 2 : 1);
    }

    /** The pay ways: List of PaytypeListInfo. */
    Object payTypes(Req r) {
        List<Object> out = new ArrayList<>();
        for (PayType p : data.payTypes) out.add(m("id", p.id, "name", p.name, "description", p.description));
        return out;
    }

    private Order bySn(User u, String sn) {
        for (Order o : u.orders) if (o.sn.equals(sn)) return o;
        throw new ApiError("001", "订单不存在");
    }

    /** Whether an order (by number) is paid: {count} 1 paid, 0 not; a cancelled one is refused. */
    Object whetherPaid(Req r) {
        Order o = bySn(user(r), r.str("orderSn", ""));
        if ("cancelled".equals(o.status)) throw new ApiError("001", "订单已取消");
        return m("count", paid(o));
    }

    /** The share card offered after a payment, for the caller's latest order on its way. */
    Object giftShare(Req r) {
        User u = user(r);
        for (Order o : u.orders) {
            if (!"shipping".equals(o.status)) continue;
            Share s = data.giftShare;
            String page = r.url(s.page) + "?order=" + o.sn;
            return m("title", s.title, "description", s.description, "icon", r.url(s.icon),
                    "webpageUrl", page, "appPagePath", page);
        }
        return null;
    }

    private Order unpaid(Req r, long id) {
        Order o = order(user(r), id);
        if (o.paidBy != null) throw new ApiError("001", "此订单已经支付！");
        if (o.needToPay <= 0) throw new ApiError("001", "订单无需支付");
        return o;
    }

    /** The Alipay order string for an unpaid order (unsigned: the stand-in signs nothing). */
    Object aliPay(Req r) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        return "partner=\"stand-in\"&out_trade_no=\"" + o.sn + "\"&subject=\"订单支付\"&total_fee=\"" + o.needToPay + "\"";
    }

    /** A fresh WeChat pay number for an unpaid order by number: WXQueryUerOrderInfo. */
    Object wxOrder(Req r) {
        Order o = bySn(user(r), r.str("orderSn", ""));
        if (o.paidBy != null) throw new ApiError("001", "此订单已经支付！");
        return m("newOrderSn", o.sn + "-" + state.newId());
    }

    /** The UnionPay transaction number for an unpaid order (body {"orderId"}): {tn}. */
    Object unionPay(Req r) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        return m("tn", o.sn + String.format("%012d", Math.round(o.needToPay * 100)));
    }
}
