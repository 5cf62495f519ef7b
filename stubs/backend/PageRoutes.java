package backend;

/*
 * Part of the stand-in backend server (see StubServer): the app's own web pages, which it opens in HtmlActivity
 * (pagelinks.ClickListener): GET pages/<name>.html. The texts are short placeholders written for this project.
 */

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class PageRoutes implements StubServer.Routes {
    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("user_agreement", new String[]{"用户协议",
                "欢迎使用梦拟番茄。使用本应用即表示您同意本协议。",
                "您应妥善保管账号，不得利用本应用发布违法或侵害他人权益的内容。",
                "您可以随时在“账号与安全”中注销账号，注销后账号数据将被删除。"});
        PAGES.put("privacy_policy", new String[]{"隐私政策",
                "我们仅收集提供服务所必需的信息：登录使用的手机号或邮箱，以及您在应用中创建的内容。",
                "我们不会向第三方出售您的个人信息。您可以随时注销账号，删除您的数据。"});
        PAGES.put("filing", new String[]{"备案信息",
                "本应用的互联网信息服务备案信息以工业和信息化部备案系统公示为准。"});
        PAGES.put("desktop_pet_help", new String[]{"桌宠帮助",
                "在桌宠页面选择一个智能体作为您的桌宠。",
                "在手机桌面长按空白处，选择“小组件”，找到梦拟番茄的桌宠小组件并添加到桌面。"});
    }

    @Override
    public void register(StubServer server) {
        server.route("pages", false, req -> {
            String[] page = PAGES.get(req.path.replaceAll("^pages/|\\.html$", ""));
            if (page == null) throw new StubServer.Fail(404, "页面不存在");
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + page[0] + "</title></head><body>"
                    + "<h2>" + page[0] + "</h2>");
            for (int i = 1; i < page.length; i++) html.append("<p>").append(page[i]).append("</p>");
            return new StubServer.Raw(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        });
    }
}
