// Stand-in for the shop's API server: the old com.pellevo.wochu.net paths of the old
// address, delivery-time, shipping-way and order-coupon screens (ui.AddressMgr, AddAddress,
// EditAddress, AddressChoose, ImmediatelyInfoChoose, DateChoose, ShippingWay, PayMentsCouponChoose),
// answered in the old envelope from the users' addresses, carts, orders and vouchers. The region
// table (ids), the shipping ways and extra seed vouchers are in old-address-data.json; the served
// districts are address-data.json's.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Line;
import backend.ShopState.Order;
import backend.ShopState.ShipChoice;
import backend.ShopState.Slot;
import backend.ShopState.User;
import backend.ShopState.Voucher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

class OldAddressApi {

    /** old-address-data.json. */
    static class Data {
        List<Region> regions = new ArrayList<>();
        List<Mode> shippingModes = new ArrayList<>();
        /** Vouchers added to seeded users at start, by account. */
        Map<String, List<Voucher>> vouchers = new LinkedHashMap<>();
    }

    /** A region as the old clients read it (RegionItem): type 0 country, 1 province, 2 city, 3 district. */
    static class Region {
        int region_id, parent_id, region_type;
        String region_name;
    }

    /** A shipping way with its areas: delivered areas name their districts, pick-up areas their points. */
    static class Mode {
        int shipping_id;
        String shipping_name, shipping_code, shipping_order, shipping_desc;
        List<Area> areas = new ArrayList<>();
    }

    static class Area {
        int shipping_area_id;
        String shipping_area_name;
        List<String> districts = new ArrayList<>();
        List<Map<String, Object>> points = new ArrayList<>();
    }

    private final ShopState state;
    private final Data data;
    private final AddressApi.Data served;

    private OldAddressApi(ShopState state) {
        this.state = state;
        this.data = load("old-address-data.json", Data.class);
        this.served = load("address-data.json", AddressApi.Data.class);
        data.vouchers.forEach((account, list) -> {
            User u = state.userByAccount(account);
            if (u != null) u.vouchers.addAll(list);
        });
    }

    static void install(ShopServer s) {
        OldAddressApi a = new OldAddressApi(s.state);
        String api = OldApi.API;
        route(s, a::regions, api + "UserAppUser/GetRegions");
        route(s, a::list, api + "UserAppAddress/ListByUserIdNew");
        route(s, a::get, api + "UserAppAddress/getbyidNew");
        route(s, a::create, api + "UserAppAddress/CreateNew");
        route(s, a::update, api + "UserAppAddress/updateNew");
        route(s, a::batch, api + "UserAppAddress/BatchAction");
        route(s, a::sameDayList, api + "UserAppCart/GetSameDayAdressAndShippingDateList");
        route(s, a::sameDayUpdate, api + "UserAppCart/UpdateSameDayInfo");
        route(s, a::shippingModes, api + "UserAppOrder/ListShippingModes");
        route(s, a::orderCoupons, api + "UserAppOrder/GetOrderAvailableCouponCodeList");
    }

    /** Answers the handler's data in the old envelope; a refusal as its Error text. */
    private static void route(ShopServer s, ShopServer.Handler h, String path) {
        s.route(r -> {
            try {
                return OldApi.ok(h.handle(r));
            } catch (ApiError e) {
                return OldApi.error(e.getMessage());
            }
        }, path);
    }

    static <T> T load(String name, Class<T> type) {
        try (InputStream in = OldAddressApi.class.getResourceAsStream("/backend/" + name)) {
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
            throw new IllegalStateException(name + ": " + e, e);
        }
        throw new IllegalStateException(name + " not found");
    }

    // ---- helpers ----

    private User user(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    private static Address find(User u, long id) {
        for (Address a : u.addresses) if (a.id == id) return a;
        throw new ApiError("404", "地址不存在");
    }

    private static long number(String s) {
        try {
            return s == null || s.isBlank() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Region region(long id, int type, long parent) {
        for (Region g : data.regions) {
            if (g.region_id == id && g.region_type == type && (parent < 0 || g.parent_id == parent)) return g;
        }
        return null;
    }

    /** Province, city and district of a stored region text ("上海市，上海市，黄浦区" or "上海市浦东新区"), or null. */
    private Region[] parts(String text) {
        String flat = text == null ? "" : text.replaceAll("[，,\\s]", "");
        for (Region d : data.regions) {
            if (d.region_type != 3 || !flat.endsWith(d.region_name)) continue;
            Region c = region(d.parent_id, 2, -1), p = c == null ? null : region(c.parent_id, 1, -1);
            if (p != null && flat.startsWith(p.region_name)) return new Region[]{p, c, d};
        }
        return null;
    }

    /** Whether address-data.json's served regions hold this province, city and district. */
    private boolean servedDistrict(Region[] pcd) {
        for (AddressApi.Area p : served.shippingAreas) {
            if (!p.name.equals(pcd[0].region_name) || p.children == null) continue;
            for (AddressApi.Area c : p.children) {
                if (!c.name.equals(pcd[1].region_name) || c.children == null) continue;
                for (AddressApi.Area d : c.children) if (d.name.equals(pcd[2].region_name)) return true;
            }
        }
        return false;
    }

    /** An address as the old Address bean reads it; ids are text, isDefault 1 the user's default. */
    private Map<String, Object> old(Address a) {
        Region[] pcd = parts(a.region);
        return m("addressId", a.id, "consignee", a.consignee, "tel", a.mobile, "mobile", a.mobile,
                "provinceId", pcd == null ? "0" : String.valueOf(pcd[0].region_id),
                "province", pcd == null ? "" : pcd[0].region_name,
                "cityId", pcd == null ? "0" : String.valueOf(pcd[1].region_id),
                "city", pcd == null ? "" : pcd[1].region_name,
                "districtId", pcd == null ? "0" : String.valueOf(pcd[2].region_id),
                "district", pcd == null ? a.region : pcd[2].region_name,
                "address", a.streetNumber, "locationPoint", a.address,
                "zipCode", a.zipCode == null ? "" : a.zipCode, "isDefault", a.isDefaults ? 1 : 0);
    }

    /**
     * Fills an address from the old form (Consignee, Tel, Province/City/District ids, Address: the
     * detail, LocationPoint: the place picked on the map, ZipCode, IsDefault, Latitude, Longitude),
     * refusing a missing name or detail, a mobile that is not 11 digits from 1, ids that are no
     * province > city > district, and a district the shop does not deliver to.
     */
    private void fill(User u, Address a, Req r) {
        String consignee = r.str("Consignee", "").trim(), tel = r.str("Tel", "").trim();
        String detail = r.str("Address", "").trim();
        if (consignee.isEmpty()) throw new ApiError("001", "请填写收货人");
        if (!tel.matches("1\\d{10}")) throw new ApiError("001", "手机号码格式不正确");
        Region p = region(number(r.str("Province")), 1, -1);
        Region c = p == null ? null : region(number(r.str("City")), 2, p.region_id);
        Region d = c == null ? null : region(number(r.str("District")), 3, c.region_id);
        if (d == null) throw new ApiError("001", "请选择所在地区");
        if (!servedDistrict(new Region[]{p, c, d})) throw new ApiError("002", "该地区暂不配送");
        if (detail.isEmpty()) throw new ApiError("001", "请填写详细地址");
        a.consignee = consignee;
        a.mobile = tel;
        a.region = p.region_name + "，" + c.region_name + "，" + d.region_name;
        a.address = r.str("LocationPoint", "").trim();
        a.streetNumber = detail;
        a.zipCode = r.str("ZipCode", "").trim();
        a.latitude = coord(r.str("Latitude"));
        a.longitude = coord(r.str("Longitude"));
        boolean isDefault = "true".equalsIgnoreCase(r.str("IsDefault"));
        if (isDefault) for (Address o : u.addresses) o.isDefaults = false;
        a.isDefaults = isDefault;
    }

    /** A coordinate, or null for the 0.0 the old screens send when no map point was picked. */
    private static Double coord(String s) {
        try {
            Double v = s == null ? null : Double.valueOf(s);
            return v == null || v == 0 ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- regions and addresses ----

    /** The whole region table: List of RegionItem. */
    Object regions(Req r) {
        return data.regions;
    }

    /** The caller's addresses: List of Address. */
    Object list(Req r) {
        List<Object> out = new ArrayList<>();
        for (Address a : user(r).addresses) out.add(old(a));
        return out;
    }

    /** One of the caller's addresses ("id"): Address. */
    Object get(Req r) {
        return old(find(user(r), number(r.str("id"))));
    }

    /** A new address: its id. */
    Object create(Req r) {
        User u = user(r);
        Address a = new Address();
        fill(u, a, r);
        a.id = state.newId();
        a.addressName = "家";
        a.eventType = 1;
        u.addresses.add(a);
        return a.id;
    }

    /** Changes one of the caller's addresses ("AddressId"): true. */
    Object update(Req r) {
        User u = user(r);
        Address a = find(u, number(r.str("AddressId")));
        Address changed = new Address();
        fill(u, changed, r);
        a.consignee = changed.consignee;
        a.mobile = changed.mobile;
        a.region = changed.region;
        a.address = changed.address;
        a.streetNumber = changed.streetNumber;
        a.zipCode = changed.zipCode;
        a.latitude = changed.latitude;
        a.longitude = changed.longitude;
        a.isDefaults = changed.isDefaults;
        return true;
    }

    /** Action 0 deletes the caller's addresses listed in "Ids" (comma separated): true. */
    Object batch(Req r) {
        User u = user(r);
        if (r.integer("Action", -1) != 0) throw new ApiError("400", "不支持的操作");
        List<Address> gone = new ArrayList<>();
        for (String id : r.str("Ids", "").split(",")) gone.add(find(u, number(id)));
        u.addresses.removeAll(gone);
        return true;
    }

    // ---- delivery address and time ----

    private static String slotText(Slot s) {
        return String.format("%02d:00-%02d:00", s.start, s.end);
    }

    /** An address on one line, as the delivery pickers and the home's delivery line show it. */
    static String line(Address a) {
        return a.region.replaceAll("[，,\\s]", "") + a.address + a.streetNumber;
    }

    private boolean open(LocalDate d, Slot s) {
        return !state.now().plusHours(state.data.settings.leadHours).isAfter(d.atTime(s.start, 0));
    }

    /**
     * The caller's addresses, the one chosen for delivery first, and the open slots of the coming
     * shippingDays dates (checked: the caller's saved choice): ChooseDateInfo.
     */
    Object sameDayList(Req r) {
        User u = user(r);
        Address chosen = state.defaultAddress(u);
        List<Object> addresses = new ArrayList<>();
        for (Address a : u.addresses) {
            Object item = m("address_id", a.id, "address", line(a));
            if (a == chosen) addresses.add(0, item);
            else addresses.add(item);
        }
        ShopState.Settings st = state.data.settings;
        ShipChoice choice = state.shipChoices.get("u:" + u.guid);
        List<Object> dates = new ArrayList<>();
        for (int i = 0; i < st.shippingDays; i++) {
            LocalDate d = state.today().plusDays(i);
            boolean day = choice != null && d.toString().equals(choice.date);
            List<Object> times = new ArrayList<>();
            for (Slot s : st.timeSlots) {
                if (!open(d, s)) continue;
                times.add(m("shipping_time_id", s.id, "shipping_time", slotText(s), "ischeck", day && choice.slot == s.id));
            }
            if (!times.isEmpty()) dates.add(m("shipping_date", d.toString(), "ischeck", day, "shippingtimelist", times));
        }
        return m("samedaydescription", st.sameDayEndDescribe, "addresslist", addresses, "shippingdatelist", dates);
    }

    /**
     * Saves the delivery date and slot ("shipping_date", "shipping_time" as listed) and, when
     * "address_id" is not 0, chooses that address for delivery: 1. A past date, an unknown slot or
     * one already closed is refused.
     */
    Object sameDayUpdate(Req r) {
        User u = user(r);
        LocalDate d;
        try {
            d = LocalDate.parse(r.str("shipping_date", "").trim());
        } catch (RuntimeException e) {
            throw new ApiError("400", "请选择配送日期");
        }
        if (d.isBefore(state.today())) throw new ApiError("001", "该日期不可配送");
        Slot pick = null;
        for (Slot s : state.data.settings.timeSlots) if (slotText(s).equals(r.str("shipping_time"))) pick = s;
        if (pick == null) throw new ApiError("002", "没有该配送时段");
        if (!open(d, pick)) throw new ApiError("003", "该时段已截单");
        long addressId = number(r.str("address_id"));
        if (addressId != 0) {
            Address chosen = find(u, addressId);
            for (Address a : u.addresses) a.isDefault = a == chosen;
        }
        ShipChoice c = new ShipChoice();
        c.date = d.toString();
        c.slot = pick.id;
        state.shipChoices.put("u:" + u.guid, c);
        return 1;
    }

    // ---- shipping ways ----

    /** PHP-serialised name/value pairs, as the old adapters' CommonUtil.getShippingConfigure reads them. */
    private static String configure(String... nameValue) {
        StringBuilder b = new StringBuilder("a:" + nameValue.length / 2 + ":{");
        for (int i = 0; i < nameValue.length; i += 2) {
            b.append("i:").append(i / 2).append(";a:2:{s:4:\"name\";").append(php(nameValue[i]))
                    .append("s:5:\"value\";").append(php(nameValue[i + 1])).append('}');
        }
        return b.append('}').toString();
    }

    private static String php(String s) {
        return "s:" + s.getBytes(StandardCharsets.UTF_8).length + ":\"" + s + "\";";
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /**
     * The ways the caller's address ("addressId") can be served, for the cart lines "cartIds"
     * (comma separated; none: the checked lines): delivery to the areas holding its district, free
     * from freeShippingAmount, else the freight; pick-up at any point, free. List of ShipMode.
     */
    Object shippingModes(Req r) {
        User u = user(r);
        long addressId = number(r.str("addressId"));
        if (addressId <= 0) throw new ApiError("001", "请选择收货地址");
        Region[] pcd = parts(find(u, addressId).region);
        List<String> ids = Arrays.asList(r.str("cartIds", "").split(","));
        double total = 0;
        for (Line l : state.cart("u:" + u.guid)) {
            boolean asked = ids.contains(String.valueOf(l.id));
            if (!(asked || ids.equals(List.of("")) && l.check) || state.goods(l.goods) == null) continue;
            total += state.goods(l.goods).price * l.count;
        }
        ShopState.Settings st = state.data.settings;
        List<Object> out = new ArrayList<>();
        for (Mode mode : data.shippingModes) {
            List<Object> areas = new ArrayList<>();
            boolean delivered = false;
            for (Area a : mode.areas) {
                if (a.points.isEmpty() && (pcd == null || !a.districts.contains(pcd[2].region_name))) continue;
                delivered |= a.points.isEmpty();
                List<Object> points = new ArrayList<>();
                for (Map<String, Object> p : a.points) {
                    Map<String, Object> point = new LinkedHashMap<>(p);
                    point.put("shipping_area_id", a.shipping_area_id);
                    points.add(point);
                }
                areas.add(m("shipping_area_id", a.shipping_area_id, "shipping_area_name", a.shipping_area_name,
                        "shipping_id", mode.shipping_id, "ecs_shipping_points", points,
                        "configure", configure("base_fee", plain(a.points.isEmpty() ? st.freight : 0),
                                "free_money", plain(st.freeShippingAmount))));
            }
            if (areas.isEmpty()) continue;
            double fee = delivered && total < st.freeShippingAmount ? st.freight : 0;
            out.add(m("shipping_id", mode.shipping_id, "shipping_name", mode.shipping_name,
                    "shipping_code", mode.shipping_code, "shipping_order", mode.shipping_order,
                    "shipping_desc", mode.shipping_desc, "shipping_fee", fee, "ecs_shipping_areas", areas));
        }
        return out;
    }

    // ---- an order's coupons ----

    /**
     * The caller's vouchers an unpaid order ("orderId") can take: unused, not expired, its amount
     * reaching their minimum; one entry per kind with how many are left. List of CouponPayMents.
     */
    Object orderCoupons(Req r) {
        User u = user(r);
        Order order = null;
        for (Order o : u.orders) if (o.id == number(r.str("orderId"))) order = o;
        if (order == null) throw new ApiError("404", "订单不存在");
        if (!"unpaid".equals(order.status)) throw new ApiError("001", "该订单不能使用优惠券");
        Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
        for (Voucher v : u.vouchers) {
            if (v.used || LocalDate.parse(v.expires).isBefore(state.today()) || order.amount < v.minAmount) continue;
            Map<String, Object> k = kinds.computeIfAbsent(v.name + "|" + v.amount + "|" + v.minAmount,
                    n -> m("coupon_id", v.id, "template_id", v.id, "coupon_type", "1", "currency", (int) v.amount,
                            "coupon_name", v.name, "couponsurpluscount", 0));
            k.put("couponsurpluscount", (Integer) k.get("couponsurpluscount") + 1);
        }
        return new ArrayList<>(kinds.values());
    }
}
