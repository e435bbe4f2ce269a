/*
 * Provides static system helpers. The first is a permission check that combines the runtime
 * permission grant with the App Ops mode for a fixed set of permissions. The second reads a
 * declared field reflectively. The third builds an ACTION_SEND intent that shares a video file.
 * The permission check and the share intent both branch on API 23. The share intent gets its
 * content URI from a FileProvider whose authority is the package name plus ".fileProvider", so
 * that authority must match a provider declared for the app.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obvetro.retouch.client.RetouchApp;

import java.io.File;
import java.lang.reflect.Field;

import androidx.core.content.ContextCompat;

public final class SystemUtils {

    /**
     * 
     * <p>
     * Description: 判断是否有全部权限
     * </p>
     * 
     * @param premissions
     *            要判断的权限列表
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasAllPermissions(Activity activity, String[] premissions) {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // The loop stops at the first permission that fails. An empty array returns true.
            for (int i = 0; i < premissions.length; i++) {
                String permission = premissions[i];

                // 针对使用系统权限
                String permissionToOp = "";
                // Each branch maps a manifest permission name to its App Ops operation string.
                if (permission.equals("android.permission.CALL_PHONE")) {
                    // 拨打电话
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_CALL_PHONE;
                    }
                } else if (permission.equals("android.permission.CAMERA")) {
                    // 相机
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_CAMERA;
                    }
                } else if (permission.equals("android.permission.READ_CALL_LOG")) {
                    // 读取电话记录
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_READ_CALL_LOG;
                    }
                } else if (permission.equals("android.permission.WRITE_CALL_LOG")) {
                    // 写电话记录
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_WRITE_CALL_LOG;
                    }
                } else if (permission.equals("android.permission.READ_CONTACTS")) {
                    // 读取联系人信息
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_READ_CONTACTS;
                    }
                } else if (permission.equals("android.permission.WRITE_CONTACTS")) {
                    // 写联系人信息
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_WRITE_CONTACTS;
                    }
                } else if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                    // 读存储卡
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
                    }
                } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // 写存储卡
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
                    }
                } else if (permission.equals("android.permission.READ_SMS")) {
                    // 读取短信
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_READ_SMS;
                    }
                } else if (permission.equals("android.permission.READ_PHONE_STATE")) {
                    // 读取电话信息
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_READ_PHONE_STATE;
                    }
                } else if (permission.equals("android.permission.RECORD_AUDIO")) {
                    // 录音
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_RECORD_AUDIO;
                    }
                } else if (permission.equals("android.permission.USE_SIP")) {
                    // 使用SIP视频
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionToOp = "";
                    } else {
                        permissionToOp = AppOpsManager.OPSTR_USE_SIP;
                    }
                }

                // 判断static权限
                int stateCompat = ContextCompat.checkSelfPermission(activity, permission);
                // checkSelfPermission returns 0, PERMISSION_GRANTED, when the runtime grant is
                // held.
                boolean hasStaticPermissions = stateCompat == 0; // 拥有系统权限

                // 如果 static权限拥有，判断 dynamic权限
                boolean hasDynamicPermissions = true;
                // App Ops are consulted only when the grant is held and an op name is known. For
                // example, CAMERA granted but with its op set to MODE_IGNORED counts as missing.
                if (hasStaticPermissions && !TextUtils.isEmpty(permissionToOp)) {
                    AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                    // Passing the process's own uid and package keeps the pair consistent, as
                    // checkOp requires.
                    int mode = appOpsManager.checkOp(permissionToOp, Process.myUid(), activity.getPackageName());
                    hasDynamicPermissions = mode == AppOpsManager.MODE_ALLOWED;
                }

                // 判断是否拥有权限
                if (!(hasStaticPermissions && hasDynamicPermissions)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Searches only the runtime class of the instance, not its superclasses, so a field declared
     * in a parent class throws NoSuchFieldException.
     */
    public static Object getDeclaredFieldValue(Object instance, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = instance.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        }
        return null;
    }

    public static Intent createVideoShareIntent(File uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= 23) {//这里 Build.VERSION.SDK_INT获取当前设备的版本号，23 是6.0的版本
            // The file must lie under a path configured for this FileProvider, otherwise
            // getUriForFile throws IllegalArgumentException. The read-grant flag lets the
            // receiving app open the content URI.
            Uri contentUri = FileProvider.getUriForFile(RetouchApp.instance, RetouchApp.instance.getPackageName() + ".fileProvider", uri);// 私有目录读取权限问题，使用FileProvider来获取Uri
            share.putExtra(Intent.EXTRA_STREAM, contentUri);// uri 是通过 FileProvider 获取的共享URI
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 23 a plain file URI is shared, and no grant flag is added.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(uri));
        }
        share.setType("video/*");
        // NEW_TASK allows the intent to be started from a context that is not an Activity.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return share;
    }
}
