/*
 * Handles the dialog's OK by showing the fragment's loaded rewarded ad. When no ad is loaded, it
 * requests a new one and starts the VPN at once, so the user is never left waiting on an ad.
 */
package com.alratia.supervpn

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog

class RewardedAdOkListener(private val mainFragment: MainFragment): CommonDialog.OkListener {

    override fun onClick() {
        if (mainFragment.rewardedAd != null) {
            // The callback is attached before show, so the connection starts once the ad closes or
            // fails to show.
            mainFragment.rewardedAd!!.fullScreenContentCallback =
                RewardedFullScreenCallback(mainFragment)
                mainFragment.rewardedAd?.show(
                    mainFragment.requireActivity(),
                    OnUserEarnedRewardListener {
                        //奖励不做处理
                    }
                )
        }else{
            //广告未加载时重新加载并直接连接
            mainFragment.initRewardAd(mainFragment.loadCommonAd)
            mainFragment.startVpn()
        }
    }
}
