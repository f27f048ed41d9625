/*
 * Shows a list of playback definitions in a popup at the end edge of the screen and reports a
 * newly chosen one to a DefinitionSelectListener. The constructor builds and configures the
 * PopupWindow, then calls initList, which binds the vods list to a PopDefinitionAdapter and
 * handles clicks. togglePopup and dismissPopup control visibility. A click notifies the listener
 * and moves the adapter's highlight only when the chosen entry's name differs from selectedVod,
 * and it always closes the popup.
 */
package app.player.popup;

import android.content.Context;
import android.graphics.Rect;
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
import com.nornezo.sdk.model.entity.asset.AssetVod;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.PopDefinitionAdapter;

import java.util.List;

public class DefinitionPopup {
    public View view;
    public Context context;
    public PopupWindow popup;
    public DefinitionSelectListener listener;
    public List<AssetVod> vods;
    public PopDefinitionAdapter adapter;
    public AssetVod selectedVod;

    public DefinitionPopup(Context context, List<AssetVod> vods, AssetVod selectedVod, DefinitionSelectListener listener) {
        this.context = context;
        this.selectedVod = selectedVod;
        this.vods = vods;
        this.listener = listener;
        // Inflated without a parent, so the layout's root params are not applied; the PopupWindow
        // sets the size instead.
        view = LayoutInflater.from(context).inflate(R.layout.pop_player_definition, null, false);
        popup = new PopupWindow(context);
        popup.setContentView(view);
        popup.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.x460));
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets touches outside the window dismiss it together with
        // setOutsideTouchable.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(R.style.popwin_right_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        initList();
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void togglePopup(View view) {
        if (!popup.isShowing()) {
            // The anchor view only supplies the window to attach to; Gravity.END with zero offsets
            // pins the full-height popup to the end edge.
            popup.showAtLocation(view, Gravity.END, 0, 0);
        } else {
            popup.dismiss();
        }
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    public final void initList() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_definition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds top spacing above every row except the first, so the list starts flush with
                // the top.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.y116);
                }
            }
        });
        adapter = new PopDefinitionAdapter(R.layout.item_player_pop_definition, vods, selectedVod);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AssetVod vod = vods.get(position);
                // Definitions are matched by name, not by object identity; if getName returns null
                // here, a NullPointerException is thrown.
                if (!vod.getName().equals(selectedVod.getName())) {
                    listener.onDefinitionSelected(vod);
                    DefinitionPopup.this.adapter.setSelectedVod(vod);
                }
                // Runs in both cases, so picking the current definition just closes the popup.
                popup.dismiss();
            }
        });
    }

    public interface DefinitionSelectListener {
        void onDefinitionSelected(final AssetVod assetVod);
    }
}
