/*
 * Requests camera and storage permissions through Dexter. Success goes to a callback on the
 * calling activity; failure goes to one of three prompts: a deny dialog, a dialog leading to the
 * app's Settings page, or a rationale Snackbar that resumes or cancels Dexter's paused request.
 * The Context passed to the ask methods is cast to the activity types they need and throws if it
 * is not one. The private request codes only choose which title and message the prompts show. The
 * need methods are plain grant checks that callers can run before asking.
 */
package com.lanlera.util

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar
import com.lanlera.R
import com.lanlera.ui.base.BaseActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener

object PermissionUtil {

    // Storage Permissions variables
    private val REQUEST_SDCARD = 1
    // Camera permission variables
    private val PERMISSIONS_CAMERA = Manifest.permission.CAMERA
    /**
     * REQUEST_CAMERA and REQUEST_SDCARD are never passed to the system; they only select texts in
     * showDenyDialog, showNeverAskSettings and showRationale.
     */
    private val REQUEST_CAMERA = 0


    fun needCameraPermission(context: Context): Boolean {
        // True when either the camera or the write-storage permission is not granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    fun needStoragePermission(context: Context): Boolean {
        // True when either read or write external storage is not granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }


    /**
     * Implemented by the activity given to askStoragePermission, which receives the permission
     * constant that was approved.
     */
    interface PermissionsStatus {
        fun onPermissionsApproved(permissionType: String)
    }


    fun askCameraPermission(context: Context, layout: View) {

        // Throws ClassCastException unless the context is a BaseActivity, and Dexter is driven
        // from that activity.
        val activity = context as BaseActivity

        // Camera and both storage permissions go out as one request, and the success branch needs
        // every one of them granted.
        Dexter.withActivity(activity).withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).withListener(object : MultiplePermissionsListener {

            override fun onPermissionsChecked(report: MultiplePermissionsReport) {


                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {


                    // The activity is told CAMERA alone, even though the storage permissions were
                    // granted along with it.
                    activity.onPermissionsApproved(Manifest.permission.CAMERA)


                } else {


                    // Only a permission denied for good leaves Settings as the way to grant it.
                    if (!report.isAnyPermissionPermanentlyDenied) {

                        // Some permission was denied but can still be asked for again, so the user
                        // only gets an explanation with an OK button that closes it.
                        showDenyDialog(context, REQUEST_CAMERA)

                    } else {

                        // show alert dialog navigating to Settings
                        showNeverAskSettings(context, REQUEST_CAMERA)

                    }


                }
            }

            override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {

                // Dexter holds the request until the token is continued or cancelled, and
                // showRationale does exactly one of those.
                showRationale(context, token, REQUEST_CAMERA, layout)


            }


        }).check()

    }


    fun askStoragePermission(context: Context, layout: View) {


        // The context must implement PermissionsStatus as well as extend BaseActivity, and it is
        // cast again to AppCompatActivity below.
        val permissionsStatus = context as PermissionsStatus

        // Only write-external-storage is requested here.
        Dexter.withActivity(context as BaseActivity).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(object : PermissionListener {

            override fun onPermissionGranted(response: PermissionGrantedResponse) {

                permissionsStatus.onPermissionsApproved(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {

                // The rationale check is true after a plain denial and false once the user has
                // chosen not to be asked again, so false leads to the Settings dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as AppCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    showDenyDialog(context, REQUEST_SDCARD)

                } else {

                    // jump to Settings page.

                    showNeverAskSettings(context, REQUEST_SDCARD)

                }
            }

            override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                showRationale(context, token, REQUEST_SDCARD, layout)

            }


        }).check()

    }


    /**
     * The type picks the camera or storage texts. Any other value shows a dialog with no title or
     * message, just an OK button that closes it.
     */
    fun showDenyDialog(activity: Context, type: Int) {
        val builder = AlertDialog.Builder(activity)

        if (type == REQUEST_CAMERA) {
            builder.setTitle(activity.getString(R.string.permission_camera_title))
            builder.setMessage(activity.getString(R.string.permission_camera_after_deny_message))
        } else if (type == REQUEST_SDCARD) {
            builder.setTitle(activity.getString(R.string.permission_storage_title))
            builder.setMessage(activity.getString(R.string.permission_storage_after_deny_message))
        }
        builder.setPositiveButton(activity.getString(android.R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()


            }
        })

        builder.create().show()
    }

    /**
     * Same text choice as showDenyDialog, but OK also opens this app's details page in system
     * Settings, where a permanently denied permission can be granted.
     */
    fun showNeverAskSettings(activity: Context, type: Int) {
        val builder = AlertDialog.Builder(activity)

        if (type == REQUEST_CAMERA) {
            builder.setTitle(activity.getString(R.string.permission_camera_title))
            builder.setMessage(activity.getString(R.string.permission_camera_message))
        } else if (type == REQUEST_SDCARD) {
            builder.setTitle(activity.getString(R.string.permission_storage_title))
            builder.setMessage(activity.getString(R.string.permission_storage_message))
        }
        builder.setPositiveButton(activity.getString(android.R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()

                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A package: URI holding this app's package name points the Settings intent at
                // this app's own page.
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)

            }
        })
        builder.setNegativeButton(activity.getString(android.R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })

        builder.create().show()
    }


    /**
     * Shows an indefinite Snackbar on the given layout. Any type other than REQUEST_CAMERA gets
     * the storage text, and tapping OK resumes Dexter's request so the system prompt appears.
     */
    fun showRationale(activity: Context, token: PermissionToken, type: Int, layout: View) {
        Snackbar.make(layout,
                if (type == REQUEST_CAMERA) R.string.permission_camera_after_deny_message else R.string.permission_storage_after_deny_message,
                Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, object : View.OnClickListener {
            override fun onClick(v: View) {
                token.continuePermissionRequest()
            }
        }).addCallback(object : Snackbar.Callback() {
            // Swiped away: the paused request is cancelled, so later checks are not refused.
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                // DISMISS_EVENT_ACTION is the OK tap, which has already continued the token. Every
                // other way of dismissing the Snackbar cancels it instead.
                if (event != DISMISS_EVENT_ACTION) token.cancelPermissionRequest()
            }
        }).show()
    }


}
