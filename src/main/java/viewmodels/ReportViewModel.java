/*
 * Sends a new report and fetches the user's earlier ones, each through load. load keeps every
 * request in calls and reports start, result or error message, and end on the matching
 * ObservableData. userId is read when a request is built, so it must be set first. onCleared
 * cancels every request made during the model's life.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import com.renmetor.apis.data.entity.response.ReportRecord;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import call.ApiCall;

import kotlin.Unit;

import livedata.ObservableData;

import net.Params;

/** Reports of the user (userId): sending one (commitResult) and the ones sent before (records). */
public final class ReportViewModel extends ViewModel {
    public String userId = "";
    public final ObservableData<ReportRecord> commitResult = new ObservableData<>();
    public final ObservableData<List<ReportRecord>> records = new ObservableData<>();
    /**
     * Grows by one per request and is never trimmed, so onCleared cancels all of them, finished
     * ones included.
     */
    private final List<ApiCall<?>> calls = new ArrayList<>();

    /** Sends a report on content of the given type: the reasons chosen, the description, the uploaded screenshots' URLs and the contact. */
    public void commit(int reportContentType, List<String> reasons, String description, List<String> images, String contact) {
        load(commitResult, ApiClient.service().createReport(Params.of(params -> {
            params.put("userId", userId);
            params.put("reportContentType", reportContentType);
            // The list of chosen reasons goes under the singular key reason.
            params.put("reason", reasons);
            params.put("description", description);
            params.put("images", images);
            params.put("contact", contact);
            return Unit.INSTANCE;
        })));
    }

    public void loadRecords() {
        load(records, ApiClient.service().getReportRecords(Params.of(params -> {
            params.put("userId", userId);
            return Unit.INSTANCE;
        })));
    }

    private <T> void load(ObservableData<T> data, ApiCall<T> call) {
        calls.add(call);
        data.start();
        call.subscribe(result -> {
            data.success(result);
            return Unit.INSTANCE;
        }, error -> {
            data.failure(error.getMessage());
            return Unit.INSTANCE;
        }, () -> {
            data.finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCleared() {
        for (ApiCall<?> call : calls) call.cancel();
    }
}
