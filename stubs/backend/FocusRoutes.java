package backend;

/*
 * Part of the stand-in backend server (see StubServer): focus tasks ("tasks", TaskInfo fields, userId =
 * the user's id), as the React shell's timer service (focus/FocusTimerForegroundService) starts one when
 * its prepare countdown ends and finishes it when its running countdown ends.
 */

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
        // {id, actualDurationSecond}: the user's task ends; gives the task.
        server.route("task/finish", true, req -> {
            int owner = req.user.get("id").getAsInt();
            int id = req.num("id", 0);
            JsonObject task = store.first("tasks", row -> row.get("id").getAsInt() == id
                    && row.get("userId").getAsInt() == owner);
            if (task == null) throw new StubServer.Fail(404, "任务不存在");
            task.addProperty("actualDurationSecond", req.num("actualDurationSecond", 0));
            task.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            return task;
        });
    }
}
