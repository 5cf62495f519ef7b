/*
 * Maps each pager position to a week by its distance from initialPosition. Each fragment is built
 * with its week's start, and a reused fragment is told its week again when it is rebound. The
 * pager must be passed through bind so the current item is known; until then, offsets are counted
 * from initialPosition.
 */
package com.ellelin.accompany.agent.ui.plan

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.InfinitePagerAdapter
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar

/**
 * PlanCalendarActivity's week pages: the initial position shows the week from [monday], each position
 * after or before it the next or previous week. A page (pages are reused) is told its week when it is
 * placed: pages are placed within two of the current item, where each of the five page numbers occurs once.
 */
class WeekPagerBinder(activity: FragmentActivity, private val monday: Long) : InfinitePagerAdapter(activity) {
    private var pager: ViewPager2? = null

    /** The Monday of the position's week, at local midnight. */
    fun weekStart(position: Int): Long = Calendar.getInstance().apply {
        timeInMillis = monday
        // Adding weeks keeps the weekday and time of monday, so three positions past
        // initialPosition gives the Monday three weeks later.
        add(Calendar.WEEK_OF_YEAR, position - initialPosition)
    }.timeInMillis

    override fun createFragment(position: Int): Fragment = WeekPlanFragment().apply {
        arguments = Bundle().apply { putLong("start_date_millis", weekStart(position)) }
    }

    override fun bind(viewPager: ViewPager2) {
        pager = viewPager
        super.bind(viewPager)
    }

    override fun onBindFragment(fragment: Fragment, realPosition: Int) {
        val current = pager?.currentItem ?: initialPosition
        // realPosition is one of five reused slots. This line picks the position within two of the
        // current item that has the same slot number. For example, with current 100 and
        // realPosition 3, floorMod(3 - 100 + 2, 5) = floorMod(-95, 5) = 0, so the position is 98,
        // and 98 mod 5 is 3.
        val position = current + Math.floorMod(realPosition - current + 2, 5) - 2
        (fragment as WeekPlanFragment).viewModel?.showWeek(weekStart(position))
    }
}
