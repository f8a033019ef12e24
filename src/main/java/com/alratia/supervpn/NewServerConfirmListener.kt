/*
 * Supplies a common dialog OK handler whose click takes no action.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

class NewServerConfirmListener: CommonDialog.OkListener {

    override fun onClick() {

    }
}
