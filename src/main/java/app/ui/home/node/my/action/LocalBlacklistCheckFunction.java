/*
 * Turns each ShareResponseData into a CheckBlacklistSubscribe source, subscribed on the IO
 * scheduler with results delivered on the Android main thread. Its code matches
 * BlacklistCheckFunction, and ApkUploadClickListener uses it as the first concatMap stage.
 */
package app.ui.home.node.my.action;

import com.app.ui.share.bean.ShareResponseData;
import com.app.ui.share.subscribe.CheckBlacklistSubscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LocalBlacklistCheckFunction implements Function<ShareResponseData, Observable<ShareResponseData>> {

    /**
     * Stateless, so a single shared INSTANCE serves every upload chain.
     */
    public static final LocalBlacklistCheckFunction INSTANCE = new LocalBlacklistCheckFunction();

    @Override
    public Observable<ShareResponseData> apply(ShareResponseData data) {
        return Observable.create(new CheckBlacklistSubscribe(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
