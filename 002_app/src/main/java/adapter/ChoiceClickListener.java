/*
 * Click listener that ignores the clicked view and, on every click, passes its adapter to the
 * adapter's static getChangeListener accessor.
 */
package adapter;

import android.view.View;

import com.nornezo.sdk.view.ui.adapters.WasuChiceAdapter;

public class ChoiceClickListener implements View.OnClickListener {
    public final WasuChiceAdapter adapter;

    public ChoiceClickListener(WasuChiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        WasuChiceAdapter.getChangeListener(adapter);
    }
}
