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
 * Same as HotStringAdapter, but over AssetHotWord entries; each row shows the entry's name.
 */
public class HotWordAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<AssetHotWord> hotWords;

    class HotWordViewHolder {
        public TextView nameView;

        public HotWordViewHolder() {
        }
    }

    public HotWordAdapter(LayoutInflater inflater, List<AssetHotWord> hotWords) {
        this.hotWords = null;
        this.inflater = null;
        this.inflater = inflater;
        this.hotWords = hotWords;
    }

    /**
     * Caps the rows at 10, so 12 words give 10 rows. A null list gives 0 rows.
     */
    public int getCount() {
        return hotWords != null ? hotWords.size() > 10 ? 10 : hotWords.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given; otherwise the holder stored in the view
     * tag is reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wasu_item_search_hot, parent, false);
            holder = new HotWordViewHolder();
            assert convertView != null;
            holder.nameView = (TextView) convertView.findViewById(R.id.item_search_hot_name);
            convertView.setTag(holder);
        } else {
            holder = (HotWordViewHolder) convertView.getTag();
        }
        holder.nameView.setText(hotWords.get(position).getName());
        return convertView;
    }
}
