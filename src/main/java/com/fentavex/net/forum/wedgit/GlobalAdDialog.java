package com.fentavex.net.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * The app-wide ad shown over a screen: a picture at the ad's own proportions, 4/5 of the screen
 * wide, with an "ad" tag when the entry is an ad, and a close button below. Both views close the
 * dialog until the caller gives them listeners.
 */
public class GlobalAdDialog extends Dialog {
    private SimpleDraweeView adImageView;
    private TextView adTagView;
    private TextView closeButton;

    public GlobalAdDialog(Context context, int width, int height) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_global_ad);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adImageView = (SimpleDraweeView) findViewById(R.id.sdv_ad);
        adTagView = (TextView) findViewById(R.id.tv_ad_tag);
        closeButton = (TextView) findViewById(R.id.tv_close);
        ViewGroup.LayoutParams params = adImageView.getLayoutParams();
        params.width = AppUtil.getScreenWidth(context) * 4 / 5;
        if (width > 0 && height > 0) {
            params.height = params.width * height / width;
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        adImageView.setOnClickListener(close);
        closeButton.setOnClickListener(close);
    }

    /** Shows the picture at url; isAd 1 shows the ad tag. */
    public void showAd(String url, int isAd) {
        adImageView.setImageURI(Uri.parse(url));
        adTagView.setVisibility(isAd == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public SimpleDraweeView getAdImageView() {
        return adImageView;
    }

    public TextView getCloseButton() {
        return closeButton;
    }
}
