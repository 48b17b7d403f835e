/*
 * Stand-in for the EasyPermission library (not served by any registry): a permission's state.
 */
package com.easypermission;

public enum GrantResult {
    GRANT, DENIED
}
