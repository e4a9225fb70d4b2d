package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.entity.pai.PaiHiEntity;
import com.fentavex.net.forum.event.state.PaiGreetEvent;
import com.fentavex.net.forum.wedgit.OptionPickerDialog;

import java.util.List;

/**
 * Lists the greetings that can be sent to a user. The picked one goes out on the application bus
 * as a PaiGreetEvent tagged with the source screen, which sends it and closes this dialog.
 */
public class PaiHiDialog extends OptionPickerDialog {
    private final String source;

    public PaiHiDialog(Context context, String source) {
        super(context);
        this.source = source;
    }

    public void showItems(final int uid, final List<PaiHiEntity.DataEntity> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        showList(texts, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.getBus().post(new PaiGreetEvent(source, items.get(position).getId(), uid));
            }
        });
    }
}
