/*
 * Supplies a common dialog OK handler whose click does nothing at all.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

internal class ReportForbiddenOkListener:CommonDialog.OkListener {
    override fun onClick() {
        //do nothing
    }
}
