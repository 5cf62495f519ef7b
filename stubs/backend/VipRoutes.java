package backend;

/*
 * Part of the stand-in backend server (see StubServer): the member centre and the voice chooser.
 * - user/info: the user's record (UserData), its endorphin balance the sum of the user's endorphin changes.
 * - VIP packages ("vipPackages", VipPackageInfo fields, in the starting data) and their WeChat Pay orders
 *   ("vipOrders", WeChatOrderData fields). WeChat Pay can't be had here: an order gets the app-pay
 *   parameters (payPrepay) signed with this server's own merchant key, for the merchant named by the config
 *   items wxAppId and wxMchId, and stays unpaid (payStatus 0): no route marks it paid.
 * - the user's endorphin changes ("endorphinChanges", EndorphinChangeInfo fields, userId = the user's id).
 * - the user's voices ("voices", VoiceResourceInfo fields): cloning keeps the uploaded sample as the voice's
 *   audio (the voice service itself is a stand-in).
 */

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class VipRoutes implements StubServer.Routes {
    /**
     * A fresh key is made for each run and is registered with no payment service, so WeChat Pay
     * would refuse a sign made with it; the real backend's orders carry a sign that WeChat
     * accepts.
     */
    private final String merchantKey = UUID.randomUUID().toString().replace("-", "");

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.route("user/info", true, req -> {
            JsonObject data = req.user.deepCopy();
            int endorphin = 0;
            for (JsonObject row : store.find("endorphinChanges", req.mine("userId"))) endorphin += row.get("endorphinChange").getAsInt();
            data.addProperty("tomatoEndorphin", endorphin);
            return data;
        });
        // The packages by their sort (those without one last).
        server.route("vip/packages", true, req -> {
            List<JsonObject> rows = store.find("vipPackages", row -> true);
            rows.sort(Comparator.comparingInt(row -> row.has("sort") ? row.get("sort").getAsInt() : Integer.MAX_VALUE));
            return rows;
        });
        // {productId}: a new unpaid order of the package; gives it with its payPrepay (PayPrepay as JSON).
        server.route("vip/wechatOrder", true, req -> {
            JsonObject pkg = store.byId("vipPackages", req.num("productId", -1));
            if (pkg == null) throw new StubServer.Fail(404, "套餐不存在");
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", System.currentTimeMillis() + String.format("%04d", store.find("vipOrders", row -> true).size()));
            order.addProperty("productId", pkg.get("id").getAsString());
            order.add("productName", pkg.get("description"));
            order.add("payPrice", pkg.get("price"));
            order.add("totalPrice", pkg.get("price"));
            order.add("count", pkg.get("count"));
            order.addProperty("payType", 1);
            order.addProperty("payStatus", 0);
            order.addProperty("status", 0);
            order.add("userId", req.user.get("id"));
            order.add("userMobile", req.user.get("mobile"));
            order.add("userName", req.user.get("nickname"));
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", setting(store, "wxAppId"));
            pay.addProperty("mchId", setting(store, "wxMchId"));
            pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            // The prepay id is made up here from the order number instead of being issued by
            // WeChat Pay, so WeChat knows no such payment.
            pay.addProperty("prepayId", "wx" + order.get("orderNo").getAsString());
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", md5("appid=" + pay.get("appid").getAsString() + "&noncestr=" + pay.get("nonceStr").getAsString()
                    + "&package=Sign=WXPay&partnerid=" + pay.get("mchId").getAsString() + "&prepayid=" + pay.get("prepayId").getAsString()
                    + "&timestamp=" + pay.get("timestamp").getAsString() + "&key=" + merchantKey));
            JsonObject prepay = new JsonObject();
            prepay.addProperty("code", 200);
            prepay.add("data", pay);
            prepay.addProperty("message", "ok");
            order.addProperty("payPrepay", prepay.toString());
            return store.insert("vipOrders", order);
        });
        // {pageIndex = 1, pageSize = 20}: the user's endorphin changes, newest first.
        server.route("endorphin/list", true, req -> {
            List<JsonObject> rows = store.find("endorphinChanges", req.mine("userId"));
            Collections.reverse(rows);
            return Store.page(rows, req.num("pageIndex", 1), req.num("pageSize", 20));
        });
        server.route("voice/list", true, req -> store.find("voices", req.mine("userId")));
        // multipart {name, fileName, file}: the new voice.
        server.route("voice/clone", true, req -> {
            if (req.files.isEmpty()) throw new StubServer.Fail(400, "请选择音频文件");
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            String name = req.str("name");
            if (name == null || name.trim().isEmpty()) throw new StubServer.Fail(400, "名称不能为空");
            JsonObject row = new JsonObject();
            row.add("userId", req.user.get("id"));
            row.addProperty("name", name.trim());
            row.addProperty("audioOssUrl", server.saveFile(file.getValue(), req.str("fileName") != null ? req.str("fileName") : file.getKey()));
            return store.insert("voices", row);
        });
    }

    /** A config item's value (ConfigItem {name, value}). */
    private static String setting(Store store, String name) {
        JsonObject row = store.first("config", item -> name.equals(item.get("name").getAsString()));
        if (row == null) throw new StubServer.Fail(500, "未配置微信支付");
        return row.get("value").getAsString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
