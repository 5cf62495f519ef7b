/*
 * Loads one page of agents from PetStore's shared instance and passes the page number through
 * unchanged. It reports the start, the page data or error message, and the end through listData.
 * Each call replaces the stored request, so onCleared cancels only the latest.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import com.renmetor.apis.data.entity.response.SoulPageInfo;

import call.ApiCall;

import desktoppet.PetStore;

import kotlin.Unit;

import livedata.ObservableData;

/** The desktop pet screen's list of agents, a page at a time. */
public final class DesktopPetViewModel extends ViewModel {
    public final ObservableData<SoulPageInfo> listData = new ObservableData<>();
    private ApiCall<SoulPageInfo> call;

    public void loadList(int page) {
        listData.start();
        call = PetStore.instance.agents(page);
        call.subscribe(data -> {
            listData.success(data);
            return Unit.INSTANCE;
        }, error -> {
            listData.failure(error.getMessage());
            return Unit.INSTANCE;
        }, () -> {
            listData.finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCleared() {
        if (call != null) call.cancel();
    }
}
