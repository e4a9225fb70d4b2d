/*
 * Shows one page of emoji as a seven-column grid and turns a tap into an insert into, or a delete
 * from, the reply EditText of the host activity. loadEmojis fills emojiList either with every
 * entry of the type or, when MainTabActivity.EMOJI_TAB_CONTENT is 1 or less, with a 20-entry slice
 * plus a trailing delete entry. The two-argument constructor stores its arguments and loads at
 * once. A re-created instance starts with a null list, which onCreateView loads from those
 * arguments before building the adapter.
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
import com.fentavex.net.forum.text.emoji.EmojiHelper;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情列表
 */
public class EmojiGridFragment extends Fragment {

    private List<EmojiEntity> emojiList;
    private GridView gridView;
    private ImageGridAdapter adapter;

    /**
     * Used when the system re-creates the fragment. emojiList is then filled in onCreateView from
     * the arguments that the two-argument constructor set.
     */
    public EmojiGridFragment() {

    }

    /*
        参数1：当前页
        参数2：emoji类型
     */
    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int index, int type) {
        // The keys "index" and "type" must match the ones onCreateView reads back.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        setArguments(args);
        loadEmojis(index, type);
    }


    /**
     * In the paged case, index 2 over 45 entries gives lastPos = min(60, 45) = 45, so the page
     * holds entries 40 to 44 plus the delete entry. An index past the end of the data adds only
     * the delete entry.
     */
    private void loadEmojis(int index, int type) {
        emojiList = new ArrayList<EmojiEntity>();
        // With more than one tab, the list from the line above is replaced by the whole type, with
        // no delete entry.
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiEntity> data = DisplayRules.getAllByType(type);
            int lastPos = Math.min((index + 1) * 20,  data.size());
            for (int i = index * 20; i < lastPos; i++) {
                emojiList.add(data.get(i));
            }
            // Must stay last, because the click listener treats position size - 1 as delete.
            emojiList.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojiList == null) {
            loadEmojis(getArguments().getInt("index"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);

        adapter = new ImageGridAdapter(getActivity(), emojiList, getScreenWidth());

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up on every tap, so the activity's layout must contain this id.
                EditText editText = (EditText) getActivity().findViewById(R.id.et_pai_detail_replay);
                // In paged mode the last cell, the appended delete entry, goes to deleteLast. An
                // unpaged grid has no delete entry, so each of its cells inserts.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || (position + 1) != emojiList.size()) {
                    EmojiHelper.insertEmoji(editText, (EmojiEntity) parent.getAdapter().getItem(position));
                } else {
                    EmojiHelper.deleteLast(editText);
                }

            }
        });

        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Needs the fragment attached, since it goes through getActivity().
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
