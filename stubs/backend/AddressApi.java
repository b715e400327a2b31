// Stand-in for the shop's API server, which can't be had: delivery addresses, the delivery areas
// (the regions served and the outline of the area delivered to), the delivery address and time
// picked from home, and the map service's place search and reverse geocoding, answered from the
// places in address-data.json (the map SDK stand-ins in stubs/com/baidu ask these paths).
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Address;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.ShopApi.m;

/**
 * Addresses are the users' ({@link User#addresses}); an address's isDefault is the one chosen for
 * delivery (home, cart and checkout show it), isDefaults the user's default address.
 */
class AddressApi {

    static class Data {
        String sameDayDescription = "";
        List<Area> shippingAreas = new ArrayList<>();
        List<Point> deliveryArea = new ArrayList<>();
        List<Place> places = new ArrayList<>();
    }

    /** A region served: province, city, district (the picker's three levels). */
    static class Area {
        String name;
        List<Area> children;
    }

    static class Point {
        double lat;
        double lng;
    }

    /** A place the map service knows. */
    static class Place {
        String uid, name, address, province, city, area;
        double lat, lng;
    }

    private static final String[] TAGS = {"家", "公司", "父母"};

    private final ShopState state;
    private final Data data;

    private AddressApi(ShopState state, Data data) {
        this.state = state;
        this.data = data;
    }

    static void install(ShopServer s) {
        AddressApi a = new AddressApi(s.state, load());
        s.route(a::list, "/client/v1/member/address/list");
        s.route(a::get, "/client/v1/member/address/get");
        s.route(a::create, "/client/v1/member/address/create");
        s.route(a::update, "/client/v1/member/address/update");
        s.route(a::delete, "/client/v1/member/address/delete");
        s.route(a::choose, "/client/v1/member/address/default/set");
        s.route(a::setDefault, "/client/v1/member/address/isDefaults/set");
        s.route(a::areas, "/client/v1/member/shippingareas/list");
        s.route(a::outline, "/client/v1/order/getarea");
        s.route(a::sameDayList, "/client/v1/sameday/getSameDayAdressShippingDateList");
        s.route(a::sameDayUpdate, "/client/v1/sameday/updateSameDayInfo");
        s.route(a::placeSearch, "/place/v2/search");
        s.route(a::reverseGeocode, "/reverse_geocoding/v3");
    }

    /** address-data.json from the class path, else stubs/backend in the working directory or a parent. */
    static Data load() {
        try {
            InputStream in = AddressApi.class.getResourceAsStream("/backend/address-data.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return ShopServer.GSON.fromJson(r, Data.class);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/address-data.json");
                if (f.isFile()) return ShopServer.GSON.fromJson(Files.readString(f.toPath()), Data.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("address-data.json: " + e, e);
        }
        throw new IllegalStateException("address-data.json not found");
    }

    // ---- helpers ----

    private User user(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    /** The fields the app posts wrapped as {"address": {...}}. */
    private static JsonObject fields(Req r) {
        if (r.body != null && r.body.isJsonObject()) {
            JsonElement e = r.body.getAsJsonObject().get("address");
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        }
        throw new ApiError("400", "缺少地址信息");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static long id(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("400", "地址编号错误: " + s);
        }
    }

    /** A coordinate, or null when absent (the app sends 0 for an address never located). */
    private static Double coord(String s) {
        try {
            Double d = s == null ? null : Double.valueOf(s);
            return d == null || d == 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Address find(User u, long id) {
        for (Address a : u.addresses) if (a.id == id) return a;
        throw new ApiError("404", "地址不存在");
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    /** The served district named in a region ("上海市，上海市，黄浦区" or "上海市黄浦区"), or null. */
    private String servedDistrict(String region) {
        String flat = region == null ? "" : region.replaceAll("[，,\\s]", "");
        for (Area p : data.shippingAreas) {
            if (!flat.startsWith(p.name)) continue;
            for (Area c : kids(p)) for (Area d : kids(c)) if (flat.endsWith(d.name)) return d.name;
        }
        return null;
    }

    private static List<Area> kids(Area a) {
        return a.children == null ? List.of() : a.children;
    }

    /** Ray casting over the delivery outline. */
    boolean inArea(double lat, double lng) {
        boolean in = false;
        List<Point> p = data.deliveryArea;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
            Point a = p.get(i), b = p.get(j);
            if ((a.lat > lat) != (b.lat > lat) && lng < (b.lng - a.lng) * (lat - a.lat) / (b.lat - a.lat) + a.lng) in = !in;
        }
        return in;
    }

    /**
     * Fills an address from the posted fields, refusing what the shop can't deliver to: a missing
     * name or detail, a mobile that is not 11 digits from 1, a region not served, or a located
     * point outside the delivery area.
     */
    private void fill(Address a, JsonObject f) {
        String consignee = str(f, "consignee"), mobile = str(f, "mobile"), region = str(f, "region");
        String address = str(f, "address"), street = str(f, "streetNumber");
        if (consignee == null) throw new ApiError("001", "请填写收货人");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError("001", "手机号码格式不正确");
        if (region == null) throw new ApiError("001", "请选择所在地区");
        if (address == null && street == null) throw new ApiError("001", "请填写详细地址");
        if (servedDistrict(region) == null) throw new ApiError("002", "该地区暂不配送");
        Double lat = coord(str(f, "latitude")), lng = coord(str(f, "longitude"));
        if (lat != null && lng != null && !inArea(lat, lng)) throw new ApiError("003", "该地址不在配送范围内");
        a.consignee = consignee;
        a.mobile = mobile;
        a.tel = str(f, "tel");
        a.region = region;
        a.address = address == null ? "" : address;
        a.streetNumber = street == null ? "" : street;
        a.addressName = str(f, "addressName") == null ? TAGS[0] : str(f, "addressName");
        a.latitude = lat;
        a.longitude = lng;
        a.oldRegion = str(f, "oldRegion");
        a.eventType = (int) id(str(f, "eventType") == null ? "1" : str(f, "eventType"));
    }

    /** Makes the address the one chosen for delivery. */
    private static void pick(User u, Address chosen) {
        for (Address a : u.addresses) a.isDefault = a == chosen;
    }

    // ---- addresses ----

    /** The caller's addresses: List of ListAddressItemInfo. */
    Object list(Req r) {
        List<Object> out = new ArrayList<>();
        for (Address a : user(r).addresses) {
            out.add(m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "tel", a.tel, "region", a.region,
                    "address", a.address, "streetNumber", a.streetNumber, "addressName", a.addressName,
                    "latitude", a.latitude == null ? "" : String.valueOf(a.latitude),
                    "longitude", a.longitude == null ? "" : String.valueOf(a.longitude),
                    "isDefault", flag(a.isDefault), "isDefaults", flag(a.isDefaults)));
        }
        return out;
    }

    /** One address by id (parameters {"id"}): GetAddressBean. */
    Object get(Req r) {
        Address a = find(user(r), id(r.str("id")));
        return m("consignee", a.consignee, "mobile", a.mobile, "region", a.region, "oldRegion", a.oldRegion,
                "address", a.address, "streetNumber", a.streetNumber,
                "addressName", a.addressName == null ? TAGS[0] : a.addressName,
                "latitude", a.latitude == null ? 0 : a.latitude, "longitude", a.longitude == null ? 0 : a.longitude,
                "isDefaults", flag(a.isDefaults), "eventType", a.eventType == 0 ? 1 : a.eventType);
    }

    /** A new address ("default" 1 also chooses it for delivery): CreateAddressBean {count, id}. */
    Object create(Req r) {
        User u = user(r);
        JsonObject f = fields(r);
        Address a = new Address();
        fill(a, f);
        a.id = state.newId();
        u.addresses.add(a);
        if ("1".equals(str(f, "default"))) pick(u, a);
        return m("count", 1, "id", String.valueOf(a.id));
    }

    /** Changes one of the caller's addresses: UpdateAddressBean {count}. */
    Object update(Req r) {
        User u = user(r);
        JsonObject f = fields(r);
        Address a = find(u, id(str(f, "id")));
        Address changed = new Address();
        fill(changed, f);
        a.consignee = changed.consignee;
        a.mobile = changed.mobile;
        a.tel = changed.tel;
        a.region = changed.region;
        a.address = changed.address;
        a.streetNumber = changed.streetNumber;
        a.addressName = changed.addressName;
        a.latitude = changed.latitude;
        a.longitude = changed.longitude;
        a.oldRegion = changed.oldRegion;
        a.eventType = changed.eventType;
        return m("count", 1);
    }

    /** Deletes one of the caller's addresses (parameters {"id"}): DeleteAddressInfo {count}. */
    Object delete(Req r) {
        User u = user(r);
        u.addresses.remove(find(u, id(r.str("id"))));
        return m("count", 1);
    }

    /** Chooses an address for delivery ({"address": {"id", "default": 1}}): {count}. */
    Object choose(Req r) {
        User u = user(r);
        JsonObject f = fields(r);
        Address a = find(u, id(str(f, "id")));
        if (!"1".equals(str(f, "default"))) return m("count", 0);
        pick(u, a);
        return m("count", 1);
    }

    /** Makes an address the user's default ({"address": {"id", "isDefaults": 1}}): {count}. */
    Object setDefault(Req r) {
        User u = user(r);
        JsonObject f = fields(r);
        Address a = find(u, id(str(f, "id")));
        if (!"1".equals(str(f, "isDefaults"))) return m("count", 0);
        for (Address o : u.addresses) o.isDefaults = o == a;
        return m("count", 1);
    }

    // ---- delivery areas ----

    /** The regions served, province > city > district: ListShippingAreasBean's data. */
    Object areas(Req r) {
        return data.shippingAreas;
    }

    /** The outline of the area delivered to: List of LatBean {lat, lng}. */
    Object outline(Req r) {
        return data.deliveryArea;
    }

    // ---- delivery address and time (home) ----

    /**
     * The caller's addresses (isDefault: the one chosen for delivery) and the open delivery slots of the coming
     * shippingDays dates (today's close leadHours before they start): DeliveryAddTimeInfo.
     */
    Object sameDayList(Req r) {
        User u = user(r);
        Address chosen = state.defaultAddress(u);
        List<Object> addresses = new ArrayList<>();
        for (Address a : u.addresses) {
            addresses.add(m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "region", a.region,
                    "address", a.address, "streetNumber", a.streetNumber, "addressName", a.addressName,
                    "isDefault", flag(a == chosen)));
        }
        ShopState.Settings st = state.data.settings;
        List<Object> dates = new ArrayList<>();
        for (int i = 0; i < st.shippingDays; i++) {
            LocalDate d = state.today().plusDays(i);
            List<Object> times = new ArrayList<>();
            for (Slot s : st.timeSlots) {
                if (state.now().plusHours(st.leadHours).isAfter(d.atTime(s.start, 0))) continue;
                times.add(m("shippingTime", String.format("%02d:00-%02d:00", s.start, s.end),
                        "startTime", s.start, "endTime", s.end));
            }
            if (!times.isEmpty()) dates.add(m("shippingDate", d.toString(), "shippingtimelist", times));
        }
        return m("samedaydescription", data.sameDayDescription, "addresslist", addresses, "shippingdatelist", dates);
    }

    /** Chooses the delivery address picked on home (parameters {"addressId"}): {count}. */
    Object sameDayUpdate(Req r) {
        User u = user(r);
        pick(u, find(u, id(r.str("addressId"))));
        return m("count", 1);
    }

    // ---- map service ----

    private static Object place(Place p) {
        return m("uid", p.uid, "name", p.name, "address", p.address, "province", p.province, "city", p.city,
                "area", p.area, "location", m("lat", p.lat, "lng", p.lng));
    }

    private static String cityKey(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    /**
     * Places in a city ("region"; empty for any) whose name, address or district hold every word
     * of "query", paged by page_num (from 0) and page_size: List of places.
     */
    Object placeSearch(Req r) {
        String query = r.str("query", "").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) throw new ApiError("400", "缺少检索关键字");
        String city = cityKey(r.str("region"));
        int size = Math.max(1, r.integer("page_size", 10)), page = Math.max(0, r.integer("page_num", 0));
        List<Place> hits = new ArrayList<>();
        for (Place p : data.places) {
            if (!city.isEmpty() && !city.equals(cityKey(p.city))) continue;
            String text = (p.name + " " + p.address + " " + p.area).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : query.split("\\s+")) all &= text.contains(w);
            if (all) hits.add(p);
        }
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) out.add(place(hits.get(i)));
        return out;
    }

    private static double metres(Place p, double lat, double lng) {
        double dy = (p.lat - lat) * 111_000, dx = (p.lng - lng) * 111_000 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The places within 3 km of "location" ("lat,lng"), nearest first, and the nearest one's
     * address parts; no place near gives an empty answer ({location} only).
     */
    Object reverseGeocode(Req r) {
        String[] ll = r.str("location", "").split(",");
        if (ll.length != 2) throw new ApiError("400", "坐标格式错误");
        double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
        List<Place> near = new ArrayList<>();
        for (Place p : data.places) if (metres(p, lat, lng) <= 3000) near.add(p);
        near.sort(Comparator.comparingDouble(p -> metres(p, lat, lng)));
        if (near.isEmpty()) return m("location", m("lat", lat, "lng", lng));
        Place n = near.get(0);
        List<Object> pois = new ArrayList<>();
        for (Place p : near) pois.add(place(p));
        return m("location", m("lat", lat, "lng", lng), "formatted_address", n.province + n.city + n.area + n.address,
                "addressComponent", m("province", n.province, "city", n.city, "district", n.area, "street", n.address,
                        "street_number", ""),
                "pois", pois);
    }
}
