/*
 * Gives the common dialog an OK handler whose click does nothing.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

internal class DoMessageOkListener:CommonDialog.OkListener {
    override fun onClick() {
       //do nothing
    }
}
