// Stand-in for the shop's API server, which can't be had: the user's orders after checkout (the
// list by state, the detail, cancelling, cancel requests, confirming receipt, buying again),
// their logistics records, a change of delivery address and time, and the e-invoice (its detail,
// its mail address, sending it again, applying for one from the list; the invoice form's titles,
// mail addresses and tip). Seed users with orders in each state come from order-data.json.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Goods;
import backend.ShopState.Item;
import backend.ShopState.Line;
import backend.ShopState.Order;
import backend.ShopState.Record;
import backend.ShopState.Slot;
import backend.ShopState.User;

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
import java.util.Map;
import java.util.regex.Pattern;

import static backend.ShopApi.m;
import static backend.CheckoutApi.str;
import static backend.CheckoutApi.num;
import static backend.CheckoutApi.order;
import static backend.CheckoutApi.bySn;

/**
 * Order states ({@link Order#status}) and the app's status codes (OrderDetAct's ORDER_* values):
 * unpaid 1 (待付款); shipping before it leaves ({@link Order#shippedAt} null) 11 (已支付, or 处理中
 * for cash on delivery), after it left 2 (待收货); delivered 3 (待评价); refunding 10; done 9
 * (已评价); cancelled 5; returned 7; refunded 8.
 * <p>
 * What each state allows, as a shop server would: an unpaid order is cancelled at once (stock and
 * points go back); a paid order not yet out gets a cancel request (then under review) and a change
 * of delivery address or time (then under review), one at a time; once out for delivery it can be
 * neither cancelled nor changed, only received; buying again puts an order's goods that can still
 * be bought back into the cart; an e-invoice exists for a paid order that asked for one.
 */
class OrderApi {

    static class Data {
        List<User> users = new ArrayList<>();
        /** The courier named in the logistics of orders out for delivery that name none. */
        String courier = "配送员";
        String courierPhone = "4000000000";
        String shippingName = "冷链配送";
        /** The invoice form's tip, and the invoice forms the shop offers (1 offered, 0 not). */
        String invoiceRemark = "";
        int einvoice = 1, paperinvoice = 1;
    }

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ShopState state;
    private final Data data;

    private OrderApi(ShopState state, Data data) {
        this.state = state;
        this.data = data;
        for (User u : data.users) {
            for (Order o : u.orders) seed(o);
        }
        state.data.users.addAll(data.users);
    }

    static void install(ShopServer s) {
        OrderApi a = new OrderApi(s.state, load());
        s.route(a::list, "/client/v1/order/list");
        // The full detail the order screens read; it takes the place of checkout's shorter answer
        // (registered earlier), whose fields keep their values.
        s.route(a::detail, "/client/v1/order/get");
        s.route(a::cancel, "/client/v1/order/cancle");
        s.route(a::cancelRequest, "/client/v1/order/anytime/cancel");
        s.route(a::receive, "/client/v1/order/receive");
        s.route(a::buyAgain, "/client/v1/cart/againBuy");
        s.route(a::logistics, "/client/v1/order/shipping/getOrderLogisticsStatusList");
        s.route(a::changeShipping, "/client/v1/order/change/shippingtime");
        s.route(a::invoice, "/client/v1/order/orderinvoice/get");
        s.route(a::invoiceEmail, "/client/v1/order/change/orderinvoiceemail");
        s.route(a::sendInvoice, "/client/v1/order/sendorderinvoice");
        s.route(a::openInvoice, "/client/v1/order/openorderinvoice");
        s.route(a::invoiceTitles, "/client/v1/invoicetitle/getinvoicetitlebyuser");
        s.route(a::saveTitle, "/client/v1/invoicetitle/create");
        s.route(a::invoiceEmails, "/client/v1/member/info/invoicemail");
        s.route(a::invoiceRemark, "/client/v1/member/invoice/remark");
    }

    private static Data load() {
        try {
            InputStream in = OrderApi.class.getResourceAsStream("/backend/order-data.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return ShopServer.GSON.fromJson(r, Data.class);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/order-data.json");
                if (f.isFile()) return ShopServer.GSON.fromJson(Files.readString(f.toPath()), Data.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("order-data.json: " + e, e);
        }
        throw new IllegalStateException("order-data.json not found");
    }

    /** A seed order without a time was placed (and paid) now; one without a delivery window goes out the next day's first slot. */
    private void seed(Order o) {
        if (o.created == null) o.created = state.now().withSecond(0).withNano(0).toString();
        if (o.paidBy != null && o.paidAt == null) o.paidAt = o.created;
        if (o.info == null) o.info = new JsonObject();
        if (!o.info.has("deliveryTimeBegin") && !state.data.settings.timeSlots.isEmpty()) {
            Slot s = state.data.settings.timeSlots.get(0);
            LocalDate d = created(o).toLocalDate().plusDays(1);
            o.info.addProperty("deliveryTimeBegin", seconds(d.atTime(s.start, 0)));
            o.info.addProperty("deliveryTimeEnd", seconds(d.atTime(s.end, 0)));
        }
    }

    // ---- helpers ----

    private User user(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    /** The object under key in a JSON body ({"order": {...}}, {"parameters": {...}}), else the body. */
    private static JsonObject inner(Req r, String key) {
        if (r.body == null || !r.body.isJsonObject()) throw new ApiError("400", "缺少" + key);
        JsonElement e = r.body.getAsJsonObject().get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : r.body.getAsJsonObject();
    }

    private long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    private static LocalDateTime time(String t) {
        return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t);
    }

    private static LocalDateTime created(Order o) {
        return time(o.created);
    }

    private static boolean paid(Order o) {
        return o.paidBy != null;
    }

    /** The app's status code of an order (see the class comment). */
    static int code(Order o) {
        switch (o.status == null ? "" : o.status) {
            case "unpaid": return 1;
            case "shipping": return o.shippedAt == null ? 11 : 2;
            case "delivered": return 3;
            case "refunding": return 10;
            case "done": return 9;
            case "cancelled": return 5;
            case "returned": return 7;
            case "refunded": return 8;
            default: return 6;
        }
    }

    private static String describe(Order o) {
        switch (code(o)) {
            case 1: return "待付款";
            case 11: return paid(o) ? "已支付" : "处理中";
            case 2: return "待收货";
            case 3: return "待评价";
            case 10: return "退款中";
            case 9: return "已评价";
            case 5: return "已取消";
            case 7: return "已退货";
            case 8: return "已退款";
            default: return "已无效";
        }
    }

    /** Paid (or cash on delivery) and still being prepared: it can be cancelled on request or changed. */
    private static boolean preparing(Order o) {
        return "shipping".equals(o.status) && o.shippedAt == null;
    }

    private static boolean changeable(Order o) {
        return preparing(o) && o.newShipping == null && o.cancelReason == null;
    }

    private static boolean einvoice(Order o) {
        return "1".equals(str(o.info, "invoiceForm")) && paid(o);
    }

    /** The e-invoice's mail address: as changed, else as the order asked. */
    private static String email(Order o) {
        return o.invoiceEmail != null ? o.invoiceEmail : str(o.info, "invoiceEmail");
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private List<Object> lines(Req r, Order o) {
        List<Object> out = new ArrayList<>();
        for (Item it : o.items) {
            Goods g = state.goods(it.goods);
            if (it.id == 0) it.id = state.newId();
            out.add(m("id", it.id, "goodsGuid", it.goods, "goodsSn", g == null ? "" : g.sn,
                    "goodsName", it.name, "icon", g == null ? "" : r.url(g.image), "specformat", g == null ? "" : g.spec,
                    "cnt", it.count, "price", it.price, "realPrice", it.realPrice, "isGift", it.gift ? 1 : 0));
        }
        return out;
    }

    /** The fields the list (OrderInfo) and the detail (OrderDet) share. */
    private Map<String, Object> common(Req r, Order o) {
        int code = code(o);
        return m("orderId", o.id, "orderSn", o.sn, "orderType", 0, "status", code, "statusDescribe", describe(o),
                "orderStatus", code, "payId", o.payId, "payName", o.payName, "payStatus", paid(o) ? 2 : 0,
                "deliveryStatus", o.receivedAt != null ? 3 : o.shippedAt != null ? 2 : 0,
                "shippingName", data.shippingName, "createTime", seconds(created(o)), "orderAmount", o.amount,
                "needToPay", paid(o) ? 0 : o.needToPay, "moneyPaid", paid(o) ? o.needToPay : 0,
                "orderDetail", lines(r, o), "isPresale", 0,
                "isCancel", o.cancelReason != null ? 1 : 0, "cancelOrderStatus", o.cancelReason != null ? o.cancelStatus : -1,
                "canRestoreOrder", 0, "restoreOrderStatus", "0",
                "isChangeShippingTime", changeable(o) ? 1 : 0,
                "changeShippingTimeStatus", o.newShipping != null ? o.changeStatus : -1);
    }

    // ---- list and detail ----

    /**
     * The caller's orders, newest first, of a tab ("waitForStatus": 0 all, 1 unpaid, 2 to receive,
     * 3 to evaluate), paged by pageIndex (from 1) and pageSize: OrderResult {items}.
     */
    Object list(Req r) {
        User u = user(r);
        int tab = r.integer("waitForStatus", 0);
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Order> hits = new ArrayList<>();
        for (Order o : u.orders) {
            String s = o.status == null ? "" : o.status;
            if (tab == 0 || (tab == 1 && s.equals("unpaid")) || (tab == 2 && s.equals("shipping"))
                    || (tab == 3 && s.equals("delivered"))) hits.add(o);
        }
        hits.sort((a, b) -> b.created.compareTo(a.created));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Order o = hits.get(i);
            Map<String, Object> item = common(r, o);
            item.put("canUpdateEmail", einvoice(o) ? 1 : 0);
            item.put("canOpenInvoice", invoiceable(o) ? 1 : 0);
            items.add(item);
        }
        return m("items", items, "totalCount", hits.size());
    }

    /** One of the caller's orders by id (parameters {"orderId"}): OrderDet. */
    Object detail(Req r) {
        User u = user(r);
        Order o = order(u, (long) r.num("orderId", -1));
        JsonObject info = o.info == null ? new JsonObject() : o.info;
        double goods = 0;
        for (Item it : o.items) goods += it.price * it.count;
        String street = str(info, "streetNumber");
        Map<String, Object> d = common(r, o);
        d.putAll(m("deliveryTimeBegin", (long) num(info, "deliveryTimeBegin", 0), "deliveryTimeEnd", (long) num(info, "deliveryTimeEnd", 0),
                "consignee", str(info, "consignee"), "mobile", str(info, "mobile"), "region", str(info, "region"),
                "address", (str(info, "address") == null ? "" : str(info, "address")) + (street == null ? "" : street),
                "remark", str(info, "remark"), "goodsAmount", ShopState.round(goods), "voucherMoney", num(info, "voucherMoney", 0),
                "voucherCodeMoney", 0, "discount", num(info, "discount", 0), "integralMoney", num(info, "integralMoney", 0),
                "shippingFee", num(info, "shippingFee", 0),
                "newShippingTime", o.newShipping != null ? o.newShipping : new JsonObject(),
                "invoiceForm", str(info, "invoiceForm"),
                "invoiceDescription", "1".equals(str(info, "invoiceForm")) ? email(o) : null));
        return d;
    }

    // ---- actions ----

    private static Object done() {
        return m("count", 1);
    }

    /** Cancels an unpaid order (body {"order": {"orderId"}}): its stock and the points it used go back. */
    Object cancel(Req r) {
        User u = user(r);
        Order o = order(u, (long) num(inner(r, "order"), "orderId", 0));
        if ("cancelled".equals(o.status)) throw new ApiError("001", "订单已取消");
        if (!"unpaid".equals(o.status)) {
            throw new ApiError("002", "shipping".equals(o.status) && o.shippedAt != null ? "订单已发货，无法取消" : "订单已支付，请申请取消");
        }
        o.status = "cancelled";
        o.cancelledAt = state.now().withNano(0).toString();
        for (Item it : o.items) {
            Goods g = state.goods(it.goods);
            if (g != null) {
                g.stock += it.count;
                g.sales = Math.max(0, g.sales - it.count);
            }
        }
        long points = (long) num(o.info, "integral", 0);
        if (points > 0) {
            u.score = ShopState.round(u.score + points);
            Record rec = new Record();
            rec.id = state.newId();
            rec.title = "订单" + o.sn + "取消退回";
            rec.amount = points;
            rec.balance = u.score;
            rec.time = state.now().toString();
            u.records.add(rec);
        }
        return done();
    }

    /** Asks to cancel a paid order still being prepared (body {"order": {"orderSn", "cancelReson"}}): then under review. */
    Object cancelRequest(Req r) {
        User u = user(r);
        JsonObject b = inner(r, "order");
        Order o = bySn(u, str(b, "orderSn") == null ? "" : str(b, "orderSn"));
        if ("unpaid".equals(o.status)) throw new ApiError("002", "订单未支付，可直接取消");
        if ("shipping".equals(o.status) && o.shippedAt != null) throw new ApiError("002", "订单已发货，无法取消");
        if (!preparing(o)) throw new ApiError("002", "当前订单状态不能取消");
        if (o.cancelReason != null) throw new ApiError("003", "已提交取消申请，请等待审核");
        o.cancelReason = str(b, "cancelReson") == null ? "" : str(b, "cancelReson");
        o.cancelStatus = 0;
        return m("stauts", 1);
    }

    /** Confirms receipt of an order out for delivery (body {"order": {"orderId"}}); cash on delivery is paid then. */
    Object receive(Req r) {
        User u = user(r);
        Order o = order(u, (long) num(inner(r, "order"), "orderId", 0));
        if (!"shipping".equals(o.status)) throw new ApiError("002", "当前订单状态不能确认收货");
        if (o.shippedAt == null) throw new ApiError("002", "订单尚未发货");
        o.status = "delivered";
        o.receivedAt = state.now().withNano(0).toString();
        if (o.paidBy == null) {
            o.paidBy = "cash";
            o.paidAt = o.receivedAt;
        }
        return done();
    }

    /**
     * Puts an order's goods (parameters {"orderId"}) back into the caller's cart, onto lines of the
     * same goods, within stock and purchase limits; gifts and goods that can't be bought stay out.
     * Refused when none can be bought. Answers BuyAgainInfo (its count of goods added).
     */
    Object buyAgain(Req r) {
        User u = user(r);
        Order o = order(u, (long) r.num("orderId", -1));
        List<Line> cart = state.cart("u:" + u.guid);
        int added = 0;
        for (Item it : o.items) {
            Goods g = state.goods(it.goods);
            if (it.gift || g == null || !state.listed(g) || g.stock <= 0) continue;
            Line l = null;
            for (Line x : cart) if (x.offer == 0 && x.goods.equals(g.guid)) l = x;
            int before = l == null ? 0 : l.count;
            int count = Math.min(before + it.count, g.stock);
            if (g.limit > 0) count = Math.min(count, g.limit);
            if (count <= before) continue;
            if (l == null) {
                l = new Line();
                l.id = state.newId();
                l.goods = g.guid;
                cart.add(l);
            }
            l.count = count;
            l.check = true;
            added++;
        }
        if (added == 0) throw new ApiError("004", "订单中的商品已下架或售罄");
        return m("count", added);
    }

    // ---- logistics ----

    private Map<String, Object> node(String time, int status, String text, String phone) {
        return m("logisticsNodeTime", time(time).format(TIME), "logisticsStatus", status,
                "logisticsDescription", text, "phone", phone);
    }

    /**
     * An order's logistics records (parameters {"orderSn"}), newest first: placed, paid, a cancel
     * or change asked, out for delivery (status 4, with the courier's phone), received (3),
     * cancelled: List of LogisticStatus.
     */
    Object logistics(Req r) {
        User u = user(r);
        Order o = bySn(u, r.str("orderSn", ""));
        List<Object> out = new ArrayList<>();
        out.add(node(o.created, 1, "您的订单已提交", ""));
        if (o.paidAt != null && !"cash".equals(o.paidBy)) out.add(0, node(o.paidAt, 1, "订单已支付，正在为您备货", ""));
        if (o.shippedAt != null) {
            String courier = o.courier == null ? data.courier : o.courier;
            String phone = o.courierPhone == null ? data.courierPhone : o.courierPhone;
            out.add(0, node(o.shippedAt, 4, "您的订单已出库，配送员" + courier + "正在为您配送，电话" + phone, phone));
        }
        if (o.receivedAt != null) out.add(0, node(o.receivedAt, 3, "您的订单已签收，感谢您的惠顾", ""));
        if (o.cancelledAt != null) out.add(0, node(o.cancelledAt, 1, "订单已取消", ""));
        return out;
    }

    // ---- delivery address and time ----

    /**
     * Asks to change the delivery of a paid order still being prepared (body {"order": {orderSn,
     * deliveryTime "yyyy-MM-dd HH:mm-HH:mm", addressId, consignee, mobile, region, address,
     * changeReson}}): a new time must be an open slot of the coming delivery days, a new address
     * one of the caller's. The request is then under review: {count}.
     */
    Object changeShipping(Req r) {
        User u = user(r);
        JsonObject b = inner(r, "order");
        Order o = bySn(u, str(b, "orderSn") == null ? "" : str(b, "orderSn"));
        if ("shipping".equals(o.status) && o.shippedAt != null) throw new ApiError("002", "订单已发货，无法修改");
        if (!preparing(o)) throw new ApiError("002", "当前订单状态不能修改配送信息");
        if (o.newShipping != null) throw new ApiError("003", "已提交修改申请，请等待审核");
        if (o.cancelReason != null) throw new ApiError("003", "订单已申请取消");
        String when = str(b, "deliveryTime");
        if (when == null || !when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}")) {
            throw new ApiError("004", "配送时间格式错误");
        }
        LocalDateTime begin = LocalDateTime.ofEpochSecond((long) num(o.info, "deliveryTimeBegin", 0), 0,
                ZoneId.of(state.data.settings.zone).getRules().getOffset(state.now()));
        String current = begin.toLocalDate() + " " + String.format("%02d:%02d", begin.getHour(), begin.getMinute());
        if (!when.startsWith(current)) {
            LocalDate d = LocalDate.parse(when.substring(0, 10));
            int start = Integer.parseInt(when.substring(11, 13));
            boolean open = false;
            for (Slot s : state.data.settings.timeSlots) {
                open |= s.start == start && when.endsWith(String.format("%02d:00", s.end))
                        && !d.isBefore(state.today()) && d.isBefore(state.today().plusDays(state.data.settings.shippingDays))
                        && !state.now().plusHours(state.data.settings.leadHours).isAfter(d.atTime(s.start, 0));
            }
            if (!open) throw new ApiError("004", "所选配送时间不可用");
        }
        long addressId = (long) num(b, "addressId", 0);
        String consignee = str(b, "consignee"), mobile = str(b, "mobile"), region = str(b, "region"), address = str(b, "address");
        if (addressId != 0) {
            Address a = null;
            for (Address x : u.addresses) if (x.id == addressId) a = x;
            if (a == null) throw new ApiError("005", "收货地址不存在");
            consignee = a.consignee;
            mobile = a.mobile;
            region = a.region;
            address = (a.address == null ? "" : a.address) + (a.streetNumber == null ? "" : a.streetNumber);
        }
        JsonObject n = new JsonObject();
        n.addProperty("consignee", consignee);
        n.addProperty("mobile", mobile);
        n.addProperty("region", region);
        n.addProperty("address", address);
        n.addProperty("shippingTime", when);
        n.addProperty("reason", str(b, "changeReson") == null ? "" : str(b, "changeReson"));
        o.newShipping = n;
        o.changeStatus = 0;
        return done();
    }

    // ---- e-invoice ----

    private Order invoiced(Req r, JsonObject args) {
        String id = str(args, "orderid") != null ? str(args, "orderid") : str(args, "orderId");
        Order o = order(user(r), id == null ? -1 : (long) Double.parseDouble(id));
        if (!"1".equals(str(o.info, "invoiceForm"))) throw new ApiError("006", "该订单未开具电子发票");
        if (!paid(o)) throw new ApiError("006", "订单支付后才能开具发票");
        return o;
    }

    /** A paid order on its way or received that asked for no invoice: one may be applied for. */
    private static boolean invoiceable(Order o) {
        String form = str(o.info, "invoiceForm"), s = o.status == null ? "" : o.status;
        return paid(o) && !"1".equals(form) && !"2".equals(form) && (s.equals("shipping") || s.equals("delivered") || s.equals("done"));
    }

    /** The e-invoice of an order (parameters {"orderId"}): InvoiceTo; type 2 company, 1 personal. */
    Object invoice(Req r) {
        JsonObject args = new JsonObject();
        args.addProperty("orderId", r.str("orderId", ""));
        Order o = invoiced(r, args);
        return m("invoiceType", "公司".equals(str(o.info, "invType")) ? 2 : 1, "invoiceTitle", str(o.info, "invPayee"),
                "taxIdentificationNum", str(o.info, "taxIdentificationNum"), "orderAmount", money(o.amount),
                "createdTime", time(o.paidAt).format(TIME), "email", email(o));
    }

    /** Changes the mail address of an order's e-invoice (body {"parameters": {email, orderid}}); a malformed one is refused: MessageTO. */
    Object invoiceEmail(Req r) {
        JsonObject args = inner(r, "parameters");
        Order o = invoiced(r, args);
        String email = str(args, "email");
        if (email == null || !EMAIL.matcher(email).matches()) throw new ApiError("007", "邮箱格式不正确");
        o.invoiceEmail = email;
        return m("count", 1, "message", "修改成功");
    }

    /** Sends an order's e-invoice again to its mail address (body {"parameters": {orderid}}): MessageTO; count 0 without an address. */
    Object sendInvoice(Req r) {
        Order o = invoiced(r, inner(r, "parameters"));
        String email = email(o);
        if (email == null) return m("count", 0, "message", "请先填写接收发票的邮箱");
        o.invoiceSent.add(email);
        return m("count", 1, "message", "发票将发送至" + email);
    }

    /**
     * An e-invoice applied for from the order list (body {"parameters": {orderId, email,
     * invoiceTitle, invoiceType 2 company or 1 personal, taxIdentificationNum}}): MessageTO.
     */
    Object openInvoice(Req r) {
        JsonObject a = inner(r, "parameters");
        Order o = order(user(r), (long) num(a, "orderId", -1));
        if (!invoiceable(o)) throw new ApiError("006", "该订单不能申请发票");
        String email = str(a, "email"), title = str(a, "invoiceTitle"), tax = str(a, "taxIdentificationNum");
        if (email == null || !EMAIL.matcher(email).matches()) throw new ApiError("007", "邮箱格式不正确");
        boolean company = (int) num(a, "invoiceType", 1) == 2;
        if (company && (title == null || tax == null)) throw new ApiError("008", "请填写发票抬头和税号");
        o.info.addProperty("invoiceForm", 1);
        o.info.addProperty("invType", company ? "公司" : "个人");
        o.info.addProperty("invPayee", company ? title : "个人");
        o.info.addProperty("taxIdentificationNum", company ? tax : "");
        o.info.addProperty("invoiceEmail", email);
        return m("count", 1, "message", "发票将发送至" + email);
    }

    // ---- the invoice form's titles, mail addresses and tip ----

    /** What users saved on the invoice form (invoiceType, titleName, taxIdentificationNum, email), newest first, by user. */
    private final Map<String, List<JsonObject>> saved = new java.util.HashMap<>();

    /** Saves the invoice form's title and mail address (body {invoiceType, titleName, taxIdentificationNum, email}). */
    Object saveTitle(Req r) {
        JsonObject b = inner(r, "parameters").deepCopy();
        if ((int) num(b, "invoiceType", 1) == 2 && (str(b, "titleName") == null || str(b, "taxIdentificationNum") == null)) {
            throw new ApiError("008", "请填写发票抬头和税号");
        }
        b.addProperty("invoiceId", state.newId());
        saved.computeIfAbsent(user(r).guid, k -> new ArrayList<>()).add(0, b);
        return m("count", 1);
    }

    /** The caller's company titles, those saved first, then those of its orders' invoices, each once: List of InvoiceDetail. */
    Object invoiceTitles(Req r) {
        User u = user(r);
        List<JsonObject> from = new ArrayList<>(saved.getOrDefault(u.guid, List.of()));
        for (Order o : u.orders) {
            JsonObject t = new JsonObject();
            t.addProperty("invoiceType", "公司".equals(str(o.info, "invType")) ? 2 : 1);
            t.addProperty("titleName", str(o.info, "invPayee"));
            t.addProperty("taxIdentificationNum", str(o.info, "taxIdentificationNum"));
            t.addProperty("invoiceId", o.id);
            from.add(t);
        }
        List<Object> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject t : from) {
            String name = str(t, "titleName");
            if ((int) num(t, "invoiceType", 1) != 2 || name == null || names.contains(name)) continue;
            names.add(name);
            out.add(m("invoiceId", (long) num(t, "invoiceId", 0), "titleName", name, "taxIdentificationNum", str(t, "taxIdentificationNum")));
        }
        return out;
    }

    /** The invoice forms offered and the caller's mail addresses (saved, then its orders' invoices'), each once: EmailBean. */
    Object invoiceEmails(Req r) {
        User u = user(r);
        List<String> emails = new ArrayList<>();
        for (JsonObject t : saved.getOrDefault(u.guid, List.of())) emails.add(str(t, "email"));
        for (Order o : u.orders) emails.add(email(o));
        List<Object> out = new ArrayList<>();
        for (String e : new java.util.LinkedHashSet<>(emails)) if (e != null) out.add(m("email", e));
        return m("buttons", m("einvoice", data.einvoice, "paperinvoice", data.paperinvoice), "emails", out);
    }

    /** The invoice form's tip: {invoiceRemark}. */
    Object invoiceRemark(Req r) {
        return m("invoiceRemark", data.invoiceRemark);
    }
}
