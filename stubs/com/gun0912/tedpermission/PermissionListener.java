/* Stand-in for TedPermission 2.x (served by no registry here): the answer to TedPermission's check(). */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
