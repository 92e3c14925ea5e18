// Stand-in for HiPermission's PermissionItem: a permission with its display name and icon.
package me.weyye.hipermission;

public class PermissionItem {
    public String permission;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
