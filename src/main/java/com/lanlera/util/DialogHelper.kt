/*
 * Builds dialogs that all use R.style.AlertDialogTheme. getDialog makes the themed builder, and
 * the confirm and single-choice helpers start from it and add their content. Builders are returned
 * unshown, so callers can add to them before calling show; only the wait dialog comes back as a
 * built ProgressDialog.
 */
package com.lanlera.util

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import com.lanlera.R

object DialogHelper {

    fun getDialog(context: Context): AlertDialog.Builder {

        return AlertDialog.Builder(context, R.style.AlertDialogTheme)


    }

    fun getWaitDialog(context: Context, message: String): ProgressDialog {
        val progressDialog = ProgressDialog(context, R.style.AlertDialogTheme)

        // An empty message leaves the progress dialog with no message set.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message)
        }


        return progressDialog
    }


    fun getConfirmDialog(context: Context, title: String, unConfirmText: String, confirmText: String, message: String,
                         positiveClickListener: DialogInterface.OnClickListener, negativeClickListener: DialogInterface.OnClickListener): AlertDialog.Builder {

        val builder = getDialog(context)
        builder.setMessage(message)

        // The title is set only when non-empty, giving an untitled dialog otherwise, while the
        // message is set whatever its value.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }

        // confirmText labels the positive button and unConfirmText the negative one. Each listener
        // gets its own button's click, after which the dialog closes.
        builder.setPositiveButton(confirmText, positiveClickListener)
        builder.setNegativeButton(unConfirmText, negativeClickListener)





        return builder
    }


    fun getSingleChoiceDialog(context: Context, title: String, arrays: Array<String>, selectIndex: Int,
                              onClickListener: DialogInterface.OnClickListener): AlertDialog.Builder {

        val builder = getDialog(context)

        // selectIndex is the row shown checked at first, and -1 checks none. A row tap goes to
        // onClickListener with its index and does not close the dialog.
        builder.setSingleChoiceItems(arrays, selectIndex, onClickListener)


        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }

        // A null listener still closes the dialog when Cancel is tapped.
        builder.setNegativeButton(context.getString(R.string.cancel), null)


        return builder
    }


}
