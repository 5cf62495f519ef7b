/*
 * Lets the user pick launchable apps for a focus group and returns the choice to the caller. The
 * caller supplies a group id and optional preselected package names as extras; a blank id ends the
 * screen at once as cancelled. Installed launcher apps are loaded once into allApps, copied or
 * filtered into displayApps, and shown by AppListAdapter, which reads the same list and selection
 * set the activity mutates. For that reason every change to either collection is followed by
 * notifyDataSetChanged. Confirm returns the group id and the selected packages; cancel returns
 * nothing.
 */
package com.ellelin.accompany.focus

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellelin.accompany.R
import java.text.Collator
import java.util.Locale

class FocusAppPickerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_GROUP_ID = "focus_group_id"
        const val EXTRA_SELECTED_PACKAGES = "focus_selected_packages"
    }

    private data class AppItem(
        val label: String,
        val packageName: String
    )

    private lateinit var groupId: String
    /**
     * Insertion-ordered, so the result list keeps preselected packages first, then new picks in
     * tap order; unticking and reticking moves a package to the end.
     */
    private val selectedPackages = linkedSetOf<String>()
    private val allApps = mutableListOf<AppItem>()
    /**
     * Filtered view of allApps; the adapter holds this exact list, so it is cleared and refilled
     * rather than replaced.
     */
    private val displayApps = mutableListOf<AppItem>()
    private lateinit var adapter: AppListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.focus_app_picker_activity)

        // A missing, empty or whitespace-only id cancels; the return skips all view setup.
        groupId = intent?.getStringExtra(EXTRA_GROUP_ID)?.trim().orEmpty()
        if (groupId.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Null, blank and padded entries are dropped or trimmed before seeding the selection.
        val initialSelected = intent
            ?.getStringArrayListExtra(EXTRA_SELECTED_PACKAGES)
            ?.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
            .orEmpty()
        selectedPackages.addAll(initialSelected)

        val searchInput: EditText = findViewById(R.id.focus_app_picker_search_input)
        val recyclerView: RecyclerView = findViewById(R.id.focus_app_picker_recycler)
        val cancelButton: View = findViewById(R.id.focus_app_picker_cancel_btn)
        val confirmButton: View = findViewById(R.id.focus_app_picker_confirm_btn)

        // The lambda reads the adapter property, which is assigned before any row can be tapped.
        adapter = AppListAdapter(
            apps = displayApps,
            selectedPackages = selectedPackages,
            onToggle = { item ->
                if (selectedPackages.contains(item.packageName)) {
                    selectedPackages.remove(item.packageName)
                } else {
                    selectedPackages.add(item.packageName)
                }
                adapter.notifyDataSetChanged()
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // With no animator, the full refresh after each toggle redraws rows without change
        // animations.
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also { divider ->
                ContextCompat.getDrawable(this, R.drawable.focus_app_picker_divider)?.let(divider::setDrawable)
            }
        )

        // Loaded once per onCreate; search only filters this list and never queries the package
        // manager again.
        allApps += loadLaunchableApps()
        displayApps.clear()
        displayApps += allApps
        adapter.notifyDataSetChanged()

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Filters on every edit, including clearing the field, which restores the full list.
            override fun afterTextChanged(s: Editable?) {
                filterApps(s?.toString())
            }
        })

        cancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        confirmButton.setOnClickListener {
            val data = Intent().apply {
                putExtra(EXTRA_GROUP_ID, groupId)
                // Copied into an ArrayList because the extra must be an ArrayList, and it keeps
                // the set's order.
                putStringArrayListExtra(EXTRA_SELECTED_PACKAGES, ArrayList(selectedPackages))
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun filterApps(rawQuery: String?) {
        // Case-insensitive substring match on label or package: typing " No " becomes "no" and
        // matches a label "Notes" as well as a package "com.example.nova".
        val query = rawQuery?.trim()?.lowercase(Locale.getDefault()).orEmpty()
        displayApps.clear()
        if (query.isEmpty()) {
            displayApps += allApps
        } else {
            displayApps += allApps.filter { item ->
                item.label.lowercase(Locale.getDefault()).contains(query) ||
                    item.packageName.lowercase(Locale.getDefault()).contains(query)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Any exception while querying or labelling yields an empty list instead of crashing the
     * screen.
     */
    private fun loadLaunchableApps(): List<AppItem> {
        return runCatching {
            val pm = packageManager
            val selfPackage = packageName
            val launcherIntent = Intent(Intent.ACTION_MAIN, null)
                .addCategory(Intent.CATEGORY_LAUNCHER)
            // Keyed by package so an app with several launcher activities shows up once; a later
            // activity's label replaces the earlier one.
            val byPackage = linkedMapOf<String, AppItem>()
            for (info in pm.queryIntentActivities(launcherIntent, 0)) {
                // Entries without activity info are skipped, as are this app itself and apps whose
                // label is blank.
                val pkg = info.activityInfo?.packageName ?: continue
                if (pkg == selfPackage) {
                    continue
                }
                val label = info.loadLabel(pm)?.toString()?.trim().orEmpty()
                if (label.isEmpty()) {
                    continue
                }
                byPackage[pkg] = AppItem(label = label, packageName = pkg)
            }
            // Labels are ordered with the Chinese collator
            byPackage.values
                .sortedWith(Collator.getInstance(Locale.CHINA).let { collator -> compareBy(collator) { it.label } })
        }.getOrDefault(emptyList())
    }

    /**
     * Stores references, not copies, to the activity's list and set, so it always reflects their
     * current contents after a notify.
     */
    private class AppListAdapter(
        private val apps: List<AppItem>,
        private val selectedPackages: Set<String>,
        private val onToggle: (AppItem) -> Unit
    ) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

        /**
         * Holds up to 96 icons, one per package, evicting the least recently used; failed lookups
         * are not cached and are retried on the next bind.
         */
        private val iconCache = object : LruCache<String, Drawable>(96) {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.focus_app_picker_row, parent, false)
            return AppViewHolder(view)
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val item = apps[position]
            holder.bind(item, selectedPackages.contains(item.packageName), iconCache)
            // Reset on every bind so a recycled row toggles the item it currently shows.
            holder.itemView.setOnClickListener { onToggle(item) }
        }

        override fun getItemCount(): Int = apps.size

        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val iconView: ImageView = itemView.findViewById(R.id.focus_app_picker_item_icon)
            private val nameView: TextView = itemView.findViewById(R.id.focus_app_picker_item_name)
            private val packageView: TextView = itemView.findViewById(R.id.focus_app_picker_item_package)
            private val checkView: ImageView = itemView.findViewById(R.id.focus_app_picker_item_check)

            fun bind(item: AppItem, selected: Boolean, iconCache: LruCache<String, Drawable>) {
                val context = itemView.context
                // The cache is checked first; only a miss calls the package manager, and only a
                // successful load is stored.
                val iconDrawable = iconCache[item.packageName]
                    ?: runCatching { context.packageManager.getApplicationIcon(item.packageName) }
                        .getOrNull()
                        ?.also { iconCache.put(item.packageName, it) }
                // Falls back to the system default app icon when the package's icon cannot be
                // loaded.
                iconView.setImageDrawable(iconDrawable ?: ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon))
                nameView.text = item.label
                packageView.text = item.packageName
                checkView.setImageResource(
                    if (selected) {
                        R.drawable.focus_app_picker_radio_checked
                    } else {
                        R.drawable.focus_app_picker_radio_unchecked
                    }
                )
            }
        }
    }
}
