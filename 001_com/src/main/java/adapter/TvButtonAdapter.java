/*
 * Fills a grid with one button per AssetItem, labels each with its index and colors the one whose
 * index equals selectedEpisode. Views are recycled through a ButtonHolder kept in the row's tag.
 * Each button's height is set to a width computed once in the constructor.
 */
package adapter;

import app.util.FormatUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.List;

public class TvButtonAdapter extends BaseAdapter {

    /**
     * Episode number to highlight, compared with each item's numeric index. -1 highlights none.
     */
    public int selectedEpisode;
    public List<AssetItem> items;
    public int buttonWidth = 0;
    public LayoutInflater inflater = null;

    public TvButtonAdapter(Context context, LayoutInflater inflater, int selectedEpisode, List<AssetItem> items) {
        this.inflater = inflater;
        this.selectedEpisode = selectedEpisode;
        this.items = items;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Fits five buttons with four 26 dp gaps and a 30 dp margin. Example: on a 1080 px screen
        // where dpToPx(26) gives 78 and dpToPx(30) gives 90, (1080 - 312 - 90) / 5 = 135.
        buttonWidth = (screenWidth - FormatUtils.dpToPx(context, 26) * 4 - FormatUtils.dpToPx(context, 30)) / 5;
    }

    @Override
    public int getCount() {
        // The constructor stores items unchecked, so the list must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButtonHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_result_tv_btn, null);
            holder = new ButtonHolder();

            holder.button = convertView.findViewById(R.id.tvBtn);

            convertView.setTag(holder);
        } else {
            holder = (ButtonHolder) convertView.getTag();
        }

        AssetItem item = items.get(position);

        // A one-character index gets a leading zero, so "7" shows as "07". Longer or null indexes
        // are shown unchanged.
        if (item.getIndex() != null && item.getIndex().length() == 1) {
            holder.button.setText("0" + item.getIndex());
        } else {
            holder.button.setText(item.getIndex());
        }

        // -1 means no selection, and the && then skips Integer.valueOf, as it does for a null
        // index. Otherwise a non-numeric index throws here.
        if (selectedEpisode != -1 && item.getIndex() != null && selectedEpisode == Integer.valueOf(item.getIndex())) {
            holder.button.setBackgroundResource(R.color.agg_series_text_bg);
            holder.button.setTextColor(inflater.getContext().getResources().getColor(R.color.wasu_white));
        } else {
            holder.button.setBackgroundResource(R.color.search_result_tv_bg_color);
            holder.button.setTextColor(inflater.getContext().getResources().getColor(R.color.wasu_474747_color));
        }

        // The height is set to the computed width on every bind, so recycled buttons keep the same
        // size.
        ViewGroup.LayoutParams ph = holder.button.getLayoutParams();
        ph.height = buttonWidth;
        holder.button.setLayoutParams(ph);

        return convertView;
    }

    class ButtonHolder {
        public TextView button;
    }
}
