package observer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import livedata.ObservableData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObserverTest {
    @Test
    public void eachObserverGetsItsStepsOfARequest() {
        List<String> log = new ArrayList<>();
        ObservableData<String> data = new ObservableData<>();
        data.observeForever(new ResultObserver<>(() -> log.add("start"), d -> log.add("data " + d), e -> log.add("end " + e)));
        data.observeForever(new LiveDataObserver<String, String>(d -> log.add("success " + d), e -> log.add("error " + e), () -> log.add("complete")));
        data.start();
        data.success("a");
        data.finish();
        data.start();
        data.failure("超时");
        data.finish();
        assertEquals(List.of("start", "data a", "success a", "end null", "complete",
                "start", "error 超时", "end 超时", "complete"), log);
    }
}
