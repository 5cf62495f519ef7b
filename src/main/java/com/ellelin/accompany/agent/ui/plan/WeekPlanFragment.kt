/*
 * Shows one week of plans as a strip of seven day buttons above a list of the selected day's
 * plans, with empty and error states. The week's start comes from the start_date_millis argument
 * and seeds the view model once; fetchPlans then labels the buttons, picks a day and asks the view
 * model to load it. Results arrive through planList, which refills the shared list, updates each
 * day's dot and picks the status layout, while weekPlans, planAction and planResult each trigger a
 * fresh fetchPlans. Row taps go to onPlanChildClick to finish, edit or delete a plan, and
 * PlanViewBinder draws each row.
 */
package com.ellelin.accompany.agent.ui.plan

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import binder.ItemBuilder
import com.renmetor.apis.data.entity.response.PlanGroup
import com.renmetor.apis.data.entity.response.PlanInfo
import com.renmetor.base.R.color as BaseColor
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import databinding.WeekPlanBinding
import itemevent.ItemEvents
import com.bumptech.glide.Glide
import inflate.PlanInflater
import item.ItemEvent
import click.ClickListenerAdapter
import observer.ResultObserver
import provider.ItemProvider
import user.UserService
import status.StatusLayoutManager
import status.StatusLayoutBuilder
import account.UserInfo
import android.widget.PopupMenu
import format.PlanRuleFormatter
import model.PlanRule
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import repository.PlanRepository
import toast.ToastUtils
import java.util.Calendar
import java.util.Date
import viewmodel.WeekPlanViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import adapter.ItemListener

class WeekPlanFragment : BaseFragment<WeekPlanBinding, WeekPlanViewModel>() {
    /**
     * Built in setupViews, it switches the page between the content, empty and error states after
     * each planList result.
     */
    private var stateHelper: StatusLayoutManager? = null
    /**
     * Millis of the week's first day, taken from the arguments and 0 when absent; it is only
     * copied to the view model while the view model's own value is still 0.
     */
    private var startDateMillis: Long = 0L

    companion object {
        /**
         * One formatter for the yyyy-MM-dd strings used as button dates, as the selected date and
         * as keys of the view model's group map; it is created on first use and shared by every
         * instance.
         */
        val dateFormat = lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }

    }

    /**
     * Empty means no day has been chosen yet, and fetchPlans then picks today or the strip's first
     * day.
     */
    private var selectedDate: String = ""
    /**
     * Set in onResume and cleared in onPause and onDestroyView.
     */
    private var isResumed = false

    // Passed to the view model when plans are reloaded on resume
    private var refreshOnResume = true

    /**
     * Uses the same chained lookup as the activity, so id tracks the last view tried and the
     * exception names the first missing one; the root is passed twice, once as root and once as
     * the layout field given to the status manager.
     */
    override fun inflateBinding(inflater: Any): WeekPlanBinding {
        val params = inflater as PlanInflater
        val view = params.inflater.inflate(R.layout.agent_fragment_week_plan, params.container, false)
        val layout = view as ConstraintLayout
        var id = R.id.rb_day1
        val rbDay1 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
        if (rbDay1 != null) {
            id = R.id.rb_day2
            val rbDay2 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
            if (rbDay2 != null) {
                id = R.id.rb_day3
                val rbDay3 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
                if (rbDay3 != null) {
                    id = R.id.rb_day4
                    val rbDay4 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
                    if (rbDay4 != null) {
                        id = R.id.rb_day5
                        val rbDay5 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
                        if (rbDay5 != null) {
                            id = R.id.rb_day6
                            val rbDay6 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
                            if (rbDay6 != null) {
                                id = R.id.rb_day7
                                val rbDay7 = ViewBindings.findChildViewById<WeekDayRadioButton>(view, id)
                                if (rbDay7 != null) {
                                    id = R.id.rg_week
                                    val rgWeek = ViewBindings.findChildViewById<RadioGroup>(view, id)
                                    if (rgWeek != null) {
                                        id = R.id.rv
                                        val rv = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                        if (rv != null) {
                                            return WeekPlanBinding(layout, layout, rbDay1, rbDay2, rbDay3, rbDay4,
                                                rbDay5, rbDay6, rbDay7, rgWeek, rv)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?): Boolean {
        startDateMillis = arguments?.getLong("start_date_millis", 0L) ?: 0L

        val stateHelperBuilder = StatusLayoutBuilder()
        stateHelperBuilder.contentView = binding!!.layout
        stateHelperBuilder.titleId = R.id.rg_week
        stateHelperBuilder.addViews(binding!!.rv)

        stateHelperBuilder.emptyViewFactory = ItemProvider(1)

        stateHelper = stateHelperBuilder.build()

        // Retry on error
        stateHelper?.errorView?.setOnErrorClickListener {
            // Clearing the selection makes the retry pick today, or the first day, instead of a
            // stale day.
            selectedDate = ""
            fetchPlans()
        }

        // Add button in the empty view
        val empty = stateHelper?.emptyView
        // Only an empty view that is a PlanListEmptyView gets a handler for its add button.
        if (empty is PlanListEmptyView) {
            empty.btnAdd?.setOnClickListener(
                ClickListenerAdapter {
                    startActivity(Intent(requireContext(), PlanCreateActivity::class.java))
                }
            )
        }

        binding?.rv?.layoutManager = LinearLayoutManager(requireContext())
        // The adapter holds this same list, so the planList observer refills it in place and then
        // notifies the adapter.
        val dataList = ArrayList<Any>()
        val adapter = ReasonAdapter(dataList)
        val builder = AdapterBuilder()
        builder.register(PlanViewBinder(requireContext().applicationContext))
        // Child clicks on iv_menu and tv_state, registered by PlanViewBinder, arrive here.
        builder.events.put(ItemEvents.CHILD_CLICK, ItemListener { onPlanChildClick(it) })
        adapter.setConfig(AdapterConfig(builder))
        binding?.rv?.adapter = adapter

        // Fills the strip and starts the first load before the planList observer below is
        // attached.
        fetchPlans()

        val vm = viewModel
        if (vm != null) {
            var userId = 0L
            // The user id stays 0 when no UserService is bound or when it returns a null id.
            val userService = getKoin().getOrNull<UserService>(UserService::class, null)
            if (userService != null) {
                val longId = (userService as UserInfo).getUserId()
                if (longId != null) userId = longId.toLong()
            }
            vm.userId = userId
        }


        // Removing first keeps a second setupViews call from stacking a duplicate observer on the
        // same owner.
        viewModel?.planList?.removeObservers(this)
        viewModel?.planList?.observe(this, ResultObserver(
            { },
            { result ->
                dataList.clear()
                // Null entries are dropped, and a result that is not a collection leaves the list
                // empty.
                if (result is Collection<*>) dataList.addAll(result.filterNotNull())
                adapter.notifyDataSetChanged()
                // Dots are recomputed from the view model's per-date groups after every successful
                // result.
                dayButtons().forEach { updateDayIndicator(it, viewModel?.groups) }
            },
            { error ->
                stateHelper?.showState(when {
                    // Error is checked before empty, so a failed load shows the error view even
                    // when there are no rows.
                    error != null -> StatusLayoutManager.ERROR
                    dataList.isEmpty() -> StatusLayoutManager.EMPTY
                    else -> StatusLayoutManager.CONTENT
                })
            }
        ))
        return true
    }

    /**
     * Each of these results reloads the week; weekPlans also drops the selection, so the strip
     * falls back to today or the first day.
     */
    override fun observeData() {
        // The plan list itself is observed in setupViews
        viewModel?.weekPlans?.observe(this, ResultObserver(
            { },
            {
                selectedDate = ""
                fetchPlans()
            },
            { }
        ))

        viewModel?.planAction?.observe(this, ResultObserver(
            { },
            { fetchPlans() },
            { }
        ))

        viewModel?.planResult?.observe(this, ResultObserver(
            { },
            { fetchPlans() },
            { }
        ))
    }


    /**
     * Returns the buttons in strip order, matching WEEK_DAYS by index; the list is empty when the
     * binding is gone.
     */
    private fun dayButtons(): List<WeekDayRadioButton> = binding?.run { listOf(rbDay1, rbDay2, rbDay3, rbDay4, rbDay5, rbDay6, rbDay7) }.orEmpty()

    /**
     * Shows the page's week on the strip (each day's date, day of month and weekday, today
     * highlighted, no dots yet), keeps the chosen day (else today, or the Monday when today is not in
     * this week), and loads the week's plans; tapping a day shows its plans.
     */
    private fun fetchPlans() {
        val vm = viewModel ?: return
        val rgWeek = binding?.rgWeek ?: return
        // Only seeds the view model; once its start date is set, the view model keeps its own
        // value.
        if (vm.startDateMillis == 0L) vm.startDateMillis = startDateMillis
        val format = dateFormat.value
        val today = format.format(Date())
        // Walks forward one day per button, so a start on the 30th of a 31-day month labels the
        // buttons 30, 31, 1, 2, 3, 4, 5.
        val day = Calendar.getInstance().apply { timeInMillis = vm.startDateMillis }
        val buttons = dayButtons()
        buttons.forEachIndexed { index, button ->
            button.date = format.format(day.time)
            button.dayOfMonth = day.get(Calendar.DAY_OF_MONTH).toString()
            button.dayOfWeek = PlanRuleFormatter.WEEK_DAYS[index]
            button.highlight = button.date == today
            // Dots are cleared here and set again by updateDayIndicator when planList delivers.
            button.showIndicator = false
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        // A selection outside this week, or an empty one, falls back to today when today is on the
        // strip, and otherwise to the first button.
        if (buttons.none { it.date == selectedDate }) selectedDate = (buttons.firstOrNull { it.date == today } ?: buttons[0]).date
        // The listener is removed before check so the programmatic selection does not trigger a
        // second loadPlans. Only user taps call the listener, and they pass false, while this
        // method's own load passes true.
        rgWeek.setOnCheckedChangeListener(null)
        rgWeek.check(buttons.first { it.date == selectedDate }.id)
        rgWeek.setOnCheckedChangeListener { group, id ->
            selectedDate = group.findViewById<WeekDayRadioButton>(id).date
            viewModel?.loadPlans(selectedDate, false)
        }
        // Redraws all seven buttons so the new labels, highlight and cleared dots appear.
        buttons.forEach { it.invalidate() }
        vm.loadPlans(selectedDate, true)
    }

    /**
     * The state button of an unfinished plan finishes it; the menu edits the plan's rule (read from
     * the server first) or deletes the plan.
     */
    fun onPlanChildClick(event: ItemEvent) {
        val plan = event.data as PlanInfo
        // The state button acts only on unfinished plans, marking them succeeded; the other
        // registered child, the menu icon, opens the popup anchored on itself.
        if (event.view.id == R.id.tv_state) {
            if (plan.result == PlanInfo.RESULT_UNFINISHED) viewModel?.changeResult(plan, PlanInfo.RESULT_SUCCEEDED)
            return
        }
        val menu = PopupMenu(requireContext(), event.view)
        menu.menu.add(R.string.agent_plan_edit).setOnMenuItemClickListener {
            // The rule is fetched before editing, and an error shows its message as a toast.
            // isAdded stops a reply that arrives after the fragment is detached from calling
            // requireContext, which would throw.
            get<PlanRepository>().rule(plan.ruleId).subscribe({ rule ->
                if (isAdded) startActivity(Intent(requireContext(), AddOrUpdatePlanActivity::class.java).putExtra("plan_rule", PlanRule.of(rule)))
            }, { ToastUtils.showText(it.message) }, { })
            // Returning true consumes the menu click.
            true
        }
        menu.menu.add(R.string.agent_plan_delete).setOnMenuItemClickListener {
            viewModel?.deletePlan(plan)
            true
        }
        menu.show()
    }

    /**
     * Sets one button's dot from the group stored under its date string, showing a dot only when
     * that group has unfinished plans.
     */
    fun updateDayIndicator(button: WeekDayRadioButton?, groupMap: Map<String, PlanGroup>?) {
        if (button == null || groupMap == null) return

        val dateTimeStr = button.getDate()
        val group = groupMap.get(dateTimeStr)

        // Only update when the date has a group or is the selected date
        if (group != null || selectedDate == dateTimeStr) {
            // A selected day without a group gets its dot cleared; other days without a group keep
            // the dot that fetchPlans already cleared.
            button.setShowIndicator(group != null && group.hasUnfinishedPlans())
            button.invalidate()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isResumed = false
        // The planList observer uses the fragment as its owner, and the fragment outlives its
        // view, so the observer is removed here to stop results touching a destroyed binding;
        // setupViews attaches it again.
        viewModel?.planList?.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // Reloads whatever day is selected, which is empty if none has been chosen yet, each time
        // the fragment comes back to the front.
        viewModel?.loadPlans(selectedDate, refreshOnResume)
    }

    /**
     * Draws one PlanInfo row; the theme colors are resolved once, from the context given at
     * construction.
     */
    class PlanViewBinder(context: Context) : ViewBinder(R.layout.agent_item_plan_info) {
        private val brandColor = ContextCompat.getColor(context, BaseColor.base_themeColorBrand)
        private val brandColorSecondary = ContextCompat.getColor(context, BaseColor.base_themeColorBrand2)
        private val lineColor = ContextCompat.getColor(context, BaseColor.base_themeColorLine)

        override fun bindData(event: ItemEvent) {
            val data = event.data as PlanInfo
            val holder = event.holder
            val helper = holder.helper

            // Avatar
            val ivAvatar = helper.getView(R.id.iv_agent_avatar) as ImageView
            Glide.with(ivAvatar).load(data.soulAvatar ?: "").into(ivAvatar)

            // Nickname & Time
            helper.setText(R.id.tv_agent_name, data.soulNickname)
            helper.setText(R.id.tv_time, data.planTimeStr)

            // Type Specific Logic
            if (data.type == 2) {
                // Remind type
                helper.setImageResource(R.id.iv_tag, R.mipmap.agent_ic_tag3)
                helper.setText(R.id.tv_name, data.remindSubject)
                helper.setVisible(R.id.tv_state, false) // No status button
            } else {
                // Type 0 uses tag1 and every other type except 2 uses tag2. The state button is
                // made visible again before its text is set because a recycled row may have hidden
                // it.
                if (data.type == 0) {
                     helper.setImageResource(R.id.iv_tag, R.mipmap.agent_ic_tag1)
                } else {
                     helper.setImageResource(R.id.iv_tag, R.mipmap.agent_ic_tag2)
                }

                helper.setText(R.id.tv_name, data.target)
                helper.setVisible(R.id.tv_state, true)

                // Draw Button based on Result
                val btnState = helper.getView(R.id.tv_state) as DrawableTextView

                // Results 0 and 1 get style 1 in the line color. Result 2 gets style 0 in a brand
                // color, with the secondary color and its own text for type 1. Any other result
                // hides the button.
                when (data.result) {
                    0 -> { // Finished
                        btnState.setText("🎉 已完成")
                        btnState.getRoundLayerHelper().style = 1
                        btnState.getRoundLayerHelper().color = lineColor
                        btnState.invalidate()
                    }
                    1 -> { // Fail
                        btnState.setText("☹️ 失败")
                        btnState.getRoundLayerHelper().style = 1
                        btnState.getRoundLayerHelper().color = lineColor
                        btnState.invalidate()
                    }
                    2 -> { // Unfinished
                         if (data.type == 1) {
                             btnState.setText("点击完成")
                         } else {
                             btnState.setText("去完成")
                         }

                         btnState.getRoundLayerHelper().style = 0
                         val color = if (data.type == 1) brandColorSecondary else brandColor
                         btnState.getRoundLayerHelper().color = color
                         btnState.invalidate()
                    }
                    else -> {
                        helper.setVisible(R.id.tv_state, false)
                    }
                }
            }

            // Menu is shown only for unfinished plans
            if (data.result == 2) {
                helper.setVisible(R.id.iv_menu, true)
            } else {
                helper.setVisible(R.id.iv_menu, false)
            }
        }

        /**
         * These two ids produce the CHILD_CLICK events handled by onPlanChildClick.
         */
        override fun addChildClickViewIds(builder: ItemBuilder) {
            super.addChildClickViewIds(builder)
            builder.addChildClickViewId(R.id.iv_menu)
            builder.addChildClickViewId(R.id.tv_state)
        }
    }
}
