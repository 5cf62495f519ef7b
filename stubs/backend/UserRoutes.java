package backend;

/*
 * Part of the stand-in backend server (see StubServer): login by a code sent to a phone number or an
 * email address, which also registers a new account, and closing the account. No SMS or mail can be
 * sent here: the code is printed on the server's output, where a person running the app reads it
 * (tests read it from the "codes" table).
 * Tables: users (UserInfo/UserData fields), codes {account, code}, tokens {token, userId}; config
 * (ConfigItem rows, e.g. {"name":"language","value":"[{\"en\":\"英文\"}]"}, in the starting data, data.json).
 */

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class UserRoutes implements StubServer.Routes {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {account}: a new code replaces the account's earlier one.
        server.route("user/sendCode", false, req -> {
            String account = account(req);
            String code = String.format("%06d", random.nextInt(1000000));
            store.delete("codes", row -> account.equals(row.get("account").getAsString()));
            JsonObject row = new JsonObject();
            row.addProperty("account", account);
            row.addProperty("code", code);
            store.insert("codes", row);
            System.out.println("stand-in server: login code for " + account + ": " + code);
            return null;
        });
        // {account, code}: logs in, registering the account on its first login; gives UserInfo.
        server.route("user/login", false, req -> {
            String account = account(req);
            String code = req.str("code");
            if (store.delete("codes", row -> account.equals(row.get("account").getAsString())
                    && row.get("code").getAsString().equals(code)) == 0) {
                throw new StubServer.Fail(400, "验证码错误");
            }
            String field = account.contains("@") ? "email" : "mobile";
            JsonObject user = store.first("users", row -> row.has(field) && account.equals(row.get(field).getAsString()));
            if (user == null) {
                user = new JsonObject();
                user.addProperty(field, account);
                user.addProperty("nickname", "用户" + account.substring(Math.max(0, account.length() - 4)));
                user.addProperty("coin", 0);
                user.addProperty("tomatoVIP", false);
                user = store.insert("users", user);
                user.addProperty("zsUserId", user.get("id").getAsInt());
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            token.addProperty("userId", user.get("id").getAsInt());
            store.insert("tokens", token);
            JsonObject info = user.deepCopy();
            info.addProperty("accessToken", token.get("token").getAsString());
            return info;
        });
        // The app's config items {name, value} (ConfigItem), as the data lists them.
        server.route("config/list", false, req -> store.find("config", row -> true));
        // Removes the account, its logins and all its data (the rows of every table that it owns).
        server.route("user/closeAccount", true, req -> {
            int id = req.user.get("id").getAsInt();
            store.deleteEverywhere(req.mine("userId").or(req.mine("owner")));
            store.delete("users", row -> row.get("id").getAsInt() == id);
            return null;
        });
    }

    private static String account(StubServer.Request req) {
        String account = req.str("account");
        if (account == null || account.trim().isEmpty()) throw new StubServer.Fail(400, "请输入手机号或邮箱");
        return account.trim();
    }
}
