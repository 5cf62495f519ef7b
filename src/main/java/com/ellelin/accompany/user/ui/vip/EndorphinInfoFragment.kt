package com.ellelin.accompany.user.ui.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ellelin.accompany.user.R
import viewmodel.MemberCenterViewModel

/** The member centre's endorphin tab ("endorphin_info"): the user's endorphin balance, read again each time the tab comes back. */
class EndorphinInfoFragment : Fragment(R.layout.user_fragment_endorphin_info) {
    private var viewModel: MemberCenterViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(requireActivity())[MemberCenterViewModel::class.java].also { viewModel = it }
        vm.userData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tv_endorphin).text = (it.tomatoEndorphin ?: 0).toString()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) viewModel?.loadUserData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) viewModel?.loadUserData()
    }
}
