package app.model.repository;

import app.model.callback.ApiCallback;
import app.net.ApiObserver;

import com.nornezo.sdk.view.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseRepository {
    public CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel viewModel;

    public BaseRepository(BaseViewModel baseViewModel) {
        viewModel = baseViewModel;
    }

    /**
     * The raw Observable's item type must match T; the compiler cannot check this because the
     * types are raw.
     */
    /**
     * Wraps the callback in an ApiObserver and subscribes. The resulting Disposable is kept in
     * disposables.
     */
    public <T> void execute(Observable api, ApiCallback<T> callback) {
        Observer observer = new ApiObserver(callback);
        subscribeObserver(api, observer, true);
    }

    /**
     * The returned value of subscribeWith is the observer itself, so the cast requires the
     * observer to also be a Disposable. Otherwise it throws ClassCastException.
     * Only the first emission in any 500 ms window passes, and later ones in that window are
     * dropped. The observer must also implement Disposable, or the cast throws ClassCastException.
     */
    public final void subscribeObserver(Observable api, Observer observer, boolean isMulti) {
        // Drop repeated emissions within 500 ms, work on io, deliver on the main thread
        // Throttling is applied whatever the flag says
        Disposable disposable = (Disposable) api.throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        // Keeps the subscription in disposables so it can later be disposed with the rest.
        addDisposable(disposable);
    }

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
