// Stand-in for the shop's API server, which can't be had: the paths that the other
// versions' address screens (ui.activity.addman, ui.activity.addressmanager) and the old register
// screen (ui.MyRegisterAct) call on the new hosts and envelope, and the other paths don't answer.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.SmsCode;
import backend.ShopState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.ShopApi.m;

class OldAddManApi {

    private final ShopState state;
    private final AddressApi.Data areas = AddressApi.load();

    private OldAddManApi(ShopState state) {
        this.state = state;
    }

    static void install(ShopServer s) {
        OldAddManApi a = new OldAddManApi(s.state);
        s.route(a::regions, "/client/v1/order/shippingRegion/get");
        s.route(a::register, "/client/v1/member/register");
    }

    /**
     * The regions served as one flat list (AddressNewListInfo: code, parentCode, name, depth 1
     * province, 2 city, 3 district), each code its parent's plus its place among the siblings.
     */
    Object regions(Req r) {
        List<Object> out = new ArrayList<>();
        add(out, areas.shippingAreas, null, 1);
        return out;
    }

    private static void add(List<Object> out, List<AddressApi.Area> level, String parent, int depth) {
        if (level == null) return;
        for (int i = 0; i < level.size(); i++) {
            String code = (parent == null ? "" : parent) + String.format("%02d", i + 1);
            out.add(m("code", code, "parentCode", parent, "name", level.get(i).name, "depth", depth));
            add(out, level.get(i).children, code, depth + 1);
        }
    }

    /**
     * Registration with a password ({"member": {account, password, code, pi, campaign...}}): the
     * phone's last SMS code must match and be fresh (as LoginApi's), the phone have no account yet.
     * Answers {guid, account}; the screen then logs in with the same password at /token.
     */
    Object register(Req r) {
        JsonElement e = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().get("member") : null;
        JsonObject f = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String phone = str(f, "account"), password = str(f, "password"), code = str(f, "code");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError("-1", "请输入正确的手机号");
        if (password == null) throw new ApiError("-1", "请输入密码");
        if (state.userByAccount(phone) != null) throw new ApiError("-1", "该手机号已注册，请直接登录");
        SmsCode last = LoginApi.last(state, phone);
        if (last == null || !last.code.equals(code)) throw new ApiError("-1", "验证码错误");
        if (last.used || last.sent.plusMinutes(LoginApi.CODE_MINUTES).isBefore(state.now())) {
            throw new ApiError("-1", "验证码已失效，请重新获取");
        }
        last.used = true;
        User u = new User();
        u.guid = "U" + state.newId();
        u.account = phone;
        u.password = password;
        u.alias = "用户" + phone.substring(7);
        u.icon = "";
        u.level = 1;
        u.channel = str(f, "pi");
        u.campaign = str(f, "campaign");
        state.data.users.add(u);
        return m("guid", u.guid, "account", u.account);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        String s = e == null || e.isJsonNull() ? null : e.getAsString().trim();
        return s == null || s.isEmpty() ? null : s;
    }
}
