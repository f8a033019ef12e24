/*
 * Shows a custom info toast from either a string or a string resource; both paths end in the
 * String overload, which inflates a layout, sets its message and pins it to the top.
 */
package com.alratia.supervpn.common.ui.toast

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.alratia.supervpn.MainApplication
import com.alratia.supervpn.R

object CommonToast {

    @JvmOverloads
    fun info(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        info(MainApplication.instance().getString(resId), duration)
    }

    @JvmOverloads
    fun info(text: String, duration: Int = Toast.LENGTH_SHORT) {
        // Inflated with no parent, so the root's layout params in the XML are not applied.
        val layout = LayoutInflater.from(MainApplication.instance()).inflate(R.layout.layout_toast_info, null)
        val messageTextView = layout.findViewById<TextView>(R.id.message_view)
        messageTextView.text = text

        val toast = Toast(MainApplication.instance())
        // Spans the full width at the top, moved down by a dimension resource converted to pixels.
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, MainApplication.instance().resources.getDimensionPixelSize(R.dimen.common_toast_yOffset))

        toast.duration = duration
        toast.view = layout
        toast.show()
    }

}
