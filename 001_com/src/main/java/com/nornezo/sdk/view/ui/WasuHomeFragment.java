/*
 * Home screen with column tabs. The view is inflated once, then onActivityCreated asks a
 * ColumnViewModel for the column list and observes both its result and its error. Either path ends
 * in showColumns, which fills the shared columns list and uses the registry's built-in columns
 * when nothing arrived. It then builds a ViewPager adapter linked to the tab indicator. A back
 * listener set beforehand makes the back button visible and clickable.
 */
package com.nornezo.sdk.view.ui;

import app.column.ColumnRegistry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.view.ui.adapters.HomeTabLayoutAdapter;
import com.nornezo.sdk.view.ui.components.indicator.TabPageIndicator;
import com.nornezo.sdk.view.viewmodel.ColumnViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WasuHomeFragment extends BaseFragment {

    public View rootView;
    public TabPageIndicator tabIndicator;
    public ViewPager viewPager;
    public HomeTabLayoutAdapter adapter;
    public LinearLayout backLayout;
    public ImageButton backButton;
    public View.OnClickListener backListener;

    public List<Column> columns = new ArrayList<>();

    public static WasuHomeFragment newInstance() {
        WasuHomeFragment fragment = new WasuHomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Same as newInstance followed by setBackListener.
     */
    public static WasuHomeFragment newInstanceWithBackListener(View.OnClickListener listener) {
        WasuHomeFragment fragment = new WasuHomeFragment();
        fragment.setArguments(new Bundle());
        fragment.setBackListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the field and returned again on later calls, so the view
        // references stay the same each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wasu_fragment_home, container, false);
            tabIndicator = rootView.findViewById(R.id.indicator);
            viewPager = rootView.findViewById(R.id.viewPager);
            backLayout = rootView.findViewById(R.id.ll_back);
            backButton = rootView.findViewById(R.id.btn_back);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadColumns();
        // The listener must be set before this point; setting it later does not change the
        // button's visibility.
        if (backListener != null) {
            // The whole back area takes the click, not only the button.
            backLayout.setOnClickListener(backListener);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setBackListener(@NotNull View.OnClickListener listener) {
        this.backListener = listener;
    }

    public final void loadColumns() {
        // The view model is scoped to this fragment, and both observers use the view lifecycle, so
        // they stop receiving once the view is destroyed.
        ColumnViewModel viewModel = new ViewModelProvider(this).get(ColumnViewModel.class);
        viewModel.attach(this);
        viewModel.getColumns().observe(getViewLifecycleOwner(), this::onColumnsLoaded);
        viewModel.getError().observe(getViewLifecycleOwner(), this::onLoadError);
    }

    public final void onColumnsLoaded(final List<Column> columns) {
        showColumns(columns);
    }

    public final void onLoadError(final BaseException exception) {
        // A load error is not shown to the user; the tabs fall back to the registry columns
        // instead.
        showColumns(null);
    }

    /**
     * Each call replaces the tabs, so a repeated delivery does not add them twice.
     */
    public final void showColumns(final List<Column> loadedColumns) {
        columns.clear();
        if (loadedColumns != null && !loadedColumns.isEmpty()) {
            columns.addAll(loadedColumns);
            if (columns.isEmpty()) {
                this.columns.addAll(ColumnRegistry.getColumns());
            }
        } else {
            // Fall back to the built-in columns
            this.columns.addAll(ColumnRegistry.getColumns());
        }
        // The indicator is made visible only once the columns are ready.
        tabIndicator.setVisibility(View.VISIBLE);
        setupViewPager();
    }

    public final void setupViewPager() {
        // A fresh adapter is built on each call from the same columns list, starting at position
        // 0.
        adapter = new HomeTabLayoutAdapter(getChildFragmentManager(), columns, 0, viewPager);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
