package com.lanlera.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.lanlera.util.PermissionUtil

/**
 * Base of every activity; PermissionUtil reports granted permissions back through it.
 */
abstract class BaseActivity : AppCompatActivity(), PermissionUtil.PermissionsStatus {

    override fun onPermissionsApproved(permissionType: String) {
    }
}
