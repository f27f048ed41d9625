package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.nornezo.sdk.model.api.exception.BaseException;

public class RepositoryViewModel<T> {

    public T repository;
    /**
     * One error LiveData shared by every request of this view model. A later failure overwrites
     * the earlier one.
     */
    public final MutableLiveData<BaseException> error = new MutableLiveData<>();

    public RepositoryViewModel(T repository) {
        this.repository = repository;
    }

    public MutableLiveData<BaseException> getError() {
        return error;
    }
}
