// Stand-in for the runtime-permission library com.github.dfqin:grantor (PermissionListener), which can't be
// had here: the answer to PermissionsUtil.requestPermission.
package com.github.dfqin.grantor;

public interface PermissionListener {

    /** Every permission asked for is granted. */
    void permissionGranted(String[] permission);

    /** At least one permission was refused; the refused ones are passed. */
    void permissionDenied(String[] permission);
}
