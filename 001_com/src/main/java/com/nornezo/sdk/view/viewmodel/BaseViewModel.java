package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * Base of the screens' view models; each owns the repository (AssetApiImpl) it is handed to.
 */
public class BaseViewModel extends ViewModel {
    /**
     * The screens hand themselves in; their observers already carry the lifecycle, so nothing is kept.
     */
    public void attach(LifecycleOwner owner) {
    }
}
