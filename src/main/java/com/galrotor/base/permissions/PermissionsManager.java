/*
 * Lazily creates one shared instance holding two permission dialog settings: whether they follow
 * the system font size, true unless set otherwise, and the rationale view holder, null until set.
 */
package com.galrotor.base.permissions;

import com.galrotor.component.sqpermissions.SQPermissionsRequestRationaleViewHolder;

/**
 * Keeps the permission settings: whether permission dialogs follow the system font size, and the view holder
 * that explains a permission request.
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    private boolean followSystemFontSize = true;
    private SQPermissionsRequestRationaleViewHolder rationaleViewHolder;

    private PermissionsManager() {
    }

    /**
     * synchronized, so two threads calling at the same time cannot create two instances.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public void setFollowSystemFontSize(boolean followSystemFontSize) {
        this.followSystemFontSize = followSystemFontSize;
    }

    public void setPermissionsRequestRationaleViewHolder(SQPermissionsRequestRationaleViewHolder holder) {
        this.rationaleViewHolder = holder;
    }
}
