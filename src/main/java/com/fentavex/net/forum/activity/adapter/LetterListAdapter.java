/*
 * Builds the rows of an indexed letter list: an optional first row from the subclass, then the
 * subclass's rows. A row with a non-blank letter is drawn as a heading and a row with a blank
 * letter as an entry. setRows copies the rows and records each heading's letter and list position,
 * which the SectionIndexer methods use to map index sections to positions and back.
 * getFirstRowText must return the same value on every call, because the row count, the item lookup
 * and the stored positions all add its one-row offset.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an IndexableListView: each initial letter's row followed by its entries, the
 * letters being the sections of the index strip. A screen's own first row may lead the list.
 */
public abstract class LetterListAdapter<T> extends BaseAdapter implements SectionIndexer {

    /**
     * The text type covers both the first row and the letter headings, which share the
     * item_text_row layout.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ENTRY = 1;
    protected Context context;
    protected List<T> rows = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    /**
     * Heading positions in list terms, with the first row counted, kept parallel to letters.
     */
    private List<Integer> letterPositions = new ArrayList<>();

    public LetterListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The letter of a letter row; blank for an entry.
     */
    protected abstract String getLetter(T row);

    protected abstract int getEntryLayout();

    protected abstract void bindEntry(View view, T row);

    /**
     * The text of the screen's own first row, or null for none.
     */
    protected String getFirstRowText() {
        return null;
    }

    protected void onFirstRowClick() {
    }

    /**
     * rows must not be null, and because they are copied, later changes to the caller's list do
     * not reach the adapter.
     */
    protected void setRows(List<T> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        letters.clear();
        letterPositions.clear();
        for (int i = 0; i < rows.size(); i++) {
            if (!StringUtils.isBlank(getLetter(rows.get(i)))) {
                letters.add(getLetter(rows.get(i)));
                // With a first row and rows [A, entry, entry, B], letters becomes [A, B] and the
                // positions become [1, 4].
                letterPositions.add(i + getFirstRowCount());
            }
        }
        notifyDataSetChanged();
    }

    private int getFirstRowCount() {
        return getFirstRowText() == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return rows.size() + getFirstRowCount();
    }

    @Override
    public T getItem(int position) {
        // When there is a first row, position 0 yields null, which getView and getItemViewType
        // take to mean that row.
        return position < getFirstRowCount() ? null : rows.get(position - getFirstRowCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from handing a heading's TextView to an entry row, or an
        // entry's view to a heading.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        T row = getItem(position);
        return row == null || !StringUtils.isBlank(getLetter(row)) ? TYPE_TEXT : TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T row = getItem(position);
        if (getItemViewType(position) == TYPE_TEXT) {
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false));
            // A null row means the first row.
            textView.setText(row == null ? getFirstRowText() : getLetter(row));
            // The listener and the clickable flag are set on every bind, so a reused first-row
            // view that becomes a heading loses its click.
            textView.setOnClickListener(row == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirstRowClick();
                }
            } : null);
            textView.setClickable(row == null);
            return textView;
        }
        // bindEntry must set every field and listener itself, since convertView may come from
        // another entry.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(getEntryLayout(), parent, false);
        bindEntry(view, row);
        return view;
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must lie within letters, so with no headings any call throws
        // IndexOutOfBoundsException.
        return letterPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Finds the last heading at or before position. With positions [1, 4], position 3 gives
        // section 0 and position 4 gives section 1, while the first row and a list with no
        // headings give 0.
        while (section + 1 < letterPositions.size() && letterPositions.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
