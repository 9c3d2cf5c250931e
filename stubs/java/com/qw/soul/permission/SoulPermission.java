// Stand-in for SoulPermission 1.x's SoulPermission: only init and goPermissionSettings.
package com.qw.soul.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SoulPermission {

    private static SoulPermission sInstance;
    private final Context mContext;

    private SoulPermission(Context context) {
        mContext = context;
    }

    /** Called once at app start; getInstance() needs it. */
    public static void init(Context context) {
        sInstance = new SoulPermission(context.getApplicationContext());
    }

    public static SoulPermission getInstance() {
        return sInstance;
    }

    /** Opens this app's page in the system settings. */
    public void goPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
