package backend;

/*
 * Part of the stand-in backend server (see StubServer): the user's desktop pet, one of the user's own agents.
 * Table desktopPets {userId, soulId}.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PetRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // {soulId}: the agent becomes the user's pet, in place of the one before; gives DesktopPets {list}.
        server.route("desktopPet/choose", true, req -> {
            int userId = req.user.get("id").getAsInt();
            int soulId = req.num("soulId", 0);
            JsonObject soul = store.first("souls", row -> row.get("id").getAsInt() == soulId
                    && row.has("owner") && row.get("owner").getAsInt() == userId);
            if (soul == null) throw new StubServer.Fail(404, "智能体不存在");
            store.delete("desktopPets", row -> row.get("userId").getAsInt() == userId);
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("soulId", soulId);
            store.insert("desktopPets", row);
            JsonObject pet = new JsonObject();
            pet.addProperty("id", soulId);
            pet.add("nickname", soul.get("nickname"));
            pet.add("avatar", soul.get("avatar"));
            JsonArray list = new JsonArray();
            list.add(pet);
            JsonObject pets = new JsonObject();
            pets.add("list", list);
            return pets;
        });
    }
}
