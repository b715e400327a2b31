// Stand-in for the shop's API server: the paths of the old main screen (ui.Main with
// its home, search and notice fragments), the old search screens and the site notices, on the old
// clients' paths (apiUrl "/api/") and envelope. The old goods types (Constant.GoodsType ids) map to
// the shop's categories through old-home-data.json; old goods ids are the digits of the guid.
package backend;

import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Category;
import backend.ShopState.Goods;
import backend.ShopState.Link;
import backend.ShopState.Notice;
import backend.ShopState.ShipChoice;
import backend.ShopState.Slot;
import backend.ShopState.User;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.ShopApi.m;

class OldHomeApi {

    /** old-home-data.json. */
    static class Data {
        List<GoodsType> goodsTypes = new ArrayList<>();
        /** Goods a home shelf shows (rows of three). */
        int shelfSize = 6;
        /** The pinyin initial of each Chinese character the goods names use: letter to characters. */
        Map<String, String> initials = new HashMap<>();
    }

    static class GoodsType {
        int id;
        String name;
        List<Integer> categories = new ArrayList<>();
    }

    private final ShopState state;
    private final Data data;
    /** Phone infos posted by the old main screen, oldest first. */
    final List<JsonObject> phoneLogs = new ArrayList<>();

    private OldHomeApi(ShopServer s) {
        this.state = s.state;
        this.data = load();
    }

    static void install(ShopServer s) {
        OldHomeApi a = new OldHomeApi(s);
        String api = OldApi.API;
        s.route(a::swiper, api + "UserAppGoods/GetCIndexSwiperContent");
        s.route(a::groupShare, api + "UserAppShare/getGroupbuyingSharingConfig");
        s.route(a::shelves, api + "UserAppGoods/GetCIndexShelfContent");
        s.route(a::typeGoods, api + "UserAppSearch/SearchGoods");
        s.route(a::articles, api + "ActivityInfo/GetArticleList");
        s.route(a::article, api + "ActivityInfo/GetArticleByArticleId");
        s.route(a::sameDay, api + "UserAppCart/GetLoadHomeSameDayInfo");
        s.route(a::phoneLog, api + "UserAppUser/AddMobileLog");
        s.route(a::keywords, api + "UserAppGoods/ListKeywords");
        s.route(a::search, api + "UserAppGoods/List");
    }

    private static Data load() {
        return OldAddressApi.load("old-home-data.json", Data.class);
    }

    // ---- goods in the old forms ----

    /** The old numeric id of goods: the digits of the guid ("G1001" is 1001). */
    static int oldId(Goods g) {
        String digits = g.guid.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static final Pattern WEIGHT = Pattern.compile("^(\\d+(?:\\.\\d+)?)\\s*([^/\\d\\s]+)");

    /** {weight, unit} from the spec ("500g/盒" is 500, g), or {"0", ""}. */
    private static String[] weight(Goods g) {
        Matcher mt = WEIGHT.matcher(g.spec == null ? "" : g.spec);
        return mt.find() ? new String[]{mt.group(1), mt.group(2)} : new String[]{"0", ""};
    }

    /** Tag 7 (promotion) for goods in a promotion, 9 (same-day) for same-day goods. */
    private List<Integer> tags(Goods g) {
        List<Integer> t = new ArrayList<>();
        if (state.promotionOf(g.guid) != null) t.add(7);
        if (g.sameDay) t.add(9);
        return t;
    }

    private double price(Goods g) {
        ShopState.Promotion p = state.promotionOf(g.guid);
        return p != null && p.rate > 0 && p.rate < 1 ? ShopState.round(g.price * p.rate) : g.price;
    }

    private GoodsType typeOf(Goods g) {
        for (GoodsType t : data.goodsTypes) {
            for (int c : t.categories) if (state.inCategory(g, c)) return t;
        }
        return null;
    }

    /** Listed goods of an old type, best sellers first. */
    private List<Goods> goodsOf(GoodsType t) {
        List<Goods> l = new ArrayList<>();
        for (Goods g : state.data.goods) if (state.listed(g) && typeOf(g) == t) l.add(g);
        l.sort((x, y) -> Integer.compare(y.sales, x.sales));
        return l;
    }

    // ---- home ----

    /**
     * The home carousel: a raw array of {id, picUrl, type, isGoods, keyword, url}. Goods links are
     * type "G" with the goods' old number as keyword; web pages are type "T" with the page URL
     * ending in "?" or "&", to which HomeAdWebviewActivity appends "access_token=..." (or
     * "not_login").
     */
    Object swiper(Req r) {
        List<Object> out = new ArrayList<>();
        List<Link> links = new ArrayList<>(state.data.home.carousel);
        links.sort(Comparator.comparingInt(l -> l.sort));
        for (Link l : links) {
            if (!state.active(l.start, l.end)) continue;
            boolean goods = l.jumpType == 2;
            if (goods) {
                Goods g = state.goods(l.target);
                if (g == null || !state.listed(g)) continue;
            }
            String type = goods ? "G" : l.jumpType == 1 ? "T" : "";
            String digits = l.id == null ? "" : l.id.replaceAll("\\D", "");
            String page = l.jumpType == 1 ? r.url(l.target) : "";
            out.add(m("id", digits.isEmpty() ? 0 : Integer.parseInt(digits), "picUrl", r.url(l.image), "type", type,
                    "isGoods", goods, "keyword", goods ? String.valueOf(oldId(state.goods(l.target))) : nz(l.title),
                    "url", page.isEmpty() ? "" : page + (page.contains("?") ? "&" : "?")));
        }
        return json(out);
    }

    /**
     * What a web banner's page shares (HomeAdFrag's "T" banner): Data {Url, Title, Description}.
     * A member shares their group-buy page; without a login, the shop's share card.
     */
    Object groupShare(Req r) {
        User u = state.userByToken(r.token());
        ShopState.Share s = state.data.share;
        if (u == null) return OldApi.ok(m("Url", r.url(s.page), "Title", s.title, "Description", s.description));
        return OldApi.ok(m("Url", r.url("/h5/group/list.html") + "?memberId=" + u.guid, "Title", u.alias + "邀你一起拼团",
                "Description", s.description));
    }

    /**
     * The home shelves, one per old goods type that has listed goods: raw {Shelfs: [{Title {Text,
     * CategoryId, HasMore}, Rows: [{Cols: [goods]}]}]}, rows of three, shelfSize goods at most.
     */
    Object shelves(Req r) {
        List<Object> shelfs = new ArrayList<>();
        for (GoodsType t : data.goodsTypes) {
            List<Goods> l = goodsOf(t);
            if (l.isEmpty()) continue;
            List<Object> rows = new ArrayList<>();
            List<Object> cols = null;
            for (int i = 0; i < Math.min(l.size(), data.shelfSize); i++) {
                if (i % 3 == 0) {
                    cols = new ArrayList<>();
                    rows.add(m("Cols", cols));
                }
                Goods g = l.get(i);
                String[] w = weight(g);
                cols.add(m("Id", oldId(g), "Title", g.name, "PicUrl", r.url(g.image), "CurrentPrice", price(g),
                        "GoodsWeight", w[0], "WeightUnit", w[1], "Tags", tags(g)));
            }
            shelfs.add(m("Title", m("Text", t.name, "CategoryId", t.id, "HasMore", l.size() > data.shelfSize),
                    "Rows", rows));
        }
        return json(m("Shelfs", shelfs));
    }

    /**
     * The goods of every old type for the home's type panel: raw {Data: [{CI: type id, G: [{I, N,
     * P, U, W, WU, H, S, C, TCI, TCN, TCS, T, AT}]}]}; TCI/TCN/TCS are the goods' category, U the
     * image's path under the appConfig's imageUrl (GridviewAdapter and GoodsRightAdapter prefix it),
     * C the name with each Chinese character as its pinyin initial (the A-Z bar filters and marks by it).
     */
    Object typeGoods(Req r) {
        List<Object> types = new ArrayList<>();
        for (GoodsType t : data.goodsTypes) {
            List<Object> goods = new ArrayList<>();
            for (Goods g : goodsOf(t)) {
                Category c = state.category(g.categoryId);
                String[] w = weight(g);
                goods.add(m("I", oldId(g), "N", g.name, "P", price(g), "U", img(g.image), "W", w[0], "WU", w[1],
                        "H", g.sales, "S", g.sales, "C", initials(g.name), "TCI", g.categoryId, "TCN", c == null ? "" : c.name,
                        "TCS", c == null ? 0 : c.sort, "T", tags(g), "AT", 0));
            }
            types.add(m("CI", t.id, "G", goods));
        }
        return json(m("Data", types));
    }

    /** The name with each Chinese character as its initial from old-home-data.json, other characters as they are. */
    private String initials(String name) {
        StringBuilder b = new StringBuilder();
        for (char c : name.toCharArray()) {
            String letter = String.valueOf(c);
            for (Map.Entry<String, String> e : data.initials.entrySet()) if (e.getValue().indexOf(c) >= 0) letter = e.getKey();
            b.append(letter);
        }
        return b.toString();
    }

    // ---- site notices ----

    private List<Notice> notices() {
        List<Notice> l = new ArrayList<>(state.data.notices);
        l.sort(Comparator.comparing((Notice n) -> nz(n.published)).reversed());
        return l;
    }

    /** The site notices, newest first: {ArticleList: [{article_id, title}]}. */
    Object articles(Req r) {
        List<Object> out = new ArrayList<>();
        for (Notice n : notices()) out.add(m("article_id", n.id, "title", n.title));
        return OldApi.ok(m("ArticleList", out));
    }

    /** One notice ("articleId"): {ArticleModel: {title, content}}, the content as HTML. */
    Object article(Req r) {
        int id = r.integer("articleId", 0);
        for (Notice n : state.data.notices) {
            if (n.id == id) {
                return OldApi.ok(m("ArticleModel", m("article_id", n.id, "title", n.title,
                        "content", "<p>" + esc(n.content) + "</p>", "add_time", nz(n.published))));
            }
        }
        return OldApi.error("文章不存在");
    }

    // ---- delivery, device ----

    /**
     * The home's same-day delivery line: {address, address_id, shipping_time, shipping_date (Unix
     * seconds)}. For the member of the token: the address chosen for delivery (as the picker lists
     * it) and the date and slot saved in ImmediatelyInfoChoose while still open; else the shop's
     * "no address" text and the first slot still open (today's close leadHours before they start).
     * The date is sent as its noon in the shop's zone, which the screens format in the device's.
     */
    Object sameDay(Req r) {
        ShopState.Settings st = state.data.settings;
        User u = state.userByToken(r.token());
        Address a = u == null ? null : state.defaultAddress(u);
        ShipChoice saved = u == null ? null : state.shipChoices.get("u:" + u.guid);
        LocalDate today = state.today();
        LocalDate day = null;
        Slot slot = null;
        for (int i = 0; i < st.shippingDays; i++) {
            LocalDate d = today.plusDays(i);
            for (Slot sl : st.timeSlots) {
                if (state.now().plusHours(st.leadHours).isAfter(d.atTime(sl.start, 0))) continue;
                if (slot == null || saved != null && saved.slot == sl.id && d.toString().equals(saved.date)) {
                    day = d;
                    slot = sl;
                }
            }
        }
        if (slot == null) return OldApi.error("暂无可配送时间");
        long secs = day.atTime(12, 0).atZone(java.time.ZoneId.of(st.zone)).toEpochSecond();
        return OldApi.ok(m("address", a == null ? st.noAddressText : OldAddressApi.line(a), "address_id", a == null ? 0 : a.id,
                "shipping_time", String.format("%02d:00-%02d:00", slot.start, slot.end), "shipping_date", secs));
    }

    /** Records the phone info the main screen posts once (PhoneInfos JSON): true. */
    Object phoneLog(Req r) {
        if (r.body == null || !r.body.isJsonObject()) return OldApi.error("请求体须为JSON对象");
        JsonObject rec = r.body.getAsJsonObject().deepCopy();
        rec.addProperty("loggedAt", state.now().toString());
        phoneLogs.add(rec);
        return OldApi.ok(true);
    }

    // ---- search ----

    /** The hot search words: [word]. */
    Object keywords(Req r) {
        return OldApi.ok(state.data.hotWords);
    }

    /**
     * Listed goods whose name, description, spec or category holds the keyword, paged (pageIndex
     * from 1, pageSize): {PaginationGoodsResult: {Items: [goods], PageIndex, PageSize, TotalCount}}.
     * orderType 0 sales, 2 newest, 5 price; orderDirection 0 ascending, 1 descending. GoodsImg is
     * the image's path under the appConfig's imageUrl (SearchResultAdapter prefixes it); IsCollected
     * is 1 for the goods the member of the token keeps as favorites.
     */
    Object search(Req r) {
        String k = r.str("keyword", "").trim();
        if (k.isEmpty()) return OldApi.error("请输入搜索关键字");
        int type = r.integer("orderType", 2);
        boolean desc = r.integer("orderDirection", 1) == 1;
        int index = Math.max(1, r.integer("pageIndex", 1)), size = Math.max(1, r.integer("pageSize", 10));
        List<Goods> l = new ArrayList<>();
        for (Goods g : state.data.goods) if (state.listed(g) && matches(g, k)) l.add(g);
        User u = state.userByToken(r.token());
        List<String> favs = u == null ? List.of() : state.favorites.getOrDefault(u.guid, List.of());
        Comparator<Goods> by = type == 0 ? Comparator.comparingInt(g -> g.sales)
                : type == 5 ? Comparator.comparingDouble(this::price) : Comparator.comparingInt(OldHomeApi::oldId);
        l.sort(desc ? by.reversed() : by);
        List<Object> items = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(l.size(), index * size); i++) {
            Goods g = l.get(i);
            String[] w = weight(g);
            items.add(m("GoodsId", oldId(g), "GoodsName", g.name, "GoodsImg", img(g.image), "ShopPrice", price(g),
                    "MarketPrice", g.marketPrice, "GoodsNumber", w[0], "WeightUnit", w[1], "IsCollected", favs.contains(g.guid) ? 1 : 0));
        }
        return OldApi.ok(m("PaginationGoodsResult", m("Items", items, "PageIndex", index, "PageSize", size,
                "TotalCount", l.size())));
    }

    private boolean matches(Goods g, String k) {
        StringBuilder text = new StringBuilder().append(g.name).append(' ').append(nz(g.description)).append(' ').append(nz(g.spec));
        for (Category c = state.category(g.categoryId); c != null; c = c.parentId == 0 ? null : state.category(c.parentId)) {
            text.append(' ').append(c.name);
        }
        return text.toString().contains(k);
    }

    // ---- helpers ----

    private static Raw json(Object o) {
        return Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(o));
    }

    /** An image path under the appConfig's imageUrl, which the old adapters put in front. */
    private static String img(String path) {
        return path == null ? "" : path.replaceFirst("^/", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
