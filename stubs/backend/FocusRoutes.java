package backend;

/*
 * Part of the stand-in backend server (see StubServer): focus tasks ("tasks", TaskInfo fields, userId =
 * the user's id), as the React shell's timer service (focus/FocusTimerForegroundService) starts one when
 * its prepare countdown ends and finishes it when its running countdown ends, and as the native timer
 * (agent/ui/clock/MakeProgressActivity) does when it starts running and when it is done or given up.
 * A task finished as done (result 1, or no result) adds to the agent's favour ("souls" favor): one point
 * per full five minutes, kept as the task's favorChange. The same screens' targets ("targets",
 * TomatoTarget fields) and uploaded scene sounds ("sceneSounds", VoiceResourceInfo fields; audioOssUrl
 * serves the file).
 */

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class FocusRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {soulId, target, targetId, duration (minutes), sound, timerMode, focusMode, sessionId, deviceId}:
        // a new task of the user (TaskInfo).
        server.route("task/start", true, req -> {
            JsonObject row = req.body.deepCopy();
            row.remove("id");
            row.addProperty("userId", req.user.get("id").getAsInt());
            return store.insert("tasks", row);
        });
        // {id, actualDurationSecond, result}: the user's task ends; gives the task.
        server.route("task/finish", true, req -> {
            int owner = req.user.get("id").getAsInt();
            int id = req.num("id", 0);
            JsonObject task = store.first("tasks", row -> row.get("id").getAsInt() == id
                    && row.get("userId").getAsInt() == owner);
            if (task == null) throw new StubServer.Fail(404, "任务不存在");
            task.addProperty("actualDurationSecond", req.num("actualDurationSecond", 0));
            boolean done = req.num("result", 1) == 1;
            int favour = done ? req.num("actualDurationSecond", 0) / 300 : 0;
            task.addProperty("result", done ? 1 : 0);
            task.addProperty("favorChange", String.valueOf(favour));
            JsonObject soul = task.has("soulId") && !task.get("soulId").isJsonNull() ? store.byId("souls", task.get("soulId").getAsInt()) : null;
            if (soul != null) soul.addProperty("favor", (soul.has("favor") ? soul.get("favor").getAsInt() : 0) + favour);
            task.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            return task;
        });

        // {pageIndex = 1, pageSize = 20}: the user's targets, a page (BasePageInfo<TomatoTarget>).
        server.route("target/list", true, req -> Store.page(store.find("targets", req.mine("userId")),
                req.num("pageIndex", 1), req.num("pageSize", 20)));
        // {target}: gives the new target.
        server.route("target/add", true, req -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", req.user.get("id").getAsInt());
            row.addProperty("target", text(req, "target", "目标不能为空"));
            return store.insert("targets", row);
        });
        // {id, target}: renames one of the user's targets; gives it.
        server.route("target/update", true, req -> {
            JsonObject row = req.own(store, "targets", "userId", "记录不存在");
            row.addProperty("target", text(req, "target", "目标不能为空"));
            return row;
        });
        server.route("target/delete", true, req -> store.delete("targets", req.own(store, "targets", "userId", "记录不存在")::equals));

        // {pageIndex = 1, pageSize = 20}: the scene sounds the user uploaded, a page.
        server.route("sceneSound/list", true, req -> Store.page(store.find("sceneSounds", req.mine("userId")),
                req.num("pageIndex", 1), req.num("pageSize", 20)));
        // multipart {name, file}: keeps the audio file; gives the new scene sound.
        server.route("sceneSound/upload", true, req -> {
            if (req.files.isEmpty()) throw new StubServer.Fail(400, "请选择音频文件");
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            JsonObject row = new JsonObject();
            row.addProperty("userId", req.user.get("id").getAsInt());
            row.addProperty("name", text(req, "name", "名称不能为空"));
            row.addProperty("type", 3);
            row.addProperty("audioOssUrl", server.saveFile(file.getValue(), req.str("fileName") != null ? req.str("fileName") : file.getKey()));
            return store.insert("sceneSounds", row);
        });
        server.route("sceneSound/delete", true, req -> store.delete("sceneSounds", req.own(store, "sceneSounds", "userId", "记录不存在")::equals));
    }

    private static String text(StubServer.Request req, String key, String emptyMessage) {
        String text = req.str(key);
        if (text == null || text.trim().isEmpty()) throw new StubServer.Fail(400, emptyMessage);
        return text.trim();
    }
}
