package backend;

/*
 * Part of the stand-in backend server (see StubServer): the agents ("souls", SoulInfo fields, owner =
 * the user's id). This file has the list; the agent screens add creating and editing here.
 */

final class AgentRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {pageIndex = 1, pageSize = 20}: the user's agents, a page (SoulPageInfo).
        server.route("soul/list", true, req -> {
            int owner = req.user.get("id").getAsInt();
            return Store.page(store.find("souls", row -> row.has("owner") && row.get("owner").getAsInt() == owner),
                    req.num("pageIndex", 1), req.num("pageSize", 20));
        });
    }
}
