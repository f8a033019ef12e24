/*
 * Cancel handler for a CommonDialog that only records the DISCONNECTVPN_CONFIRM_CANCEL_CLICK event
 * through the AnalyticsUtil singleton.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.analytics.AnalyticsUtil
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

internal class ConfirmDisconnectVPNCancelListener : CommonDialog.CancelListener {

    override fun onClick() {
        AnalyticsUtil.sInstance.stat(AnalyticsUtil.DISCONNECTVPN_CONFIRM_CANCEL_CLICK)
    }
}
