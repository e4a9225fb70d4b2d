/*
 * Works out a web page address and its options, then hands them to one of two web view screens
 * chosen by a global setting. For ACTION_VIEW intents, the address comes from the data URI after
 * the webview prefix, or from extras when there is no URI. In every other case it comes from
 * extras. An address that starts with the app_name_pinyin string is launched again as a VIEW
 * intent. Any other non-empty address registers this screen with SettingManager. When the settings
 * succeed, startWebviewActivity forwards everything and finishes this screen.
 */
package com.fentavex.net.forum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.webviewlibrary.SystemWebviewActivity;
import com.fentavex.net.forum.webviewlibrary.X5WebviewActivity;

public class WebviewActivity extends BaseActivity implements SettingManager.BaseSettingListener{
    /**
     * Set when a link opened this screen as the root of its task; it is forwarded as isGoToMain.
     */
    private boolean goToMain = false;
    private boolean fromMianzeNotice = false;

    private String title;
    private String url = null;
    private String fromType;
    private String newFunctionName;
    private boolean typeFindPassword = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        //根据webviews的配置，分发intent到不同的webview界面
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")){
                        // Removes the app_name_pinyin "://webview/?url=" prefix and keeps only
                        // what follows. A URI without that prefix leaves url null, so nothing is
                        // opened.
                        url = "" + uri.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=","");
                    } else {
                        url = null;
                    }
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // Concatenating with "" turns a missing extra into the text "null", which is
                    // not empty and so gets past the isEmpty checks below.
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves url empty, which stops the flow at the
                // emptiness checks.
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
            title = "" + getIntent().getStringExtra("title");
        }
        // An address in the app's own scheme is passed on as a VIEW intent. If no activity
        // resolves it, the method still returns, and this screen stays open without loading
        // anything.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                //链接跳转
                startActivity(intent);
                finish();
            }
            return;
        }
        typeFindPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice",false);
        fromType = getIntent().getStringExtra("FROM_TYPE");
        newFunctionName = getIntent().getStringExtra("newFunctionName");
        // Only a non-empty address waits for the settings callback; with an empty one, no web view
        // screen is ever started.
        if (!StringUtils.isEmpty(url)) {
            //全局配置接口回调
            SettingManager.getInstance().setListener(this);
        }
    }

    private void startWebviewActivity() {
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putString("title",title);
        args.putBoolean("isGoToMain",goToMain);
        args.putBoolean("type_find_password",typeFindPassword);
        args.putBoolean("webview_from_mianze_notice",fromMianzeNotice);
        args.putString("FROM_TYPE",fromType);
        args.putString("newFunctionName",newFunctionName);
        Intent intent;
        // Webview type 1 selects the X5 screen; any other value falls back to the system web view
        // screen.
        if (SettingManager.getInstance().getWebviewType() == 1) {
            intent = new Intent(context, X5WebviewActivity.class);
        } else {
            intent = new Intent(context, SystemWebviewActivity.class);
        }
        intent.putExtras(args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Finishing here stops this forwarding screen from staying in the back stack.
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        // The listener is cleared before forwarding, so a later callback cannot start a second web
        // view. A failed result does nothing and leaves the listener in place until onDestroy.
        if (success) {
            SettingManager.getInstance().setListener(null);
            startWebviewActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that SettingManager does not call back into a destroyed activity.
        SettingManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    protected void initLayout() {

    }
}
