// Stand-in for the shop's API server: the old account screens' paths (com.pellevo.wochu.net
// ApiClient and the screens' own Volley calls): picture and SMS codes, registration, the old
// "Token" login, password reset and change, profile, points, invite code, coupons, invite share.
// Answers are the old envelope (OldApi.ok/error); a call that needs a member and has no valid
// bearer token gets HTTP 401 as the old server's Web API gives.
package backend;

import backend.ShopServer.Handler;
import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.ScoreRecord;
import backend.ShopState.SmsCode;
import backend.ShopState.User;
import backend.ShopState.Voucher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

class OldAccountApi {

    private static final String USER = OldApi.API + "UserAppUser/";

    private final ShopState state;
    private final SecureRandom random = new SecureRandom();
    /** The picture code of each picture id (the screens' uuid). */
    private final Map<String, String> captchas = new HashMap<>();
    /** The e-mail address each user gave on the old profile page, by guid. */
    private final Map<String, String> emails = new HashMap<>();

    private OldAccountApi(ShopServer s) {
        this.state = s.state;
    }

    static void install(ShopServer s) {
        OldAccountApi a = new OldAccountApi(s);
        Handler token = s.handler("/token");
        s.route(r -> a.token(r, token), "/Token");
        s.route(a::captchaImage, "/Common/Captcha.aspx");
        s.route(a::captchaCode, USER + "GetCaptchaCode");
        s.route(r -> a.sendSms(r, false), USER + "SendSMS");
        s.route(r -> a.sendSms(r, true), USER + "SendForgetPwdSMS");
        s.route(a::telExists, USER + "CheckTelExist");
        s.route(a::create, USER + "Create");
        s.route(a::resetPassword, USER + "ResetPassword");
        s.route(a::updatePassword, USER + "UpdatePassword");
        s.route(a::update, USER + "Update");
        s.route(a::payPoints, USER + "GetPayPoints");
        s.route(a::payPointDetails, USER + "GetPayPointDetails");
        s.route(a::inviteCode, USER + "GetInviteCodebyUserId");
        s.route(a::coupons, USER + "GetUserCenterCouponCodeList");
        s.route(a::shareIndex, OldApi.API + "UserAppShare/GetShareIndex");
        s.route(a::shareUrl, OldApi.API + "UserAppShare/GetShareUrl");
    }

    // ---- helpers ----

    private static Raw denied() {
        return new Raw(401, "application/json; charset=utf-8",
                "{\"Message\":\"Authorization has been denied for this request.\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The phone's last SMS code when it is unused and younger than LoginApi.CODE_MINUTES, else null. */
    private SmsCode freshCode(String phone) {
        SmsCode last = null;
        for (SmsCode c : state.smsCodes) if (c.phone.equals(phone)) last = c;
        if (last == null || last.used || last.sent.plusMinutes(LoginApi.CODE_MINUTES).isBefore(state.now())) return null;
        return last;
    }

    /** True when the picture id was issued and the code matches it (case ignored). */
    private boolean captchaOk(String id, String code) {
        String c = id == null ? null : captchas.get(id);
        return c != null && c.equalsIgnoreCase(code);
    }

    /** A user's invite code: "WC" and the digits of the guid. */
    static String inviteCode(User u) {
        return "WC" + u.guid.replaceAll("\\D", "");
    }

    private long seconds(LocalDateTime t) {
        return t.atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    // ---- login ----

    /**
     * The old client's login posts the form "username" (the new one "UserName") to baseUrl "Token":
     * the new token answer with the old profile fields (loginName, name, phone, email), and a
     * refusal as OAuth sends it, HTTP 400 {error, error_description}, which the old client reads.
     */
    Object token(Req r, Handler newToken) throws Exception {
        String name = r.str("username");
        if (r.str("UserName") != null || name == null || r.body == null || !r.body.isJsonObject()) return newToken.handle(r);
        r.body.getAsJsonObject().addProperty("UserName", name);
        Raw raw = (Raw) newToken.handle(r);
        JsonObject o = JsonParser.parseString(new String(raw.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (o.has("error")) return new Raw(400, raw.type, raw.body);
        User u = state.userByAccount(name);
        o.addProperty("loginName", u.account);
        o.addProperty("name", u.alias);
        o.addProperty("phone", u.account);
        o.addProperty("email", emails.getOrDefault(u.guid, ""));
        return Raw.text(raw.type, o.toString());
    }

    // ---- picture and SMS codes ----

    /** The picture of a picture code (Id): a new four-digit code for a new id. */
    Object captchaImage(Req r) {
        String id = r.str("Id");
        if (id == null || id.isEmpty()) return new Raw(404, "text/plain", new byte[0]);
        String code = captchas.computeIfAbsent(id, k -> String.format("%04d", random.nextInt(10000)));
        return new Raw(200, "image/png", ShopServer.png(100, 40, 0x300000 + Integer.parseInt(code) * 97));
    }

    /** The code of a picture already shown (Id); the old screens compare it with what is typed. */
    Object captchaCode(Req r) {
        String code = captchas.get(r.str("Id", ""));
        return code == null ? OldApi.error("图片验证码已失效，请刷新") : OldApi.ok(code);
    }

    /**
     * Sends an SMS code to Phone: Data is the code (the old screens check it themselves). A picture
     * code (Id, Captcha), when sent, must match; the password-reset variant needs one and an
     * account, the register variant refuses a phone that has an account.
     */
    Object sendSms(Req r, boolean forget) {
        String phone = r.str("Phone");
        if (!validPhone(phone)) return OldApi.error("手机号不正确");
        String id = r.str("Id");
        if ((forget || (id != null && !id.isEmpty())) && !captchaOk(id, r.str("Captcha"))) return OldApi.error("图片验证码错误");
        boolean exists = state.userByAccount(phone) != null;
        if (forget && !exists) return OldApi.error("此手机号未注册");
        if (!forget && exists) return OldApi.error("该手机号已注册，请直接登录");
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = state.now();
        state.smsCodes.add(c);
        return OldApi.ok(c.code);
    }

    /** Whether an account exists for tel: Data true or false. */
    Object telExists(Req r) {
        String tel = r.str("tel");
        return OldApi.ok(tel != null && state.userByAccount(tel) != null);
    }

    // ---- registration, passwords ----

    /**
     * Registers UserName with Password and DisplayName: Data 1 done, -1 wrong picture code (uuid,
     * icode), -2 unknown InviteCode, -3 no fresh SMS code to the phone (the SMS password expired),
     * 0 refused (bad phone, taken, password under 6).
     */
    Object create(Req r) {
        String phone = r.str("UserName"), password = r.str("Password", "");
        if (!captchaOk(r.str("uuid"), r.str("icode"))) return OldApi.ok(-1);
        String invite = r.str("InviteCode", "");
        if (!invite.isEmpty()) {
            boolean known = false;
            for (User u : state.data.users) known |= inviteCode(u).equalsIgnoreCase(invite);
            if (!known) return OldApi.ok(-2);
        }
        if (!validPhone(phone) || state.userByAccount(phone) != null || password.length() < 6) return OldApi.ok(0);
        SmsCode c = freshCode(phone);
        if (c == null) return OldApi.ok(-3);
        c.used = true;
        captchas.remove(r.str("uuid"));
        User u = new User();
        u.guid = "U" + state.newId();
        u.account = phone;
        u.password = password;
        u.alias = r.str("DisplayName", phone);
        u.icon = "";
        u.level = 1;
        state.data.users.add(u);
        return OldApi.ok(1);
    }

    /** Sets Tel's new Password after an SMS code was sent to it (the code is used up): Data 1. */
    Object resetPassword(Req r) {
        String tel = r.str("Tel"), password = r.str("Password", "");
        User u = tel == null ? null : state.userByAccount(tel);
        if (u == null) return OldApi.error("此手机号未注册");
        if (password.length() < 6) return OldApi.error("密码至少6位");
        SmsCode c = freshCode(tel);
        if (c == null) return OldApi.error("验证码已失效，请重新获取");
        c.used = true;
        u.password = password;
        u.passwordFailures = 0;
        return OldApi.ok(1);
    }

    /** The member's password change (OldPassword, NewPassword): Data 1. */
    Object updatePassword(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        if (u.password == null || !u.password.equals(r.str("OldPassword"))) return OldApi.error("原密码不正确");
        String np = r.str("NewPassword", "");
        if (np.length() < 6) return OldApi.error("新密码至少6位");
        u.password = np;
        u.passwordFailures = 0;
        return OldApi.ok(1);
    }

    /** The member's nickname (Alias) and e-mail (Email, may be empty): Data 1. */
    Object update(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        String alias = r.str("Alias", "").trim(), email = r.str("Email", "").trim();
        if (alias.isEmpty()) return OldApi.error("昵称不能为空");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return OldApi.error("邮箱格式不正确");
        u.alias = alias;
        emails.put(u.guid, email);
        return OldApi.ok(1);
    }

    // ---- points, invite code, coupons ----

    /** The member's points: Data is the number. */
    Object payPoints(Req r) {
        User u = state.userByToken(r.token());
        return u == null ? denied() : OldApi.ok((long) u.score);
    }

    /**
     * The member's points records, newest first: Inter {change_time (unix seconds), pay_points
     * (signed), change_desc, balance_points (after the change)}.
     */
    Object payPointDetails(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        List<Object> out = new ArrayList<>();
        long balance = 0;
        for (ScoreRecord s : u.scoreRecords) {
            int signed = s.type == 1 ? -s.score : s.score;
            balance += signed;
            out.add(0, m("change_time", String.valueOf(seconds(LocalDateTime.parse(s.time))),
                    "pay_points", (signed > 0 ? "+" : "") + signed, "change_desc", s.typeName,
                    "balance_points", String.valueOf(balance)));
        }
        return OldApi.ok(out);
    }

    /** The member's invite code: Data {InviteCode}. */
    Object inviteCode(Req r) {
        User u = state.userByToken(r.token());
        return u == null ? denied() : OldApi.ok(m("InviteCode", inviteCode(u)));
    }

    /**
     * The member's coupons of one couponType (U usable, H used, B expired; absent: all), paged
     * (pageIndex, pageSize): Data {totalCount, usercouponcodelist}. A coupon is valid for the year
     * up to its expiry day.
     */
    Object coupons(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        String type = r.str("couponType", "");
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("pageIndex", 1));
        String today = state.today().toString();
        List<Object> all = new ArrayList<>();
        for (Voucher v : u.vouchers) {
            String t = v.used ? "H" : v.expires != null && v.expires.compareTo(today) < 0 ? "B" : "U";
            if (!type.isEmpty() && !type.equals(t)) continue;
            LocalDate end = v.expires == null ? state.today().plusYears(1) : LocalDate.parse(v.expires);
            all.add(m("image_url", r.url("/img/coupon/coupon_" + t + "_300x120.png"), "coupon_name", v.name,
                    "expired_start_time", seconds(end.minusYears(1).atStartOfDay()),
                    "expired_end_time", seconds(end.atTime(23, 59, 59)), "coupon_type", t,
                    "typeface", v.minAmount > 0 ? "（满" + fmt(v.minAmount) + "元可用）" : "（无门槛）"));
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return OldApi.ok(m("totalCount", all.size(), "usercouponcodelist", all.subList(from, Math.min(all.size(), from + size))));
    }

    // ---- invite share ----

    /** The invite-friends page of the member: Data {Url, Title, Description, Name, Icon}. */
    Object shareIndex(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        ShopState.Share s = state.data.share;
        return OldApi.ok(m("Url", r.url(s.page) + "?inviter=" + u.guid, "Title", s.title,
                "Description", s.description, "Name", s.name, "Icon", r.url(s.icon)));
    }

    /** The member's share link for ShareType 1 (moments) or 2 (a friend): Data {Url, Key}. */
    Object shareUrl(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) return denied();
        String t = r.str("ShareType", "");
        if (!t.equals("1") && !t.equals("2")) return OldApi.error("分享类型不正确");
        String key = inviteCode(u);
        return OldApi.ok(m("Url", r.url(state.data.share.page) + "?code=" + key + "&type=" + t, "Key", key));
    }
}
