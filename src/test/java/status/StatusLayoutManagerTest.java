package status;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusLayoutManagerTest {
    @Test
    public void switchesBetweenContentAndStateViewsAndRetries() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ConstraintLayout root = new ConstraintLayout(activity);
        View title = new View(activity);
        title.setId(View.generateViewId());
        View list = new View(activity);
        root.addView(title);
        root.addView(list);
        StatusLayoutBuilder builder = new StatusLayoutBuilder();
        builder.contentView = root;
        builder.titleId = title.getId();
        builder.addViews(list);
        StatusLayoutManager manager = builder.build();
        int[] retries = {0};
        manager.errorView.setOnErrorClickListener(v -> retries[0]++);

        manager.showState(StatusLayoutManager.LOADING);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, manager.loadingView.getView().getVisibility());
        manager.showState(StatusLayoutManager.ERROR);
        assertEquals(View.GONE, manager.loadingView.getView().getVisibility());
        assertEquals("加载失败，点击重试", ((TextView) manager.errorView.getView()).getText().toString());
        manager.errorView.getView().performClick();
        assertEquals(1, retries[0]);
        manager.showState(StatusLayoutManager.CONTENT);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, manager.errorView.getView().getVisibility());
        assertEquals(title.getId(), ((ConstraintLayout.LayoutParams) manager.emptyView.getView().getLayoutParams()).topToBottom);
    }
}
