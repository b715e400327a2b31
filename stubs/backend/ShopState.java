// Stand-in for the shop's API server, which can't be had: the server's state (catalogue, users,
// tokens, carts, shipping choices, device activations...), seeded from shop-data.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All the server's data. The seed classes below mirror shop-data.json (Gson fills them); the
 * runtime maps (tokens, carts, shipping choices, activations) start from the seed and change with
 * requests. Callers hold the lock on this object (ShopServer does for every request).
 */
public class ShopState {

    // ---- seed data (shop-data.json) ----

    public static class Data {
        public Settings settings = new Settings();
        public List<Category> categories = new ArrayList<>();
        public List<Goods> goods = new ArrayList<>();
        public List<Promotion> promotions = new ArrayList<>();
        public List<Ad> splashAds = new ArrayList<>();
        public List<Ad> positionAds = new ArrayList<>();
        public List<Ad> homePopups = new ArrayList<>();
        public Home home = new Home();
        public List<Notice> notices = new ArrayList<>();
        public Map<String, Page> pages = new HashMap<>();
        public JsonObject appVersion = new JsonObject();
        public Share share = new Share();
        public List<User> users = new ArrayList<>();
        public List<CartSeed> carts = new ArrayList<>();
        /** Activity pages by keyword: the goods each one lists. */
        public Map<String, List<String>> activities = new HashMap<>();
        /** Activity pages' header pictures by keyword. */
        public Map<String, Link> activityImages = new HashMap<>();
        /** The search page's hot words. */
        public List<String> hotWords = new ArrayList<>();
        /** The welcome picture new users see after registering (absent: none). */
        public RegisterPicture registerPicture;
        /** Help-centre topics with their questions and answers. */
        public List<FaqType> faq = new ArrayList<>();
    }

    public static class Settings {
        public String zone = "Asia/Shanghai";
        public double freeShippingAmount = 99;
        public int shippingDays = 3;
        /** A same-day slot can be chosen until this many hours before it starts. */
        public int leadHours = 2;
        public int lowStock = 5;
        public String noAddressText = "请填写地址";
        public String shippingDescribe = "";
        public String sameDayEndDescribe = "";
        public List<Slot> timeSlots = new ArrayList<>();
        public Redemption redemption = new Redemption();
        /** The delivery fee of an order below freeShippingAmount. */
        public double freight = 10;
    }

    public static class Slot {
        public int id;
        public int start;
        public int end;
    }

    public static class Redemption {
        public String name = "换购";
        public List<Tier> tiers = new ArrayList<>();
    }

    public static class Tier {
        public String price;
        public String detail;
        public long id;
        /** How many offers of this tier one cart may take. */
        public int limit = 1;
        public List<Offer> offers = new ArrayList<>();
    }

    /** A goods a redemption tier offers at its own price. */
    public static class Offer {
        public long id;
        public String goods;
        public double price;
    }

    public static class Category {
        public int id;
        public int parentId;
        public int sort;
        public String name;
        public String icon;
        public Link ad;
    }

    public static class Goods {
        public String guid;
        public String sn;
        public String name;
        public String description;
        public String spec;
        public String image;
        public int categoryId;
        public double price;
        public double marketPrice;
        public int stock;
        public int sales;
        public int limit;
        public boolean onSale = true;
        public boolean offShelve;
        public boolean preSale;
        /** False when the goods can't go out on the day it's ordered. */
        public boolean sameDay = true;
        public List<Label> labels = new ArrayList<>();
    }

    public static class Label {
        /** 0: text label shown before the name, 1: image label. */
        public int type;
        public String name;
        public String image;
    }

    public static class Promotion {
        public int id;
        public String type;
        public String name;
        public double rate = 1;
        public List<String> goods = new ArrayList<>();
    }

    /** An ad, popup or any linked picture: where it shows, what it shows, where a tap goes. */
    public static class Ad {
        public String id;
        public String title;
        public String image;
        public int jumpType;
        public String target;
        public String linkUrl;
        public int sort;
        public String start;
        public String end;
        /** Splash ads: the "tpye" the app asks for. */
        public String channel;
        /** Position ads: the "type" the app asks for. */
        public int position;
        /** Home popups: 1 on a version's first run, 2 otherwise. */
        public int homePageType;
    }

    public static class Link {
        public String id;
        public String title;
        public String subtitle;
        public String image;
        public int jumpType;
        public String target;
        public int sort;
        public String start;
        public String end;
    }

    public static class Home {
        public List<Link> carousel = new ArrayList<>();
        public List<Row> iconRows = new ArrayList<>();
        public List<Link> specialBanner = new ArrayList<>();
        public Link floatingWindow;
        public List<Act> acts = new ArrayList<>();
    }

    public static class Row {
        public String title;
        public int sort;
        public List<Link> items = new ArrayList<>();
    }

    /**
     * One home block. Its items are pictures ({@link #items}), the notices, or goods picked by
     * guid list, by category (with its sub-categories) or by sales.
     */
    public static class Act {
        public String templateType;
        public String title;
        public String subtitle;
        public String image;
        public List<Link> items;
        public List<String> goods;
        public Integer category;
        public boolean bySales;
        public boolean notices;
        public int limit;
    }

    public static class Notice {
        public int id;
        public String title;
        public String content;
        public String published;
        public int type = 1;
    }

    public static class Page {
        public String title;
        public String text;
    }

    public static class Share {
        public String name;
        public String title;
        public String description;
        public String icon;
        public String page;
        public int validDays = 30;
    }

    public static class User {
        public String guid;
        public String account;
        public String password;
        public String alias;
        public String icon;
        public int level;
        public double score;
        public double eMoney;
        public String channel;
        public String campaign;
        public String keywords;
        public List<Address> addresses = new ArrayList<>();
        public List<Voucher> vouchers = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        /** Wrong passwords in a row; at the limit the password must be reset. */
        public int passwordFailures;
        /** The balance's records (recharges, payments), oldest first. */
        public List<Record> records = new ArrayList<>();
        /** 1 male, 0 female, null not set. */
        public Integer gender;
        /** Unix seconds as the app sends it; empty when not set (it can be set once). */
        public String birthday = "";
        public List<ScoreRecord> scoreRecords = new ArrayList<>();
    }

    /** A change of a user's balance (eMoney). */
    public static class Record {
        public long id;
        public String title;
        public double amount;
        public double balance;
        public String time;
    }

    public static class Address {
        public long id;
        public String consignee;
        public String mobile;
        public String region;
        public String address;
        public String streetNumber;
        public boolean isDefault;
        public String tel;
        /** The user's label: 家, 公司, 父母 or their own. */
        public String addressName;
        public Double latitude;
        public Double longitude;
        public String oldRegion;
        public int eventType;
        /** The user's default address (isDefault above is the one chosen for delivery). */
        public boolean isDefaults;
        /** The postcode the old address screens keep. */
        public String zipCode;
    }

    public static class Voucher {
        public long id;
        public String name;
        public double amount;
        public double minAmount;
        public String expires;
        public boolean used;
    }

    public static class Order {
        public long id;
        public String sn;
        /** unpaid, shipping, delivered (awaiting evaluation), refunding, done, cancelled. */
        public String status;
        public double amount;
        public String created;
        /** The pay way (3 cash on delivery, 8 balance, 9 online...), what is still to pay, the lines. */
        public int payId;
        public String payName;
        public double needToPay;
        public List<Item> items = new ArrayList<>();
        /** The order as the app posted it (address, delivery time, invoice, remark...). */
        public JsonObject info;
        /** The pay way that paid it and when, or null while unpaid. */
        public String paidBy;
        public String paidAt;
        /** When it left for delivery (null: still being prepared), was received, was cancelled. */
        public String shippedAt;
        public String receivedAt;
        public String cancelledAt;
        /** Who delivers it and their phone (null: the shop's default courier). */
        public String courier;
        public String courierPhone;
        /** A paid order's cancel request: its reason (null: none asked) and review, 0 pending, 1 passed, 2 refused. */
        public String cancelReason;
        public int cancelStatus;
        /** A requested change of delivery (consignee, mobile, region, address, shippingTime), null: none; review as above. */
        public JsonObject newShipping;
        public int changeStatus;
        /** The e-invoice's mail address when changed (null: the one the order asked), and each address it was sent to again. */
        public String invoiceEmail;
        public List<String> invoiceSent = new ArrayList<>();
    }

    /** One line of an order. */
    public static class Item {
        public String goods;
        public String name;
        public int count;
        public double price;
        public double realPrice;
        public boolean gift;
        /** The line's id (an order goods' recId, which after-sales requests name). */
        public long id;
    }

    public static class CartSeed {
        /** "u:" + user guid, or "d:" + device id. */
        public String owner;
        public List<Line> lines = new ArrayList<>();
    }

    /** One cart line. */
    public static class Line {
        public long id;
        public String goods;
        public int count;
        public boolean check = true;
        /** The redemption offer this line was taken as (0 for goods bought as such). */
        public long offer;
    }

    /** A shipping date and slot picked for a cart. */
    public static class ShipChoice {
        public String date;
        public int slot;
    }

    // ---- runtime state ----

    public final Data data;
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, List<Line>> carts = new HashMap<>();
    public final Map<String, ShipChoice> shipChoices = new HashMap<>();
    public final Map<String, JsonObject> activations = new LinkedHashMap<>();
    /** Click events posted by the app, oldest first. */
    public final List<JsonElement> clicks = new ArrayList<>();
    /** The last SMS code sent to each phone (mine pages: password, deregistration). */
    public final Map<String, String> mineCodes = new HashMap<>();
    /** Phones whose deregistration code was checked. */
    public final List<String> deregVerified = new ArrayList<>();
    /** Feedback posted by users, oldest first ({user, typeName, imageUrl, content}). */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Deregistered accounts with their reasons, oldest first. */
    public final List<JsonObject> writtenOff = new ArrayList<>();
    /** Uploaded images by path ("/upload/ID.jpg"). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 1000;

    ShopState(Data data) {
        this.data = data;
        for (CartSeed c : data.carts) {
            List<Line> lines = cart(c.owner);
            for (Line l : c.lines) {
                if (l.id == 0) l.id = newId();
                lines.add(l);
            }
        }
    }

    /**
     * Reads shop-data.json: the file named by the system property "shop.data", else
     * backend/shop-data.json on the class path, else stubs/backend/shop-data.json in the working
     * directory or one of its parents.
     */
    public static ShopState load() throws IOException {
        String prop = System.getProperty("shop.data");
        if (prop != null) return fromFile(new File(prop));
        InputStream in = ShopState.class.getResourceAsStream("/backend/shop-data.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ShopState(ShopServer.GSON.fromJson(r, Data.class));
            }
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/backend/shop-data.json");
            if (f.isFile()) return fromFile(f);
        }
        URL code = ShopState.class.getProtectionDomain().getCodeSource() == null ? null
                : ShopState.class.getProtectionDomain().getCodeSource().getLocation();
        if (code != null && "file".equals(code.getProtocol())) {
            for (File dir = new File(code.getPath()); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/shop-data.json");
                if (f.isFile()) return fromFile(f);
            }
        }
        throw new IOException("shop-data.json not found (set -Dshop.data=PATH)");
    }

    private static ShopState fromFile(File f) throws IOException {
        String text = Files.readString(f.toPath(), StandardCharsets.UTF_8);
        return new ShopState(ShopServer.GSON.fromJson(text, Data.class));
    }

    public long newId() {
        return ++nextId;
    }

    // ---- time ----

    /**
     * The shop's clock. The setting "wochu.clock" (HH:mm, the tests set it) starts it at that time of
     * this machine's day and lets it run on; without it, the shop zone's real time.
     */
    public LocalDateTime now() {
        LocalDateTime real = LocalDateTime.now(ZoneId.of(data.settings.zone));
        if (clockShift == null) {
            String at = System.getProperty("wochu.clock");
            clockShift = at == null ? Duration.ZERO : Duration.between(real, LocalDate.now().atTime(LocalTime.parse(at)));
        }
        return real.plus(clockShift);
    }

    public LocalDate today() {
        return now().toLocalDate();
    }

    /** True when today lies within [start, end] (either may be absent). */
    public boolean active(String start, String end) {
        String t = today().toString();
        return (start == null || start.compareTo(t) <= 0) && (end == null || end.compareTo(t) >= 0);
    }

    // ---- look-ups ----

    public Goods goods(String guid) {
        for (Goods g : data.goods) if (g.guid.equals(guid)) return g;
        return null;
    }

    public Category category(int id) {
        for (Category c : data.categories) if (c.id == id) return c;
        return null;
    }

    /** True when the goods' category is the given one or one of its sub-categories. */
    public boolean inCategory(Goods g, int categoryId) {
        if (g.categoryId == categoryId) return true;
        Category c = category(g.categoryId);
        return c != null && c.parentId == categoryId;
    }

    /** Goods that can be shown for sale (on sale and not taken off the shelf). */
    public boolean listed(Goods g) {
        return g.onSale && !g.offShelve;
    }

    public Promotion promotionOf(String guid) {
        for (Promotion p : data.promotions) if (p.goods.contains(guid)) return p;
        return null;
    }

    public User userByAccount(String account) {
        for (User u : data.users) if (u.account.equals(account)) return u;
        return null;
    }

    public User userByToken(String token) {
        String guid = token == null ? null : tokens.get(token);
        if (guid == null) return null;
        for (User u : data.users) if (u.guid.equals(guid)) return u;
        return null;
    }

    public String issueToken(String account) {
        User u = userByAccount(account);
        if (u == null) throw new IllegalArgumentException("no such account: " + account);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.guid);
        return token;
    }

    public Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.isDefault) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /** The cart of an owner key ("u:guid" / "d:device"), created empty when new. */
    public List<Line> cart(String owner) {
        return carts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- goods detail (GoodsApi) ----

    /** Favorite goods of each user (guid to goods guids, oldest first), seeded from goods-data.json. */
    public final Map<String, List<String>> favorites = new HashMap<>();
    // ---- login: SMS and picture codes ----

    public static class RegisterPicture {
        public String android169;
        public String android189;
    }

    /** An SMS code sent to a phone; it counts until used or stale. */
    public static class SmsCode {
        public String phone;
        public String code;
        public LocalDateTime sent;
        public boolean used;
    }

    /** A picture check issued to a phone: the pictures' ids and the one to pick. */
    public static class Captcha {
        public List<String> ids = new ArrayList<>();
        public String answer;
    }

    /** Every SMS code sent, oldest first. */
    public final List<SmsCode> smsCodes = new ArrayList<>();
    /** The open picture check of each phone. */
    public final Map<String, Captcha> captchas = new HashMap<>();
    /**
     * Status of a cart line: 3 off the shelf, 4 out of stock, 5 not deliverable on the chosen day
     * (same-day), 2 stock low or short of the count, 0 normal. Only 0 and 2 can be bought.
     */
    public int lineStatus(Goods g, Line l, String deliveryDate) {
        if (!listed(g)) return 3;
        if (g.stock <= 0) return 4;
        if (!g.sameDay && today().toString().equals(deliveryDate)) return 5;
        if (g.stock < l.count || g.stock <= data.settings.lowStock) return 2;
        return 0;
    }

    /** The redemption tier and offer of an offer id, or null. */
    public Object[] offer(long offerId) {
        for (Tier t : data.settings.redemption.tiers) {
            for (Offer o : t.offers) if (o.id == offerId) return new Object[]{t, o};
        }
        return null;
    }

    // ---- mine pages ----

    public static class FaqType {
        public int id;
        public String name;
        public List<Faq> items = new ArrayList<>();
    }

    public static class Faq {
        public String question;
        public String answer;
    }

    /** One points change: type 1 spent, 2 earned; score in hundredths as the app divides by 100. */
    public static class ScoreRecord {
        public int type;
        public String typeName;
        public int score;
        public String time;
        public String target;
    }

    // ---- order evaluation (AfterSalesApi) ----

    /** The goods' comments: GoodsApi's seed, then those users post when they evaluate an order. */
    public List<GoodsApi.Comment> comments = new ArrayList<>();

    /** How far the shop's clock is set from the real time (see now()). */
    private Duration clockShift;
}
