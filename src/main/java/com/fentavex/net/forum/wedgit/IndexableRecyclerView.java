package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.icu.text.Transliterator;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts list: it sorts contacts under their initial letters, A to Z then # for the rest,
 * and has a strip of those letters at its right edge that jumps to a letter. The list it builds
 * follows the first row and the fixed contacts in the adapter. While the strip is touched the
 * refresh layout around it is held off.
 */
public class IndexableRecyclerView extends RecyclerView {
    private final IndexStrip indexStrip;
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterPositions = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexStrip = new IndexStrip(this);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * The contacts of data's list sorted by initial, each letter's group led by an entry that has
     * only the letter; the contacts themselves have no letter.
     */
    public List<AllContactsEntity> getSortedList(ResultContactsEntity.DataEntity data) {
        List<AllContactsEntity> sorted = new ArrayList<>();
        List<ContactsDetailEntity> contacts = data.getList() != null ? new ArrayList<>(data.getList()) : new ArrayList<ContactsDetailEntity>();
        final Map<ContactsDetailEntity, String> initials = new HashMap<>();
        for (ContactsDetailEntity contact : contacts) {
            initials.put(contact, letterOf(contact.getNickname()));
        }
        Collections.sort(contacts, new Comparator<ContactsDetailEntity>() {
            @Override
            public int compare(ContactsDetailEntity a, ContactsDetailEntity b) {
                int byLetter = sortKey(initials.get(a)).compareTo(sortKey(initials.get(b)));
                return byLetter != 0 ? byLetter : String.valueOf(a.getNickname()).compareTo(String.valueOf(b.getNickname()));
            }
        });
        // The adapter's first row (search or groups) and the fixed contacts come before the list.
        int offset = 1 + (data.getFixed() != null ? data.getFixed().size() : 0);
        letters.clear();
        letterPositions.clear();
        for (ContactsDetailEntity contact : contacts) {
            String letter = initials.get(contact);
            if (!letters.contains(letter)) {
                letters.add(letter);
                letterPositions.add(offset + sorted.size());
                AllContactsEntity header = new AllContactsEntity();
                header.setLetter(letter);
                sorted.add(header);
            }
            AllContactsEntity entry = new AllContactsEntity();
            entry.setContactsDetailEntity(contact);
            sorted.add(entry);
        }
        indexStrip.setLetters(letters.toArray());
        return sorted;
    }

    public List<AllContactsEntity> buildContactsList(ResultContactsEntity.DataEntity data) {
        return getSortedList(data);
    }

    /** "#" sorts after the letters. */
    public static String sortKey(String letter) {
        return "#".equals(letter) ? "[" : letter;
    }

    /** The initial of the nickname, a Chinese one by its pinyin; "#" when it is no letter. */
    public static String letterOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String first = name.substring(0, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
        }
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        indexStrip.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return indexStrip.onTouchEvent(e) != -1 || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int index = indexStrip.onTouchEvent(e);
        if (index == -1) {
            return super.onTouchEvent(e);
        }
        if (swipeRefreshLayout != null) {
            int action = e.getAction();
            swipeRefreshLayout.setEnabled(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        if (index >= 0) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(letterPositions.get(index), 0);
        }
        return true;
    }
}
