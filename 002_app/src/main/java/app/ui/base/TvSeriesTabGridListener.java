/*
 * Tab listener for the episode popup that splits the episode list into pages of 50. A click marks
 * the clicked tab as the only selected one and stores its page number in the popup. It then gives
 * the popup a new button adapter over that page's slice and sets it on the grid. The stored page
 * is what the item listener later uses to turn grid positions back into full indices.
 */
package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import adapter.TvButtonAdapter;

import com.nornezo.sdk.view.ui.components.HeightGridView;
import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

import java.util.ArrayList;

public class TvSeriesTabGridListener implements View.OnClickListener {

    public final SearchTvSeriesView.EpisodePopup dialog;
    public final LinearLayout tabContainer;
    public final LayoutInflater inflater;
    public final HeightGridView grid;

    public TvSeriesTabGridListener(SearchTvSeriesView.EpisodePopup dialog, LinearLayout tabContainer, LayoutInflater inflater, HeightGridView grid) {
        this.dialog = dialog;
        this.tabContainer = tabContainer;
        this.inflater = inflater;
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        // Clearing every tab first leaves only the clicked one selected.
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        // Each tab covers a page of 50 episodes
        int pageSize = 50;
        // The tag must be an Integer page number; tag 2 gives the range 100 to 150.
        int startIndex = ((Integer) v.getTag()) * pageSize;
        int endIndex = startIndex + pageSize;
        // The end is capped at the episode count, so with 120 episodes page 2 covers 100 to 120.
        endIndex = endIndex > SearchTvSeriesView.EpisodePopup.getAsset(dialog).getSeriesDatas().size() ? SearchTvSeriesView.EpisodePopup.getAsset(dialog).getSeriesDatas().size() : endIndex;
        SearchTvSeriesView.EpisodePopup.setSelectedPage(dialog, (Integer) v.getTag());
        // The slice is copied into a new ArrayList, so the adapter gets its own list and not a
        // view backed by the asset's list.
        ArrayList newData = new ArrayList<>(SearchTvSeriesView.EpisodePopup.getAsset(dialog).getSeriesDatas().subList(startIndex, endIndex));
        SearchTvSeriesView.EpisodePopup.setAdapter(dialog, new TvButtonAdapter(SearchTvSeriesView.EpisodePopup.getPopupContext(dialog), inflater, -1, newData));
        // The grid is given the adapter through the popup, so the popup and the grid share the
        // same instance.
        grid.setAdapter(SearchTvSeriesView.EpisodePopup.getAdapter(dialog));
    }
}
