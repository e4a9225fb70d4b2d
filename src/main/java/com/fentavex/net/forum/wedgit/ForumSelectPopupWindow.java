package com.fentavex.net.forum.wedgit;

import android.content.Context;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.model.state.ThemeTypeIdHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The thread types of a forum, dropped down below its title, the chosen one marked. A picked type
 * goes out on the application bus as a ThemeTypeIdHolder with its type id; the screen then marks it,
 * shows its name and closes this popup, and the thread list reloads for it.
 */
public class ForumSelectPopupWindow extends BaseListPopupWindow {
    private List<ThemeTypeEntity.TypesBean> types = new ArrayList<>();

    public ForumSelectPopupWindow(Context context) {
        super(context);
    }

    public void setTypes(List<ThemeTypeEntity.TypesBean> types) {
        this.types = types;
        List<String> names = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < types.size(); i++) {
            names.add(types.get(i).getTypename());
            if (types.get(i).isSelect()) {
                selected = i;
            }
        }
        setItems(names, selected);
    }

    @Override
    protected void onItemPicked(int position) {
        MyApplication.getBus().post(new ThemeTypeIdHolder(types.get(position).getTypeid()));
        // The screen has updated the types' marks by now.
        setTypes(types);
    }
}
