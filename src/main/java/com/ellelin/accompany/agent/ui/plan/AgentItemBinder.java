/*
 * Binds one agent cell. It first decides whether the agent is the chosen one, by a rule picked by
 * type, and then sets the name's colour, the item view's selected state and the avatar. In case 0
 * the choice is read live from the hosting AddOrUpdatePlanActivity's AgentListController, so that
 * controller's selectedId must be updated before the grid is rebound. In case 1 the choice is
 * compared against the pet saved in PetStore.
 */
package com.ellelin.accompany.agent.ui.plan;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellelin.accompany.agent.R;
import com.renmetor.apis.data.entity.response.SoulInfo;

import adapter.ViewBinder;

import item.ItemEvent;

import desktoppet.PetStore;

/**
 * A cell of a two-column grid of agents (SoulInfo): avatar and name, the chosen one in the selected colour.
 * Case 0: the plan editor's agent picker, where the chosen agent is its AgentListController's.
 * Case 1: the desktop pet screen, where the chosen agent is the saved pet.
 */
public final class AgentItemBinder extends ViewBinder {
    private final int selectedColor;
    private final int unSelectedColor;
    private final int type;

    public AgentItemBinder(int selectedColor, int unSelectedColor, int type) {
        super(R.layout.agent_item_agent);
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
        this.type = type;
    }

    @Override
    public boolean matches(Object data) {
        // This binder accepts only SoulInfo data.
        return data instanceof SoulInfo;
    }

    @Override
    public void bindData(ItemEvent event) {
        SoulInfo soul = (SoulInfo) event.data;
        boolean selected;
        switch (type) {
            case 0:
                // The cell's context must be the AddOrUpdatePlanActivity itself; in any other host
                // this cast throws.
                AgentListController picker = ((AddOrUpdatePlanActivity) event.view.getContext()).getAgentListController();
                // An agent with a null id is never chosen, and nothing is chosen while the
                // controller is null.
                selected = soul.getId() != null && picker != null && soul.getId().equals(picker.getSelectedId());
                break;
            case 1:
            // Any type other than 0 falls through to the pet rule.
            default:
                // String.valueOf makes the id comparable as text with the pet store's id, so id 7
                // matches a saved "7".
                selected = String.valueOf(soul.getId()).equals(PetStore.instance.petId());
                break;
        }
        TextView name = (TextView) event.holder.helper.getView(R.id.tv_name);
        name.setText(soul.getNickname());
        name.setTextColor(selected ? selectedColor : unSelectedColor);
        event.holder.itemView.setSelected(selected);
        // The launcher icon is shown while the avatar loads.
        Glide.with(event.view).load(soul.getAvatar()).placeholder(R.mipmap.base_ic_launcher)
                .into((ImageView) event.holder.helper.getView(R.id.iv_avatar));
    }
}
