/*
 * Hides or shows the on-screen keyboard through InputMethodManager.
 */
package com.alratia.supervpn.common.utils

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object SoftInputUtil {


    /**
     * 强制隐藏输入法
     *
     * @param context Activity
     * @param binder   IBinder
     */
    fun hideSoftInputForce(context: Activity, binder: IBinder?) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            binder, 0
        )
    }

    /**
     * Makes the field focusable and focuses it before asking for the keyboard. It returns the
     * manager's result, or false if anything throws.
     */
    fun showSoftInput(context: Context, editText: EditText): Boolean {
        return try {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
