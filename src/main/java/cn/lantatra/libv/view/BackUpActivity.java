/*
 * Asks for external storage read and write permission and hands a backup callback to the request
 * before closing itself. onCreate builds the permission set and works out whether background
 * location needs separate handling. It then wires a PermissionRequest with a PermissionCallback
 * and a BackUpCallback that shares the BackupWriter created here.
 */
package cn.lantatra.libv.view;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import backup.BackUpCallback;

import utils.BackupWriter;

import ui.PermissionCallback;

import permission.PermissionRequest;

public class BackUpActivity extends AppCompatActivity {
    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackupWriter bw = new BackupWriter();
        String[] permissionArray = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        //创建权限集合
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(permissionArray));
        // The set drops duplicates and lets single permissions be removed below without touching
        // the original list.
        HashSet<String> permissionSet = new HashSet<>(permissions);
        HashSet<String> skippedPermissions = new HashSet<>();
        boolean isAllowBackground;
        //含后台定位权限时按系统版本处理
        if (permissionSet.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            int SDK = Build.VERSION.SDK_INT;
            int targetSDK = getApplicationInfo().targetSdkVersion;
            //android版本与targetSDK均>=30时,后台定位权限单独处理
            if (SDK >= 30 && targetSDK >= 30) {
                // On Android 11 or later with a target of at least 30, background location leaves
                // the main set and is flagged for separate handling instead.
                isAllowBackground = true;
                permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            } else {
                //android < Q 不申请后台定位权限
                if (SDK < 29) {
                    // Below Android 10 this permission does not exist, so it is removed and
                    // recorded as skipped instead of requested.
                    permissionSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    skippedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }
                isAllowBackground = false;
            }
        } else {
            isAllowBackground = false;
        }
        PermissionRequest permissionRequest = new PermissionRequest(this, permissionSet, isAllowBackground, skippedPermissions);
        permissionRequest.permissionCallback = new PermissionCallback(this);
        permissionRequest.start(new BackUpCallback(this, bw));
        // finish is called right after start returns, and no layout is ever set, so this activity
        // shows no screen of its own.
        finish();
    }

}
