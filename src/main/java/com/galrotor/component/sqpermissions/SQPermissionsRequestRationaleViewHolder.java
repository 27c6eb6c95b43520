/*
 * Holds only the landscape flag given at construction, which cannot be changed afterwards.
 */
package com.galrotor.component.sqpermissions;

/**
 * The view holder that explains a permission request.
 */
public class SQPermissionsRequestRationaleViewHolder {
    private final boolean landscape;

    /**
     * @param landscape lay the explanation out for a landscape game
     */
    public SQPermissionsRequestRationaleViewHolder(boolean landscape) {
        this.landscape = landscape;
    }
}
