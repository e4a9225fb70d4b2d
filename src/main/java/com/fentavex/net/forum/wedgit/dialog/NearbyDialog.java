/*
 * A bottom sheet that keeps two copies of the filter: a working one that taps change and the list
 * colors show, and a confirmed one that only the confirm button writes. Taps on a gender or time
 * row set that value to the row's index. Taps on the age row step through AGES. Each tap calls
 * refresh to recolor the rows and rewrite the age text. Confirm copies the working values into the
 * confirmed ones and calls both listeners. Show copies the confirmed values back first, so
 * unconfirmed taps are dropped.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * The filters of the people-nearby lists: gender (0 all, 1 male, 2 female), last seen (0 any,
 * 1 within 15 minutes, 2 an hour, 3 a day, 4 three days) and age (0 any, then the ranges of
 * AGES, stepped through by tapping the age row). Confirm hands the choice to the listeners;
 * cancel, or closing the dialog otherwise, keeps the last confirmed choice.
 */
public class NearbyDialog extends Dialog {
    /**
     * The age value is an index into this array, so it must stay between 0 and AGES.length - 1.
     */
    private static final String[] AGES = {"不限", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};
    private static final int SELECTED_COLOR = Color.parseColor("#FF2B88E0");
    private static final int NORMAL_COLOR = Color.parseColor("#FF666666");

    LinearLayout linAll;
    LinearLayout linMale;
    LinearLayout linFemale;
    LinearLayout lin15Min;
    LinearLayout lin1Hour;
    LinearLayout lin1Day;
    LinearLayout lin3Day;
    RelativeLayout relAge;
    LinearLayout linCancel;
    LinearLayout linConfirm;
    LinearLayout linAllTime;
    TextView txAge;
    TextView txAll;
    TextView txMale;
    TextView txFemale;
    TextView txAllTime;
    TextView tx15Min;
    TextView tx1Hour;
    TextView tx1Day;
    TextView tx3Day;
    TextView txCancel;
    TextView txConfirm;

    private TextView[] genderViews;
    private TextView[] timeViews;
    /**
     * Working values, changed by taps and shown by refresh.
     */
    private int gender, time, age;
    /**
     * Written only on confirm and read back on every show.
     */
    private int confirmedGender, confirmedTime, confirmedAge;
    private OnFilterChangeListener onFilterChangeListener;
    private OnFilterListener onFilterListener;

    public NearbyDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(AppUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // These arrays are built from the field references as they are now, so the views must
        // already be in place. Their order makes the index equal the filter value.
        genderViews = new TextView[]{txAll, txMale, txFemale};
        timeViews = new TextView[]{txAllTime, tx15Min, tx1Hour, tx1Day, tx3Day};
        LinearLayout[] genderRows = {linAll, linMale, linFemale};
        LinearLayout[] timeRows = {linAllTime, lin15Min, lin1Hour, lin1Day, lin3Day};
        for (int i = 0; i < genderRows.length; i++) {
            // Each listener captures its own copy of the loop index as the value it sets.
            final int value = i;
            genderRows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gender = value;
                    refresh();
                }
            });
        }
        for (int i = 0; i < timeRows.length; i++) {
            final int value = i;
            timeRows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    time = value;
                    refresh();
                }
            });
        }
        relAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around, e.g. from 4: (4 + 1) % 5 = 0.
                age = (age + 1) % AGES.length;
                refresh();
            }
        });
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        linConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing resets the working values on dismiss; show does that from these copies.
                confirmedGender = gender;
                confirmedTime = time;
                confirmedAge = age;
                dismiss();
                // Both listeners are called when both are set, each with its own argument order.
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(gender, time, age);
                }
                if (onFilterListener != null) {
                    // There is no distance row; the age row takes that place.
                    onFilterListener.onFilter(age, gender, time);
                }
            }
        });
        // All values start at 0, so the first gender and time rows are marked and the age shows
        // AGES[0].
        refresh();
    }

    /** Opens on the last confirmed choice. */
    @Override
    public void show() {
        // For example, tapping the male row and then cancelling leaves gender at 1, but the next
        // show sets it back to the confirmed 0.
        gender = confirmedGender;
        time = confirmedTime;
        age = confirmedAge;
        refresh();
        super.show();
    }

    private void refresh() {
        for (int i = 0; i < genderViews.length; i++) {
            genderViews[i].setTextColor(i == gender ? SELECTED_COLOR : NORMAL_COLOR);
        }
        for (int i = 0; i < timeViews.length; i++) {
            timeViews[i].setTextColor(i == time ? SELECTED_COLOR : NORMAL_COLOR);
        }
        txAge.setText(AGES[age]);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        onFilterChangeListener = listener;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        onFilterListener = listener;
    }

    /**
     * The arguments arrive as gender, time and age, in that order.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int filterFirst, int filterSecond, int filterThird);
    }

    public interface OnFilterListener {
        void onFilter(int distance, int sex, int status);
    }
}
