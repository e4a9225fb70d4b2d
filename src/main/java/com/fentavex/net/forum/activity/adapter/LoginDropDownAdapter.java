/*
 * Shows saved login accounts by user name in a drop-down, each row with its own delete button. The
 * screen owns the list and the two listeners. Taps report the row's position rather than the
 * account, so the screen reads or removes users itself and then redraws. With no listener set, a
 * tap does nothing.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.login.UserLoginEntity;

import java.util.List;

/**
 * The accounts logged in before on this device, to pick one or delete it; the list is the
 * screen's own.
 */
public class LoginDropDownAdapter extends BaseAdapter {

    private Context context;
    /**
     * The screen's list, kept without a copy, from which counts and names are read on each call.
     */
    private List<UserLoginEntity> users;
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> users) {
        this.context = context;
        this.users = users;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserLoginEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // item_text_delete must contain tv_title and btn_delete, which every bind looks up.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_text_delete, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(users.get(position).getUserName());
        // Listeners are set anew on each bind so that a reused view reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        // The delete button takes its own tap, separate from the row's.
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onClick(position);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnDeleteClickListener {
        void onClick(int position);
    }
}
