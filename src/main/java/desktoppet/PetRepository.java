/*
 * Builds the desktop pet screen's two server requests and reads and writes the chosen pet in the
 * user session. Both requests fill their parameters through Params.of and go out on ApiClient's
 * service as ApiCall objects for the caller to run. The pet choice lives in the session as JSON:
 * savePets writes it with ApiClient.gson and persists it with ViewUtils.save, and petId parses it
 * again on every call.
 */
package desktoppet;

import com.renmetor.apis.data.entity.response.DesktopPets;
import com.renmetor.apis.data.entity.response.SoulPageInfo;

import api.ApiClient;

import call.ApiCall;

import kotlin.Unit;

import net.Params;

import userstate.UserSession;
import userstate.ViewUtils;

/** The desktop pet screen's data: the user's agents, and which of them is the desktop pet (kept in the session). */
public final class PetRepository {
    public static final int PAGE_SIZE = 20;

    /** One page (from 1) of the user's agents. */
    public ApiCall<SoulPageInfo> agents(int page) {
        return ApiClient.service().getAgentList(Params.of(params -> {
            params.put("pageIndex", page);
            params.put("pageSize", PAGE_SIZE);
            // Params.of takes a Kotlin function, so the Java lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        }));
    }

    /** Makes the agent the user's desktop pet on the server; the answer is the user's pets. */
    public ApiCall<DesktopPets> choosePet(int soulId) {
        return ApiClient.service().chooseDesktopPet(Params.of(params -> {
            params.put("soulId", soulId);
            return Unit.INSTANCE;
        }));
    }

    /** The agent id of the session's first pet, or null. */
    public String petId() {
        UserSession session = ViewUtils.session;
        // A missing session or missing stored JSON gives null without any parsing.
        DesktopPets pets = session == null || session.petsJson == null ? null
                : ApiClient.gson.fromJson(session.petsJson, DesktopPets.class);
        // Only the first pet counts. For example, a list with ids 7 and 9 gives "7", and an empty
        // or missing list gives null.
        return pets == null || pets.getList() == null || pets.getList().isEmpty() ? null
                : String.valueOf(pets.getList().get(0).getId());
    }

    /** Keeps the server's answer as the session's pets. */
    public void savePets(DesktopPets pets) {
        UserSession session = ViewUtils.session;
        // With no session, nothing is kept and ViewUtils.save is not called.
        if (session != null) {
            session.petsJson = ApiClient.gson.toJson(pets);
            ViewUtils.save();
        }
    }
}
