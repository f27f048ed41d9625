/*
 * Runs a search screen that shows saved search history and hot words, searches by keyword and
 * splits the results into category tabs. onCreate gets the ViewModel, binds the views and
 * listeners, loads the history and then observes hot words. initViews and initViewModel must both
 * run before observeSearch, because loading the history uses the history views and observing uses
 * the ViewModel. Searches start from the keyboard action, a history cell or a hot word cell; each
 * one saves the keyword, empties groupedItems and observes the ViewModel's result LiveData.
 * showSearchResults refills groupedItems by category and draws one tab per key, or shows the empty
 * panel when there are no results.
 */
package com.nornezo.sdk.view.ui;

import app.util.PreferenceStore;
import adapter.SearchResultAdapter;
import adapter.HotStringAdapter;
import adapter.HotWordAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.viewmodel.SearchViewModel;
import com.nornezo.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WasuSearchActivity extends BaseActivity {

    public ArrayList<AssetItem> assetItems = new ArrayList<>();
    /**
     * Category name to List<AssetItem>; the LinkedHashMap keeps keys in insertion order, so tabs
     * appear in the order categories are first met, with "全部" first.
     */
    public Map<String, Object> groupedItems = new LinkedHashMap<>();

    // Search history and hot words
    public List<String> searchHistory = new ArrayList<>();
    public List<AssetHotWord> hotWords = new ArrayList<>();

    /**
     * Built in loadHistory; saveHistory and clearSearchHistory dereference it, so they need
     * loadHistory to have run first.
     */
    public HotStringAdapter historyAdapter = null;

    public LinearLayout tabLayout;
    public ListView resultList;
    public LinearLayout emptyLayout;

    public EditText searchInput;
    public ImageView clearButton;
    public TextView cancelButton;
    public TextView clearHistoryButton;

    /**
     * Replaced with a new adapter on every result set in showSearchResults, and must be set before
     * showCategoryTabs runs.
     */
    public SearchResultAdapter resultAdapter;
    public SearchViewModel viewModel;

    public GridView historyGrid, hotGrid;
    public View historyLayout, hotLayout, contentLayout;
    /**
     * Set in onCreate and used to inflate tabs in showCategoryTabs.
     */
    public LayoutInflater inflater = null;

    /**
     * May be null when the service is unavailable, so every use is null-checked and keyboard
     * hiding is then skipped.
     */
    public InputMethodManager inputMethodManager = null;
    /**
     * 初始化视图
     */
    public final void initViews() {
        tabLayout = findViewById(R.id.content_type_tab_layout);
        resultList = findViewById(R.id.search_result_lv);
        emptyLayout = findViewById(R.id.all_none);

        historyLayout = findViewById(R.id.searchHistoryLayout);
        hotLayout = findViewById(R.id.searchHotLayout);
        contentLayout = findViewById(R.id.contentLayout);
        searchInput = findViewById(R.id.searchInputEditxt);
        clearButton = findViewById(R.id.deleteContentImg);
        cancelButton = findViewById(R.id.searchCancelBtn);
        clearHistoryButton = findViewById(R.id.clearHistoryBtn);

        historyGrid = findViewById(R.id.grid_search_history);
        hotGrid = findViewById(R.id.grid_search_hot);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        // 软件盘搜索按钮监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action with non-blank trimmed text starts a search; returning
                // false leaves the event unconsumed, so default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        search(keyword);
                    }
                }
                return false;
            }
        });

        // 动态监听输入框内容
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, whitespace included, shows the clear button.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // 清空搜索记录按钮监听
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
    }
    /**
     * 初始化绑定ViewModel
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        viewModel.attach(this);
    }
    /**
     * 加载搜索历史并观察热词
     */
    public final void observeSearch() {
        loadHistory();

        viewModel.getHotWords().observe(this,this::onHotWordsLoaded);
    }

    /**
     * Appends stored terms to searchHistory without clearing it first, so it is meant to run once,
     * from onCreate.
     */
    public final void loadHistory(){
        // Populate history list from stored preferences
        String historyString = PreferenceStore.getInstance().getString("s_history");
        if (historyString != null && !historyString.equals("")) {
            // Terms are saved with a trailing "~~", e.g. "a~~b~~"; split drops the trailing empty
            // piece and yields [a, b], and the check below skips any empty piece in the middle.
            for (String term : historyString.split("~~")) {
                if (term != null && !term.equals("")) {
                    searchHistory.add(term);
                }
            }
        }
        if (searchHistory.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
        }

        historyAdapter = new HotStringAdapter(LayoutInflater.from(this), searchHistory);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String term = searchHistory.get(position);
                if (term != null && !term.trim().equals("")) {
                    // The text is set before searching because showSearchResults reads the keyword
                    // for its adapter back from the input field.
                    searchInput.setText(term);
                    search(term);
                }
            }
        });
    }

    /**
     * Save keyword to search history preferences
     */
    public final void saveHistory(String keyword) {
        // Moves a repeated keyword to the front instead of duplicating it: history [b, a] plus "a"
        // becomes [a, b] and is stored as "a~~b~~".
        if (searchHistory.contains(keyword)) {
            searchHistory.remove(keyword);
        }
        searchHistory.add(0, keyword);
        StringBuilder builder = new StringBuilder();
        for (String term : searchHistory) {
            builder.append(term).append("~~");
        }
        PreferenceStore.getInstance().put("s_history", builder.toString());
        historyAdapter.setHotWords(searchHistory);
    }
    /**
     * Clear saved search history and update UI
     */
    public final void clearSearchHistory() {
        // The stored value becomes empty, so the next loadHistory finds nothing and hides the
        // history panel.
        PreferenceStore.getInstance().put("s_history", "");
        historyLayout.setVisibility(View.GONE);
        searchHistory.clear();
        historyAdapter.setHotWords(searchHistory);
    }

    /**
     * Bind hot word grid
     */
    public final void showHotWordGrid() {
        // A new adapter is built over the current hotWords list each time, because showHotWords
        // replaces that list rather than filling it.
        hotGrid.setAdapter(new HotWordAdapter(LayoutInflater.from(this), hotWords));
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String term = hotWords.get(position).getName();
                if (term != null && !term.trim().equals("")) {
                    searchInput.setText(term);
                    search(term);
                }
            }
        });
    }
    /**
     * Hide the keyboard, save the keyword and start a search
     */
    public final void search(String keyword) {
        // Both hide calls use the input's window token; hiding is skipped when the service is
        // null.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromInputMethod(searchInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        // Save the keyword to the search history
        saveHistory(keyword);
        // Empties groupedItems so the new results are not merged into the previous search's
        // category lists.
        clearResults();
        // Each search observes a new LiveData tied to this activity's lifecycle; results arrive
        // through onSearchResults.
        viewModel.search(keyword).observe(this, this::onSearchResults);
    }

    public final void onHotWordsLoaded(List<AssetHotWord> hotWords) {
        showHotWords(hotWords);
    }

    public final void onSearchResults(List<AssetItem> items) {
        showSearchResults(items);
    }

    public final void clearResults() {
        groupedItems.clear();
    }

    public final void resetTabColors() {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to TextView, which holds because showCategoryTabs adds only
            // views inflated from search_result_tab.
            TextView tab = (TextView) tabLayout.getChildAt(i);
            if (tab != null) {
                tab.setTextColor(ContextCompat.getColor(this, R.color.wasu_text_series));
            }
        }
    }

    public final void setResultItems(ArrayList<AssetItem> items) {
        resultAdapter.setItems(items);
    }

    public final void showCategoryTabs(Map<String, Object> categories) {
        if (categories == null) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        hotLayout.setVisibility(View.GONE);

        // Old tabs are removed so repeated searches do not stack tab rows.
        tabLayout.removeAllViews();
        emptyLayout.setVisibility(View.GONE);

        for (final String category : categories.keySet()) {
            TextView tab = (TextView)inflater.inflate(R.layout.search_result_tab,null);
            tab.setTextColor(getResources().getColor(R.color.text_series));
            tab.setText(category);
            // A tab click resets every tab's color, highlights the clicked tab and hands that
            // category's list to the result adapter.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetTabColors();
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_f45335));

                    setResultItems((ArrayList<AssetItem>) categories.get(category));
                }
            });

            // The "全部" tab starts highlighted and its list, which holds every result, is shown
            // right away without a click.
            if ("全部".equals(category)) {
                tab.setText("全部");
                tab.setTextColor(getResources().getColor(R.color.color_f45335));
                resultAdapter.setItems((List<AssetItem>)categories.get("全部"));
            }
            tabLayout.addView(tab);
        }
    }
    public final void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        hotLayout.setVisibility(View.GONE);

        tabLayout.removeAllViews();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void showHotWords(List<AssetHotWord> assetHotWords) {
        // Null or empty input hides the hot panel and keeps the previous hotWords list.
        if (assetHotWords != null && !assetHotWords.isEmpty()) {
            // Update hotWords and refresh grid
            hotWords = assetHotWords;
            hotLayout.setVisibility(View.VISIBLE);
            showHotWordGrid();
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }

    public final void showSearchResults(List<AssetItem> items) {
        String keyword = searchInput.getText().toString().trim();
        // The adapter takes its keyword from the current input text, not from the keyword passed
        // to search.
        resultAdapter = new SearchResultAdapter(WasuSearchActivity.this,this,viewModel,this,keyword);
        resultList.setAdapter(resultAdapter);
        if (items != null && items.size() > 0) {
            List<AssetItem> allList = new ArrayList<>();
            List<AssetItem> others = new ArrayList<>();
            // Putting "全部" first fixes its place at the front; the later put on the same key
            // replaces the value but keeps that position.
            groupedItems.put("全部",allList);
            allList.addAll(items);
            // Items with a category go under that key and items without one go to "其他". For [A cat
            // "movie", B no category, C cat "movie"] the map becomes {"全部":[A,B,C], "movie":[A,C],
            // "其他":[B]}, giving three tabs in that order.
            for(AssetItem assetItem : items) {
                if (StringUtil.isEmpty(assetItem.getCategory())) {
                    others.add(assetItem);
                } else {
                    List<AssetItem> list;
                    if (groupedItems.containsKey(assetItem.getCategory())) {
                        list = (List<AssetItem>) groupedItems.get(assetItem.getCategory());
                        list.add(assetItem);
                    } else {
                        list = new ArrayList<>();
                        list.add(assetItem);
                    }
                    groupedItems.put(assetItem.getCategory(),list);
                }
            }
            if (allList.size() > 0) {
                groupedItems.put("全部",allList);
            } else {
                groupedItems.clear();
            }
            // "其他" is added last, so its tab always follows the named categories.
            if (others.size() > 0) {
                groupedItems.put("其他",others);
            }
            // The keyboard is hidden again once results arrive, because results may come back
            // after it has been reopened.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromInputMethod(searchInput.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
            if (groupedItems!= null && !groupedItems.isEmpty()) {
                showCategoryTabs(groupedItems);
            }
        } else {
            // Null or empty results replace all panels with the empty-state layout.
            showEmptyState();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById.
        setContentView(R.layout.wasu_activity_search);

        // The inflater and input manager are set before the views are wired, because later search
        // and tab code reads them.
        inflater = LayoutInflater.from(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViewModel();
        initViews();
        observeSearch();
    }

    /** Accessors for the listeners of app.ui.handler that stand for this screen's anonymous ones. */
    public static EditText getSearchInput(WasuSearchActivity activity) {
        return activity.searchInput;
    }

    /**
     * Returns the activity's own list, not a copy.
     */
    public static List<String> getHistoryList(WasuSearchActivity activity) {
        return activity.searchHistory;
    }

    /**
     * showHotWords replaces this list, so a reference taken earlier may no longer be the one on
     * screen.
     */
    public static List<AssetHotWord> getHotWordList(WasuSearchActivity activity) {
        return activity.hotWords;
    }
}
