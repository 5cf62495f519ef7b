/*
 * Shows the desktop-pet screen: a header card with avatar, name, a random line of text and a date,
 * above a two-column grid of agents that loads more items as it pages. setupData finishes the
 * activity for a logged-out user. Otherwise it builds the grid with its load-more footer, its
 * adapter and its status layout. observeData reads the session's saved pets JSON to find the first
 * pet's id, then subscribes to the view model's list data with a PetRequest carrying that id, and
 * then requests the first page. The fields hold the paging and view objects that these steps
 * create and use.
 */
package com.ellelin.accompany.user.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.apis.data.entity.response.DesktopPets;
import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.base.ui.BaseActivity;
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;
import com.belnovan.app.adapter.paging.impl.DefaultLoadMoreView;
import com.belnovan.app.widgets.title.SimpleTitleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ellelin.accompany.agent.ui.plan.AgentItemBinder;
import com.ellelin.accompany.user.R;

import click.ClickListenerAdapter;

import desktoppet.PetRequest;

import status.StatusLayoutBuilder;
import status.StatusLayoutManager;
import stateview.ErrorStateView;

import paging.PageInfo;

import bindings.DesktopPetBinding;

import mineactions.ErrorRetryListener;
import mineactions.PetListCallback;


import desktoppet.PetRepository;
import desktoppet.PetStore;

import java.util.ArrayList;
import java.util.Collection;

import observer.ResultObserver;
import livedata.ObservableData;

import desktoppet.PetTextUtils;

import binder.ItemClickHandler;

import viewmodels.DesktopPetViewModel;

import companions.TextAttrLoader;

import itemevent.ItemEvents;

import pagelinks.ClickListener;

import userstate.ViewUtils;

import click.ClickDefaults;

import adapter.AdapterBuilder;
import adapter.AdapterConfig;
import adapter.ReasonAdapter;

import visibility.ViewToggle;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import titlebar.TextHolder;

public final class DesktopPetActivity extends BaseActivity<DesktopPetBinding, DesktopPetViewModel> {
    public static final TextAttrLoader Companion = new TextAttrLoader(29, 0);
    /**
     * Paging state. observeData resets it and passes its page to the first load.
     */
    public final PageInfo refreshHelper = new PageInfo();
    /**
     * Built in setupData over the grid, invite hint, invite button and header; its error view gets
     * a retry listener.
     */
    public StatusLayoutManager statusHelper;
    /**
     * Created and attached to the grid in setupData; its load-more requests go to PetListCallback.
     */
    public LoadMoreDecoration loadMoreDecoration;
    /**
     * Raw list of grid items, created in setupData before the adapter and passed to it.
     */
    public ArrayList petList;
    public ReasonAdapter petAdapter;
    public boolean autoLoad = true;
    @Override
    public final void observeData() {
        // The view model is initialised first so that this.viewModel is ready for the subscription
        // and the load below.
        this.initViewModel();
        PageInfo helper = this.refreshHelper;
        // Resets paging before the first request so that helper.page is the starting page.
        helper.reset(true);

        PetRepository repository = PetStore.instance;

        String petId = null;
        DesktopPets pets;

        try {
            // A missing session or a session without petsJson both leave json null, which skips
            // parsing.
            userstate.UserSession userSession = ViewUtils.session;
            String valueHolder;
            String json;
            if (userSession != null && (valueHolder = userSession.petsJson) != null) {
                json = valueHolder;
            } else {
                json = null;
            }

            // A null or empty string is not parsed. A parse failure is printed and treated the
            // same as having no pets.
            if (json != null && json.length() != 0) {
                pets = new Gson().fromJson(json, DesktopPets.class);
            } else {
                pets = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pets = null;
        }

        // Only the first pet's id is used. For example, a list whose first entry has id 42 gives
        // petId "42". A null or empty list leaves petId null, and that null is passed to
        // PetRequest.
        if (pets != null) {
            Collection it = pets.getList();
            if (it != null && !it.isEmpty()) {
                ArrayList<DesktopPets.PetInfo> list = pets.getList();
                petId = String.valueOf(list.get(0).getId());
            }
        }

        DesktopPetViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            ObservableData vr = viewModel.listData;
            if (vr != null) {
                // The PetRequest, built with 29, this activity and the pet id, sits between two
                // PetListCallbacks on this activity.
                vr.observe(this,
                        new ResultObserver(
                                new PetListCallback(this),
                                new PetRequest(29, this, petId),
                                new PetListCallback(this)
                        )
                );
            }
        }

        // The first page is requested only after the observer is attached, and only if the view
        // model exists.
        DesktopPetViewModel loadViewModel = this.viewModel;
        if (loadViewModel != null) {
            loadViewModel.loadList(helper.page);
        }
    }
    @Override
    public final boolean setupData(Bundle savedInstanceState) {
        // A logged-out user leaves the screen at once: the activity finishes, false is returned
        // and none of the views below are set up.
        if (!ViewUtils.isLoggedIn()) {
            this.finish();
            return false;
        } else {
            DesktopPetBinding binding = this.binding;
            if (binding != null) {
                // The title bar's end text is a link that opens ClickListener target 6; every step
                // of the lookup is null-checked.
                SimpleTitleView titleView = binding.stv;
                if (titleView != null) {
                    TextHolder endText = titleView.getEndText();
                    if (endText != null) {
                        View endView = endText.view;
                        if (endView != null) {
                            ClickListener listener = new ClickListener(6);
                            endView.setOnClickListener(new ClickListenerAdapter(listener));
                        }
                    }
                }
            }

            RecyclerView rvPets = null;
            // Fills the header with the launcher icon and app name until real pet data is bound.
            this.bindPetInfo(null);
            DesktopPetBinding listBinding = this.binding;
            if (listBinding != null) {
                rvPets = listBinding.rvAgents;
            }
            ViewToggle.show(rvPets);
            // Two columns per row in the grid.
            rvPets.setLayoutManager(new GridLayoutManager(this, 2));
            DefaultLoadMoreView.Builder builder = new DefaultLoadMoreView.Builder(this);
            // The success and end footer states get a single space as their text, so they show
            // blank text.
            builder.successStyle.text = " ";
            builder.endStyle.text = " ";
            DefaultLoadMoreView defaultLoadMoreView = new DefaultLoadMoreView(builder);
            LoadMoreDecoration decoration = new LoadMoreDecoration(defaultLoadMoreView);
            // Attaches the footer to the grid with this activity. The assignment below sends
            // load-more requests to PetListCallback.
            decoration.attach(rvPets, this);
            this.loadMoreDecoration = decoration;
            decoration.loadMoreListener = new PetListCallback(this);
            this.petList = new ArrayList();
            this.petAdapter = new ReasonAdapter(this.petList);
            // The brand colour and the black text colour are passed to AgentItemBinder below.
            int mainColor = ContextCompat.getColor(this, R.color.base_themeColorBrandT);
            int unSelectedTextColor = ContextCompat.getColor(this, R.color.base_themeTextColorBlack);

            ReasonAdapter adapter = this.petAdapter;
            if (adapter != null) {
                AdapterBuilder adapterBuilder = new AdapterBuilder();
                // AgentItemBinder receives the brand colour and the black text colour. Item clicks are
                // routed to ItemClickHandler(10, this).
                adapterBuilder.register(new AgentItemBinder(mainColor, unSelectedTextColor, 1));
                ItemEvents event = ItemEvents.CLICK;
                ItemClickHandler handler = new ItemClickHandler(10, this);
                adapterBuilder.events.put(event, handler);
                adapter.setConfig(new AdapterConfig(adapterBuilder));
            }

            rvPets.setAdapter(this.petAdapter);
            StatusLayoutBuilder statusBuilder = new StatusLayoutBuilder();
            // The root layout is the status container, stv's id is the title id, and the four
            // listed views are the content that the status layout manages.
            statusBuilder.contentView = this.binding.clRoot;
            statusBuilder.titleId = R.id.stv;
            View[] contentViews = new View[]{this.binding.rvAgents, this.binding.tvInviteHint, this.binding.btnInvite, this.binding.clHead};
            statusBuilder.addViews(contentViews);
            this.statusHelper = statusBuilder.build();
            ErrorStateView statusView = this.statusHelper.errorView;
            if (statusView != null) {
                // Code 0 makes the error view's click a retry; the invite button below uses code 1
                // of the same listener class.
                statusView.setOnErrorClickListener(new ErrorRetryListener(this, 0));
            }

            DesktopPetBinding inviteBinding = this.binding;
            if (inviteBinding != null) {
                View inviteView = inviteBinding.btnInvite;
                if (inviteView != null) {
                    ErrorRetryListener listener = new ErrorRetryListener(this, 1);
                    inviteView.setOnClickListener(new ClickListenerAdapter(listener));
                }
            }

            return true;
        }
    }
    /**
     * Looks up children in a fixed order with i tracking the current id. iv_card_bg,
     * iv_card_shadow and iv_quote are only checked for presence. The root is passed twice, once as
     * the binding root and once as clRoot, which setupData uses as the status container.
     */
    @Override
    public final ViewBinding inflateBinding(Object inflater) {
        LayoutInflater layoutInflater = (LayoutInflater)inflater;
        View view = layoutInflater.inflate(R.layout.user_activity_desktop_pet, null, false);

        int i = R.id.btn_invite;
        View child = ViewBindings.findChildViewById(view, i);
        if (child != null) {
            TextView inviteButton = (TextView) child;
            i = R.id.cl_head;
            child = ViewBindings.findChildViewById(view, i);
            if (child != null) {
                ConstraintLayout headLayout = (ConstraintLayout) child;
                i = R.id.iv_avatar;
                child = ViewBindings.findChildViewById(view, i);
                if (child != null) {
                    ShapeableImageView avatar = (ShapeableImageView) child;
                    i = R.id.iv_card_bg;
                    child = ViewBindings.findChildViewById(view, i);
                    if (child != null) {
                        i = R.id.iv_card_shadow;
                        child = ViewBindings.findChildViewById(view, i);
                        if (child != null) {
                            i = R.id.iv_quote;
                            child = ViewBindings.findChildViewById(view, i);
                            if (child != null) {
                                i = R.id.rv_agents;
                                child = ViewBindings.findChildViewById(view, i);
                                if (child != null) {
                                    RecyclerView agents = (RecyclerView) child;
                                    i = R.id.stv;
                                    child = ViewBindings.findChildViewById(view, i);
                                    if (child != null) {
                                        SimpleTitleView titleView = (SimpleTitleView) child;
                                        i = R.id.tv_date;
                                        child = ViewBindings.findChildViewById(view, i);
                                        if (child != null) {
                                            TextView date = (TextView) child;
                                            i = R.id.tv_desc;
                                            child = ViewBindings.findChildViewById(view, i);
                                            if (child != null) {
                                                TextView desc = (TextView) child;
                                                i = R.id.tv_invite_hint;
                                                child = ViewBindings.findChildViewById(view, i);
                                                if (child != null) {
                                                    TextView inviteHint = (TextView) child;
                                                    i = R.id.tv_name;
                                                    child = ViewBindings.findChildViewById(view, i);
                                                    if (child != null) {
                                                        TextView name = (TextView) child;
                                                        return new DesktopPetBinding(
                                                                (ConstraintLayout) view,
                                                                inviteButton,
                                                                headLayout,
                                                                (ConstraintLayout) view,
                                                                avatar,
                                                                agents,
                                                                titleView,
                                                                date,
                                                                desc,
                                                                inviteHint,
                                                                name
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reports the first missing child by the resource name of the id left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * With a pet, loads its avatar URL through Glide, using "" when the avatar is null, and shows
     * its nickname. Without one, shows the launcher icon and the app name. Both paths then set a
     * random line of text and the current date.
     */
    public final void bindPetInfo(SoulInfo soul) {
        String avatar;
        if (soul != null) {
            avatar = soul.getAvatar();
            if (avatar == null) {
                avatar = "";
            }

            Glide.with(this).load(avatar).into(this.binding.ivAvatar);
            TextView view = this.binding.tvName;
            if (view != null) {
                view.setText(soul.getNickname());
            }
        } else {
            DesktopPetBinding fallbackBinding = this.binding;
            AppCompatImageView avatarView;
            if (fallbackBinding != null) {
                avatarView = fallbackBinding.ivAvatar;
            } else {
                avatarView = null;
            }

            if (avatarView != null) {
                avatarView.setImageResource(R.mipmap.base_ic_launcher);
            }

            fallbackBinding = this.binding;
            TextView nameView;
            if (fallbackBinding != null) {
                nameView = fallbackBinding.tvName;
            } else {
                nameView = null;
            }

            if (nameView != null) {
                nameView.setText(R.string.base_app_name);
            }
        }

        Integer[] petSpeaks = new Integer[]{com.ellelin.accompany.user.R.string.user_attractiveText1,
                com.ellelin.accompany.user.R.string.user_attractiveText2,
                com.ellelin.accompany.user.R.string.user_attractiveText3,
                com.ellelin.accompany.user.R.string.user_attractiveText4};
        // Math.random() is at least 0 and below 1, so the cast gives 0 to 3. For example, 0.73 × 4
        // = 2.92 truncates to 2 and picks user_attractiveText3.
        int index = (int)(Math.random() * 4);
        DesktopPetBinding textBinding = this.binding;
        TextView textView;
        if (textBinding != null) {
            textView = textBinding.tvDesc;
        } else {
            textView = null;
        }

        if (textView != null) {
            textView.setText(petSpeaks[index].intValue());
        }

        textBinding = this.binding;
        if (textBinding != null) {
            textView = textBinding.tvDate;
        } else {
            textView = null;
        }

        if (textView != null) {
            // The date text comes from PetTextUtils.currentDateText().
            textView.setText(PetTextUtils.currentDateText());
        }
    }
}
