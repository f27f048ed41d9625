/*
 * Click listener for episode number buttons. It reads which episode was chosen and reports it,
 * counted from zero, to the view's series listener, together with the view's data. Nothing happens
 * if no listener is set.
 */
package app.ui.base;

import android.view.View;
import android.widget.TextView;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesNumberClickListener implements View.OnClickListener {

    public final SearchTvSeriesView view;

    public TvSeriesNumberClickListener(SearchTvSeriesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (SearchTvSeriesView.getSeriesListener(view) != null) {
            try {
                int index;
                // Longer lists show the episode number as text, shorter ones keep it in the tag
                if (SearchTvSeriesView.getData(view).getSeriesDatas().size() > 5) {
                    // With more than 5 episodes the number is read from the button text. Text "12"
                    // parses to 12 and is reported as index 11.
                    index = Integer.valueOf(((TextView) v).getText()
                            .toString()).intValue();
                } else {
                    // With 5 or fewer episodes the number comes from the view's tag instead.
                    index = Integer.valueOf(v.getTag().toString())
                            .intValue();
                }
                // The numbers start at 1, so 1 is subtracted to get the zero-based index.
                SearchTvSeriesView.getSeriesListener(view).onSeriesClick(
                        SearchTvSeriesView.getData(view), index - 1);
            } catch (Exception e) {
                // Any failure, such as non-numeric text, a missing tag or a view that is not a
                // TextView, falls back to the first episode, index 0.
                SearchTvSeriesView.getSeriesListener(view).onSeriesClick(
                        SearchTvSeriesView.getData(view), 0);
            }
        }
    }
}
