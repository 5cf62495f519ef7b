package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.library.app.ui.R;
import com.library.app.ui.dialog.SimpleDialog;
import com.renmetor.dialog.ARCLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogParamsTest {
    @Test
    public void dialogTakesItsLayoutSizeAndClickListenersFromTheParams() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] clicked = {0};
        DialogParams params = new DialogParams();
        params.layoutId = android.R.layout.simple_list_item_1;
        params.setWidth(300);
        params.cancelable = false;
        params.themeId = R.style.Dialog_Transparent_LightDim;
        params.clickListeners = new SparseArray<>();
        params.clickListeners.put(android.R.id.text1, (d, which) -> clicked[0] = which);
        SimpleDialog dialog = params.build(activity);
        dialog.show();
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        assertEquals(300, attrs.width);
        dialog.findViewById(android.R.id.text1).performClick();
        assertEquals(android.R.id.text1, clicked[0]);

        SimpleDialog full = DialogParams.of(activity, android.R.layout.simple_list_item_1, android.R.id.text1);
        full.show();
        full.findViewById(android.R.id.text1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(full.isShowing());
    }

    @Test
    public void loadingDialogClosesWhenEveryShowIsDismissed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ARCLoadingDialog dialog = new ARCLoadingDialog(activity);
        dialog.show();
        dialog.show();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
