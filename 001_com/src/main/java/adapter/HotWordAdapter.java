/*
 * Shows the names of AssetHotWord entries as single-text rows, capped at ten, using the same row
 * layout and recycled holder pattern as the plain string version. Here the list is set only
 * through the constructor or the public field, and nothing triggers a refresh when it changes.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;

import java.util.List;

/**
 * 以关键字形式显示热词
 *
 */
public class HotWordAdapter extends BaseAdapter {

    public List<AssetHotWord> hotWords = null;
    public LayoutInflater inflater = null;

    public HotWordAdapter(LayoutInflater inflater, List<AssetHotWord> hotWords) {
        this.inflater = inflater;
        this.hotWords = hotWords;
    }

    @Override
    public int getCount() {
        if(hotWords == null) return 0;
        if(hotWords.size() > 10) return 10;
        return hotWords.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work from the position, which also serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotWordViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wasu_item_search_hot, parent,
                    false);

            viewHolder = new HotWordViewHolder();

            assert convertView != null;
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.item_search_hot_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotWordViewHolder) convertView.getTag();
        }

        // Each entry must be non-null, since its name is read directly for the row text.
        viewHolder.nameView.setText(hotWords.get(position).getName());
        return convertView;
    }

    class HotWordViewHolder {
        public TextView nameView;
    }

}
