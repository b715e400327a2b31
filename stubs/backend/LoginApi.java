// Stand-in for the shop's API server, which can't be had: login, registration, SMS and picture
// codes, password reset, and the cart sync that follows a login.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Raw;
import backend.ShopServer.Req;
import backend.ShopState.Captcha;
import backend.ShopState.Line;
import backend.ShopState.SmsCode;
import backend.ShopState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.ShopApi.m;

/**
 * The member paths: login, register, password, logout. SMS codes: the first code of the day to a
 * phone goes out at once, later ones only after a picture check (pick the picture whose colour
 * differs), and at most {@link #MAX_SMS_PER_DAY} a day. Only the last code sent to a phone counts;
 * it is stale after {@link #CODE_MINUTES} minutes or once it has logged in, registered or reset a
 * password.
 * Passwords: {@link #MAX_PASSWORD_FAILURES} wrong ones in a row lock the password until it is reset.
 * Business errors use the code "-1" (the register screens toast only that status).
 */
public final class LoginApi {

    static final int CODE_MINUTES = 5;
    static final int FREE_SMS_PER_DAY = 1;
    static final int MAX_SMS_PER_DAY = 5;
    static final int MAX_PASSWORD_FAILURES = 5;
    static final int TOKEN_SECONDS = 7200;
    private static final int PICTURES = 4;
    private static final int RIGHT_COLOUR = 0x4caf50, OTHER_COLOUR = 0x9e9e9e;

    private final ShopState state;
    private final SecureRandom random = new SecureRandom();

    private LoginApi(ShopServer s) {
        this.state = s.state;
    }

    static void install(ShopServer s) {
        LoginApi a = new LoginApi(s);
        s.route(a::nameExists, "/client/v1/member/name/exists");
        s.route(r -> a.send(r, false), "/client/v1/member/verificationcode/send");
        s.route(r -> a.send(r, true), "/client/v1/member/sendverificationcode");
        s.route(a::checkPicture, "/client/v1/member/verificationcode/check", "/client/v1/member/checkverificationcode");
        s.route(a::picture, "/client/v1/member/verificationcode/getImgUrl");
        s.route(a::quickLogin, "/client/v1/member/newquicklogin");
        s.route(a::register, "/client/v1/member/newregester");
        s.route(a::passwordLogin, "/client/v1/member/login");
        s.route(a::token, "/token");
        s.route(a::checkResetCode, "/client/v1/member/password/checkcode");
        s.route(a::resetPassword, "/client/v1/member/password/reset");
        s.route(a::syncCart, "/client/v1/shopcart/SyncMemberCart");
    }

    // ---- for tests: what the phone received ----

    /** The last SMS code sent to a phone, or null. */
    public static String lastSmsCode(ShopServer s, String phone) {
        synchronized (s.state) {
            SmsCode c = last(s.state, phone);
            return c == null ? null : c.code;
        }
    }

    /** Which picture (from 0, in the order shown) to pick in the phone's open picture check, or -1. */
    public static int pictureToPick(ShopServer s, String phone) {
        synchronized (s.state) {
            Captcha c = s.state.captchas.get(phone);
            return c == null ? -1 : c.ids.indexOf(c.answer);
        }
    }

    // ---- helpers ----

    private static ApiError error(String message) {
        return new ApiError("-1", message);
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static SmsCode last(ShopState st, String phone) {
        SmsCode last = null;
        for (SmsCode c : st.smsCodes) if (c.phone.equals(phone)) last = c;
        return last;
    }

    private int sentToday(String phone) {
        int n = 0;
        for (SmsCode c : state.smsCodes) {
            if (c.phone.equals(phone) && c.sent.toLocalDate().equals(state.today())) n++;
        }
        return n;
    }

    /** The phone's last code when it matches and is still good; else a refusal. */
    private SmsCode validCode(String phone, String code) {
        if (code == null || code.isEmpty()) throw error("请输入验证码");
        SmsCode c = last(state, phone);
        if (c == null || !c.code.equals(code)) throw error("验证码错误");
        if (c.used || c.sent.plusMinutes(CODE_MINUTES).isBefore(state.now())) throw error("验证码已失效，请重新获取");
        return c;
    }

    /** A value of the "member" object that the password-reset screen posts. */
    private static String member(Req r, String key) {
        if (r.body == null || !r.body.isJsonObject()) return null;
        JsonElement m = r.body.getAsJsonObject().get("member");
        if (m == null || !m.isJsonObject()) return null;
        JsonElement v = m.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private User newUser(String phone, String channel, String campaign, String keywords) {
        User u = new User();
        u.guid = "U" + state.newId();
        u.account = phone;
        u.alias = "用户" + phone.substring(7);
        u.icon = "";
        u.level = 1;
        u.channel = channel;
        u.campaign = campaign;
        u.keywords = keywords;
        state.data.users.add(u);
        return u;
    }

    /** DataEntity: a new token for the user, and the welcome picture for new users. */
    private Map<String, Object> loggedIn(Req r, User u, boolean isNew) {
        ShopState.RegisterPicture p = state.data.registerPicture;
        boolean picture = isNew && p != null;
        return m("access_token", state.issueToken(u.account), "token_type", "bearer", "expires_in", TOKEN_SECONDS,
                "guid", u.guid, "alias", u.alias, "account", u.account, "newUser", isNew,
                "showNewRegisterPicture", picture,
                "newRegisterPictures", picture ? m("android169", r.url(p.android169), "android189", r.url(p.android189)) : null);
    }

    /** Null when the password is right; else the refusal's code ("001" none set, "002" wrong, "003" locked). */
    private String[] checkPassword(User u, String password) {
        if (u.password == null || u.password.isEmpty()) return new String[]{"001", "您还未设置密码，请使用验证码登录"};
        if (u.passwordFailures >= MAX_PASSWORD_FAILURES) return new String[]{"003", "密码错误次数过多，请找回密码"};
        if (!u.password.equals(password)) {
            u.passwordFailures++;
            int left = MAX_PASSWORD_FAILURES - u.passwordFailures;
            if (left <= 0) return new String[]{"003", "密码错误次数过多，请找回密码"};
            return new String[]{"002", "密码错误，您还可以尝试" + left + "次"};
        }
        u.passwordFailures = 0;
        return null;
    }

    // ---- SMS and picture codes ----

    /** Whether an account exists: MemberBean / {count}. */
    Object nameExists(Req r) {
        String account = r.str("account");
        return m("count", account != null && state.userByAccount(account) != null ? 1 : 0);
    }

    private Map<String, Object> sms(String phone) {
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = state.now();
        state.smsCodes.add(c);
        state.captchas.remove(phone);
        return m("implemented", true, "code", "1000", "tips", "验证码已发送至" + masked(phone));
    }

    private Map<String, Object> pictures(String phone, String tips) {
        Captcha c = new Captcha();
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < PICTURES; i++) {
            String id = Long.toString(state.newId(), 36) + Integer.toString(random.nextInt(1 << 20), 36);
            c.ids.add(id);
            images.add(m("id", id));
        }
        c.answer = c.ids.get(random.nextInt(PICTURES));
        state.captchas.put(phone, c);
        return m("implemented", true, "code", "1001", "tips", tips, "images", images);
    }

    /**
     * Sends an SMS code (mobilePhone, isRefresh): SendCodeBean. Code 1000 when sent, 1001 with
     * pictures when a picture check comes first (or new pictures are asked for). The register
     * variant refuses a phone that already has an account.
     */
    Object send(Req r, boolean register) {
        String phone = r.str("mobilePhone");
        if (!validPhone(phone)) throw error("请输入正确的手机号");
        if (register && state.userByAccount(phone) != null) throw error("该手机号已注册，请直接登录");
        int today = sentToday(phone);
        if (today >= MAX_SMS_PER_DAY) throw new ApiError("1005", "今日验证码发送次数已达上限，请联系客服");
        if ("true".equals(r.str("isRefresh")) || today >= FREE_SMS_PER_DAY) return pictures(phone, "请完成图片验证");
        return sms(phone);
    }

    /** The picked picture (mobilePhone, imgCode): the right one sends the SMS, a wrong one gives new pictures. */
    Object checkPicture(Req r) {
        String phone = r.str("mobilePhone");
        Captcha c = phone == null ? null : state.captchas.get(phone);
        if (c == null) throw error("图片验证已失效，请重新获取验证码");
        if (!c.answer.equals(r.str("imgCode"))) return pictures(phone, "图片选择错误，请重新选择");
        if (sentToday(phone) >= MAX_SMS_PER_DAY) throw new ApiError("1005", "今日验证码发送次数已达上限，请联系客服");
        return sms(phone);
    }

    /** One picture of the phone's open picture check (imgCode, mobilePhone): a PNG. */
    Object picture(Req r) {
        String id = r.str("imgCode");
        Captcha c = state.captchas.get(r.str("mobilePhone", ""));
        if (c == null || !c.ids.contains(id)) throw new ApiError("404", "No such picture", 404);
        return new Raw(200, "image/png", ShopServer.png(120, 120, id.equals(c.answer) ? RIGHT_COLOUR : OTHER_COLOUR));
    }

    // ---- login and registration ----

    /** SMS login (account, code); a phone with no account gets one: DataEntity. */
    Object quickLogin(Req r) {
        String phone = r.str("account");
        if (!validPhone(phone)) throw error("请输入正确的手机号");
        validCode(phone, r.str("code")).used = true;
        User u = state.userByAccount(phone);
        boolean isNew = u == null;
        if (isNew) u = newUser(phone, null, null, null);
        return loggedIn(r, u, isNew);
    }

    /** Registration (account, code, pi, campaign, keywords...): DataEntity of the new user. */
    Object register(Req r) {
        String phone = r.str("account");
        if (!validPhone(phone)) throw error("请输入正确的手机号");
        if (state.userByAccount(phone) != null) throw error("该手机号已注册，请直接登录");
        validCode(phone, r.str("code")).used = true;
        User u = newUser(phone, r.str("pi"), r.str("campaign"), r.str("keywords"));
        return loggedIn(r, u, true);
    }

    /** Password login (UserName, password, grant_type): PasswordLoginBean {code, message, data}. */
    Object passwordLogin(Req r) {
        if (!"password".equals(r.str("grant_type"))) throw error("不支持的登录方式");
        String account = r.str("UserName");
        if (account == null || account.isEmpty() || r.str("password", "").isEmpty()) throw error("请输入账号和密码");
        User u = state.userByAccount(account);
        if (u == null) throw error("该手机号未注册");
        String[] refused = checkPassword(u, r.str("password"));
        if (refused != null) return m("code", refused[0], "message", refused[1]);
        return m("code", "0", "message", "登录成功", "data", loggedIn(r, u, false));
    }

    /**
     * The OAuth token endpoint (form UserName, password, grant_type=password). Not an envelope: the
     * token and its user, or {error, error_description} without a token.
     */
    Object token(Req r) {
        String account = r.str("UserName");
        User u = account == null ? null : state.userByAccount(account);
        boolean grant = "password".equals(r.str("grant_type"));
        String[] refused = !grant ? new String[]{"", "不支持的登录方式"}
                : u == null ? new String[]{"", "用户名或密码不正确"} : checkPassword(u, r.str("password"));
        JsonObject o = new JsonObject();
        if (refused != null) {
            o.addProperty("error", grant ? "invalid_grant" : "unsupported_grant_type");
            o.addProperty("error_description", refused[1]);
        } else {
            o.addProperty("access_token", state.issueToken(u.account));
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", TOKEN_SECONDS);
            o.addProperty("userName", u.account);
            o.addProperty("guid", u.guid);
            o.addProperty("alias", u.alias);
            o.addProperty("account", u.account);
            o.addProperty(".issued", state.now().toString());
            o.addProperty(".expires", state.now().plusSeconds(TOKEN_SECONDS).toString());
        }
        return Raw.text("application/json; charset=utf-8", o.toString());
    }

    // ---- password reset ----

    /** Checks the SMS code before a reset (member: account, code), without using it up: {count}. */
    Object checkResetCode(Req r) {
        String account = member(r, "account");
        if (account == null || state.userByAccount(account) == null) throw error("该手机号未注册");
        validCode(account, member(r, "code"));
        return m("count", 1);
    }

    /** Sets a new password (member: account, code, password) with the phone's SMS code: {code, message}. */
    Object resetPassword(Req r) {
        String account = member(r, "account"), password = member(r, "password");
        User u = account == null ? null : state.userByAccount(account);
        if (u == null) throw error("该手机号未注册");
        if (password == null || password.trim().isEmpty()) throw error("请输入新密码");
        validCode(account, member(r, "code")).used = true;
        u.password = password;
        u.passwordFailures = 0;
        return m("code", 1, "message", "密码重置成功");
    }

    // ---- cart sync after login ----

    /** Moves the device's cart (deviceNumber) into the logged-in user's cart: {count} of lines moved. */
    Object syncCart(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        String device = r.device();
        List<Line> from = device == null ? null : state.carts.remove("d:" + device);
        int moved = 0;
        if (from != null) {
            List<Line> to = state.cart("u:" + u.guid);
            for (Line l : from) {
                Line same = null;
                for (Line t : to) if (t.goods.equals(l.goods)) same = t;
                if (same != null) same.count += l.count;
                else to.add(l);
                moved++;
            }
        }
        return m("count", moved);
    }
}
