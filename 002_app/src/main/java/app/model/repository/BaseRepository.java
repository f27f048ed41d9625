package app.model.repository;

import com.nornezo.sdk.view.viewmodel.BaseViewModel;

import app.model.callback.ApiCallback;
import app.net.ApiObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseRepository {

    public BaseViewModel viewModel;
    public CompositeDisposable disposables2 = new CompositeDisposable();

    public BaseRepository(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Wraps the callback in an ApiObserver and subscribes. The resulting Disposable is kept in
     * disposables2.
     */
    public <T> void execute(Observable observable, ApiCallback<T> callback) {
        ApiObserver apiObserver = new ApiObserver(callback);
        subscribeObserver(observable, apiObserver,true);
    }

    /**
     * Only the first emission in any 500 ms window passes, and later ones in that window are
     * dropped. The observer must also implement Disposable, or the cast throws ClassCastException.
     */
    public final void subscribeObserver(Observable observable, Observer observer, boolean needCheckDouble) {
        // Throttling is applied whatever the flag says
        Disposable disposable = (Disposable) observable
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        addDisposable(disposable);
    }


    public final void addDisposable(Disposable disposable) {
        disposables2.add(disposable);
    }
}
