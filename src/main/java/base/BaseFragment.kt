/*
 * Sets up each fragment in a fixed order. onCreateView inflates and keeps the binding, then
 * onViewCreated looks up the view model and runs setupViews, so both the binding and the view
 * model are ready by then.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import inflate.PlanInflater
import java.lang.reflect.ParameterizedType

/**
 * The fragments' base, as BaseActivity is the screens': the view is [inflateBinding]'s root (it gets
 * a [PlanInflater]); once it is created, the view model of the second type argument, then
 * [setupViews], and [observeData] when that returns true.
 */
abstract class BaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {
    var binding: VB? = null
    var viewModel: VM? = null

    abstract fun inflateBinding(inflater: Any): VB

    abstract fun setupViews(savedInstanceState: Bundle?): Boolean

    open fun observeData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(PlanInflater(inflater, container)).also { binding = it }.root

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads VM from this class's direct superclass, so the concrete fragment must extend
        // BaseFragment itself with concrete type arguments. Otherwise the cast fails with
        // ClassCastException.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // The view model is scoped to this fragment, so the same instance comes back after a
        // configuration change.
        viewModel = ViewModelProvider(this)[type]
        if (setupViews(savedInstanceState)) observeData()
    }
}
