package backend;

/*
 * Part of the stand-in backend server (see StubServer): the user's reports of content ("reports",
 * ReportRecord fields and reportContentType, contact, userId) and their screenshots (uploaded files).
 * A new report waits to be handled (processStatus "待处理", no processResult).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ReportRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // multipart {file}: keeps the screenshot; gives its URL.
        server.route("report/upload", true, req -> {
            if (req.files.isEmpty()) throw new StubServer.Fail(400, "请选择图片");
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            return server.saveFile(file.getValue(), file.getKey());
        });
        // {userId, reportContentType, reason [..], description, images [..], contact}: gives the new report.
        server.route("report/create", true, req -> {
            if (!req.body.has("reason") || !req.body.get("reason").isJsonArray() || req.body.getAsJsonArray("reason").isEmpty()) {
                throw new StubServer.Fail(400, "请选择举报原因");
            }
            JsonObject row = req.body.deepCopy();
            row.remove("id");
            row.addProperty("userId", req.user.get("id").getAsInt());
            if (!row.has("images") || row.get("images").isJsonNull()) row.add("images", new JsonArray());
            row.addProperty("processStatus", "待处理");
            return store.insert("reports", row);
        });
        // {userId}: the user's reports, newest first.
        server.route("report/list", true, req -> {
            int userId = req.user.get("id").getAsInt();
            List<JsonObject> rows = store.find("reports", row -> row.get("userId").getAsInt() == userId);
            Collections.reverse(rows);
            return rows;
        });
    }
}
