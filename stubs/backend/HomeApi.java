// Stand-in for the shop's API server, which can't be had: the paths of the home page's jumps,
// activity pages, category pages, goods lists and search, computed from ShopState.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.Category;
import backend.ShopState.Goods;
import backend.ShopState.Label;
import backend.ShopState.Line;
import backend.ShopState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

/**
 * Goods lists are GoodsGridEntity {items: [GoodsGrid], pagination {index, size, count, pageCount}}
 * and hold listed goods only. The sort order ("orderId") is the app's: 0 default (catalogue
 * order), 1 sales, 2 price high to low, 3 price low to high, 4 evaluations and 5 popularity (both
 * by sales here, the server keeps no other measure), 6 newest first.
 */
class HomeApi {

    private final ShopState state;

    private HomeApi(ShopServer server) {
        this.state = server.state;
    }

    static void install(ShopServer s) {
        HomeApi a = new HomeApi(s);
        s.route(a::byCategory, "/client/v1/goods/SearchByCategoryId");
        s.route(a::byTag, "/client/v1/goods/SearchByTagName");
        s.route(a::byKeyword, "/api/goods/searchbykeyword");
        s.route(a::categoryAndGoods, "/api/goods/getcategoryandgoods");
        s.route(a::topImage, "/client/v1/app/topimage");
        s.route(a::hotWords, "/client/v1/goods/SearchByTag");
        // Shared with the goods detail and cart screens.
    }

    // ---- lists ----

    /** Listed goods in the catalogue order, sorted by the app's orderId. */
    private List<Goods> sorted(List<Goods> goods, int orderId) {
        List<Goods> l = new ArrayList<>(goods);
        switch (orderId) {
            case 1: case 4: case 5: l.sort((x, y) -> Integer.compare(y.sales, x.sales)); break;
            case 2: l.sort((x, y) -> Double.compare(y.price, x.price)); break;
            case 3: l.sort(Comparator.comparingDouble(x -> x.price)); break;
            case 6: java.util.Collections.reverse(l); break;
            default: break;
        }
        return l;
    }

    /** One page (pageIndex from 1, pageSize) of the goods as GoodsGridEntity. */
    private Object page(Req r, List<Goods> goods, int defaultSize) {
        int size = r.integer("pageSize", defaultSize), index = r.integer("pageIndex", 1);
        if (size < 1 || index < 1) throw new ApiError("400", "分页参数错误");
        List<Goods> all = sorted(goods, r.integer("orderId", 0));
        List<Object> items = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) items.add(grid(r, all.get(i)));
        return m("items", items, "pagination", m("index", index, "size", size, "count", all.size(),
                "pageCount", (all.size() + size - 1) / size));
    }

    /** A goods cell (GoodsGrid). */
    private static Map<String, Object> grid(Req r, Goods g) {
        List<Object> labels = new ArrayList<>();
        for (Label l : g.labels) {
            labels.add(m("labelType", l.type, "labelName", l.name == null ? "" : l.name, "labelUrl", r.url(l.image)));
        }
        return m("goodsGuid", g.guid, "goodsName", g.name, "description", g.description, "icon", r.url(g.image),
                "picUrl", r.url(g.image), "price", g.price, "marketPrice", g.marketPrice, "preSale", g.preSale ? 1 : 0,
                "goodsAttributeImg", List.of(), "goodsLabels", labels);
    }

    private List<Goods> listed() {
        List<Goods> l = new ArrayList<>();
        for (Goods g : state.data.goods) if (state.listed(g)) l.add(g);
        return l;
    }

    /** A category's goods (with its sub-categories'). An unknown category is refused. */
    Object byCategory(Req r) {
        int id = r.integer("categoryId", 0);
        if (state.category(id) == null) throw new ApiError("001", "分类不存在");
        List<Goods> l = new ArrayList<>();
        for (Goods g : listed()) if (state.inCategory(g, id)) l.add(g);
        return page(r, l, 12);
    }

    /** An activity's goods: those the activity names, else those with a label of that name. */
    Object byTag(Req r) {
        String tag = r.str("tagname", "");
        List<String> named = state.data.activities.get(tag);
        List<Goods> l = new ArrayList<>();
        for (Goods g : listed()) {
            boolean labelled = false;
            for (Label lb : g.labels) labelled |= tag.equals(lb.name);
            if (named != null ? named.contains(g.guid) : labelled) l.add(g);
        }
        return page(r, l, 10);
    }

    /**
     * Goods whose name, description, spec, text label or category (or parent category) name holds
     * the keyword. An empty keyword is refused.
     */
    Object byKeyword(Req r) {
        String k = r.str("keyword", "").trim();
        if (k.isEmpty()) throw new ApiError("001", "请输入搜索关键字");
        List<Goods> l = new ArrayList<>();
        for (Goods g : listed()) if (matches(g, k)) l.add(g);
        return page(r, l, 20);
    }

    private boolean matches(Goods g, String k) {
        StringBuilder text = new StringBuilder().append(g.name).append(' ').append(g.description).append(' ').append(g.spec);
        for (Label l : g.labels) if (l.name != null) text.append(' ').append(l.name);
        for (Category c = state.category(g.categoryId); c != null; c = c.parentId == 0 ? null : state.category(c.parentId)) {
            text.append(' ').append(c.name);
        }
        return text.toString().contains(k);
    }

    /** The sub-categories of a top category, each with its goods: CategoryWrap {categories}. */
    Object categoryAndGoods(Req r) {
        int id = r.integer("categoryId", 0);
        Category top = state.category(id);
        if (top == null) throw new ApiError("001", "分类不存在");
        List<Category> kids = new ArrayList<>();
        for (Category c : state.data.categories) if (c.parentId == id) kids.add(c);
        kids.sort(Comparator.comparingInt(c -> c.sort));
        List<Object> out = new ArrayList<>();
        for (Category c : kids) {
            List<Goods> l = new ArrayList<>();
            for (Goods g : listed()) if (g.categoryId == c.id) l.add(g);
            List<Object> goods = new ArrayList<>();
            for (Goods g : sorted(l, r.integer("orderId", 0))) goods.add(grid(r, g));
            out.add(m("id", c.id, "name", c.name, "goods", goods));
        }
        return m("categories", out);
    }

    /** The header picture of an activity page ("type" is its keyword): List of TopImageData. */
    Object topImage(Req r) {
        ShopState.Link l = state.data.activityImages.get(r.str("type", ""));
        List<Object> out = new ArrayList<>();
        if (l != null && state.active(l.start, l.end)) {
            out.add(m("enabled", 1, "picUrl", r.url(l.image), "action", m("type", "jump",
                    "data", m("type", l.jumpType, "target", l.jumpType == 1 ? r.url(l.target) : l.target))));
        }
        return out;
    }

    /** The hot words that find listed goods: List of SearchByTagInfo {name}. */
    Object hotWords(Req r) {
        List<Object> out = new ArrayList<>();
        for (String w : state.data.hotWords) {
            for (Goods g : listed()) {
                if (matches(g, w)) {
                    out.add(m("name", w));
                    break;
                }
            }
        }
        return out;
    }
}
