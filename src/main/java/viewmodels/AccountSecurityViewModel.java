/*
 * Asks the server to close the account with an empty parameter set. It reports the request's
 * start, result or error message, and end through resultData. Only the latest request is kept, and
 * that is the one onCleared cancels.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import api.ApiClient;

import call.ApiCall;

import kotlin.Unit;

import livedata.ObservableData;

import net.Params;

/** Closing the user's account on the server. */
public final class AccountSecurityViewModel extends ViewModel {
    public final ObservableData<Object> resultData = new ObservableData<>();
    private ApiCall<Object> call;

    public void closeAccount() {
        resultData.start();
        call = ApiClient.service().closeAccount(Params.of(params -> Unit.INSTANCE));
        call.subscribe(data -> {
            resultData.success(data);
            return Unit.INSTANCE;
        }, error -> {
            resultData.failure(error.getMessage());
            return Unit.INSTANCE;
        }, () -> {
            resultData.finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCleared() {
        if (call != null) call.cancel();
    }
}
