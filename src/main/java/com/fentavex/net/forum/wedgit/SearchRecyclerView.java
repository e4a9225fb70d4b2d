/*
 * Keeps three source lists and runs the name search over them again whenever the query changes or
 * any input changes: a source, the picked list, the origin uids or the multi-choose flag. Every
 * setter ends with refreshData. Hits go into one shared results list that the inner adapter reads
 * by position. refreshData notifies the adapter itself, so callers never have to. Contacts and
 * groups are turned into ChatRecentlyEntity objects before they are stored, so all three sources
 * are searched the same way. Taps and drags reach the owner only through the Handler and are
 * dropped when none is set.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search box of the pick-a-chat screens, with the chats picked so far above it and the hits
 * below it. It searches the recent chats, the contacts and the groups by name. Everything it does
 * goes to the screen's handler: a tapped hit as message 3 with the chat, a tapped picked chat as
 * message 2 with its uid, and a drag of the hits as message 1000 to hide the keyboard. A hit
 * whose uid is in the origin data is shown as already added and cannot be tapped.
 */
public class SearchRecyclerView extends LinearLayout {
    private final LinearLayout chosenRow;
    private final EditText searchInput;
    private final RecyclerView resultList;
    /**
     * The current hits, rebuilt by refreshData and read by position in the adapter.
     */
    private final List<ChatRecentlyEntity> results = new ArrayList<>();
    private List<ChatRecentlyEntity> recentlyData = new ArrayList<>();
    private List<ChatRecentlyEntity> chatData = new ArrayList<>();
    private List<ChatRecentlyEntity> groupData = new ArrayList<>();
    private List<ChatRecentlyEntity> chosen = new ArrayList<>();
    /**
     * Uids already present; hits with these uids are greyed out and take no taps.
     */
    private List<String> originData = new ArrayList<>();
    private boolean multiChoose;
    private Handler handler;

    public SearchRecyclerView(Context context) {
        this(context, null);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chosenRow = new LinearLayout(context);
        HorizontalScrollView chosenScroll = new HorizontalScrollView(context);
        chosenScroll.addView(chosenRow);
        addView(chosenScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchInput = new EditText(context);
        searchInput.setHint("搜索");
        searchInput.setSingleLine(true);
        searchInput.setTextColor(Color.parseColor("#FF333333"));
        addView(searchInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultList = new RecyclerView(context);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setAdapter(new ResultAdapter());
        resultList.setBackgroundColor(Color.WHITE);
        // Hidden until the box holds text that is not blank.
        resultList.setVisibility(GONE);
        // Height 0 with weight 1 gives the list all the height left under the picked row and the
        // box.
        addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke runs the whole search again.
                refreshData();
            }
        });
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a finger drag sends the message; flings and settling do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && handler != null) {
                    handler.sendEmptyMessage(1000);
                }
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        refreshData();
    }

    public void setOriginData(ArrayList<String> originData) {
        // A null is replaced with an empty list, so the contains check in the adapter always has a
        // list.
        this.originData = originData != null ? originData : new ArrayList<String>();
        refreshData();
    }

    public void setRecentlyData(List<ChatRecentlyEntity> recentlyData) {
        // The caller's list is stored as given, so later changes to it show up at the next
        // refresh.
        this.recentlyData = recentlyData;
        refreshData();
    }

    /**
     * Rebuilds the contacts from the fixed and the regular lists, fixed first. A null data leaves
     * the contacts empty.
     */
    public void setChatData(ResultContactsEntity.DataEntity data) {
        chatData = new ArrayList<>();
        if (data != null) {
            addContacts(data.getFixed());
            addContacts(data.getList());
        }
        refreshData();
    }

    private void addContacts(List<ContactsDetailEntity> contacts) {
        if (contacts != null) {
            for (ContactsDetailEntity contact : contacts) {
                // Contacts get an empty string for the cover and 0 as the last argument. The uid
                // becomes a string so it can be compared with the uids of the other sources.
                chatData.add(new ChatRecentlyEntity(String.valueOf(contact.getUid()), contact.getNickname(), "", 0));
            }
        }
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        groupData = new ArrayList<>();
        if (groups != null) {
            for (MyGroupEntity.MyGroupList.MyGroupData group : groups) {
                // Groups use their eid as the uid, with their name, their cover and 1 as the last
                // argument.
                groupData.add(new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1));
            }
        }
        refreshData();
    }

    /** The picked chats, shown above the box and marked among the hits. */
    public void setSelectedData(List<ChatRecentlyEntity> chosen) {
        // Kept by reference; notifyDataChanged rebuilds the chips from this same list, so a
        // caller's later changes to it appear after that call.
        this.chosen = chosen;
        chosenRow.removeAllViews();
        for (final ChatRecentlyEntity entity : chosen) {
            TextView chip = new TextView(getContext());
            chip.setText(entity.getUserName());
            chip.setTextColor(Color.parseColor("#FF2B88E0"));
            // This padding is in raw pixels, not dp.
            chip.setPadding(16, 8, 16, 8);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(2, entity.getUid());
                }
            });
            chosenRow.addView(chip);
        }
        refreshData();
    }

    public void setChooseData(List<ChatRecentlyEntity> chosen) {
        setSelectedData(chosen);
    }

    /** Searches again for the text in the box. */
    public void refreshData() {
        results.clear();
        // The query is trimmed, so a query of only spaces finds nothing and hides the list.
        String query = searchInput.getText().toString().trim();
        if (query.length() > 0) {
            List<String> found = new ArrayList<>();
            // Sources are searched in the order recent, contacts, groups, and a uid already found
            // is skipped later on. A query matching recent uid 7 and contact uid 7 therefore gives
            // one hit: the recent entry.
            for (List<ChatRecentlyEntity> source : Arrays.asList(recentlyData, chatData, groupData)) {
                for (ChatRecentlyEntity entity : source) {
                    String name = entity.getUserName();
                    // The match is a case-sensitive substring of the name, and entries without a
                    // name never match.
                    if (name != null && name.contains(query) && !found.contains(entity.getUid())) {
                        found.add(entity.getUid());
                        results.add(entity);
                    }
                }
            }
        }
        resultList.setVisibility(query.length() > 0 ? VISIBLE : GONE);
        resultList.getAdapter().notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        // Rebuilds the chips from the current picked list, which ends with a refresh, so the ticks
        // on the hits follow as well.
        setSelectedData(chosen);
    }

    /**
     * Scans the picked list for the uid, comparing with equals.
     */
    private boolean isChosen(String uid) {
        for (ChatRecentlyEntity entity : chosen) {
            if (entity.getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            // obtainMessage sets the handler as the target, so sendToTarget posts the message to
            // that handler's queue.
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChatRecentlyEntity entity = results.get(position);
            TextView row = (TextView) holder.itemView;
            // Origin membership wins over picking: an added hit shows the added note and no tick,
            // even when it is also picked.
            boolean added = originData.contains(entity.getUid());
            // The tick appears only in multi-choose mode.
            String mark = added ? "（已添加）" : multiChoose && isChosen(entity.getUid()) ? " ✓" : "";
            row.setText(entity.getUserName() + mark);
            row.setTextColor(Color.parseColor(added ? "#FF999999" : "#FF333333"));
            // Rows are recycled, so an added hit must clear the listener; otherwise it would keep
            // the click of the hit last bound to that row.
            row.setOnClickListener(added ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(3, entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
