/*
 * Permission manager that adds nothing to BasePermissionManager beyond passing the context to its
 * constructor.
 */
package com.library.app.wrapper.permission;

import android.content.Context;

import permission.BasePermissionManager;

public final class RuntimePermissionManager extends BasePermissionManager {

    public RuntimePermissionManager(final Context context) {
        super(context);
    }

}
