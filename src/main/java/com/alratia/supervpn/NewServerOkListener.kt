/*
 * Supplies a common dialog OK handler that ignores the click entirely.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

class NewServerOkListener: CommonDialog.OkListener {

    override fun onClick() {
        //do nothing
    }
}
