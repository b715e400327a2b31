// Stand-in for the shop's API server, which can't be had: the goods detail paths (detail,
// pictures, related goods), adding to the cart, comments, favorites, combined goods ("plans") and
// optional packages, computed from ShopState and the seed in goods-data.json.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Goods;
import backend.ShopState.Label;
import backend.ShopState.Line;
import backend.ShopState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

/**
 * Goods detail, cart adding, comments, favorites, plans and packages. The seed
 * (goods-data.json, next to shop-data.json on the class path) adds what the catalogue in
 * shop-data.json lacks: each goods' pictures and detail text, the comments, the plans and the
 * packages. Favorites are kept in {@link ShopState#favorites}.
 */
class GoodsApi {

    /** goods-data.json. */
    static class Seed {
        Map<String, Detail> details = new HashMap<>();
        List<Comment> comments = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<Pack> packages = new ArrayList<>();
        /** Seeded favorites: user guid to goods guids, oldest first. */
        Map<String, List<String>> favorites = new HashMap<>();
    }

    /** What the detail page shows beyond the catalogue entry. */
    static class Detail {
        List<String> pictures = new ArrayList<>();
        String origin;
        String shelfLife;
        String storage;
        String html;
        String tip;
        String safeBuy;
        List<Integer> attributes = new ArrayList<>();
    }

    static class Comment {
        String goods;
        String user;
        /** 1 to 5 stars: 4-5 positive, 3 moderate, 1-2 negative. */
        int level;
        String text;
        List<String> pictures = new ArrayList<>();
        String created;
        String ordered;
        String reply;
    }

    /** A combination offered with one goods: its own goods, some required. */
    static class Plan {
        int id;
        String name;
        String goods;
        List<PlanItem> items = new ArrayList<>();
    }

    static class PlanItem {
        String goods;
        boolean required;
    }

    /** An optional package: pick exactly size goods from each group, for one price. */
    static class Pack {
        int id;
        String name;
        String description;
        String material;
        double price;
        String html;
        List<String> carousel = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    static class Group {
        int id;
        String name;
        int size;
        String prompt;
        List<String> goods = new ArrayList<>();
    }

    private final ShopState state;
    private final Seed seed;

    private GoodsApi(ShopServer server) {
        this.state = server.state;
        this.seed = load();
        state.comments = seed.comments;
        for (Map.Entry<String, List<String>> e : seed.favorites.entrySet()) {
            state.favorites.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    static void install(ShopServer s) {
        GoodsApi a = new GoodsApi(s);
        s.route(a::detail, "/api/goods/goods/detail");
        s.route(a::pictures, "/client/v1/goods/imgLoopList");
        s.route(a::related, "/client/v1/goods/getGoodsRelevantList");
        s.route(a::comments, "/client/v1/satisfaction/goods/list");
        s.route(a::favorite, "/client/v1/member/favorite/create");
        s.route(a::unfavorite, "/client/v1/member/favorite/delete");
        s.route(a::isFavorite, "/client/v1/member/favorite/IsFavotite");
        s.route(a::favorites, "/client/v1/member/favorite/list");
        s.route(a::plans, "/client/v1/goods/getPlanInfo");
        s.route(a::packages, "/client/v1/goods/package/list");
        s.route(a::pack, "/client/v1/goods/package/get");
        s.route(a::packageSaving, "/client/v1/goods/package/save");
        s.route(a::packageToCart, "/client/v1/shopcart/package/create");
    }

    private static Seed load() {
        InputStream in = GoodsApi.class.getResourceAsStream("/backend/goods-data.json");
        if (in == null) return new Seed();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return ShopServer.GSON.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("goods-data.json: " + e, e);
        }
    }

    // ---- helpers ----

    private User requireUser(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    /** The cart owner as ShopApi keys it: the logged-in user, else the device. */
    private String owner(Req r, String device) {
        User u = state.userByToken(r.token());
        if (u != null) return "u:" + u.guid;
        String d = device != null && !device.isEmpty() ? device : r.device();
        return "d:" + (d == null ? "unknown" : d);
    }

    private Goods goods(String guid) {
        Goods g = guid == null ? null : state.goods(guid);
        if (g == null) throw new ApiError("404", "商品不存在");
        return g;
    }

    private Detail detailOf(Goods g) {
        Detail d = seed.details.get(g.guid);
        return d == null ? new Detail() : d;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A goods cell as lists show it: GoodsGrid. */
    static Map<String, Object> grid(Req r, Goods g) {
        List<Object> labels = new ArrayList<>();
        for (Label l : g.labels) {
            labels.add(m("labelType", l.type, "labelName", nz(l.name), "labelUrl", r.url(l.image)));
        }
        return m("goodsGuid", g.guid, "goodsName", g.name, "description", g.description, "icon", r.url(g.image),
                "picUrl", r.url(g.image), "price", g.price, "marketPrice", g.marketPrice, "preSale", g.preSale ? 1 : 0,
                "goodsLabels", labels);
    }

    private JsonArray array(Req r) {
        if (r.body == null || !r.body.isJsonArray()) throw new ApiError("400", "请求体须为JSON数组");
        return r.body.getAsJsonArray();
    }

    private static String field(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Unix seconds of a local date-time in the shop's zone, as the comment list carries them. */
    private String seconds(String dateTime) {
        if (dateTime == null) return null;
        return String.valueOf(LocalDateTime.parse(dateTime).atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond());
    }

    // ---- detail ----

    /** One goods for the detail page: GoodsDetInfo (any goods, on the shelf or not). */
    Object detail(Req r) {
        Goods g = goods(r.str("goodsGuid"));
        Detail d = detailOf(g);
        List<Object> labels = new ArrayList<>();
        for (Label l : g.labels) {
            labels.add(m("labelType", l.type, "labelName", nz(l.name), "labelUrl", r.url(l.image)));
        }
        return m("goodsGuid", g.guid, "goodsSn", g.sn, "goodsName", g.name, "description", g.description,
                "descrip", g.description, "descriptionDetail", nz(d.html), "picUrl", r.url(g.image),
                "price", g.price, "marketPrice", g.marketPrice, "preSale", g.preSale ? 1 : 0,
                "goodsStock", Math.max(0, g.stock), "offShelve", state.listed(g) ? 0 : 1,
                "shelfLife", nz(d.shelfLife), "origin1", nz(d.origin), "storageCondition", nz(d.storage),
                "specification", g.spec, "isShowTip", d.tip == null ? 0 : 1, "tipContent", nz(d.tip),
                "isShowSafeBuy", d.safeBuy == null ? 0 : 1, "safeBuyContent", nz(d.safeBuy),
                "goodsAttributeImg", d.attributes, "goodsLabel", labels);
    }

    /** The detail page's pictures: the seeded ones, else the goods' own picture: List of {picUrl}. */
    Object pictures(Req r) {
        Goods g = goods(r.str("goodsGuid"));
        List<String> pics = detailOf(g).pictures.isEmpty() ? List.of(g.image) : detailOf(g).pictures;
        List<Object> out = new ArrayList<>();
        for (String p : pics) out.add(m("picUrl", r.url(p)));
        return out;
    }

    /**
     * Goods related to one goods: GoodsDetRef. "userloving" is the rest of its top category by
     * sales, "ohterUserChoice" the best sellers elsewhere; both listed and in stock, at most 6.
     */
    Object related(Req r) {
        Goods g = goods(r.str("goodsGuid"));
        ShopState.Category c = state.category(g.categoryId);
        int top = c == null ? g.categoryId : (c.parentId == 0 ? c.id : c.parentId);
        List<Goods> all = new ArrayList<>();
        for (Goods o : state.data.goods) if (o != g && state.listed(o) && o.stock > 0) all.add(o);
        all.sort((x, y) -> Integer.compare(y.sales, x.sales));
        List<Object> loving = new ArrayList<>(), others = new ArrayList<>();
        for (Goods o : all) {
            List<Object> to = state.inCategory(o, top) ? loving : others;
            if (to.size() < 6) to.add(grid(r, o));
        }
        Plan p = planOf(g.guid);
        return m("userloving", loving, "ohterUserChoice", others,
                "goodsPlan", p == null ? null : m("goodsGuid", g.guid, "url", ""));
    }

    // ---- cart ----

    /** Checks and adds counts of goods to an owner's cart; the id of the last line touched. */
    private long add(String owner, Map<Goods, Integer> want) {
        List<Line> cart = state.cart(owner);
        for (Map.Entry<Goods, Integer> e : want.entrySet()) {
            Goods g = e.getKey();
            if (!state.listed(g)) throw new ApiError("001", g.name + "已下架");
            if (g.stock <= 0) throw new ApiError("002", g.name + "已售罄");
            int total = e.getValue() + count(cart, g.guid);
            if (total > g.stock) throw new ApiError("003", g.name + "库存不足，最多可购买" + g.stock + "件");
            if (g.limit > 0 && total > g.limit) throw new ApiError("003", g.name + "限购" + g.limit + "件");
        }
        long id = 0;
        for (Map.Entry<Goods, Integer> e : want.entrySet()) {
            Line line = null;
            for (Line l : cart) if (l.goods.equals(e.getKey().guid)) line = l;
            if (line == null) {
                line = new Line();
                line.id = state.newId();
                line.goods = e.getKey().guid;
                cart.add(line);
            }
            line.count += e.getValue();
            line.check = true;
            id = line.id;
        }
        return id;
    }

    private static int count(List<Line> cart, String guid) {
        int n = 0;
        for (Line l : cart) if (l.goods.equals(guid)) n += l.count;
        return n;
    }

    // ---- comments ----

    /** Whether a comment passes the filter: 0 all, 1 positive, 2 moderate, 3 negative, 4 with pictures. */
    private static boolean passes(Comment c, int flag) {
        switch (flag) {
            case 1: return c.level >= 4;
            case 2: return c.level == 3;
            case 3: return c.level <= 2;
            case 4: return !c.pictures.isEmpty();
            default: return true;
        }
    }

    /**
     * The comments of one goods (goodsSn), newest first, by filter (commentFlag) and page
     * (pageSize, pageIndex): EvaluateResult {items, pagination, commentCounts}.
     */
    Object comments(Req r) {
        String sn = r.str("goodsSn");
        if (sn == null) throw new ApiError("400", "缺少参数 goodsSn");
        Goods g = null;
        for (Goods o : state.data.goods) if (sn.equals(o.sn)) g = o;
        if (g == null) throw new ApiError("404", "商品不存在");
        int flag = r.integer("commentFlag", 0);
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Comment> of = new ArrayList<>();
        for (Comment c : seed.comments) if (c.goods.equals(g.guid)) of.add(c);
        of.sort((x, y) -> y.created.compareTo(x.created));
        int[] counts = new int[5];
        List<Comment> picked = new ArrayList<>();
        for (Comment c : of) {
            for (int f = 0; f < 5; f++) if (passes(c, f)) counts[f]++;
            if (passes(c, flag)) picked.add(c);
        }
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(picked.size(), page * size); i++) {
            Comment c = picked.get(i);
            User u = null;
            for (User o : state.data.users) if (o.guid.equals(c.user)) u = o;
            String alias = u == null ? "匿名用户" : u.alias;
            List<String> pics = new ArrayList<>();
            for (String p : c.pictures) pics.add(r.url(p));
            items.add(m("goodsCommentId", 1 + seed.comments.indexOf(c), "alias", alias, "name", alias,
                    "icon", u == null ? "" : r.url(u.icon), "goodsComment", c.text, "goodsSatisfyLevel", c.level,
                    "goodsCommentPics", pics, "createTime", seconds(c.created), "orderCreateTime", seconds(c.ordered),
                    "srvComment", c.reply, "isPublicShow", true));
        }
        return m("items", items,
                "pagination", m("index", page, "size", size, "count", picked.size(), "pageCount", (picked.size() + size - 1) / size),
                "commentCounts", m("commentsCount", counts[0], "positiveCount", counts[1], "moderateCount", counts[2],
                        "negativeCount", counts[3], "picCount", counts[4]));
    }

    // ---- favorites ----

    private List<String> favoritesOf(User u) {
        return state.favorites.computeIfAbsent(u.guid, k -> new ArrayList<>());
    }

    /** Adds a goods to the user's favorites (body: {favorite: {type, targetId}}): {Id}. */
    Object favorite(Req r) {
        User u = requireUser(r);
        JsonObject f = r.body != null && r.body.isJsonObject() && r.body.getAsJsonObject().has("favorite")
                ? r.body.getAsJsonObject().getAsJsonObject("favorite") : null;
        if (f == null) throw new ApiError("400", "缺少收藏内容");
        Goods g = goods(field(f, "targetId"));
        List<String> favs = favoritesOf(u);
        if (!favs.contains(g.guid)) favs.add(g.guid);
        return m("Id", favs.indexOf(g.guid) + 1, "targetId", g.guid);
    }

    /** Removes a goods from the user's favorites (targetId): {count} removed. */
    Object unfavorite(Req r) {
        User u = requireUser(r);
        String guid = r.str("targetId");
        if (guid == null) throw new ApiError("400", "缺少参数 targetId");
        return m("count", favoritesOf(u).remove(guid) ? 1 : 0);
    }

    /** Whether the user keeps a goods (targetId) as a favorite: {crow} 1 or 0. */
    Object isFavorite(Req r) {
        User u = requireUser(r);
        return m("crow", favoritesOf(u).contains(r.str("targetId")) ? 1 : 0);
    }

    /** The user's favorite goods, newest first, paged: GoodsFavorite {items, pagination}. */
    Object favorites(Req r) {
        User u = requireUser(r);
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<Goods> all = new ArrayList<>();
        List<String> favs = favoritesOf(u);
        for (int i = favs.size() - 1; i >= 0; i--) {
            Goods g = state.goods(favs.get(i));
            if (g != null) all.add(g);
        }
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(grid(r, all.get(i)));
        return m("items", items, "pagination", m("index", page, "size", size, "count", all.size(),
                "pageCount", (all.size() + size - 1) / size));
    }

    // ---- plans ----

    private Plan planOf(String guid) {
        for (Plan p : seed.plans) if (p.goods.equals(guid)) return p;
        return null;
    }

    /** The combinations offered with a goods (goodsGuid): List of GoodsCombine; listed goods only. */
    Object plans(Req r) {
        Goods main = goods(r.str("goodsGuid"));
        List<Object> out = new ArrayList<>();
        for (Plan p : seed.plans) {
            if (!p.goods.equals(main.guid)) continue;
            List<Object> list = new ArrayList<>();
            for (PlanItem i : p.items) {
                Goods g = state.goods(i.goods);
                if (g == null || !state.listed(g)) continue;
                Map<String, Object> cell = grid(r, g);
                cell.put("planName", p.name);
                cell.put("planid", p.id);
                cell.put("count", 1);
                cell.put("isRequired", i.required ? 1 : 0);
                list.add(cell);
            }
            out.add(m("planId", String.valueOf(p.id), "planName", p.name, "goodsList", list));
        }
        return out;
    }

    // ---- packages ----

    private Pack pack(int id) {
        for (Pack p : seed.packages) if (p.id == id) return p;
        throw new ApiError("404", "套餐不存在");
    }

    /** The packages: List of OPtionalPackageListEntity. */
    Object packages(Req r) {
        List<Object> out = new ArrayList<>();
        for (Pack p : seed.packages) {
            out.add(m("pId", p.id, "pName", p.name, "price", p.price, "materialName", nz(p.material),
                    "url", r.url(p.carousel.isEmpty() ? "" : p.carousel.get(0))));
        }
        return out;
    }

    /** One package (pId) with its groups and their goods: OPtionalPackageDetailEntity. */
    Object pack(Req r) {
        Pack p = pack(r.integer("pId", 0));
        List<Object> groups = new ArrayList<>();
        for (Group gr : p.groups) {
            List<Object> goods = new ArrayList<>();
            for (String guid : gr.goods) {
                Goods g = state.goods(guid);
                if (g == null || !state.listed(g) || g.stock <= 0) continue;
                goods.add(m("groupId", gr.id, "goodsGuid", g.guid, "goodsName", g.name, "icon", r.url(g.image)));
            }
            groups.add(m("packageId", p.id, "groupName", gr.name, "selectedCount", gr.size, "prompt", nz(gr.prompt),
                    "goodsList", goods));
        }
        List<String> carousel = new ArrayList<>();
        for (String c : p.carousel) carousel.add(r.url(c));
        return m("pName", p.name, "description", p.description, "price", p.price, "details", nz(p.html),
                "carousel", carousel, "shareUrl", r.url("/h5/package-" + p.id + ".html"), "shareIcon", carousel.isEmpty() ? "" : carousel.get(0),
                "shareTitle", p.name, "shareContent", p.description, "groups", groups);
    }

    /**
     * Checks a choice against a package: each chosen goods must be in the group it names, and
     * when full is asked each group must hold exactly its size. Returns the chosen goods.
     */
    private List<Goods> choice(Pack p, List<int[]> groupIdx, List<String> guids, boolean full) {
        Map<Integer, Integer> filled = new HashMap<>();
        List<Goods> out = new ArrayList<>();
        for (int i = 0; i < guids.size(); i++) {
            Group gr = null;
            for (Group o : p.groups) if (o.id == groupIdx.get(i)[0]) gr = o;
            if (gr == null || !gr.goods.contains(guids.get(i))) throw new ApiError("004", "所选商品不在该套餐中");
            int n = filled.merge(gr.id, 1, Integer::sum);
            if (n > gr.size) throw new ApiError("005", gr.name + "最多选" + gr.size + "件");
            out.add(goods(guids.get(i)));
        }
        if (full) {
            for (Group gr : p.groups) {
                if (filled.getOrDefault(gr.id, 0) != gr.size) throw new ApiError("005", gr.name + "须选满" + gr.size + "件");
            }
        }
        return out;
    }

    private double listPrice(List<Goods> goods) {
        double sum = 0;
        for (Goods g : goods) sum += g.price;
        return sum;
    }

    /**
     * What a choice saves (body: {packageId, selected: [{groupId, goodsGuid}]}):
     * OptionalPackageSaveEntity {price}; the goods' prices less the package price once full, else 0.
     */
    Object packageSaving(Req r) {
        if (r.body == null || !r.body.isJsonObject()) throw new ApiError("400", "请求体须为JSON对象");
        JsonObject b = r.body.getAsJsonObject();
        Pack p = pack(b.has("packageId") ? b.get("packageId").getAsInt() : 0);
        List<int[]> groups = new ArrayList<>();
        List<String> guids = new ArrayList<>();
        if (b.has("selected")) {
            for (JsonElement e : b.getAsJsonArray("selected")) {
                groups.add(new int[]{e.getAsJsonObject().get("groupId").getAsInt()});
                guids.add(field(e.getAsJsonObject(), "goodsGuid"));
            }
        }
        List<Goods> chosen = choice(p, groups, guids, false);
        boolean full = true;
        for (Group gr : p.groups) {
            int n = 0;
            for (int[] g : groups) if (g[0] == gr.id) n++;
            full &= n == gr.size;
        }
        return m("price", full ? ShopState.round(Math.max(0, listPrice(chosen) - p.price)) : 0.0);
    }

    /**
     * Puts a full package into the caller's cart (body: [{packageId, packageGroupId, goodsGuid,
     * count, deviceNumber}]), one line a chosen goods: PackageCreateResultEntity {id}. A choice
     * that does not fill every group is refused (005), as is one the stock can't serve.
     */
    Object packageToCart(Req r) {
        JsonArray items = array(r);
        if (items.size() == 0) throw new ApiError("005", "请先选择套餐商品");
        Pack p = null;
        List<int[]> groups = new ArrayList<>();
        List<String> guids = new ArrayList<>();
        String device = null;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Pack q = pack(o.get("packageId").getAsInt());
            if (p != null && p != q) throw new ApiError("004", "一次只能加入一个套餐");
            p = q;
            groups.add(new int[]{o.get("packageGroupId").getAsInt()});
            guids.add(field(o, "goodsGuid"));
            device = field(o, "deviceNumber");
        }
        Map<Goods, Integer> want = new LinkedHashMap<>();
        for (Goods g : choice(p, groups, guids, true)) want.merge(g, 1, Integer::sum);
        return m("id", add(owner(r, device), want));
    }
}
