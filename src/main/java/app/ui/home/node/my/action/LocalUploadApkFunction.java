/*
 * Final stage of the ApkUploadClickListener chain. It either forwards the item or runs
 * UploadApkSubscribe, on the IO scheduler with delivery on the Android main thread. Its code
 * matches UploadApkFunction.
 */
package app.ui.home.node.my.action;

import com.app.ui.share.bean.ShareResponseData;
import com.app.ui.share.subscribe.UploadApkSubscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LocalUploadApkFunction implements Function<ShareResponseData, Observable<ShareResponseData>> {

    public static final LocalUploadApkFunction INSTANCE = new LocalUploadApkFunction();

    /**
     * RxJava 3 never emits null items, so data is non-null here, and only its response field
     * decides which branch runs.
     */
    @Override
    public Observable<ShareResponseData> apply(ShareResponseData data) {
        // When a response is already present, the upload is skipped and the data passed on.
        return (data.response != null ? Observable.just(data) : Observable.create(new UploadApkSubscribe(data))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
