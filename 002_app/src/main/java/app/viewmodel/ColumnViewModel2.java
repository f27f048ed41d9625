package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.repository.AssetApi;

import com.nornezo.sdk.model.entity.column.Column;

import java.util.List;

public class ColumnViewModel2 extends RepositoryViewModel<AssetApi> {

    public ColumnViewModel2(AssetApi repository) {
        super(repository);
    }

    /**
     * Returns a fresh LiveData per call. It stays unset until the column request succeeds, and
     * each call starts its own request.
     */
    public MutableLiveData<List<Column>> getColumns() {
        MutableLiveData<List<Column>> columnItems = new MutableLiveData<>();
        repository.getColumns(new ColumnCallback(this, columnItems));
        return columnItems;
    }
}
