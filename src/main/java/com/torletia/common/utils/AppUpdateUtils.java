/*
 * Checks the installed version code against a server-supplied one and, when the server's is newer,
 * takes the user through an update: an alert dialog, then a permission request, then an OkGo file
 * download with a progress dialog, then an install intent. The 升级 button calls loadPermission().
 * Its grant callback runs downloadApk, and a successful download calls loadPermission(File), whose
 * grant callback runs installApp. Download progress reaches the ProgressDialog through myHandler
 * messages with what = 100. The fields desc, downloadUrl and isForce are shared so the progress
 * dialog's cancel button can reopen the update dialog. mContext must be an Activity, because the
 * permission calls cast it to one.
 */
package com.torletia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.torletia.common.libs.okgo.utils.NetWorkUtils;

import java.io.File;
import java.util.List;

/**
 * desc   : app更新工具类
 */

public class AppUpdateUtils {

    /**
     * Used for dialogs, package lookups and the network check, and cast to Activity for every
     * permission request.
     */
    private Context mContext;
    private ProgressDialog progressDialog;
    private String desc;
    /**
     * Set only by the checking constructors. When true, the update dialog has no cancel button,
     * and cancelling the download reopens the update dialog.
     */
    private boolean isForce;
    private Activity mActivity;
    private String downloadUrl;

    /**
     * Compares the installed versionCode with vertion. For example, with installed 5, vertion 7
     * and forceVertion 6, the dialog is forced; with forceVertion 5 it is optional. With installed
     * 7 or more, no dialog appears, and isShow decides whether the up-to-date toast is shown.
     */
    public AppUpdateUtils(Context context,String desc,String url,int forceVertion,int vertion,boolean isShow){
        this.mContext = context;
        this.desc = desc;
        downloadUrl = url;
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int localversion = packageInfo.versionCode;
        if(localversion < vertion){// 判断下载的版本号是否大于本地版本号
            isForce = (localversion < forceVertion);
            showUpdateDialog(desc,url,isForce);
        }else{
            if(isShow){
                ToastUtil.showShortToastCenter("当前已是最新版本");
            }
        }

    }

    /**
     * Only the context is set, so desc, downloadUrl and isForce keep their defaults and no check
     * or dialog runs.
     */
    public AppUpdateUtils(Context context) {
        mContext = context;
    }

    /**
     * Performs the same check as the isShow constructor but stays silent when no update is needed.
     */
    public AppUpdateUtils(Context context,String desc,String url,int forceVertion,int vertion) {
        mContext = context;
        this.desc = desc;
        downloadUrl = url;
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int localversion = packageInfo.versionCode;
        if(localversion < vertion){// 判断下载的版本号是否大于本地版本号
            isForce = (localversion < forceVertion);
            showUpdateDialog(desc,url,isForce);
        }

    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot close it, and a forced
     * update offers only 升级. The download reads the downloadUrl field, not this parameter.
     */
    public void showUpdateDialog(String desc, String downloadUrl, boolean isForce) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage(desc);
        builder.setCancelable(false);
        //下载按钮
        builder.setPositiveButton("升级", (dialog, which) -> {
            loadPermission();
        });

        if (!isForce) {
            builder.setNegativeButton("取消", null);
        }

        builder.show();
    }


    /**
     * With no network this only shows a toast, and no progress dialog appears. Otherwise the
     * request is tagged "appUpdate" so that cancelTag in the progress dialog can abort it.
     */
    private void downloadApk(String downloadUrl) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShortToastCenter("网络错误");
        } else {
            showProgressDialog();
            OkGo.<File>get(downloadUrl).tag("appUpdate")
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // Hands the saved file to the install permission request, then closes
                            // the progress dialog.
                            loadPermission(response.body());
                            progressDialog.dismiss();
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            // Zero-percent updates are skipped. A fraction of 0.42 becomes the
                            // Integer 42 in the message, which myHandler applies to the dialog.
                            if(progress.fraction*100 > 0){
                                Message m = myHandler.obtainMessage();
                                m.what = 100;
                                m.obj = (int)(progress.fraction*100);
                                myHandler.sendMessage(m);
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            // A null or empty message and a socket exception both show a network
                            // error, and any other failure shows a download failure. Each branch
                            // closes the progress dialog.
                            if(response.message()==null||response.message().equals("")){
                                ToastUtil.showShortToastCenter("网路错误");
                                progressDialog.dismiss();
                            }
                            else if(response.getException().toString().contains("SocketException"))
                            {
                                ToastUtil.showShortToastCenter("网路错误");
                                progressDialog.dismiss();
                            }
                            else
                            {
                                ToastUtil.showShortToastCenter("下载失败");
                                progressDialog.dismiss();
                            }

                        }
                    });
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates this
     * instance. The instance must therefore be built on a thread with a looper, normally the main
     * thread, for progress to reach the dialog.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message m){
            if(m.what==100){
                int progress = (Integer)m.obj;
                progressDialog.setProgress(progress);
                // At 100 the dialog closes and a completion toast appears. onSuccess dismisses the
                // same dialog as well.
                if(100 == progress){
                    progressDialog.dismiss();
                    ToastUtil.showShortToastCenter("下载完成");
                }
            }

        }

    };

    /**
     * A new dialog is created for each download and stored in the shared field that the handler
     * and callbacks use. Because it is not cancelable, its 取消 button is the only way to leave it.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgress(0);
        progressDialog.setTitle("下载更新中...");
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消更新下载请求，强制更新时重新弹出更新对话框
                        OkGo.getInstance().cancelTag("appUpdate");
                        // In a forced update, cancelling brings the update dialog straight back,
                        // so the update cannot be skipped. Otherwise the dialog just closes.
                        if(isForce){
                            showUpdateDialog(desc,downloadUrl,true);
                        }

                    }
                });
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   // 设置水平进度条
        progressDialog.setMax(100);  // 设置进度条的最大值

        progressDialog.show();
    }



    /**
     * Shown when the download permissions are denied. Its single button repeats the request, and
     * because the dialog is not cancelable, the user stays in this loop until the permissions are
     * granted.
     */
    private void showNormalDialogPermissionAgain(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setMessage("请允许安装应用程序");

        builder.setPositiveButton("确定", (dialog, which) -> {
            loadPermission();
        });


        builder.show();
    }

    /**
     * On API 24 and above, the file is shared through a FileProvider whose authority is the
     * package name plus ".provider", and the viewer is granted read access. Older versions pass a
     * file uri directly. After launching the installer, the Activity behind context, if one
     * exists, is finished.
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        if (AppUpdateUtils.getActivity(context)!=null) {
            AppUpdateUtils.getActivity(context).finish();
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity. Any other chain ends
     * in null, for example the application context.
     */
    public static Activity getActivity(Context mContext) {
        if(mContext instanceof Activity)
            return (Activity) mContext;
        else if(mContext instanceof ContextWrapper)
            return getActivity(((ContextWrapper) mContext).getBaseContext());
        else
            return null;
    }
    /***
     * 申请安装应用权限后安装下载的文件。
     * @param file
     */
    private void loadPermission(File file){
        // Asks only for the install permission. The grant callback installs the file, and the
        // denial callback does nothing.
        String[] PERMISSION_STORAGE = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        XXPermissions.with((Activity) mContext).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(PERMISSION_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        installApp(mContext,file);
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    /***
     * 申请安装应用和存储权限后开始下载。
     */
    private void loadPermission(){

        // Requests both install and external storage write before downloading. The grant callback
        // starts the download without checking the all flag, and a denial opens
        // showNormalDialogPermissionAgain.
        String[] PERMISSION_STORAGE = {Manifest.permission.REQUEST_INSTALL_PACKAGES,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        XXPermissions.with((Activity) mContext).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(PERMISSION_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        downloadApk(downloadUrl);
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showNormalDialogPermissionAgain();
                    }
                });
    }

}
