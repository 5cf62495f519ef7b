/*
 * Runs a screen for adding or editing a plan rule that arrives as the "plan_rule" intent extra.
 * setupData checks the rule and picks the title, tag and hint resources from its type. Type 2
 * shows a text field. Types 0 and 1 get a horizontal, paged plan list driven by a
 * PlanRuleController. Every valid type gets a two-column agent picker, preselected calendar dates,
 * remind time, repeat text and a save action. observeData attaches the repository, resets the plan
 * controller and observes the view model's states through numbered callbacks, then requests the
 * agent list. onDestroy cancels the request, drops the controller's callbacks and dismisses the
 * loading dialog.
 */
package com.ellelin.accompany.agent.ui.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import actions.ItemAction
import actions.LongPressAction
import api.ApiClient
import binder.ItemClickHandler
import call.ApiCall
import callback.DataCallback
import callback.EndCallback
import callback.StartCallback
import click.ClickListenerAdapter
import com.renmetor.base.R as BaseR
import com.renmetor.base.ui.BaseActivity
import com.renmetor.dialog.ARCLoadingDialog
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.belnovan.app.widgets.title.SimpleTitleView
import com.haibin.calendarview.Calendar as CalendarDay
import com.haibin.calendarview.CalendarView
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import shared.SharedCallback
import databinding.AgentActivityAddOrUpdatePlanBinding
import decoration.SpaceDecoration
import itemevent.ItemEvents
import format.PlanRuleFormatter
import handlers.SaveClickHandler
import holder.PlanHolderCallback
import holder.PlanHolderFactory
import footer.LoadMoreFooter
import model.PlanRule
import net.Params
import paging.PageInfo
import repository.PlanRepository
import request.RequestHandle
import observer.ResultObserver
import toast.ToastUtils
import viewmodel.AddOrUpdatePlanViewModel
import viewmodel.AgentListCallback
import visibility.ViewToggle
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import util.DimensionUtils
import org.koin.android.ext.android.get

/**
 * Binding and view model types come from BaseActivity, which calls the overridden hooks below.
 */
class AddOrUpdatePlanActivity :
    BaseActivity<AgentActivityAddOrUpdatePlanBinding, AddOrUpdatePlanViewModel>() {

    companion object {
        /**
         * Index into planRule.dates of the date the calendar first scrolls to and whose month is
         * shown. setupData adds today's date to an empty list, so index 0 exists when it is read.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built in setupData only for types 0 and 1, so it stays null for type 2 and observeData then
     * skips the plan list setup.
     */
    var planRuleController: PlanRuleController? = null
    var agentListController: AgentListController? = null
    /**
     * Assigned in setupData before any other use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var planRule: PlanRule

    // 一位数补零
    fun formatTwoDigits(value: Int): String =
        if (value in 0..9) "0$value" else value.toString()

    /**
     * Inflates the layout without a parent and looks up each required child by ID. The id variable
     * always holds the ID of the last lookup tried, so when a view is missing the run block exits
     * and the exception below names that view.
     */
    override fun inflateBinding(layoutInflater: Any): ViewBinding {
        val inflater = layoutInflater as LayoutInflater
        val view = inflater.inflate(R.layout.agent_activity_add_or_update_plan, null, false)
        // Some lookups only check that a view exists and are not passed to the binding
        // constructor. A layout missing any of them still fails.
        var id = R.id.btn_save
        run {
            val btnSave = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.calendar
            val calendar = ViewBindings.findChildViewById<CalendarView>(view, id) ?: return@run
            id = R.id.cl_calendar
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.et_mark
            val etMark = ViewBindings.findChildViewById<EditText>(view, id) ?: return@run
            id = R.id.iv_next
            val ivNext = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_previous
            val ivPrevious = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.line1
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.line2
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.rv_agents
            val rvAgents = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.rv_plan
            val rvPlan = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.sc
            ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@run
            id = R.id.stv
            val stv = ViewBindings.findChildViewById<SimpleTitleView>(view, id) ?: return@run
            id = R.id.tv_agent_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_current_month
            val tvCurrentMonth = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_date_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_remind_time
            val tvRemindTime = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: return@run
            id = R.id.tv_remind_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_repeat_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_repeat_value
            val tvRepeatValue = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: return@run
            id = R.id.tv_type_hint
            val tvTypeHint = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_type_tag
            val tvTypeTag = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: return@run
            id = R.id.tv_type_title
            val tvTypeTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            // run is inline, so this return leaves inflateBinding directly. The code after the
            // block only runs when a lookup returned null.
            return AgentActivityAddOrUpdatePlanBinding(
                view as ConstraintLayout,
                btnSave, calendar, etMark, ivNext, ivPrevious, rvAgents,
                rvPlan, stv, tvCurrentMonth, tvRemindTime, tvRepeatValue,
                tvTypeHint, tvTypeTag, tvTypeTitle
            )
        }
        // Turns the failing numeric ID into its resource name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun observeData() {
        initViewModel()
        // The repository comes from Koin and must be set before any view model request that uses
        // it.
        viewModel?.repository = get<PlanRepository>()

        // Runs only when setupData built a plan controller, which means types 0 and 1.
        planRuleController?.let { controller ->
            val vm = viewModel
            val listState = vm?.planListState
            val changeState = vm?.planChangeState
            val remindState = vm?.planRemindState
            val repeatState = vm?.planRepeatState
            val pager = controller.pager
            // Resets paging and cancels any earlier request before a fresh RequestHandle is
            // installed, so the first load starts from a clean page state.
            pager.reset(true)
            controller.request?.cancel()
            val request = RequestHandle()
            controller.request = request
            // One callback class serves both outcomes: code 0 handles success and code 1 handles
            // failure.
            request.onSuccess = PlanRequestCallback(controller, 0)
            request.onFailure = PlanRequestCallback(controller, 1)
            // The controller's items list is the same ArrayList the adapter was built with, so
            // clearing it and notifying empties the visible list before the first page arrives.
            controller.items?.clear()
            controller.adapter?.notifyDataSetChanged()
            // Each ResultObserver receives start, data and end callbacks in that order, as the
            // explicit casts at the next observer show. The numeric argument selects which
            // behaviour PlanListCallback runs.
            listState?.observe(
                this,
                ResultObserver(
                    PlanListCallback(controller, 1),
                    PlanListCallback(controller, 4),
                    SharedCallback(19, controller, this)
                )
            )
            // The data step for plan changes is handled by PlanHolderCallback with code 6, while
            // start and end reuse PlanListCallback codes 5 and 6.
            changeState?.observe(
                this,
                ResultObserver(
                    PlanListCallback(controller, 5) as StartCallback,
                    PlanHolderCallback(6, controller) as DataCallback<Any?>,
                    PlanListCallback(controller, 6) as EndCallback
                )
            )
            remindState?.observe(
                this,
                ResultObserver(
                    PlanListCallback(controller, 7),
                    PlanListCallback(controller, 8),
                    PlanListCallback(controller, 9)
                )
            )
            repeatState?.observe(
                this,
                ResultObserver(
                    PlanListCallback(controller, 10),
                    PlanListCallback(controller, 2),
                    PlanListCallback(controller, 3)
                )
            )
            // loadPage was set in setupData to PlanControllerCallback code 0. It is invoked last,
            // after all four states are observed, to load the pager's current page.
            controller.loadPage?.invoke(pager.page)
        }

        // Activity-level states use PlanActivityCallback codes 0/1 for dataState and 2/3 for
        // resultState. The data step is handled by PlanActivityResultCallback.
        viewModel?.dataState?.observe(
            this,
            ResultObserver(
                PlanActivityCallback(this, 0) as StartCallback,
                PlanActivityResultCallback(this, 0) as DataCallback<Any?>,
                PlanActivityCallback(this, 1) as EndCallback
            )
        )

        viewModel?.resultState?.observe(
            this,
            ResultObserver(
                PlanActivityCallback(this, 2) as StartCallback,
                PlanActivityResultCallback(this, 1) as DataCallback<Any?>,
                PlanActivityCallback(this, 3) as EndCallback
            )
        )

        // The agent list request takes its parameters from AgentListCallback code 0. It is tagged
        // "getAgentList" and subscribed with codes 1, 2 and 3.
        viewModel?.let { vm ->
            val call = vm.request(ApiClient.service().getAgentList(Params.of(AgentListCallback(vm, 0))))
            call.tag = "getAgentList"
            call.subscribe(AgentListCallback(vm, 1), AgentListCallback(vm, 2), AgentListCallback(vm, 3))
        }
    }

    /**
     * Returns false and finishes the activity when the rule is missing or its type is not 0, 1 or
     * 2. Otherwise it wires every view and returns true.
     */
    override fun setupData(bundle: Bundle?): Boolean {
        // The safe cast gives null both when the extra is absent and when it is not a PlanRule,
        // and both cases take the empty-rule exit.
        val rule = intent?.getSerializableExtra("plan_rule") as? PlanRule
        if (rule == null) {
            ToastUtils.showText("计划规则为空")
            finish()
            return false
        }
        planRule = rule

        // These start at 0, but each accepted type branch assigns all five, so none reaches
        // setText or getColor as 0.
        var titleRes = 0
        var tagTextRes = 0
        var hintRes = 0
        var typeTitleRes = 0
        var tagColorRes = 0

        // A non-null id means an existing rule, which selects the "update" title. For example,
        // type 1 with a null id gets agent_plan_add_todo.
        val isUpdate = planRule.id?.run { true } ?: false

        // Types 0, 1 and 2 differ only in their title, tag text, tag colour, hint and section
        // title resources.
        when (rule.type) {
            0 -> {
                titleRes = if (isUpdate) R.string.agent_plan_update_target else R.string.agent_plan_add_target
                tagTextRes = R.string.agent_target_c
                tagColorRes = BaseR.color.base_themeColorBrand
                hintRes = R.string.agent_plan_add_target_hint
                typeTitleRes = R.string.agent_target
            }

            1 -> {
                titleRes = if (isUpdate) R.string.agent_plan_update_todo else R.string.agent_plan_add_todo
                tagTextRes = R.string.agent_todo_c
                tagColorRes = BaseR.color.base_themeColorBrand2
                hintRes = R.string.agent_plan_add_todo_hint
                typeTitleRes = R.string.agent_todo
            }

            2 -> {
                titleRes = if (isUpdate) R.string.agent_plan_update_mark else R.string.agent_plan_add_mark
                tagTextRes = R.string.agent_mark_c
                tagColorRes = BaseR.color.base_themeColorLightPink
                hintRes = R.string.agent_plan_add_mark_hint
                typeTitleRes = R.string.agent_mark
            }

            else -> {
                ToastUtils.show(R.string.agent_unknown_plan_type)
                finish()
                return false
            }
        }

        binding?.stv?.titleText?.let { it.view.setText(titleRes) }
        // Colours the tag's rounded background with the colour resource chosen for the type.
        binding?.tvTypeTag?.roundLayerHelper?.color = ContextCompat.getColor(this, tagColorRes)

        binding?.tvTypeTag?.setText(tagTextRes)
        binding?.tvTypeHint?.setText(hintRes)

        val clickKey = ItemEvents.CLICK
        if (rule.type == 2) {
            // 标记类型只填写文字，不显示计划列表
            val rvPlan = binding?.rvPlan
            // INVISIBLE hides the plan list but still keeps its space in the layout.
            if (rvPlan != null && rvPlan.visibility != View.INVISIBLE) {
                rvPlan.visibility = View.INVISIBLE
            }
            ViewToggle.show(binding?.etMark)
            binding?.etMark?.setText(rule.mark)
        } else {
            ViewToggle.hide(binding?.etMark)
            ViewToggle.show(binding?.rvPlan)
            // Only type 1 plans ask the controller for a reminder.
            val needRemind = rule.type == 1

            //构建计划列表控制器
            binding?.rvPlan?.let { recyclerView ->
                val controller = PlanRuleController()
                controller.needRemind = needRemind
                controller.pager = PageInfo()
                planRuleController = controller
                controller.repeatList = planRule.repeat
                val context = recyclerView.context
                checkNotNull(recyclerView)
                // Lays the plan items out in a single horizontal row.
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val spaceDecoration = SpaceDecoration(0)
                // Converts 7 dp to pixels for the bottom spacing of each item.
                spaceDecoration.bottom = DimensionUtils.dpToPx(context, 7.0f)
                spaceDecoration.setOrientation(RecyclerView.HORIZONTAL)
                recyclerView.addItemDecoration(spaceDecoration)
                // Its footer's load-more listener, PlanListCallback code 0, requests further pages
                // as the user scrolls.
                val loadMoreDecoration = LoadMoreDecoration(LoadMoreFooter())
                loadMoreDecoration.attach(recyclerView, this)
                controller.loadMoreDecoration = loadMoreDecoration
                loadMoreDecoration.loadMoreListener = PlanListCallback(controller, 0)
                // The same ArrayList instance goes to both the controller and the adapter, so
                // later edits through controller.items show up in the adapter.
                val items = ArrayList<Any>()
                controller.items = items
                val planAdapter = ReasonAdapter(items)
                controller.adapter = planAdapter
                val typeBuilder = AdapterBuilder()
                // Item view types 1 and 2 are bound by PlanHolderFactory variants 8 and 9.
                typeBuilder.register(1, PlanHolderFactory(8))
                typeBuilder.register(2, PlanHolderFactory(9))
                val itemClick = PlanItemClickBinder(0, controller, this)
                val events = typeBuilder.events
                // Click and long-click events on plan items are routed back to the controller and
                // this activity.
                events.put(clickKey, itemClick)
                events.put(ItemEvents.LONG_CLICK, ItemAction(1, controller, this))
                planAdapter.setConfig(AdapterConfig(typeBuilder))
                recyclerView.adapter = controller.adapter
                // These callbacks hold the activity. onDestroy clears each of them.
                controller.loadPage = PlanControllerCallback(this, 0)
                controller.openInput = LongPressAction(1, this)
                controller.addTarget = PlanControllerCallback(this, 1)
                controller.renameTarget = PlanControllerLongCallback(this, 0)
                controller.deleteTarget = PlanControllerCallback(this, 2)
            }
        }

        binding?.tvTypeTitle?.setText(typeTitleRes)

        //构建agent列表控制器
        binding?.rvAgents?.let { recyclerView ->
            val picker = AgentListController()
            agentListController = picker
            // Preselects the agent already stored on the rule.
            picker.selectedId = planRule.agentId
            val context = recyclerView.context
            checkNotNull(recyclerView)
            // Shows agents in a two-column grid. The two colours below mark selected and
            // unselected items.
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            val items = ArrayList<Any>()
            picker.items = items
            picker.adapter = ReasonAdapter(items)
            val selectedColor = ContextCompat.getColor(context, BaseR.color.base_themeColorBrandT)
            val unSelectedColor = ContextCompat.getColor(context, BaseR.color.base_themeTextColorBlack)
            picker.adapter?.let { agentAdapter ->
                val typeBuilder = AdapterBuilder()
                typeBuilder.register(AgentItemBinder(selectedColor, unSelectedColor, 0))
                typeBuilder.events.put(clickKey, ItemClickHandler(7, picker))
                agentAdapter.setConfig(AdapterConfig(typeBuilder))
            }
            recyclerView.adapter = picker.adapter
        }

        // The default-locale date instance is given a fixed yyyy-MM-dd pattern, and every rule
        // date is parsed and written with it.
        val format = DateFormat.getDateInstance() as SimpleDateFormat
        format.applyPattern("yyyy-MM-dd")

        val dates = planRule.dates
        // Guarantees at least one date, so dates[DEFAULT_INDEX] below can be read.
        if (dates.isEmpty()) dates.add(format.format(Date()))

        val calendar = Calendar.getInstance()

        val size = dates.size
        // Turns each date string into a calendar-library day. java.util.Calendar months start at
        // 0, so MONTH 2 becomes month 3.
        val schemas = arrayOfNulls<CalendarDay>(size)
        for (index in 0 until size) {
            calendar.time = format.parse(dates[index])!!
            schemas[index] = CalendarDay().apply {
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH) + 1
                day = calendar.get(Calendar.DATE)
            }
        }

        // Marks every rule date as selected in multi-select mode.
        binding?.calendar?.putMultiSelect(*schemas)
        binding?.calendar?.setOnMonthChangeListener(PlanActivityCallback(this, 4))
        // The multi-select listener gets the same Calendar and format instances used here.
        binding?.calendar?.setOnCalendarMultiSelectListener(PlanDateMultiSelectListener(calendar, format, this))

        // Code 2 on the previous arrow and code 3 on the next arrow choose the
        // PlanActivityClickAction behaviour.
        binding?.ivPrevious?.setOnClickListener(ClickListenerAdapter(PlanActivityClickAction(this, 2)))
        binding?.ivNext?.setOnClickListener(ClickListenerAdapter(PlanActivityClickAction(this, 3)))

        // Scrolls to the first date and sets the header to the month, then 月, then the year. For
        // example, month 3 shows as "3月" followed by the year.
        calendar.time = format.parse(dates[DEFAULT_INDEX])!!
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DATE)
        binding?.calendar?.scrollToCalendar(year, month, day)
        binding?.tvCurrentMonth?.text = "${month}月 $year"

        //时分秒
        var time = planRule.remindTime
        // An empty remind time defaults to 8 in the morning.
        if (time.isEmpty()) time = "08:00:00"
        // Locale.ENGLISH keeps the AM/PM marker produced below in English.
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        val parsedTime = timeFormat.parse(time)!!

        // Reuses the same formatter for 12-hour output, so "08:00:00" shows as "8:00 AM" and
        // "13:30:00" as "1:30 PM".
        timeFormat.applyPattern("h:mm aa")

        binding?.tvRemindTime?.text = timeFormat.format(parsedTime)

        // Code 1 opens the remind time action, and code 0 below opens the repeat action.
        binding?.tvRemindTime?.setOnClickListener(ClickListenerAdapter(PlanActivityClickAction(this, 1)))

        // The repeat label text comes from PlanRuleFormatter applied to the whole rule.
        val repeatInfo = PlanRuleFormatter.repeatInfo(planRule)
        binding?.tvRepeatValue?.text = repeatInfo.text
        binding?.tvRepeatValue?.setOnClickListener(ClickListenerAdapter(PlanActivityClickAction(this, 0)))

        // The save handler receives the rule, and code 6 selects its behaviour.
        binding?.btnSave?.setOnClickListener(ClickListenerAdapter(SaveClickHandler(6, this, rule)))
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending plan request and clears every controller callback that refers to
        // this activity.
        planRuleController?.let {
            it.request?.cancel()
            it.loadPage = null
            it.openInput = null
            it.addTarget = null
            it.renameTarget = null
            it.deleteTarget = null
        }
        // forceDismiss is used here, unlike the plain dismiss in dismissLoading, and the reference
        // is then dropped.
        loadingDialog2?.forceDismiss()
        loadingDialog2 = null
    }

    /**
     * Created lazily on the first showLoading and reused until onDestroy clears it.
     */
    var loadingDialog2: ARCLoadingDialog? = null

    /**
     * Creates the dialog at most once and shows the same instance on every later call.
     */
    override fun showLoading() {
        // 创建你的弹窗
        if (loadingDialog2 == null) {
            loadingDialog2 = ARCLoadingDialog(this)
        }
        loadingDialog2?.show()
    }

    // 隐藏加载弹窗的函数
    override fun dismissLoading() {
        // Hides the dialog but keeps the instance, so the next showLoading shows it again.
        loadingDialog2?.dismiss()
    }
}
