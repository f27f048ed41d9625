/*
 * Shows a popup list of related assets at the end edge of the screen and hands the clicked one to
 * an AssetSelectListener. The constructor configures the PopupWindow and calls initList, which
 * binds the items to a PopRelatedAdapter along with sourceId. togglePopup opens the list only when
 * it holds at least two items. A click notifies the listener, moves the highlighted title and
 * closes the popup.
 */
package app.player.popup;

import app.model.listener.AssetSelectListener;
import app.util.ToastUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.PopRelatedAdapter;

import java.util.List;

public class RelatedPopup {
    public View view;
    public Context context;
    public PopupWindow popup;
    public String sourceId;
    public AssetSelectListener listener;
    public List<AssetItem> items;
    public PopRelatedAdapter adapter;

    public RelatedPopup(Context context, String sourceId, final AssetSelectListener listener, List<AssetItem> items) {
        this.context = context;
        this.sourceId = sourceId;
        this.listener = listener;
        this.items = items;
        view = LayoutInflater.from(context).inflate(R.layout.wasu_pop_player_definition, null, false);
        popup = new PopupWindow(context);
        popup.setContentView(view);
        popup.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.x671));
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(R.style.wasu_popwin_right_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        initList();
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void togglePopup(View view) {
        // One branch covers both closing and refusing to open, so a list of 0 or 1 items is never
        // shown; a single-item list just dismisses.
        if (popup.isShowing() || items == null || items.size() <= 1) {
            // Only a null list shows the nothing-available toast; an empty or one-item list closes
            // silently.
            if (items == null){
                ToastUtil.showResource(R.string.wasu_message_nothing);
            }
            popup.dismiss();
        } else {
            popup.showAtLocation(view, Gravity.END, 0, 0);
        }
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    public final void initList() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_definition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopRelatedAdapter(items, sourceId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AssetItem item = (AssetItem) adapter.getItem(position);
                // The listener is called even when getItem returns null, so it must handle a null
                // item.
                listener.onItemSelect(item);
                if (item != null) {
                    // The adapter tracks the selection by title string rather than by position.
                    RelatedPopup.this.adapter.setSelectedTitle(item.getTitle());
                }
                popup.dismiss();
            }
        });
    }
}
