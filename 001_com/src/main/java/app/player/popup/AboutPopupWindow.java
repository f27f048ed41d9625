/*
 * Shows an asset's descriptive fields in a full-width popup of caller-given height, placed at the
 * bottom of whatever view is passed to toggle. The constructor inflates the layout, sizes the
 * window and calls bindDetails once, which copies each field into its text view and wires the exit
 * button. toggle shows the window when hidden and dismisses it when shown, so the exit button,
 * reachable only while the popup is up, closes it.
 */
package app.player.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;

public class AboutPopupWindow extends PopupWindow {

    public AssetDetail detail;
    public View contentView;

    public AboutPopupWindow(Context context, AssetDetail detail, int height) {
        this.detail = detail;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.wasu_pop_detail_about, null, false);

        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(false);
        setOutsideTouchable(false);
        // Runs last because it looks up views inside contentView, which must already be inflated
        // and set.
        bindDetails();
    }

    public final void bindDetails() {
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(detail.getTitle());

        TextView tv_type = contentView.findViewById(R.id.tv_type);
        // Null or empty values fall back to the label followed by a fixed placeholder instead of a
        // bare label; year, director and area follow the same rule.
        tv_type.setText(TextUtils.isEmpty(detail.getCsubname()) ? "类型：未知" : "类型：" + detail.getCsubname());

        TextView tv_year = contentView.findViewById(R.id.tv_year);
        tv_year.setText(TextUtils.isEmpty(detail.getYear()) ? "年份：未知" : "年份：" + detail.getYear());

        TextView tv_director = contentView.findViewById(R.id.tv_director);
        tv_director.setText(TextUtils.isEmpty(detail.getDirector()) ? "导演：未知" : "导演：" + detail.getDirector());

        TextView tv_area = contentView.findViewById(R.id.tv_area);
        tv_area.setText(TextUtils.isEmpty(detail.getArea()) ? "地区：未知" : "地区：" + detail.getArea());

        TextView tv_actor = contentView.findViewById(R.id.tv_actor);
        // Actor and description carry no label, so missing values become empty text.
        tv_actor.setText(TextUtils.isEmpty(detail.getActor()) ? "" : detail.getActor());

        TextView tv_description = contentView.findViewById(R.id.tv_description);
        tv_description.setText(TextUtils.isEmpty(detail.getDescription()) ? "" : detail.getDescription());

        View view = contentView.findViewById(R.id.rl_btn_exit);
        // Reuses toggle with the clicked view as anchor; the popup is visible when this fires, so
        // toggle dismisses it.
        view.setOnClickListener((v) -> {
            AboutPopupWindow.this.toggle(v);
        });
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

}
