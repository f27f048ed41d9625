/*
 * Base for view models that hold a repository of any type and report failures through one error
 * LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.view.viewmodel.BaseViewModel;

public class RepositoryViewModel<T> extends BaseViewModel {
    /**
     * getError returns this same instance.
     */
    public final MutableLiveData<BaseException> error = new MutableLiveData<>();

    public T repository;

    public RepositoryViewModel(T repository) {
        this.repository = repository;
    }

    public MutableLiveData<BaseException> getError() {
        return error;
    }
}
