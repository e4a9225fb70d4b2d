/*
 * Shows one page of emoji as a seven-column grid and writes the tapped emoji into the host
 * activity's input field. loadEmojis builds the list from DisplayRules.getAllByType(type). When
 * MainTabActivity.EMOJI_TAB_CONTENT is 1 or less, it takes a slice of 20 entries for the page
 * index and appends a delete entry. The constructor with arguments loads at once and also stores
 * index and type in the arguments. An instance made with the empty constructor has a null list, so
 * onCreateView reloads it from those arguments.
 */
package com.fentavex.net.forum.fragment.pai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.column.adapter.ImageGridAdapter;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.text.emoji.EmojiHelper;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends Fragment {
    private List<EmojiEntity> emojis;
    private ImageGridAdapter adapter;
    private GridView gridView;

    @SuppressLint("ValidFragment")
    public EmojiFragment(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        setArguments(args);
        loadEmojis(index, type);

    }


    public EmojiFragment() {
    }

    /**
     * Worked example for paging: index 2 over 50 entries gives startIndex 40 and endIndex min(60,
     * 50) = 50, so 10 emoji plus the delete entry. If startIndex is at or past the list size, the
     * loop adds nothing and the page holds only the delete entry.
     */
    private void loadEmojis(int index, int type) {
        emojis = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis = DisplayRules.getAllByType(type);
        } else {
            List<EmojiEntity> tempEmojis = DisplayRules.getAllByType(type);
            int startIndex = 20 * index;
            int endIndex = Math.min(20 * (index + 1), tempEmojis.size());
            for (int i = startIndex; i < endIndex; i++) {
                emojis.add(tempEmojis.get(i));
            }
            // The delete entry must stay last, because the click handler treats position size - 1
            // of a paged grid as delete.
            emojis.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The list is null only when the fragment came from the empty constructor, and then the
        // arguments must already hold index and type.
        if (emojis == null) {
            loadEmojis(getArguments().getInt("index"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        // With seven columns, a full page of 20 emoji plus the delete entry fills exactly three
        // rows.
        gridView.setNumColumns(7);

        adapter = new ImageGridAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The input field is looked up in the host activity on every tap, so that activity
                // must contain R.id.pai_publish_et_input.
                EditText editText = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // On a paged grid only the last position, the delete entry, deletes. Every other
                // position, and every position of an unpaged grid, inserts its emoji.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != emojis.size())
                    EmojiHelper.insertEmoji(editText, (EmojiEntity) parent.getAdapter().getItem(position));
                else
                    EmojiHelper.deleteLast(editText);
            }
        });

        // A transparent selector stops the grid from drawing a highlight behind the tapped cell.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));

        return gridView;
    }

    /**
     * Reads the display width in pixels through the activity's window manager, so it needs the
     * fragment to be attached to an activity.
     */
    public int getScreenWidth() {
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
