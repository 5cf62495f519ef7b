package toast;

import static org.junit.Assert.assertEquals;

import com.ellelin.accompany.AppTestBase;
import com.renmetor.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest extends AppTestBase {
    @Test
    public void toastsOnTheAppContextAndSkipsEmptyText() {
        ToastUtils.show(R.string.ssm_no_data);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        ToastUtils.showText(null);
        ToastUtils.showText("保存成功");
        ToastUtils.showText("");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
