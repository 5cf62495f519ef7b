/*
 * Puts one page of agents into DesktopPetActivity's fields. It clears the list when a refresh is
 * running, then appends the page and notifies the adapter. It then advances the page counter, sets
 * the load-more footer state and switches the status layout. While scanning the page, it binds the
 * pet card for the agent that is the pet.
 */
package desktoppet;

import com.ellelin.accompany.user.ui.mine.DesktopPetActivity;
import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.apis.data.entity.response.SoulPageInfo;

import java.util.List;

import callback.DataCallback;

import status.StatusLayoutManager;

/**
 * Data callbacks merged into one class by case. 29: a page of DesktopPetActivity's agents (replacing the list on
 * the first page); the agent that is the pet (petId, while it still is) fills the pet card.
 */
public final class PetRequest implements DataCallback<SoulPageInfo> {
    private final int type;
    private final DesktopPetActivity activity;
    private final String petId;

    public PetRequest(int type, DesktopPetActivity activity, String petId) {
        this.type = type;
        this.activity = activity;
        this.petId = petId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onData(SoulPageInfo page) {
        List<SoulInfo> souls = page.getData();
        // Only a refresh clears petList, so later pages add to what is already there.
        if (activity.refreshHelper.refreshing) activity.petList.clear();
        if (souls != null) {
            for (SoulInfo soul : souls) {
                // The agent must match both the id captured when the request was made and the
                // session's current pet. If the pet changed while the page was loading, the card
                // is not bound.
                if (petId != null && petId.equals(String.valueOf(soul.getId())) && petId.equals(PetStore.instance.petId())) {
                    activity.bindPetInfo(soul);
                }
            }
            activity.petList.addAll(souls);
        }
        activity.petAdapter.notifyDataSetChanged();
        // The counter advances even when the page brought no agents.
        activity.refreshHelper.page++;
        activity.loadMoreDecoration.setState(page.hasMore() ? 2 : 4);
        // Emptiness is checked after appending, so it covers all loaded pages, not just this one.
        activity.statusHelper.showState(activity.petList.isEmpty() ? StatusLayoutManager.EMPTY : StatusLayoutManager.CONTENT);
    }
}
