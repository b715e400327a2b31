// Stand-in for the shop's API server (issue 12): the paths of the other-version screens brought
// into the build: the member message centre, and the old com.pellevo.wochu.net clients' paths.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Req;
import backend.ShopState.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LegacyApi {

    /** legacy-data.json. */
    static class Data {
        Map<String, String> messageTypes = new LinkedHashMap<>();
        List<Message> messages = new ArrayList<>();
    }

    /** A member message; account "*" goes to every member. */
    static class Message {
        String account;
        int type;
        String title;
        String content;
        String picture;
        String created;
    }

    private final ShopState state;
    private final Data data;

    private LegacyApi(ShopServer s) {
        this.state = s.state;
        this.data = load();
    }

    static void install(ShopServer s) {
        LegacyApi a = new LegacyApi(s);
        s.route(a::messageSingle, "/client/v1/member/message/single/get");
        s.route(a::messageList, "/client/v1/member/message/list");
    }

    private static Data load() {
        try (InputStream in = LegacyApi.class.getResourceAsStream("/backend/legacy-data.json")) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return ShopServer.GSON.fromJson(r, Data.class);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/backend/legacy-data.json");
                if (f.isFile()) return ShopServer.GSON.fromJson(Files.readString(f.toPath()), Data.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Data();
    }

    private User requireUser(Req r) {
        User u = state.userByToken(r.token());
        if (u == null) throw new ApiError("401", "请先登录");
        return u;
    }

    private long seconds(String created) {
        return LocalDateTime.parse(created).atZone(ZoneId.of(state.data.settings.zone)).toEpochSecond();
    }

    /** The caller's messages, newest first; type 0 for all types. */
    private List<Message> messagesOf(User u, int type) {
        List<Message> out = new ArrayList<>();
        for (Message m : data.messages) {
            if (("*".equals(m.account) || u.account.equals(m.account)) && (type == 0 || m.type == type)) out.add(m);
        }
        out.sort(Comparator.comparing((Message m) -> m.created).reversed());
        return out;
    }

    /** The newest message of each type the member has: List of MsgCenListActInfo, by type. */
    Object messageSingle(Req r) {
        User u = requireUser(r);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> t : data.messageTypes.entrySet()) {
            List<Message> l = messagesOf(u, Integer.parseInt(t.getKey()));
            if (l.isEmpty()) continue;
            Message m = l.get(0);
            out.add(ShopApi.m("messageType", m.type, "typeName", t.getValue(), "title", m.title,
                    "createdTime", seconds(m.created)));
        }
        return out;
    }

    /** The member's messages of one type ("type", 1-4), newest first: List of MsgCenPriProActInfo. */
    Object messageList(Req r) {
        User u = requireUser(r);
        int type = r.integer("type", 0);
        if (!data.messageTypes.containsKey(String.valueOf(type))) throw new ApiError("400", "消息类型不存在");
        List<Object> out = new ArrayList<>();
        for (Message m : messagesOf(u, type)) {
            out.add(ShopApi.m("title", m.title, "content", m.content,
                    "pictureUrl", m.picture == null ? "" : r.url(m.picture), "createdTime", seconds(m.created)));
        }
        return out;
    }
}
