// Stand-in for the shop's API server, which can't be had: checkout (the amounts of the ticked cart
// lines with promotions, freight, vouchers and balance), order creation, the order's pay state, the
// pay ways, what each payment channel asks the server for (the stand-in signs nothing: each SDK
// stand-in then answers unpaid), the banks' pay pages, CCB's member page and BaoGang points
// (which pay nothing), the pre-sale checkout and order, recharge offers, recharge cards and the
// balance's records. Extra users, carts, pay ways, recharge offers and recharge cards come from
// checkout-data.json.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Raw;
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
        List<Offer> rechargeOffers = new ArrayList<>();
        /** The pay ways the recharge page offers (ids of payTypes), the first picked at first. */
        List<Integer> rechargePayWays = new ArrayList<>();
        String rechargeGuideline;
        List<Card> rechargeCards = new ArrayList<>();
        /** Pre-sale goods are delivered this many days on, in the first time slot. */
        int presaleDeliveryDays = 3;
    }

    /** A recharge amount on sale, with what it gives on top (its text and vouchers' names). */
    static class Offer {
        String goodsGuid, goodsName, displayAmount;
        double price;
        boolean isDefault;
        List<String> vouchers = new ArrayList<>();
    }

    /** A prepaid card: its number, password and value in yuan; used once. */
    static class Card {
        String cardNo, password;
        double value;
        boolean used;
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
        s.route(a::wxUnifiedOrder, "/pay/unifiedorder");
        s.route(a::unionPay, "/client/v1/Pay/UnionPay");
        s.route(a::rechargeList, "/api/recharge/list");
        s.route(a::rechargeGuideline, "/api/recharge/guideline");
        s.route(a::account, "/api/member/account/get");
        s.route(a::prepaidCard, "/client/v1/member/prepaidCard");
        s.route(r -> a.bankForm(r, "cmb"), "/client/v1/pay/CMBPay/", "/client/v1/pay/CMBPay");
        s.route(r -> a.bankForm(r, "bocom"), "/client/v1/pay/bocompay");
        s.route(r -> a.bankUrl(r, "abc"), "/client/v1/pay/ABCPay");
        s.route(r -> a.bankUrl(r, "ccb"), "/client/v1/pay/CCBPay");
        s.route(a::cmbcPay, "/client/v1/pay/CMBCPay/", "/client/v1/pay/CMBCPay");
        s.route(a::bestPay, "/client/v1/pay/BestPayCreareOrder");
        s.route(a::baoGangCode, "/client/v1/pay/baogang/getPayUserIntegralVerificationCode");
        s.route(a::baoGangPay, "/client/v1/pay/baogang/checkIntegralConsumption");
        s.route(a::presaleCheckout, "/client/v1/presale/order/checkout");
        s.route(a::presaleCreate, "/client/v1/presale/order/create");
        s.route(a::bankPage, "/h5/pay/quickPay.html");
        s.route(a::ccbUrl, "/client/v1/doencrypt");
        s.route(a::ccbPage, "/bank/ccb/member");
        s.routePrefix("/bank/", a::bankPage);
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

    static JsonObject obj(Req r, String key) {
        if (r.body != null && r.body.isJsonObject()) {
            JsonElement e = r.body.getAsJsonObject().get(key);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        }
        throw new ApiError("400", "缺少" + key);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    static double num(JsonObject o, String k, double def) {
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

    static Order order(User u, long id) {
        for (Order o : u.orders) if (o.id == id) return o;
        throw new ApiError("001", "订单不存在");
    }

    private static int paid(Order o) {
        return o.paidBy != null ? 1 : 0;
    }

    private static long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
    }

    private void record(User u, String title, double points, String target) {
        u.score = ShopState.round(u.score + points);
        Record rec = new Record();
        rec.id = state.newId();
        rec.title = title;
        rec.amount = points;
        rec.balance = u.score;
        rec.time = state.now().toString();
        u.records.add(rec);
        ShopState.ScoreRecord sr = new ShopState.ScoreRecord();
        sr.type = points < 0 ? 1 : 2;
        sr.typeName = title;
        sr.score = (int) Math.round(Math.abs(points));
        sr.time = rec.time;
        sr.target = target;
        u.scoreRecords.add(sr);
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

    /** A line's price, before or after its promotion; a redemption line's is its offer's price, as the cart has it. */
    private double price(Line l, Goods g, boolean promoted) {
        Object[] offer = l.offer != 0 ? state.offer(l.offer) : null;
        if (offer != null) return ((ShopState.Offer) offer[1]).price;
        Promotion p = state.promotionOf(g.guid);
        return promoted && p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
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
            double full = price(l, g, false), price = price(l, g, true);
            b.amount += full * l.count;
            b.discount += (full - price) * l.count;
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
            double price = price(l, g, true);
            goods.add(m("goodsGuid", g.guid, "goodsName", g.name, "goodsSn", g.sn, "icon", r.url(g.image),
                    "count", l.count, "price", price, "realPrice", price, "originalPrice", price(l, g, false),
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
        if ((int) num(o, "orderType", 0) == 3) return rechargeOrder(u, o);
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
            Item it = new Item();
            it.id = state.newId();
            it.goods = g.guid;
            it.name = g.name;
            it.count = l.count;
            it.price = price(l, g, false);
            it.realPrice = price(l, g, true);
            order.items.add(it);
        }
        state.cart("u:" + u.guid).removeAll(b.lines);
        if (b.chosen != null) b.chosen.used = true;
        if (b.scoreUsed > 0) record(u, "余额抵扣", -b.scoreUsed, order.sn);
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

    static Order bySn(User u, String sn) {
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

    /**
     * WeChat's unified order (its pay server, stood in here): XML with out_trade_no (a number from
     * WXQueryUerOrder) and total_fee in fen; an unpaid order whose amount due matches gets a prepay id.
     */
    Object wxUnifiedOrder(Req r) {
        String no = xml(r.rawBody, "out_trade_no"), fee = xml(r.rawBody, "total_fee");
        Order found = null;
        for (User u : state.data.users) {
            for (Order o : u.orders) if (no != null && no.startsWith(o.sn + "-")) found = o;
        }
        String error = found == null ? "ORDERNOTEXIST" : found.paidBy != null ? "ORDERPAID"
                : !String.valueOf(Math.round(found.needToPay * 100)).equals(fee) ? "PARAM_ERROR" : null;
        String answer = error != null ? "<result_code>FAIL</result_code><err_code>" + error + "</err_code>"
                : "<result_code>SUCCESS</result_code><prepay_id>wx" + state.newId() + "</prepay_id>";
        return Raw.text("text/xml; charset=utf-8", "<xml><return_code>SUCCESS</return_code>" + answer + "</xml>");
    }

    private static String xml(String body, String name) {
        int start = body.indexOf("<" + name + ">"), end = body.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : body.substring(start + name.length() + 2, end);
    }

    /** The UnionPay transaction number for an unpaid order (body {"orderId"}): {tn}. */
    Object unionPay(Req r) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        return m("tn", o.sn + String.format("%012d", Math.round(o.needToPay * 100)));
    }

    // ---- recharge, wallet ----

    private Offer offer(String guid) {
        for (Offer f : data.rechargeOffers) if (f.goodsGuid.equals(guid)) return f;
        return null;
    }

    /** The recharge amounts and the pay ways for them: RechargeListBean. */
    Object rechargeList(Req r) {
        List<Object> goods = new ArrayList<>();
        for (Offer f : data.rechargeOffers) {
            List<Object> vs = new ArrayList<>();
            for (String v : f.vouchers) vs.add(m("name", v));
            goods.add(m("goodsGuid", f.goodsGuid, "goodsName", f.goodsName, "price", f.price,
                    "displayAmount", f.displayAmount == null ? "" : f.displayAmount, "isDefault", f.isDefault ? 1 : 0,
                    "vouchers", vs));
        }
        List<Object> ways = new ArrayList<>();
        for (int id : data.rechargePayWays) {
            for (PayType p : data.payTypes) {
                if (p.id == id) ways.add(m("id", p.id, "name", p.name, "description", p.description,
                        "isDefault", ways.isEmpty() ? 1 : 0));
            }
        }
        return m("goods", goods, "paytypes", ways);
    }

    /** The recharge agreement: RechargeAgreementBean. */
    Object rechargeGuideline(Req r) {
        return m("content", data.rechargeGuideline);
    }

    /** The caller's balance in points: GetAccountMemberBean. */
    Object account(Req r) {
        return m("score", (long) user(r).score);
    }

    /**
     * Adds a prepaid card's value to the balance (parameters {cardNo, password}, the password as
     * md5(md5(text)) the app sends): {count} 1; a wrong number or password, or a used card, is refused.
     */
    Object prepaidCard(Req r) {
        User u = user(r);
        String no = r.str("cardNo", ""), pw = r.str("password", "");
        for (Card c : data.rechargeCards) {
            if (!c.cardNo.equals(no) || !md5(md5(c.password)).equalsIgnoreCase(pw)) continue;
            if (c.used) throw new ApiError("002", "该卡已使用");
            c.used = true;
            record(u, "充值卡充值", Math.round(c.value * 100), "");
            return m("count", 1);
        }
        throw new ApiError("001", "卡号或密码错误");
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A recharge order (orderType 3) for one of the offers at its price, less its promotion code's
     * (LegacyApi), and one of the recharge pay ways, waiting for payment. Answers {id, orderSN, orderDate}.
     */
    private Object rechargeOrder(User u, JsonObject o) {
        JsonElement lines = o.get("orderDetail");
        JsonObject line = lines != null && lines.isJsonArray() && lines.getAsJsonArray().size() == 1
                && lines.getAsJsonArray().get(0).isJsonObject() ? lines.getAsJsonArray().get(0).getAsJsonObject() : null;
        Offer f = offer(String.valueOf(str(line, "goodsGuid")));
        if (f == null) throw new ApiError("010", "请选择充值金额");
        double pay = LegacyApi.promoPrice(str(o, "rechargePromoCode"), f.price);
        if (Math.abs(pay - num(o, "needToPay", -1)) > 0.005) throw new ApiError("004", "订单金额已变化，请重新结算");
        int payId = (int) num(o, "payId", -1);
        if (!data.rechargePayWays.contains(payId)) throw new ApiError("002", "请选择支付方式");
        Order order = new Order();
        order.id = state.newId();
        LocalDateTime now = state.now();
        order.sn = "R" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + order.id;
        order.created = now.withNano(0).toString();
        order.payId = payId;
        order.payName = str(o, "payName");
        order.needToPay = pay;
        order.amount = f.price;
        order.info = o.deepCopy();
        order.info.remove("orderDetail");
        Item it = new Item();
        it.goods = f.goodsGuid;
        it.name = f.goodsName;
        it.count = 1;
        it.price = it.realPrice = f.price;
        order.items.add(it);
        order.status = "unpaid";
        u.orders.add(0, order);
        return m("id", order.id, "orderSN", order.sn, "orderDate", String.valueOf(seconds(now)));
    }

    // ---- bank pay pages ----

    /** The bank's pay page for an order, on this stand-in: where each bank way's form or address leads. */
    private static String bankAddress(Req r, String bank, Order o) {
        return r.base() + "/bank/" + bank + "/pay?orderSn=" + o.sn + "&amount=" + o.needToPay;
    }

    /** The self-submitting form the app loads into its web page for a bank (CMB, Bocom): BaseBean<String>. */
    Object bankForm(Req r, String bank) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        return "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
                + r.base() + "/bank/" + bank + "/pay\"><input type=\"hidden\" name=\"orderSn\" value=\"" + o.sn
                + "\"/><input type=\"hidden\" name=\"amount\" value=\"" + o.needToPay + "\"/></form></body></html>";
    }

    /** The address of a bank's pay page for an order (ABC with its TOKEN, CCB): BaseBean<String>. */
    Object bankUrl(Req r, String bank) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        return bankAddress(r, bank, o) + "&TOKEN=" + o.sn + "-" + state.newId();
    }

    /** CMBC's pay form for an order (body {orderId, txAmt}, the amount must match): CmbcPayInfo. */
    Object cmbcPay(Req r) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        if (Math.abs(o.needToPay - r.num("txAmt", -1)) > 0.005) throw new ApiError("004", "支付金额不符");
        return m("Url", bankForm(r, "cmbc"));
    }

    /** BestPay's order for an unpaid order (unsigned: the stand-in signs nothing): BestPayCreareOrderBesn. */
    Object bestPay(Req r) {
        Order o = unpaid(r, (long) r.num("orderId", -1));
        String now = state.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        return m("needPay", true, "data", m("MERCHANTID", "stand-in", "MERCHANTPWD", "", "BACKMERCHANTURL",
                r.base() + "/bank/bestpay/notify", "ORDERSEQ", o.sn, "ORDERREQTRANSEQ", o.sn + "-" + state.newId(),
                "ORDERTIME", now, "ORDERAMOUNT", String.format("%.2f", o.needToPay), "ATTACHAMOUNT", 0,
                "ATTACH", "", "CUSTOMERID", user(r).account, "PRODUCTDESC", "订单支付", "KEY", ""));
    }

    /**
     * A bank's pay page (and SPDB's quick-pay page, by order number): it shows the order and its
     * amount, and as no bank is reached it pays nothing and leads back with payResult=N.
     */
    Object bankPage(Req r) {
        String sn = r.str("orderSn", r.str("orderId", ""));
        Order o = null;
        for (User u : state.data.users) for (Order x : u.orders) if (x.sn.equals(sn)) o = x;
        if (o == null) throw new ApiError("404", "订单不存在", 404);
        return ShopServer.Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>银行支付</title></head><body><p>订单号 " + o.sn + "</p><p>金额 ￥" + o.needToPay
                + "</p><p>未支付</p><a href=\"" + r.base() + "/bank/result?payResult=N&orderSn=" + o.sn
                + "\">返回商户</a></body></html>");
    }

    /**
     * CCB's page for the logged-in member (query memberid, requestid): CcbBean {url}, the member
     * and the request sealed (Base64) into it as the shop server would encrypt them.
     */
    Object ccbUrl(Req r) {
        String sealed = user(r).guid + "&" + r.str("requestid", "");
        return m("url", r.base() + "/bank/ccb/member?ccbParam="
                + java.util.Base64.getUrlEncoder().encodeToString(sealed.getBytes(StandardCharsets.UTF_8)));
    }

    /** CCB's page of the member sealed in ccbParam: it shows the member; no bank is reached. */
    Object ccbPage(Req r) {
        String guid = new String(java.util.Base64.getUrlDecoder().decode(r.str("ccbParam", "")), StandardCharsets.UTF_8).split("&")[0];
        for (User u : state.data.users) {
            if (!u.guid.equals(guid)) continue;
            return ShopServer.Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>建设银行</title></head><body><h1>建设银行</h1><p>会员 " + u.alias + "（" + u.account + "）</p>"
                    + "<p>尚未开通</p></body></html>");
        }
        throw new ApiError("404", "会员不存在", 404);
    }

    // ---- BaoGang points ----

    /** The caller's unpaid order named in a BaoGang request part, for the amount it names. */
    private Order baoGangOrder(Req r, String part) {
        JsonObject p = obj(r, part);
        Order o = bySn(user(r), String.valueOf(str(p, "orderNumber")));
        if (o.paidBy != null) throw new ApiError("001", "此订单已经支付！");
        if (Math.abs(o.needToPay - num(p, "amount", -1)) > 0.005) throw new ApiError("004", "支付金额不符");
        return o;
    }

    /** Sends the BaoGang points code for an order (body {"order": {...}}): BaoGangSmsInfo. */
    Object baoGangCode(Req r) {
        baoGangOrder(r, "order");
        return m("code", "0", "info", "验证码已发送", "isPayPassword", 0);
    }

    /** Spends BaoGang points on an order (body {"pay": {...}}): the stand-in holds no points, so it is refused. */
    Object baoGangPay(Req r) {
        baoGangOrder(r, "pay");
        throw new ApiError("005", "兜礼积分不足，支付未完成");
    }

    // ---- pre-sale ----

    /** What buying a pre-sale goods directly comes to: its amount, freight, the balance asked for, the delivery day. */
    static class PresaleBill {
        Goods goods;
        int count;
        double amount, fee, pay;
        long scoreUsed;
        long begin, end;
        String hash;
    }

    private PresaleBill presaleBill(User u, String guid, int count, long usedScore) {
        Goods g = state.goods(guid);
        if (g == null || !g.preSale || !state.listed(g)) throw new ApiError("001", "该商品不是预售商品");
        if (count < 1) throw new ApiError("002", "请选择数量");
        if (g.stock < count) throw new ApiError("006", g.name + "库存不足");
        PresaleBill b = new PresaleBill();
        b.goods = g;
        b.count = count;
        b.amount = ShopState.round(g.price * count);
        b.fee = b.amount >= state.data.settings.freeShippingAmount ? 0 : data.shippingFee;
        double due = ShopState.round(b.amount + b.fee);
        b.scoreUsed = Math.max(0, Math.min(usedScore, Math.min((long) u.score, Math.round(due * 100))));
        b.pay = ShopState.round(due - b.scoreUsed / 100.0);
        Slot slot = state.data.settings.timeSlots.get(0);
        LocalDate day = state.today().plusDays(data.presaleDeliveryDays);
        b.begin = seconds(day.atTime(slot.start, 0));
        b.end = seconds(day.atTime(slot.end, 0));
        b.hash = Integer.toHexString((g.guid + "x" + count + "|" + b.amount + "|" + b.fee + "|" + b.begin).hashCode());
        return b;
    }

    /**
     * The pre-sale checkout of one goods (body PreOrderRequest: goodsGuid, cnt, scoreUsed,
     * oldDeliveryTimeBegin): Presalecheckout, with PresaleCheckoutModel's statuses (0: can order).
     */
    Object presaleCheckout(Req r) {
        User u = user(r);
        PresaleBill b = presaleBill(u, r.str("goodsGuid", ""), r.integer("cnt", 0), (long) r.num("scoreUsed", 0));
        Goods g = b.goods;
        long old = (long) r.num("oldDeliveryTimeBegin", 0);
        Address a = state.defaultAddress(u);
        LocalDate day = state.today().plusDays(data.presaleDeliveryDays);
        Slot slot = state.data.settings.timeSlots.get(0);
        return m("address", addressMap(a),
                "goodDetails", List.of(m("goodsGuid", g.guid, "sn", g.sn, "goodsName", g.name, "icon", r.url(g.image),
                        "count", b.count, "marketPrice", g.price, "realPrice", g.price, "purchaseLimit", g.stock)),
                "shippingTime", day + " " + String.format("%02d:00-%02d:00", slot.start, slot.end),
                "deliveryTimeBegin", b.begin, "deliveryTimeEnd", b.end,
                "deliveryTimeBeginChangedStatus", old != 0 && old != b.begin ? 1 : 0,
                "goodsAmount", b.amount, "shippingFee", b.fee, "paymentAmount", b.pay, "score", (long) u.score,
                "scoreUsed", b.scoreUsed, "scoreMoney", b.scoreUsed / 100.0, "hashCode", b.hash, "key", u.guid + "-" + b.hash,
                "outOfDeadLineTimeStaus", 0, "shippingCapacityStatus", 0);
    }

    /**
     * Creates the pre-sale order (body PreOrderCreateRequest) to the user's delivery address when it
     * still matches the checkout (hash, amount due): stock and the balance are taken; it waits for
     * payment unless the balance covered it. Answers PreOrderCreateResult.
     */
    Object presaleCreate(Req r) {
        User u = user(r);
        JsonObject o = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonElement lines = o.get("orderDetail");
        JsonObject line = lines != null && lines.isJsonArray() && lines.getAsJsonArray().size() == 1
                && lines.getAsJsonArray().get(0).isJsonObject() ? lines.getAsJsonArray().get(0).getAsJsonObject() : null;
        if (line == null) throw new ApiError("010", "请选择商品");
        Address a = state.defaultAddress(u);
        if (a == null) throw new ApiError("001", "请选择收货地址");
        PresaleBill b = presaleBill(u, String.valueOf(str(line, "goodsGuid")), (int) num(line, "cnt", 0), (long) num(o, "usedIntegral", 0));
        if (!b.hash.equals(str(o, "hashCode"))) throw new ApiError("003", "商品信息已变化，请重新结算");
        if (Math.abs(b.pay - num(o, "needToPay", -1)) > 0.005) throw new ApiError("004", "订单金额已变化，请重新结算");
        Order order = new Order();
        order.id = state.newId();
        LocalDateTime now = state.now();
        order.sn = "P" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + order.id;
        order.created = now.withNano(0).toString();
        order.payId = (int) num(o, "payId", 9);
        order.payName = str(o, "payName");
        order.needToPay = b.pay;
        order.amount = ShopState.round(b.pay + b.scoreUsed / 100.0);
        order.info = o.deepCopy();
        order.info.remove("orderDetail");
        order.info.addProperty("consignee", a.consignee);
        order.info.addProperty("mobile", a.mobile);
        order.info.addProperty("region", a.region);
        order.info.addProperty("address", a.address);
        order.info.addProperty("shippingFee", b.fee);
        order.info.addProperty("integralMoney", b.scoreUsed / 100.0);
        Item it = new Item();
        it.goods = b.goods.guid;
        it.name = b.goods.name;
        it.count = b.count;
        it.price = it.realPrice = b.goods.price;
        order.items.add(it);
        b.goods.stock -= b.count;
        b.goods.sales += b.count;
        if (b.scoreUsed > 0) record(u, "余额抵扣", -b.scoreUsed, order.sn);
        if (b.pay == 0) {
            order.paidBy = "balance";
            order.paidAt = order.created;
        }
        order.status = order.paidBy != null ? "shipping" : "unpaid";
        u.orders.add(0, order);
        return m("id", order.id, "orderSn", order.sn, "orderDate", String.valueOf(seconds(now)),
                "outOfDeadLineTimeStaus", 0, "transportCapacityStatus", 0);
    }
}
