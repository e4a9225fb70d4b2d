/*
 * Builds a horizontal row of a single-line EditText that takes the spare width, followed by a
 * tappable text label. Both a tap on the label and the keyboard's search action go through search,
 * which reads the current text and passes it to the listener. A text watcher reports every edit:
 * an empty result as onClear, anything else as onTextChanged. No listener method is called until
 * setOnSearchListener has been called.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a search button. The button, or the keyboard's search key, hands the
 * field's text to the search listener, which also hears each change of the text and its clearing.
 */
public class SearchForumBar extends LinearLayout {
    private final EditText searchText;
    private SearchListener searchListener;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchText = new EditText(context);
        searchText.setHint("搜索");
        searchText.setSingleLine(true);
        searchText.setTextColor(Color.parseColor("#FF333333"));
        // Makes the keyboard show a search key, whose action the editor listener below catches.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 lets the field fill whatever width the button leaves.
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView searchButton = new TextView(context);
        searchButton.setText("搜索");
        searchButton.setTextColor(Color.parseColor("#FF2B88E0"));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        searchButton.setPadding(padding, padding, padding, padding);
        addView(searchButton);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are never reported.
                if (searchListener == null) {
                    return;
                }
                // Deleting the last character calls onClear, never onTextChanged with an empty
                // string.
                if (s.length() == 0) {
                    searchListener.onClear();
                } else {
                    searchListener.onTextChanged(s.toString());
                }
            }
        });
    }

    private void search() {
        if (searchListener != null) {
            // The text is passed untrimmed and may be empty; the listener decides what to do with
            // it.
            searchListener.onSearch(getSearchText());
        }
    }

    public String getSearchText() {
        return searchText.getText().toString();
    }

    public void setOnSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public interface SearchListener {
        void onSearch(String text);

        /**
         * The empty default bodies let callers implement onSearch alone.
         */
        default void onClear() {
        }

        default void onTextChanged(String text) {
        }
    }
}
