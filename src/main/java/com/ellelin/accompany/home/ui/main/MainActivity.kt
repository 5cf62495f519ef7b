/*
 * Drives the home screen, which shows a horizontal agent list, a header card for one agent, a poke
 * area and a flipping banner, and switches it between logged-in and logged-out modes. observeData
 * clears the voice cache, subscribes to app and user events, then calls showLoggedInState or
 * showLoggedOutState. Each mode rewires click handlers, clears the list and paging state, replaces
 * the view-model observers and calls loadData. Results are turned into items by updateAgents, and
 * a fresh AgentPager is started for each new list. The state objects are created in setupData and
 * released in onDestroy, so setupData must run before either state method does useful work.
 */
package com.ellelin.accompany.home.ui.main

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import binder.ItemBinder
import bus.AppEvents
import click.ClickListenerAdapter
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import com.renmetor.base.ui.BaseActivity
import com.renmetor.widgets.poke.PokeView
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.home.R
import userstate.ViewUtils
import common.PathConfig
import com.library.app.wrapper.permission.RuntimePermissionManager
import org.koin.android.ext.android.getKoin
import databinding.HomeActivityMainBinding
import events.UserEvents
import footer.LoadMoreFooter
import holder.AddAgentHolder
import com.bumptech.glide.Glide
import interaction.PokeController
import interaction.VoiceCache
import item.AgentItem
import itemevent.ItemEvents
import mainactions.AgentItemDelegate
import mainactions.MainCallback
import mainactions.MainClickAction
import mainactions.MainPokeTypeDecider
import mainactions.MainResultCallback
import mainactions.PagerCallback
import observer.ResultObserver
import callback.LoadMoreListener
import pagination.AgentPager
import permissionmodel.PermissionInfo
import paging.PageInfo
import shared.SharedCallback
import status.StatusLayoutManager
import status.StatusLayoutBuilder
import user.UserService
import util.DimensionUtils
import viewmodel.MainViewModel
import java.io.File
import java.util.ArrayList

/**
 * Home activity. It also acts as the LoadMoreListener that asks the view model for the next page.
 */
class MainActivity : BaseActivity<HomeActivityMainBinding, MainViewModel>(), LoadMoreListener {
    /**
     * 状态布局管理器，管理页面加载状态
     */
    var statusLayout: StatusLayoutManager? = null

    /**
     * 代理对象列表，存储当前展示的代理信息
     */
    var agentList: ArrayList<AgentItem>? = null

    /**
     * 代理对象适配器，用于RecyclerView展示
     */
    var agentAdapter: ReasonAdapter? = null

    /**
     * 代理列表控制器
     */
    var pager: AgentPager? = null

    /**
     * 刷新控制器
     */
    var swipeRefresher: PageInfo? = null

    /**
     * 加载更多装饰器，处理分页加载
     */
    var loadMoreDecoration: LoadMoreDecoration? = null

    /**
     * 音频播放器实例
     */
    var audioPlayer: ExoAudioPlayer? = null

    /**
     * 戳一戳控制器，处理戳一戳交互逻辑
     */
    var pokeController: PokeController? = null

    /**
     * 标识是否需要重新加载用户数据
     */
    var needsRefresh = false


    /**
     * 更新代理列表
     */
    fun updateAgents(list: List<SoulInfo>?) {
        // Rebuilds the list. Index 0 is always an "add" entry of view type INITIAL_POSITION (0),
        // and each SoulInfo follows as type 1. These are the two types registered in setupData.
        // For example, three agents give four items, at indexes 0 to 3.
        agentList?.clear()
        agentList?.add(
            AgentItem(
                "add", INITIAL_POSITION, false
            )
        )
        list?.forEach {
            agentList?.add(
                AgentItem(
                    it, INITIAL_POSITION + 1, false
                )
            )
        }
        agentAdapter?.notifyDataSetChanged()
        // Scrolls back to the start so the "add" entry is the first item shown after a reload.
        binding?.rvAgents?.scrollToPosition(INITIAL_POSITION)
        // Releases the previous pager before replacing it, so two pagers never run at the same
        // time.
        pager?.release()
        pager = AgentPager().apply {
            // Both callbacks are bound to this activity. They differ only in the index passed, 0
            // for callback and 1 for endCallback.
            callback = PagerCallback(this@MainActivity, INITIAL_POSITION)
            endCallback = PagerCallback(this@MainActivity, INITIAL_POSITION + 1)
        }
        // A null list counts as empty. With one or more agents, paging starts at index 1, the
        // first real agent. With none, the header is cleared through showAgentInfo(null).
        if ((list ?: listOf<SoulInfo>()).isNotEmpty()) {
            pager?.start(INITIAL_POSITION + 1)
        } else {
            showAgentInfo(null)
        }
    }

    fun showAgentInfo(info: SoulInfo?) {
        // Fills the header card from one agent. When info is null, every field falls back: the
        // avatar load gets an empty string, relation and name become null, and favor shows 0.
        Glide.with(binding!!.ivCover).load(info?.avatar ?: "").into(binding!!.ivCover)
        // Relation "friend" is shown as "# friend". A null relation sets the text to null instead
        // of "# null".
        binding?.tvRelation?.text = info?.relation?.let { "# $it" }
        binding?.tvLike?.text = "好感度 ${info?.favor ?: 0}"
        binding?.tvAgentName?.text = info?.nickname
        binding?.tvDesc?.text = info?.brief
    }

    /**
     * Runs the startup sequence: clear the voice cache, register event observers, then pick the UI
     * mode from the login check.
     */
    override fun observeData() {
        super.observeData()
        // The in-memory voice cache is cleared before the cache files on disk are removed.
        VoiceCache.cache.clear()

        // 清理语音缓存文件
        try {
            // Skips cleanup when the cache path is null or empty. Only plain files are deleted
            // before the directory itself. Other entries are left in place.
            if (!PathConfig.voiceCacheDir.isNullOrEmpty()) {
                val dir = File(PathConfig.voiceCacheDir!!)
                if (dir.exists()) {
                    dir.listFiles()?.forEach { file ->
                        if (file.isFile) {
                            // A delete that throws is treated as false, so one failing file is
                            // logged and the loop goes on to the next.
                            val deleted = try {
                                file.delete()
                            } catch (e: Exception) {
                                false
                            }
                            if (!deleted) Log.e("Voice", "Failed to delete ${file.name}")
                        }
                    }
                    val deleted = try {
                        dir.delete()
                    } catch (e: Exception) {
                        false
                    }
                    if (!deleted) Log.e("Voice", "Failed to delete ${dir.name}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // getOrNull returns null when no UserService is registered in Koin, and the code below
        // handles that case.
        val userService = getKoin().getOrNull<UserService>()

        if (userService != null) {
            // Login and logout observers are registered only when a UserService exists. The main
            // and refresh events below are always observed.
            UserEvents.loginEvent.value.observe(this, MainCallback(this, 4))
        }
        if (userService != null) {
            UserEvents.logoutEvent.value.observe(this, MainCallback(this, 5))
        }
        AppEvents.mainEvent().observe(this, MainCallback(this, 6))
        AppEvents.refreshEvent.value.observe(
            this,
            MainCallback(this, 7)
        )

        val vm = viewModel
        if (vm != null) {
            // The service is assigned to the view model before isLoggedIn() is queried.
            vm.userService = userService
        }
        // A null view model is handled as logged out.
        if (vm != null && vm.isLoggedIn()) {
            // 已登录，显示登录可见组件
            showLoggedInState()
        } else {
            // 未登录，显示登录不可见组件并打开登录页
            showLoggedOutState()
            // Opens the login route with no extras, after the logged-out UI has been set up.
            navigation.ActivityNavigator.navigate(this, "/user_page/login", null)
        }
    }

    /**
     * 显示登录后的UI状态
     */
    fun showLoggedInState() {
        // In logged-in mode the cover and poke images are made non-clickable. Poking goes through
        // pokeView, which is enabled below.
        binding?.ivCover?.isClickable = false
        binding?.ivPoke?.isClickable = false
        binding?.viewPokeClose?.setOnClickListener(ClickListenerAdapter(MainClickAction(this, 0)))
        // One action instance is shared by the five detail views, so tapping any of them runs the
        // same handler.
        val agentClickAction = MainClickAction(this, 1)
        binding?.ivMainDetail?.setOnClickListener(ClickListenerAdapter(agentClickAction))
        binding?.tvLike?.setOnClickListener(ClickListenerAdapter(agentClickAction))
        binding?.tvRelation?.setOnClickListener(ClickListenerAdapter(agentClickAction))
        binding?.tvAgentName?.setOnClickListener(ClickListenerAdapter(agentClickAction))
        binding?.tvDesc?.setOnClickListener(ClickListenerAdapter(agentClickAction))
        binding?.btnStepForward?.setOnClickListener(ClickListenerAdapter(MainClickAction(this, 2)))
        binding?.pokeView?.isClickable = true
        binding?.pokeView?.setPokeEnabled(true)

        // 清空列表数据
        agentList?.clear()
        agentAdapter?.notifyDataSetChanged()
        // Resets paging so the next load starts from the first page.
        swipeRefresher?.reset(true)
        loadMoreDecoration?.apply {
            enabled = true
            loadMoreView.requestLayout()
        }
        loadMoreDecoration?.setState(2)

        // 订阅数据状态变化
        viewModel?.agentData?.removeObservers(this@MainActivity)
        viewModel?.agentData?.observe(
            this@MainActivity,
            ResultObserver(
                MainCallback(this, 0),
                MainResultCallback(this, 0),
                MainCallback(this, 1)
            )
        )
        viewModel?.extraData?.removeObservers(this@MainActivity)
        viewModel?.extraData?.observe(
            this@MainActivity,
            ResultObserver(
                SharedCallback(29),
                MainResultCallback(this, 1),
                MainCallback(this, 2)
            )
        )
        // The data load starts only after both observers are attached, so its results reach them.
        viewModel?.loadData()

        // 若推送开关开启且通知未开启，则请求通知权限
        if (viewModel?.userService != null) {
            // The safe cast gives null for a missing or non-Boolean value. Only an explicit true
            // goes on to the permission check.
            val pushEnabled = ViewUtils.config?.pushSwitch?.get(true) as Boolean?
            if (pushEnabled == true) {
                NotificationManagerCompat.from(this)
                    .apply {
                        // The permission is requested only when notifications are currently
                        // disabled. The request shows an explanatory tip first.
                        if (!areNotificationsEnabled()) {
                            RuntimePermissionManager(this@MainActivity).apply {
                                addPermission(
                                    PermissionInfo(
                                        "android.permission.POST_NOTIFICATIONS",
                                        "发送通知"
                                    )
                                )
                                enableTip()
                                setTip(
                                    "通知权限说明",
                                    "请打开允许通知开关，以便您能及时接收推送的消息。"
                                )
                                request(MainCallback(this@MainActivity, 3))
                            }
                        }
                    }
            }
        }
    }

    /**
     * 显示未登录时的UI状态
     */
    fun showLoggedOutState() {
        // 添加点击事件处理器
        val loginAction = MainClickAction(this, 8)
        // Every interactive view is routed to the same login action, so any tap while logged out
        // leads to login.
        binding?.ivCover?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.ivPoke?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.viewPokeClose?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.ivMainDetail?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.tvLike?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.tvRelation?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.tvAgentName?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.tvDesc?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.btnStepForward?.setOnClickListener(ClickListenerAdapter(loginAction))
        binding?.pokeView?.isClickable = false
        binding?.pokeView?.setPokeEnabled(false)
        // 清空数据
        agentList?.clear()
        agentAdapter?.notifyDataSetChanged()
        swipeRefresher?.reset(true)
        // Load-more is turned off, and the footer is paused if it is currently visible.
        loadMoreDecoration?.apply {
            enabled = false
            if (showing) {
                loadMoreView.onPause()
            }
        }
        loadMoreDecoration?.setState(2)

        // 移除数据的订阅并重新订阅代理数据
        viewModel?.extraData?.removeObservers(this@MainActivity)
        viewModel?.agentData?.removeObservers(this@MainActivity)
        viewModel?.agentData?.observe(
            this@MainActivity,
            ResultObserver(
                MainCallback(this, 8),
                MainResultCallback(this, 2),
                MainCallback(this, 9)
            )
        )
        viewModel?.loadData()
    }

    // 逐个查找布局中的子视图，缺失时抛出异常
    override fun inflateBinding(layoutInflater: Any?): ViewBinding {
        val inflater = layoutInflater as LayoutInflater
        val view = inflater.inflate(R.layout.home_activity_main, null, false)
        var id = R.id.btn_step_forward
        run {
            val btnStepForward = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The root view is cast to ConstraintLayout and passed to the binding twice, as its
            // root and as rootLayout.
            val rootLayout = view as ConstraintLayout
            id = R.id.flipper
            val flipper = ViewBindings.findChildViewById<ViewFlipper>(view, id) ?: return@run
            id = R.id.iv_cover
            val ivCover = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@run
            id = R.id.iv_main_detail
            val ivMainDetail = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_me
            val ivMe = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_palm
            val ivPalm = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_plan
            val ivPlan = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_poke
            val ivPoke = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_vip
            val ivVip = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_widget
            val ivWidget = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.poke_view
            val pokeView = ViewBindings.findChildViewById<PokeView>(view, id) ?: return@run
            id = R.id.rv_agents
            val rvAgents = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.sc
            val sc = ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@run
            id = R.id.tv_agent_name
            val tvAgentName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_desc
            val tvDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_like
            val tvLike = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: return@run
            id = R.id.tv_relation
            val tvRelation = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: return@run
            id = R.id.tv_step_forward
            val tvStepForward = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_title
            // The title view must exist, but it is not stored in the binding. It is referenced by
            // id in setupData instead.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.view_poke_close
            val viewPokeClose = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            return HomeActivityMainBinding(
                rootLayout, btnStepForward, rootLayout, flipper,
                ivCover, ivMainDetail, ivMe, ivPalm, ivPlan,
                ivPoke, ivVip, ivWidget, pokeView, rvAgents,
                sc, tvAgentName, tvDesc, tvLike, tvRelation,
                tvStepForward, viewPokeClose
            )
        }
        // Reached only when some lookup returned null and jumped out of run.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // Releases the poke controller, audio player and pager before the base class tears down.
        pokeController?.release()
        audioPlayer?.reset()
        audioPlayer = null

        pager?.release()
        super.onDestroy()
    }

    override fun onLoadMore() {
        // Requests the page after the current one, for example page 2 gives a request for page 3.
        // If no paging state exists yet, it counts from PageInfo.FIRST_PAGE.
        viewModel?.loadMore((swipeRefresher?.page ?: PageInfo.FIRST_PAGE) + 1)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before it is acted on, so one request causes at most one rebuild.
        // Nothing is rebuilt while the user is logged out.
        if (needsRefresh) {
            needsRefresh = false
            if (viewModel?.isLoggedIn() == true) {
                showLoggedInState()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Banner flipping runs only while the activity is visible. It is stopped again in onStop.
        binding?.flipper?.startFlipping()
    }

    override fun onStop() {
        binding?.flipper?.stopFlipping()
        super.onStop()
    }

    /**
     * 初始化视图
     */
    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // 设置翻转动画
        binding?.flipper?.flipInterval = 3000
        // The flipper changes pages every 3000 ms, with slide-in and slide-out animations.
        binding?.flipper?.inAnimation = AnimationUtils.loadAnimation(this, R.anim.home_anim_slide_in)
        binding?.flipper?.outAnimation = AnimationUtils.loadAnimation(this, R.anim.home_anim_slide_out)
        binding?.flipper?.startFlipping()

        // 初始化代理列表 RecyclerView
        val recyclerView = binding?.rvAgents
        // Throws IllegalStateException when the binding or its list view is null.
        checkNotNull(recyclerView)
        recyclerView!!.apply {
            // 初始化刷新和加载更多控制器
            this.layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.HORIZONTAL, false)
            swipeRefresher = PageInfo()
            // The footer decoration is attached to the list with this activity, and its
            // loadMoreListener is set to the callback with index 10.
            loadMoreDecoration = LoadMoreDecoration(LoadMoreFooter()).apply {
                attach(recyclerView, this@MainActivity)
                loadMoreListener = MainCallback(this@MainActivity, 10)
            }

            val list = ArrayList<AgentItem>()
            agentList = list
            // The same ArrayList is stored in agentList and passed to the adapter. updateAgents
            // and the state methods change agentList and then call notifyDataSetChanged.
            agentAdapter = ReasonAdapter(list)
            // 3 dp converted to pixels for the current screen density, then passed to the agent
            // item delegate.
            val threeDp = DimensionUtils.dpToPx(this@MainActivity, 3.0f)
            agentAdapter?.apply {
                val builder = AdapterBuilder().apply {
                    // Type keys 0 and 1 match the second argument of the AgentItems built in
                    // updateAgents.
                    register(0, AddAgentHolder(13))
                    register(
                        1, AgentItemDelegate(
                            threeDp, 0
                        )
                    )
                    events.put(
                        ItemEvents.CLICK, ItemBinder(
                            9, this@MainActivity
                        )
                    )
                }
                setConfig(AdapterConfig(builder))
            }
            this.adapter = agentAdapter
        }

        // 设置按钮点击事件
        binding?.ivMe?.setOnClickListener(
            ClickListenerAdapter(
                MainClickAction(this, 3)
            )
        )
        binding?.ivVip?.setOnClickListener(ClickListenerAdapter(MainClickAction(this, 4)))
        binding?.ivWidget?.setOnClickListener(ClickListenerAdapter(MainClickAction(this, 5)))
        binding?.ivPlan?.setOnClickListener(ClickListenerAdapter(MainClickAction(this, 6)))

        // 初始化状态管理
        statusLayout = StatusLayoutBuilder()
            .apply {
                // The status layout wraps the root layout. It is given the title id and the listed
                // views, and starts in the CONTENT state.
                contentView = binding!!.rootLayout
                titleId = R.id.tv_title
                addViews(
                    binding!!.sc, binding!!.rvAgents, binding!!.tvStepForward, binding!!.ivPalm, binding!!.btnStepForward
                )
            }
            .build().apply {
                // Tapping the error view runs click action 7.
                errorView?.setOnErrorClickListener(MainClickAction(this@MainActivity, 7))
            }
        statusLayout?.showState(StatusLayoutManager.CONTENT)

        val pokeCallback = MainCallback(this, 11)
        // 初始化戳一戳控制器
        pokeController = PokeController()

        val userService = getKoin().getOrNull<UserService>()

        // 设置戳一戳事件处理
        if (userService != null) {
            // The poke type decider is installed only when a UserService is available. Without
            // one, pokeView gets no decider.
            binding?.pokeView?.setPokeTypeDecider(
                MainPokeTypeDecider(
                    this,
                    userService,
                    pokeCallback
                )
            )
        }

        // Returns true once the views and helpers are set up.
        return true
    }

    companion object {
        /**
         * 代理列表初始位置
         */
        const val INITIAL_POSITION = 0
    }
}
