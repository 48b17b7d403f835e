/*
 * Stand-in for the EasyPermission library (not served by any registry): what a request reports.
 */
package com.easypermission;

import java.util.Map;

public abstract class PermissionRequestListener {
    public abstract void onGrant(Map<String, GrantResult> permissions);

    public abstract void onCancel(String permission);
}
