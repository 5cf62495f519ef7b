/*
 * Holds the already found views of the report form: two text inputs, the image and reason lists,
 * the section titles, a character counter and the commit button. The fields are final, so a
 * binding always points at the views it was built with.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.widgets.title.SimpleTitleView;

/** The views of user_activity_create_report that CreateReportActivity uses. */
public final class CreateReportBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final EditText etContact;
    public final EditText etDesc;
    public final RecyclerView rvImages;
    /**
     * ItemBinder's reason case reaches this list's adapter to redraw a toggled reason, so an
     * adapter must be set before taps arrive.
     */
    public final RecyclerView rvReasons;
    public final SimpleTitleView stv;
    public final TextView tvCommit;
    public final TextView tvContactTitle;
    public final TextView tvDescCharCount;
    public final TextView tvDescTitle;
    public final TextView tvImagesTitle;
    public final TextView tvReasonTitle;

    /**
     * Arguments follow field order. Several share a type, such as the two RecyclerViews and six
     * TextViews, so swapping two of them compiles but shows content in the wrong place.
     */
    public CreateReportBinding(ConstraintLayout root, EditText etContact, EditText etDesc, RecyclerView rvImages,
            RecyclerView rvReasons, SimpleTitleView stv, TextView tvCommit, TextView tvContactTitle,
            TextView tvDescCharCount, TextView tvDescTitle, TextView tvImagesTitle, TextView tvReasonTitle) {
        this.root = root;
        this.etContact = etContact;
        this.etDesc = etDesc;
        this.rvImages = rvImages;
        this.rvReasons = rvReasons;
        this.stv = stv;
        this.tvCommit = tvCommit;
        this.tvContactTitle = tvContactTitle;
        this.tvDescCharCount = tvDescCharCount;
        this.tvDescTitle = tvDescTitle;
        this.tvImagesTitle = tvImagesTitle;
        this.tvReasonTitle = tvReasonTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
