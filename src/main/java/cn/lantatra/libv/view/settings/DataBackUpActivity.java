/*
 * Requests external storage read and write permissions when the activity is created, then closes
 * the activity. The permission names go into a set, any background location entry is kept, removed
 * or marked unsupported by device and target SDK level, and the resulting sets plus a rationale
 * dialog go to a PermissionRequest whose callback holds a PermissionTool.
 */
package cn.lantatra.libv.view.settings;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import callback.PermissionCallback;

import permission.PermissionTool;
import permission.RationaleDialog;

import request.PermissionRequest;

    public class DataBackUpActivity extends AppCompatActivity {
        public static final int NO_FLAGS = 0;

        // 重写的生命周期处理函数，当Activity首次被创建时调用
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            PermissionTool permissionTool = new PermissionTool();
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
            // Copying into a HashSet drops duplicate names and backs the contains and remove calls
            // below.
            HashSet<String> permissionSet = new HashSet<>(permissionList);
            HashSet<String> notSupportedSet = new HashSet<>();

            // 检查是否包含后台定位权限，并判断后台定位权限是否支持
            boolean isAndroid11 = false;
            if (permissionSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                int sdk = Build.VERSION.SDK_INT;
                int targetSdk = getApplicationInfo().targetSdkVersion;
                // Example: device SDK 30 with target 30 removes it and sets isAndroid11; device
                // SDK 29 matches neither branch, so it stays requested.
                if (sdk >= Build.VERSION_CODES.R && targetSdk >= Build.VERSION_CODES.R) {
                    isAndroid11 = true;
                    permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else if (sdk < Build.VERSION_CODES.Q) {
                    permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    notSupportedSet.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION); // 将其加入未被支持的权限中
                }
            }

            PermissionRequest request = new PermissionRequest(this, permissionSet, isAndroid11, notSupportedSet);
            request.rationale = new RationaleDialog(this);
            request.request(new PermissionCallback(this, permissionTool));

            // The activity finishes as soon as request() returns, without setting any content
            // view.
            this.finish();
        }
    }
