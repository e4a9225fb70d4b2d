/*
 * Centered dialog offering camera, album and cancel choices. Each choice is forwarded to an
 * optional PhotoDialogListener. The dialog itself neither dismisses nor acts on any click; the
 * listener decides what happens. Inflation, binding, window setup and click wiring all happen in
 * the constructor.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

public class PhotoDialog extends Dialog {

    @BindView(R.id.linear_cancel)
    LinearLayout linear_cancel;
    @BindView(R.id.relative_camera)
    RelativeLayout relative_camera;
    @BindView(R.id.relative_album)
    RelativeLayout relative_album;

    Context context;
    /**
     * Optional callback. When it is null, all three clicks are ignored.
     */
    public PhotoDialogListener listener;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(v);
        ButterKnife.bind(this, v);
        // Window gravity, animation and size are set after setContentView().
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is 78 percent of the screen, cut to an int. For a 1080-pixel screen, 0.78 ×
        // 1080 = 842.4, which gives 842. The height wraps the content.
        window.setLayout(((int) (0.78 * AppUtil.getScreenWidth(context))), ViewGroup.LayoutParams.WRAP_CONTENT);
        setListeners();
    }

    private void setListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler checks the listener at click time, so setListener() can be called
                // before or after the dialog is shown.
                if(listener != null){
                    listener.onCancelClick(view);
                }
            }
        });
        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onCameraClick(view);
                }
            }
        });
        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onAlbumClick(view);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setListener(PhotoDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the view that was clicked.
     */
    public interface PhotoDialogListener{
        void onCameraClick(View v);
        void onAlbumClick(View v);
        void onCancelClick(View v);
    }
}
