package com.nornezo.sdk.view.viewmodel;

import app.model.repository.AssetApiImpl;
import app.viewmodel.AssetColumnViewModel;

/**
 * The column tabs from the content API: getColumns(), failures in getError().
 */
public class ColumnViewModel extends AssetColumnViewModel {
    public ColumnViewModel() {
        super(null);
        repository = new AssetApiImpl(this);
    }
}
