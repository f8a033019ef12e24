/*
 * CommonDialog OK handler with an empty onClick, so clicks do nothing.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

internal class ConfirmDisconnectVPNOkListener : CommonDialog.OkListener {

    override fun onClick() {
    }
}
