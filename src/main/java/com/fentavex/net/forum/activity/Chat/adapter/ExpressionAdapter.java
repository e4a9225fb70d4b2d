package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.SmileUtils;

import java.util.List;

/**
 * One page of the smiley panel: each cell shows the picture named by its smiley name
 * ("ee_1"..., and "delete_expression" for the delete key).
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int resource, List<String> names) {
        super(context, resource, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_expression, parent, false));
        imageView.setImageDrawable(SmileUtils.picture(getContext(), getItem(position)));
        return imageView;
    }
}
