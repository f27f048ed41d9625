package adapter;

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

import app.util.ImageLoader;
import app.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for variety items in a popup list. Each row shows a picture, a title, and either an
 * index or a formatted duration.
 */
public class VarietyAdapter extends BaseAdapter {

    public Context context2;
    public LayoutInflater inflater;
    public ArrayList<Object> items;
    public AssetItem headerItem;
    public AssetItem fifthItem;
    public int mode;

    class VarietyViewHolder {
        public LinearLayout layoutRoot;
        public ImageView picView;
        public TextView nameText;
        public TextView typeText;

        public VarietyViewHolder() {
        }
    }

    public VarietyAdapter(Context context, LayoutInflater inflater, List<AssetItem> items) {
        this.inflater = null;
        this.items = null;
        this.mode = 0;
        this.context2 = context;
        this.inflater = inflater;
        setItems(items);
    }

    /**
     * Copies the items into a fresh list, so later structural changes to the caller's list are not
     * seen. In mode 0, headerItem goes in at position 1 when there are at least two items. After
     * that, fifthItem goes in at position 4 when the list has more than four items.
     */
    public void setItems(List<AssetItem> items) {
        this.items = new ArrayList<>();
        for (AssetItem item : items) {
            this.items.add(item);
        }
        // In the default mode, extra items are inserted at fixed positions
        if (mode == 0) {
            if (mode == 0 && this.items != null) {
                if (this.items.size() > 1 && headerItem != null) {
                    this.items.add(1, headerItem);
                }
            }
            if (mode == 0 && this.items != null && this.items.size() > 4 && fifthItem != null) {
                this.items.add(4, fifthItem);
            }
        }
    }

    /**
     * Zero or negative input gives null, and any exception gives an empty string. replace drops
     * every "00:", not just the first. If TimeUtil yields "00:05:30", the result is "05:30".
     * "00:00:07" shrinks to "07" and is padded back to "00:07".
     */
    public final String formatDuration(int duration) {
        if (duration <= 0) {
            return null;
        }
        try {
            String durationStr = TimeUtil.formatDuration(duration * 1000);
            if (durationStr.startsWith("00:")) {
                durationStr = durationStr.replace("00:", "");
            }
            if (durationStr.length() < 3) {
                return "00:" + durationStr;
            }
            return durationStr;
        } catch (Exception e) {
            return "";
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VarietyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_list_variety, parent, false);
            holder = new VarietyViewHolder();
            holder.picView = (ImageView) convertView.findViewById(R.id.item_pic);
            holder.typeText = (TextView) convertView.findViewById(R.id.assets_type_txt);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.layoutRoot = (LinearLayout) convertView.findViewById(R.id.layout_variety);
            convertView.setTag(holder);
        } else {
            holder = (VarietyViewHolder) convertView.getTag();
        }
        // The index wins over the duration. When neither is set, the label is hidden so a recycled
        // row does not show a stale value.
        AssetItem item = (AssetItem) getItem(position);
        if (item != null) {
            holder.nameText.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getIndex())) {
                holder.typeText.setText(item.getIndex());
                holder.typeText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.getDuration())) {
                // The duration string must parse as an integer. Parsing runs here, before
                // formatDuration, so its catch does not cover it.
                holder.typeText.setText(formatDuration(Integer.valueOf(item.getDuration()).intValue()));
                holder.typeText.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(context2, item, holder.picView, ColumnListType.TYPE_V);
        }
        return convertView;
    }

    /**
     * The mode takes effect only on the next setItems call, and only mode 0 inserts the extra
     * items.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
