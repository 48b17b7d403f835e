/*
 * Stand-in for the EasyPermission library (not served by any registry); only the members this
 * app calls. request() reports each permission's current state to onGrant; it opens no system
 * dialog of its own.
 */
package com.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyPermission {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addPermissions(String... names) {
        Collections.addAll(permissions, names);
        return this;
    }

    public void request(PermissionRequestListener listener) {
        Map<String, GrantResult> results = new LinkedHashMap<>();
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            results.put(permission, granted ? GrantResult.GRANT : GrantResult.DENIED);
        }
        listener.onGrant(results);
    }
}
