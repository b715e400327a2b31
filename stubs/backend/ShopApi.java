// Stand-in for the shop's API server, which can't be had: the paths it answers and what each one
// computes from ShopState and the request.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.Ad;
import backend.ShopState.Address;
import backend.ShopState.Category;
import backend.ShopState.Goods;
import backend.ShopState.Label;
import backend.ShopState.Line;
import backend.ShopState.Link;
import backend.ShopState.Notice;
import backend.ShopState.Order;
import backend.ShopState.Promotion;
import backend.ShopState.ShipChoice;
import backend.ShopState.Slot;
import backend.ShopState.Tier;
import backend.ShopState.User;
import backend.ShopState.Voucher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API paths. Each handler returns the envelope's data (Maps and Lists that serialise to the
 * JSON the app's beans read) or throws {@link ApiError}. To add a path: write a method taking a
 * {@link Req} and register it in {@link #install}.
 * <p>
 * The caller is the user of the bearer token when it is valid, else the device whose id the
 * request carries (see {@link Req#device()}); carts and shipping choices are keyed that way.
 */
class ShopApi {

    private final ShopState state;

    private ShopApi(ShopServer server) {
        this.state = server.state;
    }

    static void install(ShopServer s) {
        ShopApi a = new ShopApi(s);
        // start-up: splash, main activity, update check
        s.route(a::splashAds, "/client/v1/app/adviertisement");
        s.route(a::homePopup, "/api/app/homepagepop");
        s.route(a::positionAds, "/api/advertisement/position/list");
        s.route(a::activate, "/client/v1/member/appactivation");
        s.route(a::campaignInfo, "/client/v1/member/getcampaigninfo");
        s.route(a::shareIndex, "/client/v1/member/GetShareIndex");
        s.route(a::version, "/client/v1/version/getVersion");
        s.route(a::clickStatistics, "/client/v1/member/clickstatistics");
        // home tab
        s.route(a::layout, "/client/v1/app/layoutamend");
        s.route(a::acts, "/api/app/acts", "/client/v1/actsamend");
        s.route(a::notices, "/client/v1/notice");
        s.route(a::sameDayInfo, "/client/v1/sameday/getLoadHomeSameDayInfo");
        // category tab
        s.route(a::categories, "/client/v1/goods/GetCategoryListByMenuId");
        s.route(a::categoryRecommend, "/client/v1/goods/GetCategoryRecommendList");
        // cart tab
        s.route(a::cartCount, "/client/v1/shopcart/GetCartGoodsCount");
        s.route(a::cartList, "/client/v1/shopcart/ListCartInfo");
        s.route(a::addOnMessage, "/client/v1/shopcart/addonitem/message");
        s.route(a::shippingDates, "/client/v1/shopcart/GetShippingDateList");
        s.route(a::updateShipping, "/client/v1/shopcart/UpdateShippingDate");
        s.route(a::recommendGoods, "/client/v1/goods/GoodsRecommendList");
        // mine tab
        s.route(a::individual, "/client/v1/member/individual/get");
        // files
        s.routePrefix("/img/", r -> s.image(r.path));
        s.routePrefix("/h5/", a::page);
        // Each area registers its own paths from its own file below, one line under its heading.

        // home, activities, categories, goods lists, search
        HomeApi.install(s);


        // goods detail, comments, favorites, combined goods, packages
        GoodsApi.install(s);


        // login, register, password, logout
        LoginApi.install(s);


        // cart edits, promotions, redemption, delivery dates
        CartApi.install(s);


        // checkout, payment, recharge
        CheckoutApi.install(s);


        // orders, logistics, invoices, evaluation, after-sales
        OrderApi.install(s);
        AfterSalesApi.install(s);


        // addresses, delivery areas, places
        AddressApi.install(s);


        // mine pages, coupons, points, help, feedback, invite, group
        MineApi.install(s);


        // web pages, app update, deep links
        AppApi.install(s);


        // other-version screens
        LegacyApi.install(s);
        OldApi.install(s);
        OldAddManApi.install(s);
        OldAccountApi.install(s);
        OldAddressApi.install(s);
        OldMapApi.install(s);
        OldHomeApi.install(s);
        OldShopApi.install(s);

    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The caller: a logged-in user, else a device. */
    static class Who {
        User user;
        String device;

        String key() {
            return user != null ? "u:" + user.guid : "d:" + (device == null ? "unknown" : device);
        }
    }

    private Who who(Req r) {
        Who w = new Who();
        w.user = state.userByToken(r.token());
        w.device = r.device();
        return w;
    }

    private User requireUser(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    /** A jump target as the app uses it: web pages (type 1) get an absolute URL. */
    private static String target(Req r, int jumpType, String target) {
        if (target == null) return "";
        return jumpType == 1 ? r.url(target) : target;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String slotText(Slot s) {
        return String.format("%02d:00-%02d:00", s.start, s.end);
    }

    // ---- ads ----

    /** Splash ads for the asked channel ("tpye"), active today, by sort: List of AdBO.Ad. */
    Object splashAds(Req r) {
        String channel = r.str("tpye", r.str("type", "1"));
        List<Object> out = new ArrayList<>();
        for (Ad ad : sorted(state.data.splashAds)) {
            if (!channel.equals(ad.channel) || !state.active(ad.start, ad.end)) continue;
            out.add(m("id", ad.id, "title", ad.title, "picUrl", r.url(ad.image),
                    "type", ad.jumpType, "source", target(r, ad.jumpType, ad.target)));
        }
        return out;
    }

    /** The first active home popup for homePageType (1 first run, 2 otherwise): AdvertisementBean. */
    Object homePopup(Req r) {
        int type = r.integer("homePageType", 2);
        for (Ad ad : sorted(state.data.homePopups)) {
            if ((ad.homePageType == type || ad.homePageType == 0) && state.active(ad.start, ad.end)) {
                return m("homePagePopId", ad.id, "title", ad.title, "imageUrl", r.url(ad.image),
                        "redirectingType", ad.jumpType, "redirectingValue", target(r, ad.jumpType, ad.target),
                        "linkUrl", r.url(ad.linkUrl));
            }
        }
        return null;
    }

    /** Ads of one screen position ("type"), active today, by sort: List of AdvertisementBean. */
    Object positionAds(Req r) {
        String t = r.str("type");
        if (t == null) throw new ApiError("400", "缺少参数 type");
        int type = r.integer("type", 0);
        List<Object> out = new ArrayList<>();
        for (Ad ad : sorted(state.data.positionAds)) {
            if (ad.position != type || !state.active(ad.start, ad.end)) continue;
            out.add(m("id", ad.id, "title", ad.title, "imageUrl", r.url(ad.image), "linkUrl", r.url(ad.linkUrl),
                    "redirectingType", ad.jumpType, "redirectingValue", target(r, ad.jumpType, ad.target)));
        }
        return out;
    }

    private static List<Ad> sorted(List<Ad> ads) {
        List<Ad> l = new ArrayList<>(ads);
        l.sort(Comparator.comparingInt(a -> a.sort));
        return l;
    }

    // ---- devices, members ----

    /** Records a device's first activation (POST body from MainAct): BaseBean<String>. */
    Object activate(Req r) {
        if (r.body == null || !r.body.isJsonObject()) throw new ApiError("400", "请求体须为JSON对象");
        JsonObject b = r.body.getAsJsonObject();
        String device = r.str("deviceIdentificationCode");
        if (device == null || device.isEmpty()) throw new ApiError("400", "缺少设备号");
        if (state.activations.containsKey(device)) return "设备已激活";
        JsonObject rec = b.deepCopy();
        rec.addProperty("activatedAt", state.now().toString());
        state.activations.put(device, rec);
        return "激活成功";
    }

    /** The logged-in user's registration channel: GetUserCampaignBean. */
    Object campaignInfo(Req r) {
        User u = requireUser(r);
        String channel = u.channel, campaign = u.campaign, keywords = u.keywords;
        JsonObject act = r.device() == null ? null : state.activations.get(r.device());
        if (channel == null && act != null) {
            channel = str(act, "channel");
            campaign = str(act, "campaign");
            keywords = str(act, "keywords");
        }
        return m("userId", u.guid, "channel", channel == null ? "" : channel,
                "campaign", campaign == null ? "" : campaign, "keywords", keywords == null ? "" : keywords);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The invite-friends share card of the logged-in user: GetShareIndexInfo. */
    Object shareIndex(Req r) {
        User u = requireUser(r);
        ShopState.Share s = state.data.share;
        return m("Url", r.url(s.page) + "?inviter=" + u.guid, "Name", s.name, "Title", s.title,
                "Description", s.description, "Icon", r.url(s.icon),
                "Overtime", state.today().plusDays(s.validDays).toString());
    }

    /** The published app versions: UpdateDataRootInfo {android, ios}, download URLs made absolute. */
    Object version(Req r) {
        JsonObject v = state.data.appVersion.deepCopy();
        for (String platform : v.keySet()) {
            JsonElement e = v.get(platform);
            if (e.isJsonObject() && e.getAsJsonObject().has("url")) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("url", r.url(p.get("url").getAsString()));
            }
        }
        return v;
    }

    /** Click events from the home page: kept in order; answers the number recorded. */
    Object clickStatistics(Req r) {
        state.clicks.add(r.body == null ? new JsonObject() : r.body);
        return String.valueOf(state.clicks.size());
    }

    /** The member-centre summary of the logged-in user: GetIndicidualModel. */
    Object individual(Req r) {
        User u = requireUser(r);
        String today = state.today().toString();
        int vouchers = 0;
        for (Voucher v : u.vouchers) if (!v.used && (v.expires == null || v.expires.compareTo(today) >= 0)) vouchers++;
        int unpaid = 0, shipping = 0, delivered = 0, refunding = 0;
        for (Order o : u.orders) {
            switch (o.status == null ? "" : o.status) {
                case "unpaid": unpaid++; break;
                case "shipping": shipping++; break;
                case "delivered": delivered++; break;
                case "refunding": refunding++; break;
                default: break;
            }
        }
        return m("icon", r.url(u.icon), "alias", u.alias, "level", u.level, "eMoney", u.eMoney, "score", u.score,
                "voucherCount", vouchers, "obligations", unpaid, "tobereceived", shipping,
                "tobeevaluated", delivered, "refund", refunding);
    }

    // ---- home ----

    /** The home top: carousel, icon rows, special banner, floating window: GetAppLayoutAmendEntity. */
    Object layout(Req r) {
        ShopState.Home h = state.data.home;
        List<Object> carousel = new ArrayList<>();
        for (Link l : live(h.carousel)) {
            carousel.add(m("id", l.id, "title", l.title, "picUrl", r.url(l.image), "sortIndex", l.sort,
                    "action", m("type", "jump", "data", m("type", l.jumpType, "target", target(r, l.jumpType, l.target)))));
        }
        List<Object> rows = new ArrayList<>();
        List<ShopState.Row> rowList = new ArrayList<>(h.iconRows);
        rowList.sort(Comparator.comparingInt(x -> x.sort));
        for (ShopState.Row row : rowList) {
            List<Object> items = new ArrayList<>();
            int pos = 0;
            for (Link l : live(row.items)) {
                pos++;
                items.add(m("imgUrl", r.url(l.image), "title", l.title, "type", String.valueOf(l.jumpType),
                        "source", target(r, l.jumpType, l.target), "pos", pos, "posDes", l.title));
            }
            rows.add(m("sortIndex", row.sort, "sortIndexDes", row.title, "items", items));
        }
        List<Object> special = new ArrayList<>();
        for (Link l : live(h.specialBanner)) {
            special.add(m("items", List.of(m("imgUrl", r.url(l.image), "title", l.title, "type", l.jumpType,
                    "source", target(r, l.jumpType, l.target)))));
        }
        Link f = h.floatingWindow;
        Object floating = f == null || !state.active(f.start, f.end) ? null
                : m("imageUrl", r.url(f.image), "redirectType", f.jumpType, "redirectValue", target(r, f.jumpType, f.target));
        return m("carousel", carousel, "recommendedContent", rows, "specialBanner", special, "floatingWindow", floating);
    }

    /**
     * Links active today whose target exists, by sort. A link to goods (type 2) drops out when the
     * goods are gone or off the shelf.
     */
    private List<Link> live(List<Link> links) {
        List<Link> out = new ArrayList<>();
        for (Link l : links) {
            if (!state.active(l.start, l.end)) continue;
            if (l.jumpType == 2) {
                Goods g = state.goods(l.target);
                if (g == null || !state.listed(g)) continue;
            }
            out.add(l);
        }
        out.sort(Comparator.comparingInt(l -> l.sort));
        return out;
    }

    /** The home blocks below the top: ActsamendEntity {acts}. Blocks with no items are left out. */
    Object acts(Req r) {
        List<Object> acts = new ArrayList<>();
        for (ShopState.Act a : state.data.home.acts) {
            List<Object> items = new ArrayList<>();
            if (a.items != null) {
                for (Link l : live(a.items)) items.add(linkItem(r, l));
            } else if (a.notices) {
                for (Notice n : sortedNotices()) {
                    items.add(m("type", "1", "source", r.url("/h5/notice-" + n.id + ".html"), "title", n.title,
                            "subtitle", n.content, "imgUrl", "", "isShowPrice", 0));
                }
            } else {
                for (Goods g : pick(a)) items.add(goodsItem(r, g));
            }
            if (a.limit > 0 && items.size() > a.limit) items = new ArrayList<>(items.subList(0, a.limit));
            // The three-picture block (16) shows whole rows of three only.
            if ("16".equals(a.templateType)) items = new ArrayList<>(items.subList(0, items.size() / 3 * 3));
            if (items.isEmpty()) continue;
            acts.add(m("templateType", a.templateType, "templateImgUrl", r.url(a.image), "title", a.title,
                    "subtitle", a.subtitle, "items", items));
        }
        return m("acts", acts);
    }

    /** The listed goods of a block: by guid list, by category, or all by sales. */
    private List<Goods> pick(ShopState.Act a) {
        List<Goods> out = new ArrayList<>();
        if (a.goods != null) {
            for (String guid : a.goods) {
                Goods g = state.goods(guid);
                if (g != null && state.listed(g)) out.add(g);
            }
            return out;
        }
        for (Goods g : state.data.goods) {
            if (state.listed(g) && (a.category == null || state.inCategory(g, a.category))) out.add(g);
        }
        if (a.bySales || a.category != null) out.sort((x, y) -> Integer.compare(y.sales, x.sales));
        return out;
    }

    private Map<String, Object> goodsItem(Req r, Goods g) {
        List<Object> labels = new ArrayList<>();
        for (Label l : g.labels) {
            labels.add(m("labelType", l.type, "labelName", l.name == null ? "" : l.name, "labelUrl", r.url(l.image)));
        }
        return m("type", "2", "source", g.guid, "goodsGuid", g.guid, "goodsSn", g.sn, "imgUrl", r.url(g.image),
                "goodsName", g.name, "title", g.name, "subtitle", g.spec, "description", g.description,
                "price", g.price, "marketPrice", g.marketPrice, "stock", g.stock,
                "onSale", g.onSale ? 1 : 0, "offShelve", g.offShelve ? 1 : 0, "preSale", g.preSale ? 1 : 0,
                "isShowPrice", 1, "labels", labels);
    }

    private static Map<String, Object> linkItem(Req r, Link l) {
        return m("type", String.valueOf(l.jumpType), "source", target(r, l.jumpType, l.target), "imgUrl", r.url(l.image),
                "title", l.title, "subtitle", l.subtitle, "isShowPrice", 0, "labels", List.of());
    }

    private List<Notice> sortedNotices() {
        List<Notice> l = new ArrayList<>();
        for (Notice n : state.data.notices) if (n.published == null || n.published.compareTo(state.now().toString()) <= 0) l.add(n);
        l.sort((x, y) -> String.valueOf(y.published).compareTo(String.valueOf(x.published)));
        return l;
    }

    /** Published notices, newest first, paged: IndexNotice {items}. */
    Object notices(Req r) {
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Notice> all = sortedNotices();
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Notice n = all.get(i);
            items.add(m("id", n.id, "title", n.title, "content", n.content, "publishedTime", n.published,
                    "type", n.type, "richText", 0));
        }
        return m("items", items, "pageIndex", page, "pageSize", size, "total", all.size());
    }

    /**
     * The delivery address and time shown at the top of home and cart: GetLoadHomeSameDayInfo.
     * A caller with no (default) address gets the "fill in an address" text and addressId 0.
     */
    Object sameDayInfo(Req r) {
        Who w = who(r);
        Map<String, Object> out = m("addressId", 0L, "address", state.data.settings.noAddressText);
        if (w.user != null) {
            Address a = state.defaultAddress(w.user);
            if (a != null) {
                out = m("addressId", a.id, "address", nz(a.region) + nz(a.address) + nz(a.streetNumber),
                        "consignee", a.consignee, "mobile", a.mobile, "region", a.region, "streetNumber", a.streetNumber);
            }
        }
        Shipping s = shipping(w.key());
        if (s.date != null) {
            out.put("shippingDate", s.date.toString());
            out.put("shippingWeek", week(s.date));
            out.put("shippingTime", s.slot == null ? "" : slotText(s.slot));
        }
        return out;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- categories ----

    private List<Category> tops() {
        List<Category> l = new ArrayList<>();
        for (Category c : state.data.categories) if (c.parentId == 0) l.add(c);
        l.sort(Comparator.comparingInt(c -> c.sort));
        return l;
    }

    private List<Category> children(int parent) {
        List<Category> l = new ArrayList<>();
        for (Category c : state.data.categories) if (c.parentId == parent && parent != 0) l.add(c);
        l.sort(Comparator.comparingInt(c -> c.sort));
        return l;
    }

    private int listedCount(int categoryId) {
        int n = 0;
        for (Goods g : state.data.goods) if (state.listed(g) && state.inCategory(g, categoryId)) n++;
        return n;
    }

    /**
     * Both category levels in one flat list, each top level followed by its children: top levels
     * carry menu 1 (the app's first-level flag), children menu 2 and their parentId.
     */
    Object categories(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category top : tops()) {
            out.add(category(r, top));
            for (Category c : children(top.id)) out.add(category(r, c));
        }
        return out;
    }

    private Map<String, Object> category(Req r, Category c) {
        Map<String, Object> m = m("id", c.id, "name", c.name, "parentId", c.parentId, "menu", c.parentId == 0 ? 1 : 2,
                "sort", c.sort, "displayIndex", c.sort, "checkicon", r.url(c.icon), "uncheckicon", r.url(c.icon),
                "icon", r.url(c.icon), "goodsCount", listedCount(c.id));
        if (c.ad != null) m.put("adImg", m("url", r.url(c.ad.image), "urlType", c.ad.jumpType,
                "webUrl", target(r, c.ad.jumpType, c.ad.target)));
        return m;
    }

    /** The category tab's "recommended" page: each top level with its children that have goods. */
    Object categoryRecommend(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category top : tops()) {
            List<Object> kids = new ArrayList<>();
            for (Category c : children(top.id)) {
                if (listedCount(c.id) == 0) continue;
                kids.add(m("id", c.id, "name", c.name, "imgUrl", r.url(c.icon), "urlType", "6", "url", c.id + ":" + c.name));
            }
            if (!kids.isEmpty()) out.add(m("id", top.id, "name", top.name, "children", kids));
        }
        return out;
    }

    // ---- shipping dates ----

    /** The computed shipping calendar of a cart owner and the date/slot that is checked. */
    static class Shipping {
        final List<Object> dates = new ArrayList<>();
        LocalDate date;
        Slot slot;
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private String week(LocalDate d) {
        long days = d.toEpochDay() - state.today().toEpochDay();
        String w = WEEK[d.getDayOfWeek().getValue() - 1];
        if (days == 0) return "今天(" + w + ")";
        if (days == 1) return "明天(" + w + ")";
        if (days == 2) return "后天(" + w + ")";
        return String.format("%02d月%02d日(%s)", d.getMonthValue(), d.getDayOfMonth(), w);
    }

    /** Today's slots close leadHours before they start; later dates are open, earlier ones closed. */
    private boolean slotOpen(LocalDate d, Slot s) {
        LocalDateTime now = state.now();
        return !now.plusHours(state.data.settings.leadHours).isAfter(d.atTime(s.start, 0));
    }

    /**
     * The next shippingDays dates from today. Today's slots close leadHours before they start; a
     * date with no open slot is disabled. The owner's saved choice is checked while it is still
     * open, else the first open slot of the first open date.
     */
    Shipping shipping(String owner) {
        ShopState.Settings st = state.data.settings;
        ShipChoice choice = state.shipChoices.get(owner);
        Shipping s = new Shipping();
        LocalDate today = state.today();
        for (int i = 0; i < st.shippingDays && s.date == null; i++) {
            LocalDate d = today.plusDays(i);
            if (choice != null && d.toString().equals(choice.date)) {
                for (Slot sl : st.timeSlots) {
                    if (sl.id == choice.slot && slotOpen(d, sl)) {
                        s.date = d;
                        s.slot = sl;
                    }
                }
            }
        }
        for (int i = 0; i < st.shippingDays && s.date == null; i++) {
            LocalDate d = today.plusDays(i);
            for (Slot sl : st.timeSlots) {
                if (slotOpen(d, sl)) {
                    s.date = d;
                    s.slot = sl;
                    break;
                }
            }
        }
        for (int i = 0; i < st.shippingDays; i++) {
            LocalDate d = today.plusDays(i);
            List<Object> times = new ArrayList<>();
            boolean any = false;
            for (Slot sl : st.timeSlots) {
                boolean open = slotOpen(d, sl);
                any |= open;
                times.add(m("shippingTimeId", sl.id, "shippingTime", slotText(sl), "startTime", sl.start,
                        "endTime", sl.end, "isEnable", open, "isCheck", d.equals(s.date) && sl == s.slot));
            }
            s.dates.add(m("shippingDate", d.toString(), "shippingWeek", week(d), "isEnable", any,
                    "isCheck", d.equals(s.date), "shippingTimeList", times,
                    "shippingDescribe", st.shippingDescribe, "sameDayEndDescribe", i == 0 ? st.sameDayEndDescribe : ""));
        }
        return s;
    }

    /** The cart's shipping calendar: ShippingDateWrap {shippingDateList}. */
    Object shippingDates(Req r) {
        return m("shippingDateList", shipping(who(r).key()).dates);
    }

    /** Saves the cart's shipping date and slot (body: shippingDate, shippingTime or startTime/endTime). */
    Object updateShipping(Req r) {
        String date = r.str("shippingDate");
        if (date == null) throw new ApiError("400", "缺少配送日期");
        LocalDate d;
        try {
            d = LocalDate.parse(date);
        } catch (RuntimeException e) {
            throw new ApiError("400", "配送日期格式错误: " + date);
        }
        long ahead = d.toEpochDay() - state.today().toEpochDay();
        if (ahead < 0 || ahead >= state.data.settings.shippingDays) throw new ApiError("001", "该日期不可配送");
        String time = r.str("shippingTime");
        int start = r.integer("startTime", -1);
        Slot pick = null;
        for (Slot sl : state.data.settings.timeSlots) {
            if (slotText(sl).equals(time) || sl.start == start || (time == null && start < 0 && pick == null && slotOpen(d, sl))) {
                if (pick == null || slotText(sl).equals(time)) pick = sl;
            }
        }
        if (pick == null) throw new ApiError("002", "没有该配送时段");
        if (!slotOpen(d, pick)) throw new ApiError("003", "该时段已截单");
        ShipChoice c = new ShipChoice();
        c.date = d.toString();
        c.slot = pick.id;
        state.shipChoices.put(who(r).key(), c);
        return week(d) + slotText(pick);
    }

    // ---- cart ----

    /** Items in the caller's cart (sum of counts of known goods): GetCartGoodsCountModel {count}. */
    Object cartCount(Req r) {
        int n = 0;
        for (Line l : state.cart(who(r).key())) if (state.goods(l.goods) != null) n += l.count;
        return m("count", n);
    }

    /** Status of a cart line (see ShopState.lineStatus). */
    private int status(Goods g, Line l, String deliveryDate) {
        return state.lineStatus(g, l, deliveryDate);
    }

    /**
     * The caller's cart as the cart tab shows it: List of CartInfoItem. The redemption group comes
     * first (always, even when empty), then one group per discount promotion, then the plain goods.
     */
    Object cartList(Req r) {
        Who w = who(r);
        String delivery = r.str("deliveryTime");
        if (delivery == null || delivery.isEmpty()) {
            Shipping s = shipping(w.key());
            delivery = s.date == null ? null : s.date.toString();
        }
        Map<Promotion, List<Map<String, Object>>> promoted = new LinkedHashMap<>();
        for (Promotion p : state.data.promotions) promoted.put(p, new ArrayList<>());
        List<Map<String, Object>> plain = new ArrayList<>();
        List<Map<String, Object>> redeemed = new ArrayList<>();
        for (Line l : state.cart(w.key())) {
            Goods g = state.goods(l.goods);
            if (g == null) continue;
            if (l.offer != 0) {
                redeemed.add(redeemedLine(r, g, l, delivery));
                continue;
            }
            int status = status(g, l, delivery);
            boolean ok = status == 0 || status == 2;
            Promotion p = state.promotionOf(g.guid);
            double amount = ShopState.round(g.price * l.count);
            double pp = -1, pa = -1;
            if (p != null && p.rate > 0 && p.rate < 1) {
                pp = ShopState.round(g.price * p.rate);
                pa = ShopState.round(pp * l.count);
            }
            Map<String, Object> prod = m("id", l.id, "goodsGuid", g.guid, "goodsName", g.name, "goodsSn", g.sn,
                    "icon", r.url(g.image), "stock", g.stock, "count", l.count, "price", g.price,
                    "marketPrice", g.marketPrice, "promotedPrice", pp, "promotedAmount", pa, "amount", amount,
                    "packageAmount", 0, "redemptionAmount", "0", "status", status, "ischeck", l.check && ok ? 1 : 0,
                    "group", 0, "remark", "", "groupName", "", "groupRemark", "",
                    "promotionCondition", g.limit > 0 ? m("limit", g.limit) : null, "exception", List.of());
            (p != null ? promoted.get(p) : plain).add(prod);
        }
        List<Object> groups = new ArrayList<>();
        Map<String, Object> red = redemptionPromotion();
        red.put("count", redeemed.size());
        groups.add(m("promotion", red, "goodsDetails", redeemed));
        for (Map.Entry<Promotion, List<Map<String, Object>>> e : promoted.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Promotion p = e.getKey();
            groups.add(m("promotion", m("name", p.name, "type", p.type, "count", e.getValue().size(),
                    "ischeck", allChecked(e.getValue()), "details", m("promotionType", p.type, "values", String.valueOf(p.rate),
                            "minCount", 0, "minAmount", 0, "limit", 0, "maxDiscount", 0)),
                    "goodsDetails", e.getValue()));
        }
        if (!plain.isEmpty()) {
            groups.add(m("promotion", m("name", "", "count", plain.size(), "ischeck", allChecked(plain)), "goodsDetails", plain));
        }
        return groups;
    }

    /** A line taken as a redemption offer: at the offer's price, tagged with its tier's price. */
    private Map<String, Object> redeemedLine(Req r, Goods g, Line l, String delivery) {
        Object[] to = state.offer(l.offer);
        Tier t = (Tier) to[0];
        double price = ((ShopState.Offer) to[1]).price;
        int status = status(g, l, delivery);
        return m("id", l.id, "goodsGuid", g.guid, "goodsName", g.name, "goodsSn", g.sn, "icon", r.url(g.image),
                "stock", g.stock, "count", l.count, "price", price, "marketPrice", g.price, "promotedPrice", -1,
                "promotedAmount", -1, "amount", ShopState.round(price * l.count), "packageAmount", 0,
                "redemptionAmount", t.price, "status", status, "ischeck", l.check && (status == 0 || status == 2) ? 1 : 0,
                "group", 0, "remark", "", "groupName", "", "groupRemark", "", "exception", List.of());
    }

    private static int allChecked(List<Map<String, Object>> prods) {
        for (Map<String, Object> p : prods) if (!Integer.valueOf(1).equals(p.get("ischeck"))) return 0;
        return 1;
    }

    /** The redemption tiers (A, B, C; missing tiers repeat the last one). */
    private Map<String, Object> redemptionPromotion() {
        ShopState.Redemption red = state.data.settings.redemption;
        Map<String, Object> m = m("name", red.name, "type", "redemption", "count", 0, "ischeck", 0);
        String[] names = {"A", "B", "C"};
        for (int i = 0; i < 3 && !red.tiers.isEmpty(); i++) {
            Tier t = red.tiers.get(Math.min(i, red.tiers.size() - 1));
            m.put(names[i] + "Price", t.price);
            m.put(names[i] + "Detail", t.detail);
        }
        return m;
    }

    /**
     * The "buy X more for free delivery" line for a cart total ("amount" query): {message,
     * minAmount, needAmount}. The message is empty when the total is 0 or already enough.
     */
    Object addOnMessage(Req r) {
        double amount = r.num("amount", 0);
        double free = state.data.settings.freeShippingAmount;
        double need = ShopState.round(Math.max(0, free - amount));
        String msg = amount <= 0 || need <= 0 ? "" : "再购￥" + money(need) + "即可免运费，去凑单>";
        return m("message", msg, "minAmount", free, "needAmount", need, "amount", amount);
    }

    /**
     * Goods to suggest under the cart, best sellers first, paged (pageSize, pageIndex), without
     * goods already in the caller's cart: RecommendBean {items}.
     */
    Object recommendGoods(Req r) {
        int size = Math.max(1, r.integer("pageSize", 9)), page = Math.max(1, r.integer("pageIndex", 1));
        List<String> inCart = new ArrayList<>();
        Who w = who(r);
        if (w.user != null || w.device != null) for (Line l : state.cart(w.key())) inCart.add(l.goods);
        List<Goods> all = new ArrayList<>();
        for (Goods g : state.data.goods) if (state.listed(g) && g.stock > 0 && !g.preSale && !inCart.contains(g.guid)) all.add(g);
        all.sort((x, y) -> Integer.compare(y.sales, x.sales));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Goods g = all.get(i);
            items.add(m("guid", g.guid, "goodsGuid", g.guid, "goodsName", g.name, "price", money(g.price),
                    "marketPrice", money(g.marketPrice), "icon", r.url(g.image), "picUrl", r.url(g.image),
                    "salableStock", g.stock, "isSplit", 0, "sn", g.sn, "goodsAttributeImg", ""));
        }
        return m("items", items, "pageIndex", page, "pageSize", size, "total", all.size());
    }

    // ---- pages ----

    /** /h5/NAME.html: a plain page from the data's pages, or notice-ID.html for a notice. */
    Object page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        String title = null, text = null;
        if (name.startsWith("notice-")) {
            for (Notice n : state.data.notices) {
                if (("notice-" + n.id).equals(name)) {
                    title = n.title;
                    text = n.content;
                }
            }
        } else if (state.data.pages.containsKey(name)) {
            title = state.data.pages.get(name).title;
            text = state.data.pages.get(name).text;
        }
        if (title == null) throw new ApiError("404", "No such page: " + r.path, 404);
        return Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
