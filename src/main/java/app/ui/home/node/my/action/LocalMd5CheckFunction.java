/*
 * Turns each ShareResponseData into a CheckMd5Subscribe source for the second concatMap stage of
 * ApkUploadClickListener. Its code matches Md5CheckFunction.
 */
package app.ui.home.node.my.action;

import com.app.ui.share.bean.ShareResponseData;
import com.app.ui.share.subscribe.CheckMd5Subscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LocalMd5CheckFunction implements Function<ShareResponseData, Observable<ShareResponseData>> {

    public static final LocalMd5CheckFunction INSTANCE = new LocalMd5CheckFunction();

    @Override
    public Observable<ShareResponseData> apply(ShareResponseData data) {
        // subscribeOn moves the check off the main thread; observeOn hands its output back to the
        // main thread before the next stage.
        return Observable.create(new CheckMd5Subscribe(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
