/*
 * Dispatches an item tap by the type given at construction, casting owner and data to that
 * screen's classes. The pet case changes the server first, and updates the session and the screen
 * only in the success callback. A loading state is shown while the request runs.
 */
package binder;

import com.ellelin.accompany.agent.ui.plan.AgentListController;
import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.mine.DesktopPetActivity;
import com.renmetor.apis.data.entity.response.SoulInfo;

import adapter.ItemListener;

import item.ItemEvent;

import desktoppet.PetStore;

import kotlin.Unit;

import toast.ToastUtils;

/**
 * Item taps of the lists, merged into one class by case. 7: the plan editor's agent picker, the tapped
 * agent becomes the chosen one (its AgentListController). 10: DesktopPetActivity, the tapped agent becomes the
 * desktop pet (on the server, then in the session), and the card and grid show it.
 */
public final class ItemClickHandler implements ItemListener {
    private final int type;
    private final Object owner;

    public ItemClickHandler(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        switch (type) {
            case 7:
                AgentListController picker = (AgentListController) owner;
                picker.setSelectedId(((SoulInfo) event.data).getId());
                picker.getAdapter().notifyDataSetChanged();
                break;
            case 10:
            // Every type other than 7 lands here, so owner must then be a DesktopPetActivity.
            default:
                DesktopPetActivity activity = (DesktopPetActivity) owner;
                SoulInfo soul = (SoulInfo) event.data;
                // The id is turned into a string before comparing, so 42 becomes "42". Tapping the
                // pet that is already stored sends no request.
                if (String.valueOf(soul.getId()).equals(PetStore.instance.petId())) return;
                activity.showLoading();
                PetStore.instance.choosePet(soul.getId()).subscribe(pets -> {
                    // The session is updated before the card and the grid are redrawn.
                    PetStore.instance.savePets(pets);
                    activity.bindPetInfo(soul);
                    activity.petAdapter.notifyDataSetChanged();
                    ToastUtils.show(R.string.user_desktop_pet_chosen);
                    return Unit.INSTANCE;
                }, error -> {
                    ToastUtils.showText(error.getMessage());
                    return Unit.INSTANCE;
                }, () -> {
                    activity.dismissLoading();
                    return Unit.INSTANCE;
                });
                break;
        }
    }
}
