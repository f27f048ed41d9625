package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * Base of the screens' view models; each owns the repository (AssetApiImpl) it is handed to.
 */
public class BaseViewModel extends ViewModel {
    public LifecycleOwner owner;

    /**
     * Ties the view model to the fragment or activity that shows its data.
     */
    public void attach(LifecycleOwner owner) {
        this.owner = owner;
    }
}
