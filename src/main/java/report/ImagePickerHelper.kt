/*
 * cells mirrors the grid: the uploaded URLs followed by the ADD sentinel, which always stays last.
 * Tapping ADD opens the content picker for images. A picked Uri is uploaded as a multipart form
 * part, and on success its URL joins images and goes in just before ADD in cells. Tapping a
 * picture's delete view removes its URL from both lists.
 */
package report

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ItemListener
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.net.Uri
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import binder.ItemBuilder
import com.bumptech.glide.Glide
import com.ellelin.accompany.user.R
import com.renmetor.base.ui.BaseActivity
import item.ItemEvent
import itemevent.ItemEvents
import okhttp3.MultipartBody
import toast.ToastUtils
import upload.UriRequestBody

/**
 * The screenshots of a form: a grid of the pictures picked, each uploaded to the server as soon as it is
 * picked, and an add cell at the end; a picture's × takes it out. [space] is the room beside the grid
 * (the screen's width less [space] is shared by the columns).
 */
class ImagePickerHelper(private val activity: BaseActivity<*, *>, recyclerView: RecyclerView, space: Int) {
    /** The uploaded pictures' URLs, in the order they were picked. */
    val images = ArrayList<String>()
    /**
     * ADD is matched by identity and binds as the add cell because it is not a String.
     */
    private val cells = ArrayList<Any>(listOf(ADD))
    private val adapter = ReasonAdapter(cells)
    /**
     * Registered when the helper is built, so the helper must be created before the activity
     * starts, as the Activity Result API requires. A cancelled pick gives null and is ignored.
     */
    private val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::upload) }

    init {
        // Cells are square; for example, with a 1080 px wide screen and space 40, each is (1080 -
        // 40) / 4 = 260 px.
        val size = (activity.resources.displayMetrics.widthPixels - space) / COLUMNS
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.user_item_report_image) {
            override fun bindData(event: ItemEvent) {
                event.holder.itemView.layoutParams.apply { width = size; height = size }
                val image = event.holder.helper.getView(R.id.iv_image) as ImageView
                val url = event.data as? String
                // Clearing the add cell's image stops a recycled view from showing an earlier
                // picture.
                if (url == null) Glide.with(image).clear(image) else Glide.with(image).load(url).into(image)
                event.holder.helper.setVisible(R.id.tv_add, url == null)
                event.holder.helper.setVisible(R.id.tv_delete, url != null)
            }

            override fun addChildClickViewIds(builder: ItemBuilder) {
                builder.addChildClickViewId(R.id.tv_delete)
            }
        })
        builder.events[ItemEvents.CLICK] = ItemListener { if (it.data === ADD) picker.launch("image/*") }
        builder.events[ItemEvents.CHILD_CLICK] = ItemListener { event ->
            images.remove(event.data)
            // images loses the URL by value and cells loses it by position. Both lists hold the
            // URLs in the same order, so the same entry goes from each.
            cells.removeAt(event.position)
            adapter.notifyItemRemoved(event.position)
        }
        adapter.setConfig(AdapterConfig(builder))
        recyclerView.layoutManager = GridLayoutManager(activity, COLUMNS)
        recyclerView.adapter = adapter
    }

    private fun upload(uri: Uri) {
        // Named "screenshot" when the Uri has no last path segment.
        val name = uri.lastPathSegment ?: "screenshot"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", name, UriRequestBody(activity, name, uri.toString())).build()
        activity.showLoading()
        ApiClient.service().uploadReportImage(body).subscribe({ url ->
            images.add(url)
            // Inserting at size - 1 keeps ADD last. For example, with [url1, ADD] the new URL
            // lands at index 1, and after insertion cells.size - 2 is that same 1.
            cells.add(cells.size - 1, url)
            adapter.notifyItemInserted(cells.size - 2)
        }, { ToastUtils.showText(it.message) }, { activity.dismissLoading() })
    }

    companion object {
        const val COLUMNS = 4
        private val ADD = Any()
    }
}
