/*
 * Holds the already found views of the desktop pet screen: the head card with avatar, name, date
 * and description, the agents grid, and the invite button with its hint.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.widgets.title.SimpleTitleView;
import com.google.android.material.imageview.ShapeableImageView;

/** The views of user_activity_desktop_pet that DesktopPetActivity uses. */
public final class DesktopPetBinding implements ViewBinding {
    /**
     * getRoot returns this field; clRoot is a separate field, set from its own argument.
     */
    public final ConstraintLayout root;
    public final TextView btnInvite;
    public final ConstraintLayout clHead;
    public final ConstraintLayout clRoot;
    public final ShapeableImageView ivAvatar;
    public final RecyclerView rvAgents;
    public final SimpleTitleView stv;
    public final TextView tvDate;
    public final TextView tvDesc;
    public final TextView tvInviteHint;
    public final TextView tvName;

    /**
     * Arguments follow field order. There are five TextViews and three ConstraintLayouts among
     * them, so swapping two of the same type compiles but puts content in the wrong place.
     */
    public DesktopPetBinding(ConstraintLayout root, TextView btnInvite, ConstraintLayout clHead, ConstraintLayout clRoot,
            ShapeableImageView ivAvatar, RecyclerView rvAgents, SimpleTitleView stv, TextView tvDate, TextView tvDesc,
            TextView tvInviteHint, TextView tvName) {
        this.root = root;
        this.btnInvite = btnInvite;
        this.clHead = clHead;
        this.clRoot = clRoot;
        this.ivAvatar = ivAvatar;
        this.rvAgents = rvAgents;
        this.stv = stv;
        this.tvDate = tvDate;
        this.tvDesc = tvDesc;
        this.tvInviteHint = tvInviteHint;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
