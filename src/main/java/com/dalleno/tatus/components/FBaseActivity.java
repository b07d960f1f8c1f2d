/*
 * Base class for screens. onCreate makes the status bar transparent, calls the five init hooks in
 * a fixed order, then sets the status bar text color from lightStatusBar. It also requests a fixed
 * set of runtime permissions and runs a stored callback when the answer arrives. loadTheme passes
 * the current theme to the subclass's onThemeChange.
 */
package com.dalleno.tatus.components;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.work.data.LocalTheme;

/**
 * 页面基类：透明状态栏，按顺序调用初始化方法
 */
public abstract class FBaseActivity extends AppCompatActivity {
    /**
     * Only a result carrying this code triggers permissionReload; results of other requests pass
     * through untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * true: 浅色状态栏，显示深色文字；false: 显示白色文字
     */
    protected boolean lightStatusBar = true;
    /**
     * Set through setPermissionReload; while it is null, a permission result does nothing here.
     */
    private Runnable permissionReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.transparencyBar(this);

        // The hooks run in this order each time the activity is created, including recreation with
        // a saved state.
        initContentView(savedInstanceState);
        initElements();
        initInterface();
        initData();
        initEvent();

        // This runs after the init hooks, so a subclass may change lightStatusBar in any of them.
        // The default true gives isDark false, which sets the light-status-bar flag and so gives
        // dark text.
        refreshStatusBarTextColor(!lightStatusBar);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initElements();

    protected abstract void initInterface();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void onThemeChange(boolean isDark);

    //按当前主题通知页面
    protected void loadTheme() {
        onThemeChange(LocalTheme.isDark(this));
    }

    /**
     * 状态栏文字颜色：深色主题用白色文字，否则用深色文字
     */
    protected void refreshStatusBarTextColor(boolean isDark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M); older systems keep their default
        // text color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // The flags are read, changed and written back, so only the light-status-bar bit changes
        // and any other visibility flags on the decor view stay.
        int flags = decorView.getSystemUiVisibility();
        if (isDark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    //申请运行时权限
    protected void reqPermission() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    //权限申请有结果后执行
    protected void setPermissionReload(Runnable permissionReload) {
        this.permissionReload = permissionReload;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback runs whether the permissions were granted or denied, so it has to check the
        // grant state itself if that matters.
        if (requestCode == PERMISSION_REQUEST_CODE && permissionReload != null) {
            permissionReload.run();
        }
    }
}
