/*
 * Follows a rewarded ad's full-screen lifecycle for the main fragment. Once the ad is shown, it is
 * dropped, its show time is saved, the app is flagged as showing an ad, and a new ad is requested.
 * On dismissal or on failure to show, the VPN is started.
 */
package com.alratia.supervpn

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.alratia.supervpn.common.utils.adConfig
import com.alratia.supervpn.common.utils.putData

class RewardedFullScreenCallback(private val mainFragment: MainFragment) :FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        // A rewarded ad can be shown only once, so the used reference is cleared before reloading.
        mainFragment.rewardedAd = null
        val adConfig = mainFragment.context?.adConfig
        // The time is stored in milliseconds since the epoch.
        adConfig?.putData("adStartVPNLastShow", System.currentTimeMillis())

        MainApplication.Companion.setShowingAd(true)
        //广告使用后需要再初始化
        mainFragment.initRewardAd(mainFragment.loadCommonAd)
    }

    override fun onAdDismissedFullScreenContent() {
        // The reward flag is reset before connecting, and the showing flag is cleared after the
        // start is requested.
        mainFragment.startRewardUsed = false
        mainFragment.startVpn()
        MainApplication.Companion.setShowingAd(false)
    }

    // An ad that cannot show does not hold the connect back.
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        mainFragment.startVpn()
    }
}
