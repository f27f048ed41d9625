/*
 * Portrait screen for one column: it resolves the column from the launch intent and shows its name
 * in the title bar. It hosts a WasuColumnFragment built from that column and the optional class
 * and type names. The back button just finishes the activity.
 */
package com.nornezo.sdk.view.ui;

import app.column.ColumnRegistry;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.column.Column;

public class WasuColumnActivity extends BaseActivity {
    public Column column;
    public String className;
    public String typeName;
    public ImageView backButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wasu_activity_column);

        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.top_name);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The three column sources are read in order and each one present overwrites the last, so
        // COLUMN_ID wins over COLUMN_NAME, which wins over a serialized column. A lookup that
        // throws leaves column null even if an earlier source found one.
        if (getIntent().hasExtra("column")) {
            try {
                column = (Column) getIntent().getSerializableExtra("column");
            } catch (Exception e) {
                column = null;
            }
        }
        if (getIntent().hasExtra("COLUMN_NAME")) {
            try {
                column = ColumnRegistry.findColumnByName(getIntent().getStringExtra("COLUMN_NAME"));
            } catch (Exception e) {
                column = null;
            }
        }
        if (getIntent().hasExtra("COLUMN_ID")) {
            try {
                column = ColumnRegistry.findColumnById(getIntent().getStringExtra("COLUMN_ID"));
            } catch (Exception e) {
                column = null;
            }
        }
        if (getIntent().hasExtra("CLASSNAME")) {
            className = getIntent().getStringExtra("CLASSNAME");
        }
        if (getIntent().hasExtra("TYPENAME")) {
            typeName = getIntent().getStringExtra("TYPENAME");
        }
        // With no column resolved, the title stays as the layout sets it, but the fragment is
        // still shown with a null column.
        if (column != null) {
            titleView.setText(column.getName());
        }
        showColumnFragment();

        if (savedInstanceState != null) {
            // Drop the saved fragment state so fragments are not restored
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the whole back stack before replacing the content, so the new column fragment is left
     * alone on top; the last argument is passed as true.
     */
    public final void showColumnFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        WasuColumnFragment fragment = WasuColumnFragment.newInstance(column, typeName, className, true);
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

}
