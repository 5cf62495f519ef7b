/*
 * Lists the favor change records for one soul, with the total favor value taken straight from the
 * intent. setupData builds a FavorChangeAdapter with a highlight colour and a grey colour and
 * attaches it to this activity. observeData fills the view model from Koin and the intent,
 * subscribes to the record list and the load state, then calls loadStart on the adapter. If
 * setupData has not created the adapter, the safe call on favorAdapter skips loadStart silently.
 */
package com.ellelin.accompany.agent.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.renmetor.base.R as BaseR
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.adapter.srv.StatefulRecyclerView
import com.belnovan.app.widgets.title.SimpleTitleView
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import account.UserInfo
import databinding.AgentActivityFavorChangeListBinding
import detailresult.DetailSuccessHandler
import detailsupport.FavorChangeAdapter
import detailsupport.FavorChangeListAction
import detailsupport.FavorChangeStateHandler
import detailsupport.FunctionObserver
import observer.ResultObserver
import user.UserService
import org.koin.android.ext.android.getKoin
import viewmodel.FavorChangeListViewModel

class FavorChangeListActivity :BaseActivity<AgentActivityFavorChangeListBinding, FavorChangeListViewModel>() {

    /**
     * Null until setupData runs; observeData reaches it only through safe calls.
     */
    var favorAdapter: FavorChangeAdapter? = null

    /**
     * Checks the required views in order, and id names the view whose lookup failed. stv must be
     * present but is not stored in the binding, and the root must be a ConstraintLayout.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_favor_change_list, null, false)
        var id = R.id.rv
        val rv = ViewBindings.findChildViewById<StatefulRecyclerView>(view, id)
        if (rv != null) {
            id = R.id.stv
            if (ViewBindings.findChildViewById<SimpleTitleView>(view, id) != null) {
                id = R.id.tv_total_favor
                val tvTotalFavor = ViewBindings.findChildViewById<DrawableTextView>(view, id)
                if (tvTotalFavor != null) {
                    return AgentActivityFavorChangeListBinding(view as ConstraintLayout, rv, tvTotalFavor)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun observeData() {
        initViewModel()
        viewModel?.let {
            it.userService = getKoin().getOrNull<UserService>()
            // The UserService must implement UserInfo for this cast; with no service registered,
            // userUid stays null.
            it.userUid = (it.userService as UserInfo?)?.getUserUid()
            it.soulId = intent?.getLongExtra("soul_id", -1L) ?: -1L
        }

        // Shows the caller-supplied total without formatting, e.g. an extra of 25 shows "25", and
        // a missing extra or intent shows "0".
        binding?.tvTotalFavor?.text = "${intent?.getIntExtra("total_favor", 0) ?: 0}"

        viewModel?.let {
            // Record updates go through FunctionObserver wrapping FavorChangeListAction with index
            // 1.
            it.favorRecords?.observe(this, FunctionObserver(FavorChangeListAction(this, 1)))

            it.loadState?.observe(
                this,
                ResultObserver(FavorChangeStateHandler(this), DetailSuccessHandler(4, this), FavorChangeStateHandler(this))
            )
        }

        favorAdapter?.loadStart(this)
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // Colours are resolved from the base module's resources and passed in this order: the
        // theme "like" colour, then the light grey text colour.
        val increaseColor = ContextCompat.getColor(this, BaseR.color.base_themeColorLike)
        val decreaseColor = ContextCompat.getColor(this, BaseR.color.base_themeTextColorLightGrey)
        val adapter = FavorChangeAdapter(this, increaseColor, decreaseColor)
        favorAdapter = adapter
        adapter.attach(this)

        return true
    }
}
