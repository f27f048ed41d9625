package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornezo.sdk.R;

import java.util.List;

/**
 * Adapter for a plain list of hot search words, each shown as one text row of the
 * wasu_item_search_hot layout.
 */
public class HotStringAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<String> hotWords;

    /**
     * Shows at most 10 rows, so 25 words give 10 rows and 3 words give 3. A null list gives 0
     * rows, so getView is never asked for a row then.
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
     * A new row is inflated only when no recycled view is passed; otherwise the holder is read
     * back from the view tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HotStringViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wasu_item_search_hot, parent, false);
            holder = new HotStringViewHolder();
            assert convertView != null;
            holder.nameView = (TextView) convertView.findViewById(R.id.item_search_hot_name);
            convertView.setTag(holder);
        } else {
            holder = (HotStringViewHolder) convertView.getTag();
        }
        holder.nameView.setText(hotWords.get(position));
        return convertView;
    }

    public HotStringAdapter(LayoutInflater inflater, List<String> hotWords) {
        this.hotWords = null;
        this.inflater = null;
        this.inflater = inflater;
        this.hotWords = hotWords;
    }

    /**
     * Replaces the list and tells attached views to redraw.
     */
    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    class HotStringViewHolder {
        public TextView nameView;

        public HotStringViewHolder() {
        }
    }
}
