// Stand-in for the shop's API server, which can't be had: the mine pages' paths (profile, password
// and SMS codes, pay password page, deregistration, coupons, points, help, feedback, invite link,
// group page and what it shares, image upload), computed from ShopState and the request.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.Address;
import backend.ShopState.Faq;
import backend.ShopState.FaqType;
import backend.ShopState.ScoreRecord;
import backend.ShopState.User;
import backend.ShopState.Voucher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static backend.ShopApi.m;

/**
 * The mine pages' paths. SMS codes are kept in {@link ShopState#mineCodes} (phone to last code) so
 * that a test can read the code that was "sent" with {@link #lastCode}.
 */
public class MineApi {

    private final ShopState state;
    private final Random random = new Random();

    private MineApi(ShopServer server) {
        this.state = server.state;
    }

    static void install(ShopServer s) {
        MineApi a = new MineApi(s);
        // personal data
        s.route(a::info, "/client/v1/member/info/get");
        s.route(a::updateAlias, "/client/v1/member/info/alias/update");
        s.route(a::updateGender, "/client/v1/member/info/gender/update");
        s.route(a::updateBirthday, "/client/v1/member/info/birthday/update");
        s.route(a::updateIcon, "/client/v1/member/info/icon/update");
        s.route(a::upload, "/client/v1/image/upload");
        s.routePrefix("/upload/", a::uploaded);
        // account security: login password by SMS code, pay password page
        s.route(a::payUrl, "/api/pay/GetPayUrl");
        s.route(a::payPasswordPage, "/h5/pay/verifiCode.html");
        // deregistration
        s.route(a::sendDeregCode, "/client/v1/member/sendSMSCode");
        s.route(a::checkUser, "/client/v1/member/checkUser");
        s.route(a::writtenOff, "/client/v1/member/writtenOff");
        // coupons, points
        s.route(a::vouchers, "/client/v1/member/voucher/list/tagType");
        s.route(a::points, "/client/v1/member/score/change/list");
        // help, feedback
        s.route(a::faqTypes, "/client/v1/member/faq/type/list");
        s.route(a::faqs, "/client/v1/member/faq/list");
        s.route(a::feedback, "/client/v1/member/feedback/create");
        // invite, group
        s.route(a::shareUrl, "/client/v1/member/GetShareUrl");
        s.route(a::groupUrl, "/client/v1/member/group/getGroupUrl");
        s.route(a::groupPage, "/h5/group/list.html");
        s.route(a::groupShare, "/client/v1/member/GroupShare");
    }

    /** The last SMS code the stand-in sent to a phone, or null (the login paths' codes first). */
    public static String lastCode(ShopServer s, String phone) {
        String login = LoginApi.lastSmsCode(s, phone);
        if (login != null) {
            return login;
        }
        synchronized (s.state) {
            return s.state.mineCodes.get(phone);
        }
    }

    /** The member with this account as the stand-in now holds it, or null. */
    public static User user(ShopServer s, String account) {
        synchronized (s.state) {
            return s.state.userByAccount(account);
        }
    }

    /** Feedback posted so far, oldest first. */
    public static List<JsonObject> feedbacks(ShopServer s) {
        synchronized (s.state) {
            return new ArrayList<>(s.state.feedbacks);
        }
    }

    // ---- helpers ----

    private User requireUser(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    /** An object argument ("member", "feedback") of a JSON body, or the body itself. */
    private static JsonObject part(Req r, String name) {
        if (r.body == null || !r.body.isJsonObject()) throw new ApiError("400", "请求体须为JSON对象");
        JsonObject b = r.body.getAsJsonObject();
        JsonElement e = b.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : b;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean mobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        state.mineCodes.put(phone, code);
        return code;
    }

    private long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    // ---- personal data ----

    /** The member's profile with the addresses: the JSON MyPersonalDataAct reads by hand. */
    Object info(Req r) {
        User u = requireUser(r);
        List<Object> addresses = new ArrayList<>();
        for (Address a : u.addresses) {
            addresses.add(m("id", a.id, "isDefault", a == state.defaultAddress(u) ? "1" : "0", "addressName", "无",
                    "memberId", u.guid, "consignee", a.consignee, "mobile", a.mobile, "tel", "", "region", a.region,
                    "address", a.address, "longitude", "", "latitude", "", "streetNumber", a.streetNumber));
        }
        return m("imgUrl", r.url(u.icon), "alias", u.alias == null ? "" : u.alias, "birthday", u.birthday,
                "gender", u.gender == null ? "" : String.valueOf(u.gender), "account", u.account, "address", addresses);
    }

    Object updateAlias(Req r) {
        User u = requireUser(r);
        String alias = str(part(r, "member"), "alias");
        if (alias == null || alias.isBlank()) throw new ApiError("001", "昵称不能为空");
        if (alias.length() > 20) throw new ApiError("002", "昵称不能超过20个字");
        u.alias = alias;
        return m("count", 1);
    }

    Object updateGender(Req r) {
        User u = requireUser(r);
        String g = str(part(r, "member"), "gender");
        if (!"0".equals(g) && !"1".equals(g)) throw new ApiError("001", "性别不正确");
        u.gender = Integer.valueOf(g);
        return m("count", 1);
    }

    /** The birthday (unix seconds) can be set once; a second change counts 0 rows. */
    Object updateBirthday(Req r) {
        User u = requireUser(r);
        String b = str(part(r, "member"), "birthday");
        long secs;
        try {
            secs = Long.parseLong(b);
        } catch (RuntimeException e) {
            throw new ApiError("001", "生日格式不正确");
        }
        if (secs <= 0 || secs > seconds(state.now())) throw new ApiError("001", "生日不正确");
        if (u.birthday != null && !u.birthday.isEmpty()) return m("count", 0);
        u.birthday = String.valueOf(secs);
        return m("count", 1);
    }

    /** Sets the avatar to an uploaded image (the URL the upload answered). */
    Object updateIcon(Req r) {
        User u = requireUser(r);
        String url = str(part(r, "member"), "url");
        String path = url == null ? null : url.replaceFirst("^https?://[^/]+", "");
        if (path == null || !state.uploads.containsKey(path)) throw new ApiError("001", "图片不存在");
        u.icon = path;
        return m("count", 1);
    }

    /** A multipart image upload (part "file") by a logged-in user: WoChuUploadImgBean {url}. */
    Object upload(Req r) {
        requireUser(r);
        String type = r.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !r.rawBody.contains("name=\"file\"")) {
            throw new ApiError("400", "没有上传文件");
        }
        int start = r.rawBody.indexOf("\r\n\r\n", r.rawBody.indexOf("name=\"file\""));
        int end = r.rawBody.lastIndexOf("\r\n--");
        if (start < 0 || end <= start + 4) throw new ApiError("400", "上传文件为空");
        String path = "/upload/" + state.newId() + ".jpg";
        state.uploads.put(path, r.rawBody.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return m("url", r.url(path));
    }

    /** An uploaded image (bytes as received; read back as text they may not be exact). */
    Object uploaded(Req r) {
        byte[] b = state.uploads.get(r.path);
        if (b == null) throw new ApiError("404", "No such file: " + r.path, 404);
        return new Raw(200, "image/jpeg", b);
    }

    // ---- login password by SMS code ----

    /** Sends a code to a phone: SendCodeBean (code "1000": sent, no picture check). */
    Object sendVerificationCode(Req r) {
        String phone = r.str("mobilePhone");
        if (!mobile(phone)) throw new ApiError("001", "手机号格式不正确");
        newCode(phone);
        return m("implemented", true, "code", "1000", "tips", "验证码已发送", "images", List.of());
    }

    /** Checks an account's code ({member:{account, code}}): {count} 1 when it matches. */
    Object checkCode(Req r) {
        JsonObject mem = part(r, "member");
        String account = str(mem, "account"), code = str(mem, "code");
        if (state.userByAccount(account) == null) throw new ApiError("002", "该手机号未注册");
        String sent = state.mineCodes.get(account);
        if (sent == null || !sent.equals(code)) throw new ApiError("001", "验证码错误");
        return m("count", 1);
    }

    /**
     * Sets a new password with the account's code ({member:{account, code, password}}): {code,
     * message}, code -1 for a wrong code, -2 for an unknown account. The code is used up.
     */
    Object resetPassword(Req r) {
        JsonObject mem = part(r, "member");
        String account = str(mem, "account"), code = str(mem, "code"), password = str(mem, "password");
        User u = state.userByAccount(account);
        if (u == null) return m("code", -2, "message", "该手机号未注册");
        String sent = state.mineCodes.get(account);
        if (sent == null || !sent.equals(code)) return m("code", -1, "message", "验证码错误");
        if (password == null || password.isEmpty()) return m("code", -1, "message", "密码不能为空");
        state.mineCodes.remove(account);
        u.password = password;
        return m("code", 0, "message", "密码修改成功");
    }

    /** The host of the pay-password pages (this server): BaseBean<String>. */
    Object payUrl(Req r) {
        requireUser(r);
        return r.base();
    }

    /** The pay-password page for a registered mobile. */
    Object payPasswordPage(Req r) {
        String mobile = r.str("mobile");
        User u = state.userByAccount(mobile);
        if (u == null) throw new ApiError("404", "No such member", 404);
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        return Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>设置支付密码</title></head><body><h1>设置支付密码</h1><p>验证码将发送至 " + masked
                + "</p><form><input name=\"code\"><input name=\"payPassword\" type=\"password\"></form></body></html>");
    }

    // ---- deregistration ----

    /** The logged-in user whose account is the given mobile. */
    private User owner(Req r, String mobile) {
        User u = requireUser(r);
        if (!u.account.equals(mobile)) throw new ApiError("003", "手机号与当前账号不符");
        return u;
    }

    Object sendDeregCode(Req r) {
        String mobile = r.str("userMobile");
        owner(r, mobile);
        newCode(mobile);
        return "验证码已发送";
    }

    Object checkUser(Req r) {
        String mobile = r.str("userMobile");
        owner(r, mobile);
        String sent = state.mineCodes.get(mobile);
        if (sent == null || !sent.equals(r.str("smsCode"))) throw new ApiError("001", "验证码错误");
        state.mineCodes.remove(mobile);
        if (!state.deregVerified.contains(mobile)) state.deregVerified.add(mobile);
        return "验证成功";
    }

    /** Removes the verified account with its tokens and cart, keeping the reasons. */
    Object writtenOff(Req r) {
        String mobile = r.str("userMobile");
        User u = owner(r, mobile);
        if (!state.deregVerified.remove(mobile)) throw new ApiError("004", "请先验证手机号");
        JsonObject b = r.body.getAsJsonObject();
        JsonElement reasons = b.get("reason");
        String remark = str(b, "remark");
        if ((reasons == null || !reasons.isJsonArray() || reasons.getAsJsonArray().isEmpty())
                && (remark == null || remark.isBlank())) {
            throw new ApiError("005", "请选择注销原因");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("account", u.account);
        rec.add("reason", reasons);
        rec.addProperty("remark", remark);
        rec.addProperty("at", state.now().toString());
        state.writtenOff.add(rec);
        state.data.users.remove(u);
        state.tokens.values().removeIf(g -> g.equals(u.guid));
        state.carts.remove("u:" + u.guid);
        return "注销成功";
    }

    // ---- coupons, points ----

    /** The user's coupons of one state (tagType 1 unused, 2 used, 3 expired), paged: CouponResult. */
    Object vouchers(Req r) {
        User u = requireUser(r);
        int tag = r.integer("tagType", 1);
        int size = Math.max(1, r.integer("pageSize", 99)), page = Math.max(1, r.integer("pageIndex", 1));
        String today = state.today().toString();
        List<Object> all = new ArrayList<>();
        for (Voucher v : u.vouchers) {
            boolean expired = v.expires != null && v.expires.compareTo(today) < 0;
            int t = v.used ? 2 : expired ? 3 : 1;
            if (t != tag) continue;
            LocalDate end = v.expires == null ? state.today().plusYears(1) : LocalDate.parse(v.expires);
            all.add(m("type", 1, "name", v.minAmount > 0 ? "满" + fmt(v.minAmount) + "元可用" : "无门槛",
                    "promotiondescription", v.name, "value", fmt(v.amount),
                    "startTime", seconds(end.minusYears(1).atStartOfDay()), "endTime", seconds(end.atTime(23, 59, 59)),
                    "enabled", t == 1 ? 1 : 0, "invalid", t == 3 ? 1 : 0, "invalidated", t == 3 ? 1 : 0,
                    "isUsed", v.used ? 1 : 0));
        }
        return m("items", pageOf(all, page, size));
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static List<Object> pageOf(List<Object> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The user's points changes, newest first, of a type (0 all, 1 spent, 2 earned), paged. */
    Object points(Req r) {
        User u = requireUser(r);
        int type = r.integer("type", 0);
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        List<ScoreRecord> recs = new ArrayList<>(u.scoreRecords);
        recs.sort(Comparator.comparing((ScoreRecord s) -> s.time).reversed());
        List<Object> all = new ArrayList<>();
        for (ScoreRecord s : recs) {
            if (type != 0 && s.type != type) continue;
            all.add(m("type", s.type, "typeName", s.typeName, "score", s.score,
                    "updatedTime", String.valueOf(seconds(LocalDateTime.parse(s.time))), "target", s.target == null ? "" : s.target));
        }
        return m("items", pageOf(all, page, size),
                "pagination", m("index", page, "size", size, "count", all.size()));
    }

    // ---- help, feedback ----

    Object faqTypes(Req r) {
        List<Object> out = new ArrayList<>();
        for (FaqType t : state.data.faq) out.add(m("id", t.id, "name", t.name));
        return out;
    }

    Object faqs(Req r) {
        int id = r.integer("id", -1);
        for (FaqType t : state.data.faq) {
            if (t.id != id) continue;
            List<Object> out = new ArrayList<>();
            for (Faq f : t.items) out.add(m("question", f.question, "answer", f.answer));
            return out;
        }
        throw new ApiError("001", "没有该帮助分类");
    }

    /** Keeps a user's feedback ({feedback:{typeName, imageUrl, content}}): {count}. */
    Object feedback(Req r) {
        User u = requireUser(r);
        JsonObject f = part(r, "feedback");
        String type = str(f, "typeName"), content = str(f, "content"), image = str(f, "imageUrl");
        if (type == null || type.isBlank()) throw new ApiError("001", "请选择反馈类型");
        if (content == null || content.isBlank()) throw new ApiError("002", "反馈内容不能为空");
        JsonObject rec = f.deepCopy();
        rec.addProperty("user", u.guid);
        rec.addProperty("imageUrl", image == null ? "" : image);
        state.feedbacks.add(rec);
        return m("count", 1);
    }

    // ---- invite, group ----

    /** The user's own invite link for a share type: GetShareUrlInfo {Code, Key, Url}. */
    Object shareUrl(Req r) {
        User u = requireUser(r);
        int type = r.integer("ShareType", 1);
        String key = u.guid + "-" + type;
        return m("Code", u.guid, "Key", key,
                "Url", r.url(state.data.share.page) + "?inviter=" + u.guid + "&type=" + type + "&source=" + r.integer("source", 0));
    }

    /** The group-buy page of the logged-in member: MemberIdInfo {groupListUrl}. */
    Object groupUrl(Req r) {
        User u = requireUser(r);
        return m("groupListUrl", r.url("/h5/group/list.html") + "?memberId=" + u.guid + "&source=" + r.str("source", ""));
    }

    /**
     * What a group-buy page shares (parameters: the page's JSON, {goodsGuid} optional): the
     * caller's group page with the goods, or with the shop's share card: ShareInfo {url, title,
     * icon, description}.
     */
    Object groupShare(Req r) {
        User u = requireUser(r);
        String guid = r.str("goodsGuid");
        String url = r.url("/h5/group/list.html") + "?memberId=" + u.guid;
        if (guid == null) {
            ShopState.Share s = state.data.share;
            return m("url", url, "title", u.alias + "邀你一起拼团", "icon", r.url(s.icon), "description", s.description);
        }
        ShopState.Goods g = state.goods(guid);
        if (g == null || !state.listed(g)) throw new ApiError("002", "商品不存在");
        return m("url", url + "&goodsGuid=" + g.guid, "title", "一起拼团：" + g.name, "icon", r.url(g.image),
                "description", "￥" + g.price + " " + g.description);
    }

    Object groupPage(Req r) {
        String id = r.str("memberId");
        User u = null;
        for (User x : state.data.users) if (x.guid.equals(id)) u = x;
        if (u == null) throw new ApiError("404", "No such member", 404);
        return Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>我的团购</title></head><body><h1>我的团购</h1><p>" + u.alias + "，你还没有参加团购。</p></body></html>");
    }
}
