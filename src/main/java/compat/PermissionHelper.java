/*
 * Asks the Context whether this process's pid and uid hold a permission, and returns
 * PackageManager's granted or denied value.
 */
package compat;

import android.content.Context;
import android.os.Process;

/**
 * The grant state of a permission for this app.
 */
public class PermissionHelper {

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
