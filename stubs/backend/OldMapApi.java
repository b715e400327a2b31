// Stand-in for the shop's API server: the old map screens' paths. The region of a district
// that the map pickers (TencentMapMainActivity, TencentMapSearchActivity) look up, an order's
// logistics (LookDistributionActivity; the same records as the new logistics path) and the courier's
// and the customer's positions (WCMapActivity), in the old envelope; the delivery-tracking switch
// that HomeOrderFrag's 查看配送 reads first (json/DeliOpen.json, a plain file of the shop's site). Regions are the old region
// table (old-address-data.json); courier positions (as the couriers' devices last reported them)
// come from map-data.json; the customer's position is the order's delivery address placed on the
// map service's places (address-data.json).
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Handler;
import backend.ShopServer.Req;
import backend.ShopState.Order;
import backend.ShopState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

class OldMapApi {

    static class Data {
        Map<String, Point> couriers = new HashMap<>();
        /** Where the courier of an order that names none last was. */
        Point defaultCourier;
        /** Whether orders' delivery can be followed (LookDistributionActivity); if not, the picture shown instead. */
        boolean tracking;
        String noTrackingPicture;
    }

    static class Point {
        double lat;
        double lng;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");

    private final ShopState state;
    private final Data data;
    private final AddressApi.Data places;
    private final OldAddressApi.Data regions;
    private final Handler logistics;

    private OldMapApi(ShopServer s) {
        this.state = s.state;
        this.data = load();
        this.places = AddressApi.load();
        this.regions = OldAddressApi.load("old-address-data.json", OldAddressApi.Data.class);
        this.logistics = s.handler("/client/v1/order/shipping/getOrderLogisticsStatusList");
    }

    static void install(ShopServer s) {
        OldMapApi a = new OldMapApi(s);
        s.route(a::regionByDistrict, OldApi.API + "UserAppAddress/GetRegionByDistrictName");
        s.route(a::logistics, OldApi.API + "UserAppOrder/GetOrderLogisticsStatusList");
        s.route(a::positions, OldApi.API + "UserAppOrder/GetPositionMark");
        s.route(a::deliOpen, "/json/DeliOpen.json");
    }

    private static Data load() {
        return OldAddressApi.load("map-data.json", Data.class);
    }

    private OldAddressApi.Region region(int id) {
        for (OldAddressApi.Region g : regions.regions) if (g.region_id == id) return g;
        return null;
    }

    /** The served district of this name with its city and province (the old region table's ids): {provinceId, cityId, districtId}. */
    Object regionByDistrict(Req r) {
        String name = r.str("districtName", "").trim();
        for (OldAddressApi.Region d : regions.regions) {
            OldAddressApi.Region city = d.region_type == 3 && d.region_name.equals(name) ? region(d.parent_id) : null;
            OldAddressApi.Region province = city == null ? null : region(city.parent_id);
            if (province == null || !served(province.region_name, city.region_name, name)) continue;
            return OldApi.ok(m("provinceId", province.region_id, "cityId", city.region_id, "districtId", d.region_id));
        }
        return OldApi.error(name.isEmpty() ? "请选择区域" : name + "暂不在配送范围内");
    }

    /** Whether address-data.json's served regions hold this province, city and district. */
    private boolean served(String province, String city, String district) {
        for (AddressApi.Area p : places.shippingAreas) {
            if (!p.name.equals(province) || p.children == null) continue;
            for (AddressApi.Area c : p.children) {
                if (!c.name.equals(city) || c.children == null) continue;
                for (AddressApi.Area d : c.children) if (d.name.equals(district)) return true;
            }
        }
        return false;
    }

    /**
     * The caller's order's logistics records (query orderId: the order number), as the new path
     * answers them, in the old field names (LogisticsDescription, LogisticsNodeTime, LogisticsStatus, Phone).
     */
    Object logistics(Req r) throws Exception {
        if (state.userByToken(r.token()) == null) return OldApi.error("请先登录");
        r.query.put("orderSn", r.str("orderId", ""));
        Object nodes;
        try {
            nodes = logistics.handle(r);
        } catch (ApiError e) {
            return OldApi.error(e.getMessage());
        }
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) nodes) {
            Map<?, ?> n = (Map<?, ?>) o;
            out.add(m("LogisticsDescription", n.get("logisticsDescription"), "LogisticsNodeTime", n.get("logisticsNodeTime"),
                    "LogisticsStatus", n.get("logisticsStatus"), "Phone", n.get("phone")));
        }
        return OldApi.ok(out);
    }

    /**
     * Where the courier of an order out for delivery is and where it goes (query orderNo; the old
     * client sends no token: when one comes, the order must be the caller's), and its delivery
     * window: {UserLatitude, UserLongitude, CourierLatitude, CourierLongitude, ExpectedDate};
     * an address the map service can't place leaves the customer's position null.
     */
    Object positions(Req r) {
        String sn = r.str("orderNo", "");
        User caller = state.userByToken(r.token());
        Order order = null;
        for (User u : state.data.users) {
            if (caller != null && u != caller) continue;
            for (Order o : u.orders) if (o.sn.equals(sn)) order = o;
        }
        if (order == null) return OldApi.error("订单不存在");
        if (order.cancelledAt != null) return OldApi.error("订单已取消");
        if (order.receivedAt != null) return OldApi.error("订单已签收");
        if (order.shippedAt == null) return OldApi.error("订单尚未出库，暂无配送员位置");
        Point courier = order.courier == null ? data.defaultCourier : data.couriers.get(order.courier);
        AddressApi.Place home = place(order.info);
        Map<String, Object> out = m("UserLatitude", home == null ? null : String.valueOf(home.lat),
                "UserLongitude", home == null ? null : String.valueOf(home.lng),
                "CourierLatitude", courier == null ? null : String.valueOf(courier.lat),
                "CourierLongitude", courier == null ? null : String.valueOf(courier.lng));
        long begin = seconds(order.info, "deliveryTimeBegin"), end = seconds(order.info, "deliveryTimeEnd");
        if (begin > 0 && end > 0) {
            out.put("ExpectedDate", DAY.format(Instant.ofEpochSecond(begin).atZone(SHANGHAI)) + "-"
                    + HOUR.format(Instant.ofEpochSecond(end).atZone(SHANGHAI)));
        }
        return OldApi.ok(out);
    }

    /** The delivery-tracking switch as the shop's site publishes it: [{IsOpen 1 or 0, Url: the picture shown when it is 0}]. */
    Object deliOpen(Req r) {
        return ShopServer.Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(
                List.of(m("Url", r.url(data.noTrackingPicture), "IsOpen", data.tracking ? 1 : 0))));
    }

    private static long seconds(JsonObject info, String key) {
        JsonElement e = info == null ? null : info.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String text(JsonObject info, String key) {
        JsonElement e = info == null ? null : info.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The place of the district (the end of the region) on the same road as the address (its text before the number). */
    private AddressApi.Place place(JsonObject info) {
        String region = text(info, "region"), road = text(info, "address").split("[0-9]", 2)[0];
        if (road.isEmpty()) return null;
        for (AddressApi.Place p : places.places) {
            if (region.endsWith(p.area) && p.address.startsWith(road)) return p;
        }
        return null;
    }
}
