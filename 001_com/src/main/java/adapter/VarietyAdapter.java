/*
 * Builds a list of asset rows, each with a picture, a title and an optional badge showing either
 * the asset's index or its formatted duration. setItems copies the given assets into an internal
 * list and, in mode 0, splices in the header and footer items if they were assigned beforehand;
 * getView reads rows from that list. The constructor calls setItems while headerItem and
 * footerItem are still null, so the extras only appear once setItems is called again after
 * assigning them.
 */
package adapter;

import app.util.ImageLoader;
import app.util.TimeUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;

import java.util.ArrayList;
import java.util.List;

public class VarietyAdapter extends BaseAdapter {

	public Context context = null;

	public LayoutInflater inflater = null;

	/**
	 * Typed as Object so the spliced-in header and footer share the list with the copied assets;
	 * getView casts every entry back to AssetItem.
	 */
	public ArrayList<Object> items = null;

	public AssetItem headerItem;
	public AssetItem footerItem;

	public int mode = 0;

	public VarietyAdapter(Context context, LayoutInflater inflater, List<AssetItem> items) {
		super();
		this.context = context;
		this.inflater = inflater;

		setItems(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * The argument must not be null, since it is iterated directly; each call discards the
	 * previous list, so the header and footer are never inserted twice.
	 */
	public void setItems(List<AssetItem> items) {
		this.items = new ArrayList<>();
		for (AssetItem item : items) {
			this.items.add(item);
		}

		// in mode 0 the extra items are inserted at positions 1 and 4
		if (mode == 0) {
			if (mode == 0 && this.items != null && this.items.size() > 1 && headerItem != null) {
				this.items.add(1, headerItem);
			}
			// The size check runs after the header insertion: five assets plus a header make six
			// entries, so the footer lands at index 4, while three assets plus a header make four
			// and no footer is added.
			if (mode == 0 && this.items != null && this.items.size() > 4 && footerItem != null) {
				this.items.add(4, footerItem);
			}
		}
	}

	/**
	 * Only stored; it takes effect on the next setItems call and neither rebuilds nor refreshes
	 * the current list.
	 */
	public void setMode(int mode) {
		this.mode = mode;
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

		VarietyViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_list_variety, parent,
					false);

			viewHolder = new VarietyViewHolder();

			viewHolder.picView = (ImageView) convertView
					.findViewById(R.id.item_pic);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.assets_type_txt);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.layoutRoot = (LinearLayout) convertView
					.findViewById(R.id.layout_variety);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VarietyViewHolder) convertView.getTag();
		}

		AssetItem item = null;
		if ((item = (AssetItem) getItem(position)) != null) {
			viewHolder.nameText.setText(item.getTitle());
			// A non-empty index takes priority over the duration; the duration string is parsed as
			// whole seconds before formatting.
			if (!TextUtils.isEmpty(item.getIndex())) {
				viewHolder.typeText.setText(item.getIndex());
				viewHolder.typeText.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(item.getDuration())) {
				viewHolder.typeText.setText(formatDuration(Integer.valueOf(item
						.getDuration())));
				viewHolder.typeText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.typeText.setVisibility(View.GONE);
			}

			ImageLoader.loadImage(context, item, viewHolder.picView, ColumnListType.TYPE_V);
		}

		return convertView;
	}

	class VarietyViewHolder {
		public ImageView picView;
		public TextView nameText;
		public TextView typeText;

		public LinearLayout layoutRoot;
	}

	/**
	 * seconds is multiplied by 1000 before TimeUtil formats it. "00:" segments are removed, and a
	 * result under three characters is padded, e.g. "45" becomes "00:45".
	 */
	public final String formatDuration(int seconds) {
		String duration = null;
		try {
			// For seconds of zero or less, null is returned, not an empty string.
			if (seconds > 0) {
				duration = TimeUtil.formatDuration(seconds * 1000);
				if (duration.startsWith("00:")) {
					duration = duration.replace("00:", "");
				}

				if (duration.length() < 3) {
					duration = "00:" + duration;
				}

			}
		} catch (Exception e) {
			return "";
		}

		return duration;
	}

}
