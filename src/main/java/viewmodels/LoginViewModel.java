/*
 * Sends login codes and logs in, both through run. run records the request for onCleared and
 * reports start, data or error, and end on the given ObservableData. A sent code starts a
 * main-thread countdown: actions.onAccept fires once, then actions.onDismiss receives the seconds
 * left once a second, then actions.onCancel fires at zero.
 */
package viewmodels;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.renmetor.apis.data.entity.response.UserInfo;

import actions.ActionCallbacks;

import api.ApiClient;

import call.ApiCall;

import kotlin.Unit;

import livedata.ObservableData;

import net.Params;

/**
 * Login by a code sent to a phone number or an email address ({@link #byEmail}): the code is sent, then a
 * countdown runs before another can be asked for; the login also registers a new account.
 */
public final class LoginViewModel extends ViewModel {
    public static final int COUNTDOWN_SECONDS = 60;

    public boolean byEmail;
    public final ActionCallbacks actions = new ActionCallbacks();
    public final ObservableData<UserInfo> loginResult = new ObservableData<>();
    public final ObservableData<Object> sendCodeResult = new ObservableData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At zero the countdown ends without posting again, so tick stops rescheduling itself.
            if (secondsLeft == 0) {
                actions.onCancel.run();
                return;
            }
            // The callback gets the value before the decrement. From 60 it sees 60, 59, down to 1,
            // and onCancel runs one second after the 1.
            actions.onDismiss.accept(secondsLeft--);
            handler.postDelayed(this, 1000L);
        }
    };
    private ApiCall<?> call;

    public void sendCode(String account) {
        ApiCall<Object> send = ApiClient.service().sendLoginCode(Params.of(params -> {
            params.put("account", account);
            return Unit.INSTANCE;
        }));
        // The countdown starts only after the code request succeeds; a failure leaves it idle.
        run(send, sendCodeResult, () -> {
            secondsLeft = COUNTDOWN_SECONDS;
            actions.onAccept.run();
            tick.run();
        });
    }

    public void login(String account, String code) {
        run(ApiClient.service().login(Params.of(params -> {
            params.put("account", account);
            params.put("code", code);
            return Unit.INSTANCE;
        })), loginResult, null);
    }

    private <T> void run(ApiCall<T> request, ObservableData<T> result, Runnable onSuccess) {
        call = request;
        result.start();
        request.subscribe(data -> {
            result.success(data);
            // Runs after result.success, so observers see the data before the countdown's first
            // callback.
            if (onSuccess != null) onSuccess.run();
            return Unit.INSTANCE;
        }, error -> {
            result.failure(error.getMessage());
            return Unit.INSTANCE;
        }, () -> {
            result.finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCleared() {
        handler.removeCallbacks(tick);
        if (call != null) call.cancel();
    }
}
