package com.fentavex.net.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A list of options at the bottom of the screen. Built with a string array, it serves one profile
 * field: the picked option goes out on the application bus as a UserProfileData of that field's
 * type, with the option's text and its 1-based position, and the dialog closes.
 */
public class OptionPickerDialog extends Dialog {
    private final ListView listView;
    private String[] options;

    public OptionPickerDialog(Context context, int arrayResId) {
        this(context);
        options = context.getResources().getStringArray(arrayResId);
    }

    protected OptionPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(AppUtil.getScreenWidth(context), AppUtil.dp2px(context, 300));
    }

    /** Lists the options and shows the dialog; a tap hands the option's position to listener. */
    protected void showList(String[] options, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(listener);
        show();
    }

    public void showOptions(final int type) {
        showList(options, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserProfileData data = new UserProfileData();
                data.setType(type);
                data.setContent(options[position]);
                data.setIndex(position + 1);
                MyApplication.getBus().post(data);
                dismiss();
            }
        });
    }
}
