/*
 * Switches between two states, the word history and the search results. search records the word,
 * hides the history and loads the result page into the web view. showHistory reads the saved words
 * back from the local database and hides the results again. onBackPressed uses the results area's
 * visibility to pick between going back in the page, returning to the history, and closing, and
 * onDestroy releases the web view.
 */
package com.fentavex.net.forum.activity.Forum;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.forum.SearchHistoryItemEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.webviewlibrary.WebPageActivity;
import com.fentavex.net.forum.wedgit.SearchForumBar;
import com.wangjing.androidwebview.CustomWebViewClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.VideoEnabledWebChromeClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the forum: the results are the site's search page (the server setting search_url,
 * with the words as "keyword") in a web view. The words searched before are listed, newest
 * first, until a search is made; a tap on one searches it again. A result's link of the app's own
 * scheme (a thread) opens its screen, as the web pages' links do.
 */
public class ForumSearchActivity extends BaseActivity {

    SearchForumBar searchForumBar;
    RecyclerView recyclerView;
    CustomWebview system_webview;
    ProgressBar progressbar;
    LinearLayout ll_root;
    RelativeLayout rl_no_history_data;
    FrameLayout video_fullView;

    /**
     * The results area; its visibility tells onBackPressed which state the screen is in.
     */
    private View resultView;
    /**
     * Backs HistoryAdapter and is refilled from the database by showHistory.
     */
    private List<String> history = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        // Must run before any of the fields above is used, and initViews uses them right after.
        ButterKnife.bind(this);
        setSlidrCanBack();
        resultView = findViewById(R.id.ll_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter());
        searchForumBar.setOnSearchListener(new SearchForumBar.SearchListener() {
            @Override
            public void onSearch(String text) {
                // Trimmed so that words of spaces only count as empty in search.
                search(text.trim());
            }
        });
        system_webview.getSettings().setJavaScriptEnabled(true);
        system_webview.setWebViewClient(new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // openOutside's result is returned as is: true keeps the web view from loading the
                // link, and false lets it load in place.
                return WebPageActivity.openOutside(ForumSearchActivity.this, url);
            }
        });
        system_webview.setWebChromeClient(new VideoEnabledWebChromeClient(resultView, video_fullView, null, system_webview) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                // Hidden once a page reports 100, and shown again when the next load reports less.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        showHistory();
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        BaseSettingDataEntity setting = SettingManager.getInstance().getSettingData();
        // Missing settings are treated like an empty search_url.
        String searchUrl = setting != null ? setting.getSearch_url() : null;
        if (StringUtils.isEmpty(searchUrl)) {
            Toast.makeText(this, "暂不支持搜索", Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftInput();
        // Deleting any earlier row for the word before saving a new one keeps each word once and
        // moves it to the top, because showHistory sorts by Id, newest first. Example: with
        // history b, a, searching a again gives a, b.
        new Delete().from(SearchHistoryItemEntity.class).where("keyword = ?", keyword).execute();
        SearchHistoryItemEntity item = new SearchHistoryItemEntity();
        item.setKeyword(keyword);
        item.save();
        recyclerView.setVisibility(View.GONE);
        rl_no_history_data.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        // appendQueryParameter percent-encodes the words, so "a b" is sent as keyword=a%20b, and
        // any query already in the setting is kept.
        system_webview.loadUrl(Uri.parse(searchUrl).buildUpon().appendQueryParameter("keyword", keyword).toString());
    }

    private void showHistory() {
        history.clear();
        // Highest Id first, that is, the most recently saved word first.
        for (SearchHistoryItemEntity item : new Select().from(SearchHistoryItemEntity.class).orderBy("Id DESC").execute()) {
            history.add(item.getKeyword());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        resultView.setVisibility(View.GONE);
        // With no saved words, the empty-history view takes the list's place.
        recyclerView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        rl_no_history_data.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back goes back in the results, then from the results to the history, then out.
     */
    @Override
    public void onBackPressed() {
        if (resultView.getVisibility() != View.VISIBLE) {
            finish();
        } else if (system_webview.canGoBack()) {
            system_webview.goBack();
        } else {
            showHistory();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        system_webview.destroy();
        super.onDestroy();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Reads the activity's history list directly, so it has to be notified after each refill.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the row is the
            // platform's single-TextView layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String keyword = history.get(position);
            ((TextView) holder.itemView).setText(keyword);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a past word runs the same checks as a typed search and records the
                    // word again.
                    search(keyword);
                }
            });
        }

        @Override
        public int getItemCount() {
            return history.size();
        }
    }
}
