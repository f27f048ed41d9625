/*
 * Feeds a list of hot-word strings into rows of a single text view, showing at most the first ten
 * entries. Row views are recycled through a holder kept in the view tag, and setHotWords swaps the
 * backing list and tells attached list views to refresh.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornezo.sdk.R;

import java.util.List;

/**
 * 以关键字形式显示热词
 * 
 */
public class HotStringAdapter extends BaseAdapter {

	public List<String> hotWords = null;
	public LayoutInflater inflater = null;

	public HotStringAdapter(LayoutInflater inflater, List<String> hotWords) {
		this.inflater = inflater;
		this.hotWords = hotWords;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and anything past ten is cut off, so a list of 14 words
		// shows rows 0 to 9.
		if(hotWords == null) return 0;
		if(hotWords.size() > 10) return 10;
		return hotWords.size();
	}

	@Override
	public Object getItem(int position) {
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

		viewHolder.nameView.setText(hotWords.get(position));
		return convertView;
	}

	class HotWordViewHolder {
		public TextView nameView;
	}
	
	public void setHotWords(List<String> hotWords){		
		this.hotWords = hotWords;
		notifyDataSetChanged();
	}

}
