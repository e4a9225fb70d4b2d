/*
 * Lets the user crop an image into a file and hands the file's path back to the caller. onCreate
 * decodes the image named by the "path" extra, scaled to the screen size, and shows it in
 * mClipImageLayout. The confirm button clips that image, picks an output file from the "isZxing"
 * and "isPhoto" extras, writes it as a quality-90 bitmap, and replaces the app-wide selected-image
 * list with that one path before finishing. The close button finishes with no result set.
 */
package com.fentavex.net.forum.activity.My;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.view.ClipImageLayout;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {

    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout   mClipImageLayout;
    /**
     * Holds the decoded source bitmap after onCreate and the clipped result after confirming; it
     * is dropped in onDestroy.
     */
    private Bitmap croppedBitmap;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);

    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lines below use mClipImageLayout, so it must already be bound when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra("path");
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在加载图片");
        dialog.show();

        // Decoding happens synchronously on this thread, between showing and dismissing the
        // spinner.
        croppedBitmap = ImageLoader.decodeBitmap(path,
                AppUtil.getScreenWidth(this),
                AppUtil.getScreenHeight(this));
        mClipImageLayout.setImageBitmap(croppedBitmap);
        dialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates only the last directory of filePath if it is missing (mkdir, not mkdirs); any
     * exception is ignored and nothing is reported.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        croppedBitmap = null;
    }

    @OnClick({R.id.btn_ok,R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                final ProgressDialog dialog=new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在裁剪照片...");
                dialog.show();
                 // A null clip skips saving: the activity still finishes, but without setResult,
                 // so the caller gets the default cancelled result.
                 croppedBitmap =mClipImageLayout.clip();
                if (croppedBitmap != null){
                try {
                    File path;

                    boolean isZxing = getIntent().getBooleanExtra("isZxing", false);
                    String isPhoto=getIntent().getStringExtra("isPhoto");
                    // isZxing takes priority over isPhoto; when neither applies, the face image
                    // path is used.
                    if (isZxing){
                        path = new File(AppConstants.zxingImagePath);
                        Log.d("zing_path",AppConstants.zxingImagePath);
                    }else if("photo".equals(isPhoto)){
                        // Each "photo" crop gets a fresh timestamped name, e.g.
                        // <picturesTempDir><app_name_pinyin>/12345.jpg for millis 12345, and that
                        // path is also kept in the static AppConstants.rootDir.
                        AppConstants.rootDir = AppConstants.picturesTempDir
                                + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)
                                + File.separator+ System.currentTimeMillis()
                                +".jpg";
                        path = new File(AppConstants.rootDir);
                        // The parent directory only has to exist before saveBitmap writes, so it
                        // can be made after the File object is built.
                        AppUtil.createDirectory(AppConstants.picturesTempDir
                                + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)
                                + File.separator);

                    }else{
                        path = new File(AppConstants.faceImagePath);
                    }
                    Log.e("CropImageActivity", "isZxing:"+isZxing+"file:"+path.getAbsolutePath());
                    // Failures while preparing the file are only logged; saving below still runs.
                    try {
                        if(!path.exists()){
                            path.mkdirs();
                        }
                        if(path.exists()){
                            path.delete();
                        }else {
                            path.createNewFile();
                        }
                    } catch (Exception e) {
                        Log.e("CropImageActivity", "file"+e.toString());
                    }
                    Log.e("CropImageActivity", "file:"+path.getAbsolutePath());
                    // After these two calls the selected-image list holds exactly this one path.
                    MyApplication.getmSeletedImg().clear();
                    MyApplication.getmSeletedImg().add(path.getAbsolutePath());

                    // An IOException here skips setResult and shows a toast, but the activity
                    // still finishes.
                    FileUtils.saveBitmap(croppedBitmap, path,90);
                    setResult(Activity.RESULT_OK);
                } catch (IOException e){
                    e.printStackTrace();
                    Log.e("CropImageActivity", e.toString());
                    Toast.makeText(this,"裁剪图片失败",Toast.LENGTH_SHORT).show();

                }
                }
                dialog.dismiss();
                break;
            case R.id.rl_finish:
                break;
            default:
                // Any other view id returns without finishing.
                return;
        }
        finish();
    }
}
