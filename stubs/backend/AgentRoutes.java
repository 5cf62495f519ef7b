package backend;

/*
 * Part of the stand-in backend server (see StubServer): the agents ("souls", SoulInfo fields, owner =
 * the user's id), their avatars, the voices an agent may speak with ("speakers", VoiceInfo fields, as the
 * data lists them), the user's diaries with an agent ("diaries", DiaryInfo fields; type 1 = written
 * by the user, date yyyy-MM-dd) and the agent's favour records (the user's finished focus tasks with the
 * agent, see FocusRoutes, as FavorChange).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class AgentRoutes implements StubServer.Routes {
    /** How many agents one user may have. */
    static final int AGENT_QUOTA = 10;
    private static final String[] PROFILE = {"avatar", "nickname", "gender", "age", "relation", "userName",
            "userGender", "userAge", "language", "sound", "soundName", "brief"};

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {pageIndex = 1, pageSize = 20}: the user's agents, a page (SoulPageInfo).
        server.route("soul/list", true, req -> {
            int owner = req.user.get("id").getAsInt();
            return Store.page(store.find("souls", row -> row.has("owner") && row.get("owner").getAsInt() == owner),
                    req.num("pageIndex", 1), req.num("pageSize", 20));
        });
        // "1" while the user has fewer than AGENT_QUOTA agents, else "0".
        server.route("soul/quota", true, req -> store.find("souls", req.mine("owner")).size() < AGENT_QUOTA ? "1" : "0");
        // {AgentForm}: a new agent of the user; gives it.
        server.route("soul/create", true, req -> {
            if (store.find("souls", req.mine("owner")).size() >= AGENT_QUOTA) throw new StubServer.Fail(400, "智能体数量已达上限");
            JsonObject row = profile(req, new JsonObject());
            row.addProperty("owner", req.user.get("id").getAsInt());
            row.addProperty("favor", 0);
            return store.insert("souls", row);
        });
        // {id, AgentForm}: changes one of the user's agents; gives it.
        server.route("soul/update", true, req -> profile(req, req.own(store, "souls", "owner", "智能体不存在")));
        // multipart {file}: keeps the image; gives its URL.
        server.route("soul/avatar", true, req -> {
            if (req.files.isEmpty()) throw new StubServer.Fail(400, "请选择图片");
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            return server.saveFile(file.getValue(), file.getKey());
        });
        server.route("voice/speakers", true, req -> store.find("speakers", row -> true));

        // {soulId, year, month}: the user's diaries with the agent in that month, newest first.
        server.route("diary/list", true, req -> {
            String month = String.format(Locale.ROOT, "%04d-%02d", req.num("year", 0), req.num("month", 0));
            List<JsonObject> rows = store.find("diaries", mineWith(req).and(row -> row.get("date").getAsString().startsWith(month)));
            Collections.reverse(rows);
            return rows;
        });
        // {soulId}: the months ("yyyy-MM") that have diaries with the agent, newest first.
        server.route("diary/months", true, req -> {
            TreeSet<String> months = new TreeSet<>(Collections.reverseOrder());
            for (JsonObject row : store.find("diaries", mineWith(req))) months.add(row.get("date").getAsString().substring(0, 7));
            return months;
        });
        // {soulId, text}: the user's diary of today; gives it.
        server.route("diary/write", true, req -> {
            String text = req.str("text");
            if (text == null || text.trim().isEmpty()) throw new StubServer.Fail(400, "日记内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("userId", req.user.get("id").getAsInt());
            row.addProperty("soulId", req.num("soulId", 0));
            row.addProperty("text", text);
            row.addProperty("type", 1);
            row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
            return store.insert("diaries", row);
        });

        // {soulId, pageIndex = 1, pageSize = 20}: the favour the user's finished tasks with the agent
        // brought, newest first (BasePageInfo<FavorChange>).
        server.route("favor/list", true, req -> {
            JsonObject soul = store.byId("souls", req.num("soulId", 0));
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject task : store.find("tasks", mineWith(req).and(row -> row.has("favorChange")))) {
                JsonObject record = new JsonObject();
                for (String key : new String[]{"id", "userId", "soulId", "target", "targetId", "duration", "result", "createTime"}) {
                    if (task.has(key)) record.add(key, task.get(key));
                }
                record.addProperty("favorChange", Integer.parseInt(task.get("favorChange").getAsString()));
                if (soul != null) {
                    record.add("soulNickname", soul.get("nickname"));
                    record.add("soulAvatar", soul.get("avatar"));
                }
                records.add(0, record);
            }
            return Store.page(records, req.num("pageIndex", 1), req.num("pageSize", 20));
        });
    }

    /** The user's rows (userId) with the request's agent (soulId). */
    private static java.util.function.Predicate<JsonObject> mineWith(StubServer.Request req) {
        int soulId = req.num("soulId", 0);
        return req.mine("userId").and(row -> row.has("soulId") && !row.get("soulId").isJsonNull()
                && row.get("soulId").getAsInt() == soulId);
    }

    /** Copies the profile fields of the request into the row; name and avatar are required. */
    private static JsonObject profile(StubServer.Request req, JsonObject row) {
        for (String key : new String[]{"nickname", "avatar"}) {
            if (req.str(key) == null || req.str(key).trim().isEmpty()) throw new StubServer.Fail(400, "请完善智能体信息");
        }
        for (String key : PROFILE) {
            JsonElement value = req.body.get(key);
            if (value != null) row.add(key, value);
        }
        return row;
    }
}
