package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.dalleno.tatus.common.bridge.JavascriptBridge;

/**
 * Base of every bridge. The constructor registers the bridge's page calls through
 * addJavascriptFunction. JavascriptBridge runs page calls on the main thread; toasts and the
 * loading dialog are still posted to the UI thread, since SDK callbacks may come on another.
 */
public abstract class BaseBridge {
    protected Activity activity;
    protected JavascriptBridge bridge;
    private ProgressDialog loadingDialog;

    public BaseBridge(Activity activity, JavascriptBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
        addJavascriptFunction();
    }

    //注册页面可调用的方法
    protected abstract void addJavascriptFunction();

    //接受到其他页面返回的结果
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void showInfo(String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    public void showSuccess(String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    //显示加载框，同一时间只有一个
    public void showLoading() {
        activity.runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void closeLoading() {
        activity.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }
}
