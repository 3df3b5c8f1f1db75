/*
 * Starts an XXPermissions request for external storage write and camera on the given Activity.
 * Both result callbacks are empty.
 */
package com.torletia.common.utils;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class CheckSystemPermissions {
    public static boolean checkPermission(Activity mActivity){
        String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        XXPermissions.with(mActivity).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(PERMISSION_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
        // Returns false whatever the user chooses, so callers cannot learn the outcome from this
        // value.
        return false;
    }
}
