/*
 * Click listener for variety page buttons that reports the index held in the clicked view's tag to
 * the view's listener, together with the view's data.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchVarietyView;

public class VarietyPageClickListener implements View.OnClickListener {

    public final SearchVarietyView view;

    public VarietyPageClickListener(SearchVarietyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The tag text is parsed and passed on unchanged as the index.
        int index = Integer.valueOf(v.getTag().toString()).intValue();
        SearchVarietyView.getListener(view).onVarietyClick(SearchVarietyView.getData(view), index);
    }
}
