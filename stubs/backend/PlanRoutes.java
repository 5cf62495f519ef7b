package backend;

/*
 * Part of the stand-in backend server (see StubServer): plans. A rule ("planRules", PlanRuleInfo fields
 * and the target's text, userId = the user's id) gives a plan on each of its dates (comma-separated
 * yyyy-MM-dd) and, when it repeats (repeatingPattern 1), on each day from its first date whose weekday is
 * in dayOfWeek (1 Monday to 7 Sunday). A plan ("plans": ruleId, date, result 2 = unfinished, deleted) is
 * kept once it has been listed, so its result and its deletion stay; a listed plan (PlanInfo) is its
 * rule's fields with its own, and its agent's ("souls") name and avatar.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

final class PlanRoutes implements StubServer.Routes {
    private static final String[] RULE_FIELDS = {"type", "soulId", "targetId", "target", "remindSubject", "dates", "time",
            "repeatingPattern", "dayOfWeek"};

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {type, soulId, targetId, target, remindSubject, dates, time, repeatingPattern, dayOfWeek}: the new rule.
        server.route("plan/rule/add", true, req -> store.insert("planRules", fill(req, store, new JsonObject())));
        // {id, and the fields as above}: the user's rule, changed.
        server.route("plan/rule/update", true, req -> fill(req, store, req.own(store, "planRules", "userId", "记录不存在")));
        // {id}: the user's rule.
        server.route("plan/rule/info", true, req -> req.own(store, "planRules", "userId", "记录不存在"));
        // {startDate, endDate}: the user's plans of those days, day by day.
        server.route("plan/list", true, req -> {
            LocalDate start = LocalDate.parse(req.str("startDate"));
            LocalDate end = LocalDate.parse(req.str("endDate"));
            JsonArray plans = new JsonArray();
            for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
                String date = day.toString();
                for (JsonObject rule : store.find("planRules", req.mine("userId"))) {
                    if (!falls(rule, day)) continue;
                    int ruleId = rule.get("id").getAsInt();
                    JsonObject plan = store.first("plans", row -> row.get("ruleId").getAsInt() == ruleId && date.equals(row.get("date").getAsString()));
                    if (plan == null) {
                        plan = new JsonObject();
                        plan.addProperty("ruleId", ruleId);
                        plan.addProperty("userId", rule.get("userId").getAsInt());
                        plan.addProperty("date", date);
                        plan.addProperty("result", 2);
                        store.insert("plans", plan);
                    }
                    if (!plan.has("deleted")) plans.add(info(store, plan));
                }
            }
            return plans;
        });
        // {id, result}: the user's plan with that result (0 done, 1 failed, 2 unfinished).
        server.route("plan/result", true, req -> {
            JsonObject plan = req.own(store, "plans", "userId", "记录不存在");
            int result = req.num("result", -1);
            if (result < 0 || result > 2) throw new StubServer.Fail(400, "结果无效");
            plan.addProperty("result", result);
            return info(store, plan);
        });
        // {id}: the user's plan no longer shows.
        server.route("plan/delete", true, req -> {
            req.own(store, "plans", "userId", "记录不存在").addProperty("deleted", true);
            return null;
        });
    }

    /** Copies the rule's fields from the request into the row, checked. */
    private static JsonObject fill(StubServer.Request req, Store store, JsonObject row) {
        int type = req.num("type", -1);
        if (type < 0 || type > 2) throw new StubServer.Fail(400, "未知的计划类型");
        if (req.str("dates") == null || req.str("dates").isEmpty()) throw new StubServer.Fail(400, "请至少选择一天");
        JsonObject soul = store.byId("souls", req.num("soulId", -1));
        if (soul == null) throw new StubServer.Fail(400, "请选择陪伴的智能体");
        if (type == 2 ? req.str("remindSubject") == null || req.str("remindSubject").trim().isEmpty() : req.str("targetId") == null) {
            throw new StubServer.Fail(400, type == 2 ? "标记内容不能为空" : "请选择目标");
        }
        for (String field : RULE_FIELDS) {
            JsonElement value = req.body.get(field);
            if (value == null || value.isJsonNull()) row.remove(field);
            else row.add(field, value);
        }
        row.addProperty("userId", req.user.get("id").getAsInt());
        return row;
    }

    private static boolean falls(JsonObject rule, LocalDate day) {
        List<String> dates = Arrays.asList(rule.get("dates").getAsString().split(","));
        if (dates.contains(day.toString())) return true;
        boolean repeats = rule.has("repeatingPattern") && rule.get("repeatingPattern").getAsInt() == 1;
        String first = dates.stream().sorted().findFirst().orElse("");
        return repeats && day.toString().compareTo(first) >= 0 && rule.has("dayOfWeek")
                && Arrays.asList(rule.get("dayOfWeek").getAsString().split(",")).contains(String.valueOf(day.getDayOfWeek().getValue()));
    }

    /** The plan as the app lists it (PlanInfo). */
    private static JsonObject info(Store store, JsonObject plan) {
        JsonObject rule = store.byId("planRules", plan.get("ruleId").getAsInt());
        JsonObject info = new JsonObject();
        for (String field : RULE_FIELDS) if (rule.has(field) && !field.equals("dates")) info.add(field, rule.get(field));
        for (String field : new String[]{"id", "ruleId", "userId", "date", "result", "createTime"}) info.add(field, plan.get(field));
        JsonObject soul = store.byId("souls", rule.get("soulId").getAsInt());
        if (soul != null && soul.has("nickname")) info.add("soulNickname", soul.get("nickname"));
        if (soul != null && soul.has("avatar")) info.add("soulAvatar", soul.get("avatar"));
        return info;
    }
}
