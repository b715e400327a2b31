// Stand-in for the shop's API server: the paths of the other-version screens brought
// into the build: the member message centre, the old recharge page's offers (ui.RechargeAct: the
// shop's recharge offers and pay ways of checkout-data.json) and its promotion codes, and the old
// com.pellevo.wochu.net clients' paths.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.User;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LegacyApi {

    /** legacy-data.json. */
    static class Data {
        Map<String, String> messageTypes = new LinkedHashMap<>();
        List<Message> messages = new ArrayList<>();
        List<PromoCode> rechargePromoCodes = new ArrayList<>();
    }

    /** A recharge promotion code: so much off a recharge of at least minMoney. */
    static class PromoCode {
        String code;
        double minMoney;
        double discount;
    }

    /**
     * checkout-data.json's pay ways (id, name, description), its recharge offers and the pay ways
     * (ids) a recharge may be paid with.
     */
    static class PayWays {
        List<Map<String, Object>> payTypes = new ArrayList<>();
        List<CheckoutApi.Offer> rechargeOffers = new ArrayList<>();
        List<Integer> rechargePayWays = new ArrayList<>();
    }

    /** A member message; account "*" goes to every member. */
    static class Message {
        String account;
        int type;
        String title;
        String content;
        String picture;
        String created;
    }

    private final ShopState state;
    private final Data data;
    private final PayWays payWays;

    private LegacyApi(ShopServer s) {
        this.state = s.state;
        this.data = load("legacy-data.json", Data.class, new Data());
        this.payWays = load("checkout-data.json", PayWays.class, new PayWays());
    }

    static void install(ShopServer s) {
        LegacyApi a = new LegacyApi(s);
        s.route(a::messageSingle, "/client/v1/member/message/single/get");
        s.route(a::messageList, "/client/v1/member/message/list");
        s.route(a::rechargeOffers, "/client/v1/order/recharge");
        s.route(a::promoCode, "/client/v1/order/deliverpromocode/get");
    }

    private static <T> T load(String name, Class<T> type, T none) {
        try (InputStream in = LegacyApi.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return ShopServer.GSON.fromJson(r, type);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/" + name);
                if (f.isFile()) return ShopServer.GSON.fromJson(Files.readString(f.toPath()), type);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return none;
    }

    private User requireUser(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    private long seconds(String created) {
        return LocalDateTime.parse(created).atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    /** The caller's messages, newest first; type 0 for all types. */
    private List<Message> messagesOf(User u, int type) {
        List<Message> out = new ArrayList<>();
        for (Message m : data.messages) {
            if (("*".equals(m.account) || u.account.equals(m.account)) && (type == 0 || m.type == type)) out.add(m);
        }
        out.sort(Comparator.comparing((Message m) -> m.created).reversed());
        return out;
    }

    /** The newest message of each type the member has: List of MsgCenListActInfo, by type. */
    Object messageSingle(Req r) {
        User u = requireUser(r);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> t : data.messageTypes.entrySet()) {
            List<Message> l = messagesOf(u, Integer.parseInt(t.getKey()));
            if (l.isEmpty()) continue;
            Message m = l.get(0);
            out.add(ShopApi.m("messageType", m.type, "typeName", t.getValue(), "title", m.title,
                    "createdTime", seconds(m.created)));
        }
        return out;
    }

    /** The member's messages of one type ("type", 1-4), newest first: List of MsgCenPriProActInfo. */
    Object messageList(Req r) {
        User u = requireUser(r);
        int type = r.integer("type", 0);
        if (!data.messageTypes.containsKey(String.valueOf(type))) throw new ApiError("400", "消息类型不存在");
        List<Object> out = new ArrayList<>();
        for (Message m : messagesOf(u, type)) {
            out.add(ShopApi.m("title", m.title, "content", m.content,
                    "pictureUrl", m.picture == null ? "" : r.url(m.picture), "createdTime", seconds(m.created)));
        }
        return out;
    }

    /**
     * The old recharge page's offers: RechargeInfo {goods (GoodsGrid: goodsGuid, goodsName, price,
     * description: what the offer gives on top), paytypes (the checkout pay ways a recharge may use,
     * in the seed's order)}.
     */
    Object rechargeOffers(Req r) {
        List<Object> goods = new ArrayList<>();
        for (CheckoutApi.Offer o : payWays.rechargeOffers) {
            goods.add(ShopApi.m("goodsGuid", o.goodsGuid, "goodsName", o.goodsName, "price", o.price,
                    "description", (o.displayAmount == null ? "" : o.displayAmount) + (o.vouchers.isEmpty() ? "" : "，赠" + String.join("、", o.vouchers))));
        }
        List<Object> ways = new ArrayList<>();
        for (Integer id : payWays.rechargePayWays) {
            for (Map<String, Object> p : payWays.payTypes) {
                if (((Number) p.get("id")).intValue() == id) ways.add(ShopApi.m("id", id, "name", p.get("name"),
                        "description", p.get("description")));
            }
        }
        return ShopApi.m("goods", goods, "paytypes", ways);
    }

    /**
     * A recharge promotion code (body {"checkpromocode": {promoCode, rechargeMoney}}): DeliverPromoCode
     * {discountMoney: what the recharge costs with the code}.
     */
    Object promoCode(Req r) {
        requireUser(r);
        JsonObject c = r.body != null && r.body.isJsonObject()
                && r.body.getAsJsonObject().has("checkpromocode") ? r.body.getAsJsonObject().getAsJsonObject("checkpromocode") : null;
        if (c == null || !c.has("promoCode") || !c.has("rechargeMoney")) throw new ApiError("400", "请输入优惠码");
        return ShopApi.m("discountMoney", promoPrice(data.rechargePromoCodes, c.get("promoCode").getAsString(),
                c.get("rechargeMoney").getAsDouble()));
    }

    /** What a recharge of money costs with this code (none given: money); an unknown code or too small a recharge is refused. */
    static double promoPrice(String code, double money) {
        return promoPrice(load("legacy-data.json", Data.class, new Data()).rechargePromoCodes, code, money);
    }

    private static double promoPrice(List<PromoCode> codes, String code, double money) {
        if (code == null || code.isBlank()) return money;
        for (PromoCode p : codes) {
            if (!p.code.equalsIgnoreCase(code.trim())) continue;
            if (money < p.minMoney) throw new ApiError("002", "充值满" + (int) p.minMoney + "元才可使用该优惠码");
            return ShopState.round(money - p.discount);
        }
        throw new ApiError("001", "优惠码无效");
    }
}
