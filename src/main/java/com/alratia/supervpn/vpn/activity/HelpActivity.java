/*
 * Shows a help screen with five collapsible question sections and a bottom banner ad. initViews
 * binds each section's header row, arrow image and ExpandableLayout, and all five click handlers
 * share four fields so that opening a section collapses the one opened before it. initViews then
 * calls initAdView, which puts a fresh AdView in the container and waits for the container's first
 * layout pass before calling loadBanner. A failed load is retried once with a second ad unit.
 * loadBanner shows nothing to users stored as VIP or when the ad-config switch is off, and a
 * successful payment event hides the ad container.
 */
package com.alratia.supervpn.vpn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.alratia.supervpn.R;
import com.alratia.supervpn.common.analytics.AnalyticsUtil;
import com.alratia.supervpn.common.base.ui.activity.BaseActivity;
import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.event.GooglePayResultEvent;
import com.alratia.supervpn.vpn.view.ExpandableLayout;

import org.greenrobot.eventbus.Subscribe;

public final class HelpActivity extends BaseActivity {

	public static final Companion Companion = new Companion();
	private static final String TAG = "HelpActivity";
	/**
	 * Used in two ways: onAdFailedToLoad loads this unit as the retry target, and it also checks
	 * for this unit to decide that no further retry should follow.
	 */
	private static final String FALLBACK_BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YOUR_FALLBACK_BANNER_AD_UNIT_ID";

	private ImageView backView;
	private LinearLayout howtoUseLayout;
	private ImageView howtoUseImageView;
	private ExpandableLayout howtoUseExpandable;
	private LinearLayout connectVPNLayout;
	private ImageView connectVPNImageView;
	private ExpandableLayout connectVPNExpandable;
	private LinearLayout accessWebsiteLayout;
	private ImageView accessWebsiteImageView;
	private ExpandableLayout accessWebsiteExpandable;
	private LinearLayout lowSpeedLayout;
	private ImageView lowSpeedImageView;
	private ExpandableLayout lowSpeedExpandable;
	private LinearLayout disconnectVPNLayout;
	private ImageView disconnectVPNImageView;
	private ExpandableLayout disconnectVPNExpandable;
	/**
	 * The section tapped before the current one. All five row handlers read and write it, and it
	 * stays null until the first tap. The handlers collapse it when a different section is tapped.
	 */
	private ExpandableLayout lastExpandable;
	/**
	 * The section tapped most recently. It is null before the first tap, so the first tap always
	 * takes the "different section" branch of a handler.
	 */
	private ExpandableLayout currentExpandable;
	/**
	 * The arrow of lastExpandable. Each arrow's selected state also records whether its section is
	 * open, because setExpanded is driven by that state.
	 */
	private ImageView lastImageView;
	private ImageView currentImageView;
	private RelativeLayout ad_view_container;
	private AdView adView;
	/**
	 * Becomes true on the container's first layout pass. Until then, initAdView registers a layout
	 * listener. After it is true, a new AdView is loaded directly by the caller instead.
	 */
	private boolean initialLayoutComplete;

	/**
	 * Requests a banner into the current adView unless the user is VIP or the "adHelpBottomSwitch"
	 * config value is false. The ad size comes from the container width at call time, so callers
	 * must wait for layout (or accept the screen-width fallback). Throws if initAdView has not
	 * created an AdView yet.
	 */
	private final void loadBanner(final String adUnitId) {
		// Read the stored "isVip" flag, using the getter that matches the default value's type.
		SpHelper spHelper = SpHelper.INSTANCE;
		// Because this default is a Boolean, none of the Integer, Long or Float tests below match.
		// The stored flag is therefore always read through getBoolean.
		Boolean defaultValue = Boolean.FALSE;
		Boolean isVip;
		// When the key was never stored, the user counts as non-VIP and ads may load.
		if (!spHelper.find("isVip")) {
			isVip = defaultValue;
		} else {
			SharedPreferences sp = spHelper.getSp();
			if ((Object) defaultValue instanceof Integer) {
				isVip = (Boolean) (Object) Integer.valueOf(sp.getInt("isVip", ((Number) (Object) defaultValue).intValue()));
			} else if ((Object) defaultValue instanceof Long) {
				isVip = (Boolean) (Object) Long.valueOf(sp.getLong("isVip", ((Number) (Object) defaultValue).longValue()));
			} else if (!((Object) defaultValue instanceof Float)) {
				isVip = sp.getBoolean("isVip", false);
			} else {
				isVip = (Boolean) (Object) Float.valueOf(sp.getFloat("isVip", ((Number) (Object) defaultValue).floatValue()));
			}
		}
		// VIP users see no ads.
		if (isVip) {
			return;
		}
		// The same false default is reused here. If the config has no "adHelpBottomSwitch" entry,
		// no banner is requested.
		if (!DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(this), "adHelpBottomSwitch", defaultValue).booleanValue()) {
			return;
		}
		BaseAdView baseAdView = this.adView;
		if (baseAdView == null) {
			throw new NullPointerException("adView");
		}
		// The unit id has to be set before loadAd. A view that already received a unit id is never
		// reused, because each retry gets a new AdView from initAdView.
		baseAdView.setAdUnitId(adUnitId);
		if (this.adView == null) {
			throw new NullPointerException("adView");
		}
		this.adView.setAdSize(getAdSize());
		// A new, empty request is built for every load, including the fallback retry.
		AdRequest adRequest = new AdRequest.Builder().build();
		if (this.adView == null) {
			throw new NullPointerException("adView");
		}
		this.adView.loadAd(adRequest);
	}

	/**
	 * Converts the available width from pixels to dp and asks the ads SDK for an anchored adaptive
	 * banner of that width. For example, a 1080 px wide container at density 2.75 gives 392.7,
	 * which the int cast truncates to 392 dp.
	 */
	private final AdSize getAdSize() {
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		float density = displayMetrics.density;
		View container = this.ad_view_container;
		if (container == null) {
			throw new NullPointerException("ad_view_container");
		}
		// Before the container's first measurement, getWidth returns 0, and the fallback below
		// applies.
		float adWidthPixels = (float) container.getWidth();
		// Fall back to the screen width while the container has not been measured yet.
		if (adWidthPixels == 0.0f) {
			adWidthPixels = (float) displayMetrics.widthPixels;
		}

		// The SDK picks the banner height for this width and the current screen orientation, so a
		// rotation that recreates the activity gets a new size.
		AdSize currentOrientationAnchoredAdaptiveBannerAdSize =
				AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
		return currentOrientationAnchoredAdaptiveBannerAdSize;
	}

	/**
	 * The global layout listener fires on every layout pass of the container, not just the first.
	 * The flag makes only the first pass load a banner. Later passes find it set and do nothing.
	 */
	private static final void onAdViewLaidOut(HelpActivity activity) {
		if (!activity.initialLayoutComplete) {
			activity.initialLayoutComplete = true;
			// A failure of this primary unit makes the ad listener switch to
			// FALLBACK_BANNER_AD_UNIT_ID.
			activity.loadBanner("ca-app-pub-XXXXXXXXXXXXXXXX/YOUR_BANNER_AD_UNIT_ID");
		}
	}

	/**
	 * Creates a fresh AdView and makes it the only child of the ad container, destroying any earlier
	 * banner. Called once from initViews and again after a failed load of the primary unit. Only
	 * the first call registers the layout listener; each call sets one ad listener on the new view.
	 * Throws if R.id.ad_container is absent from the layout.
	 */
	public final void initAdView() {
		if (this.adView != null) {
			// The old view is released before its reference is overwritten. In the retry path,
			// this destroys the view whose failure started the retry.
			this.adView.destroy();
		}
		this.adView = new AdView(this);
		// The container is looked up again on every call, so the field always points at the view
		// in the current layout.
		this.ad_view_container = findViewById(R.id.ad_container);
		// Without clearing, a retry would leave the destroyed banner in the container next to the
		// new one.
		this.ad_view_container.removeAllViews();
		ViewGroup container = this.ad_view_container;
		if (container != null) {
			BaseAdView baseAdView = this.adView;
			if (baseAdView != null) {
				container.addView(baseAdView);

				RelativeLayout layoutContainer = this.ad_view_container;
				if (layoutContainer != null) {
					// Load the banner once the container has been laid out.
					if (!this.initialLayoutComplete) {
						// The lambda holds this activity and is never removed. It fires on every
						// layout pass for the activity's lifetime, and onAdViewLaidOut's flag
						// check turns the extra passes into no-ops.
						layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> onAdViewLaidOut(this));
					}
					BaseAdView listenedAdView = this.adView;
					if (listenedAdView != null) {
						// Every callback only logs, except onAdFailedToLoad, which replaces the
						// AdView once.
						listenedAdView.setAdListener(new AdListener() {
							@Override
							public void onAdClicked() {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdClicked");
							}

							@Override
							public void onAdClosed() {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdClosed");
							}

							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdFailedToLoad -- " + loadAdError);
								// A failed fallback unit ends the tries, so a banner that cannot
								// load (no network, no fill) is not requested again and again.
								if (FALLBACK_BANNER_AD_UNIT_ID.equals(listenedAdView.getAdUnitId())) {
									return;
								}

								// Recreate the banner and try the fallback ad unit.
								initAdView();
								// This loads directly instead of waiting for a layout pass,
								// because initialLayoutComplete is already true and no layout
								// listener will load.
								loadBanner(FALLBACK_BANNER_AD_UNIT_ID);
							}

							@Override
							public void onAdImpression() {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdImpression");
							}

							@Override
							public void onAdLoaded() {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdLoaded");
							}

							@Override
							public void onAdOpened() {
								LogUtil.INSTANCE.d("tag_ad", "adView->onAdOpened");
							}
						});

						return;
					}
					throw new NullPointerException("adView");
				}
				throw new NullPointerException("ad_view_container");
			}
			throw new NullPointerException("adView");
		}
		throw new NullPointerException("ad_view_container");
	}

	@Override
	public int setLayoutId() {
		// This layout must contain every id looked up in initViews and initAdView. A missing id
		// there ends in a NullPointerException.
		return R.layout.activity_help;
	}

	@Override
	public void onDestroy() {
		// adView is still null if the activity is destroyed before initViews created it.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void initData(final Bundle bundle) {
	}

	/**
	 * Binds the back button, then the five sections in a fixed order, then the ad view. Each
	 * section is wired inside the previous section's null check, so a missing row throws with that
	 * field's name and the later sections, the ad and the analytics event are skipped. A missing
	 * ExpandableLayout throws at setInterpolator.
	 */
	@Override
	public void initViews() {
		ImageView backImageView = findViewById(R.id.back_view);
		this.backView = backImageView;
		// The activity itself is the listener. onClick reacts only to the back_view id.
		backImageView.setOnClickListener(this);

		this.howtoUseLayout = findViewById(R.id.how_to_use_layout);

		this.howtoUseImageView = findViewById(R.id.how_to_use_iv);

		ExpandableLayout howtoUseSection = findViewById(R.id.how_to_use_expandable);
		this.howtoUseExpandable = howtoUseSection;
		// The interpolator is set once per section here. The click handlers only call setExpanded
		// with the second argument false.
		howtoUseSection.setInterpolator(new OvershootInterpolator());
		LinearLayout howtoUseRow = this.howtoUseLayout;
		if (howtoUseRow != null) {
			howtoUseRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// All five section handlers follow this pattern and differ only in which
					// fields they use. Tapping the open section toggles only that section. Tapping
					// another section collapses the previous one first.
					ExpandableLayout clickedExpandable = HelpActivity.this.howtoUseExpandable;
					if (clickedExpandable == null) {
						throw new NullPointerException("howtoUseExpandable");
					}
					// This is false on the first tap, because currentExpandable is null and
					// equals(null) on a view gives false.
					if (clickedExpandable.equals(HelpActivity.this.currentExpandable)) {
						// The open section was tapped again: toggle it.
						HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
						ExpandableLayout sectionExpandable = HelpActivity.this.howtoUseExpandable;
						if (sectionExpandable != null) {
							HelpActivity.this.currentExpandable = sectionExpandable;
							HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
							ImageView sectionImageView = HelpActivity.this.howtoUseImageView;
							if (sectionImageView == null) {
								throw new NullPointerException("howtoUseImageView");
							}
							HelpActivity.this.currentImageView = sectionImageView;
							ImageView currentImage = HelpActivity.this.currentImageView;
							if (currentImage != null) {
								// Flipping the arrow is the toggle. The expansion below copies the
								// arrow's new selected state, so selected always means expanded.
								currentImage.setSelected(!currentImage.isSelected());
							}
							ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
							if (currentLayout == null) {
								return;
							}
							// Example: the section is open with its arrow selected. A second tap
							// deselects the arrow, and setExpanded(false, false) collapses the
							// section.
							currentLayout.setExpanded(currentImage.isSelected(), false);
							return;
						}
						throw new NullPointerException("howtoUseExpandable");
					}
					// Another section was tapped: collapse the previous one and toggle this one.
					HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
					ExpandableLayout sectionExpandable = HelpActivity.this.howtoUseExpandable;
					if (sectionExpandable != null) {
						HelpActivity.this.currentExpandable = sectionExpandable;
						HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
						ImageView sectionImageView = HelpActivity.this.howtoUseImageView;
						if (sectionImageView == null) {
							throw new NullPointerException("howtoUseImageView");
						}
						HelpActivity.this.currentImageView = sectionImageView;
						ImageView previousImage = HelpActivity.this.lastImageView;
						if (previousImage != null) {
							// Clearing the previous arrow keeps its selected state equal to its
							// now-collapsed section. Otherwise, a later tap on it would toggle the
							// arrow to false and leave the section shut.
							previousImage.setSelected(false);
						}
						ExpandableLayout previousLayout = HelpActivity.this.lastExpandable;
						if (previousLayout != null) {
							// On the first tap ever, lastExpandable is null and this step is
							// skipped.
							previousLayout.setExpanded(false, false);
						}
						ImageView currentImage = HelpActivity.this.currentImageView;
						if (currentImage != null) {
							// This tapped section was collapsed either at start or when another
							// section replaced it. Its arrow is false in both cases, so this
							// toggle opens it.
							currentImage.setSelected(!currentImage.isSelected());
						}
						ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
						if (currentLayout == null) {
							return;
						}
						currentLayout.setExpanded(currentImage.isSelected(), false);
						return;
					}
					throw new NullPointerException("howtoUseExpandable");
				}
			});
			this.connectVPNLayout = findViewById(R.id.connect_vpn_layout);

			this.connectVPNImageView = findViewById(R.id.connect_vpn_iv);

			ExpandableLayout connectVPNSection = findViewById(R.id.connect_vpn_expandable);
			this.connectVPNExpandable = connectVPNSection;
			connectVPNSection.setInterpolator(new OvershootInterpolator());
			LinearLayout connectVPNRow = this.connectVPNLayout;
			if (connectVPNRow != null) {
				// Same handler as the how-to-use section, operating on the connect-VPN row, arrow
				// and layout fields.
				connectVPNRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ExpandableLayout clickedExpandable = HelpActivity.this.connectVPNExpandable;
						if (clickedExpandable == null) {
							throw new NullPointerException("connectVPNExpandable");
						}
						if (clickedExpandable.equals(HelpActivity.this.currentExpandable)) {
							HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
							ExpandableLayout sectionExpandable = HelpActivity.this.connectVPNExpandable;
							if (sectionExpandable != null) {
								HelpActivity.this.currentExpandable = sectionExpandable;
								HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
								ImageView sectionImageView = HelpActivity.this.connectVPNImageView;
								if (sectionImageView == null) {
									throw new NullPointerException("connectVPNImageView");
								}
								HelpActivity.this.currentImageView = sectionImageView;
								ImageView currentImage = HelpActivity.this.currentImageView;
								if (currentImage != null) {
									currentImage.setSelected(!currentImage.isSelected());
								}
								ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
								if (currentLayout == null) {
									return;
								}
								currentLayout.setExpanded(currentImage.isSelected(), false);
								return;
							}
							throw new NullPointerException("connectVPNExpandable");
						}
						HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
						ExpandableLayout sectionExpandable = HelpActivity.this.connectVPNExpandable;
						if (sectionExpandable != null) {
							HelpActivity.this.currentExpandable = sectionExpandable;
							HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
							ImageView sectionImageView = HelpActivity.this.connectVPNImageView;
							if (sectionImageView == null) {
								throw new NullPointerException("connectVPNImageView");
							}
							HelpActivity.this.currentImageView = sectionImageView;
							ImageView previousImage = HelpActivity.this.lastImageView;
							if (previousImage != null) {
								previousImage.setSelected(false);
							}
							ExpandableLayout previousLayout = HelpActivity.this.lastExpandable;
							if (previousLayout != null) {
								previousLayout.setExpanded(false, false);
							}
							ImageView currentImage = HelpActivity.this.currentImageView;
							if (currentImage != null) {
								currentImage.setSelected(!currentImage.isSelected());
							}
							ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
							if (currentLayout == null) {
								return;
							}
							currentLayout.setExpanded(currentImage.isSelected(), false);
							return;
						}
						throw new NullPointerException("connectVPNExpandable");
					}
				});
				this.accessWebsiteLayout = findViewById(R.id.access_website_layout);

				this.accessWebsiteImageView = findViewById(R.id.access_website_iv);

				ExpandableLayout accessWebsiteSection = findViewById(R.id.access_website_expandable);
				this.accessWebsiteExpandable = accessWebsiteSection;
				accessWebsiteSection.setInterpolator(new OvershootInterpolator());
				LinearLayout accessWebsiteRow = this.accessWebsiteLayout;
				if (accessWebsiteRow != null) {
					// Same handler pattern, operating on the access-website fields.
					accessWebsiteRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ExpandableLayout clickedExpandable = HelpActivity.this.accessWebsiteExpandable;
							if (clickedExpandable == null) {
								throw new NullPointerException("accessWebsiteExpandable");
							}
							if (clickedExpandable.equals(HelpActivity.this.currentExpandable)) {
								HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
								ExpandableLayout sectionExpandable = HelpActivity.this.accessWebsiteExpandable;
								if (sectionExpandable != null) {
									HelpActivity.this.currentExpandable = sectionExpandable;
									HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
									ImageView sectionImageView = HelpActivity.this.accessWebsiteImageView;
									if (sectionImageView == null) {
										throw new NullPointerException("accessWebsiteImageView");
									}
									HelpActivity.this.currentImageView = sectionImageView;
									ImageView currentImage = HelpActivity.this.currentImageView;
									if (currentImage != null) {
										currentImage.setSelected(!currentImage.isSelected());
									}
									ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
									if (currentLayout == null) {
										return;
									}
									currentLayout.setExpanded(currentImage.isSelected(), false);
									return;
								}
								throw new NullPointerException("accessWebsiteExpandable");
							}
							HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
							ExpandableLayout sectionExpandable = HelpActivity.this.accessWebsiteExpandable;
							if (sectionExpandable != null) {
								HelpActivity.this.currentExpandable = sectionExpandable;
								HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
								ImageView sectionImageView = HelpActivity.this.accessWebsiteImageView;
								if (sectionImageView == null) {
									throw new NullPointerException("accessWebsiteImageView");
								}
								HelpActivity.this.currentImageView = sectionImageView;
								ImageView previousImage = HelpActivity.this.lastImageView;
								if (previousImage != null) {
									previousImage.setSelected(false);
								}
								ExpandableLayout previousLayout = HelpActivity.this.lastExpandable;
								if (previousLayout != null) {
									previousLayout.setExpanded(false, false);
								}
								ImageView currentImage = HelpActivity.this.currentImageView;
								if (currentImage != null) {
									currentImage.setSelected(!currentImage.isSelected());
								}
								ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
								if (currentLayout == null) {
									return;
								}
								currentLayout.setExpanded(currentImage.isSelected(), false);
								return;
							}
							throw new NullPointerException("accessWebsiteExpandable");
						}
					});
					this.lowSpeedLayout = findViewById(R.id.low_speed_layout);

					this.lowSpeedImageView = findViewById(R.id.low_speed_iv);

					ExpandableLayout lowSpeedSection = findViewById(R.id.low_speed_expandable);
					this.lowSpeedExpandable = lowSpeedSection;
					lowSpeedSection.setInterpolator(new OvershootInterpolator());
					LinearLayout lowSpeedRow = this.lowSpeedLayout;
					if (lowSpeedRow != null) {
						// Same handler pattern, operating on the low-speed fields.
						lowSpeedRow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ExpandableLayout clickedExpandable = HelpActivity.this.lowSpeedExpandable;
								if (clickedExpandable == null) {
									throw new NullPointerException("lowSpeedExpandable");
								}
								if (clickedExpandable.equals(HelpActivity.this.currentExpandable)) {
									HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
									ExpandableLayout sectionExpandable = HelpActivity.this.lowSpeedExpandable;
									if (sectionExpandable != null) {
										HelpActivity.this.currentExpandable = sectionExpandable;
										HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
										ImageView sectionImageView = HelpActivity.this.lowSpeedImageView;
										if (sectionImageView == null) {
											throw new NullPointerException("lowSpeedImageView");
										}
										HelpActivity.this.currentImageView = sectionImageView;
										ImageView currentImage = HelpActivity.this.currentImageView;
										if (currentImage != null) {
											currentImage.setSelected(!currentImage.isSelected());
										}
										ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
										if (currentLayout == null) {
											return;
										}
										currentLayout.setExpanded(currentImage.isSelected(), false);
										return;
									}
									throw new NullPointerException("lowSpeedExpandable");
								}
								HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
								ExpandableLayout sectionExpandable = HelpActivity.this.lowSpeedExpandable;
								if (sectionExpandable != null) {
									HelpActivity.this.currentExpandable = sectionExpandable;
									HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
									ImageView sectionImageView = HelpActivity.this.lowSpeedImageView;
									if (sectionImageView == null) {
										throw new NullPointerException("lowSpeedImageView");
									}
									HelpActivity.this.currentImageView = sectionImageView;
									ImageView previousImage = HelpActivity.this.lastImageView;
									if (previousImage != null) {
										previousImage.setSelected(false);
									}
									ExpandableLayout previousLayout = HelpActivity.this.lastExpandable;
									if (previousLayout != null) {
										previousLayout.setExpanded(false, false);
									}
									ImageView currentImage = HelpActivity.this.currentImageView;
									if (currentImage != null) {
										currentImage.setSelected(!currentImage.isSelected());
									}
									ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
									if (currentLayout == null) {
										return;
									}
									currentLayout.setExpanded(currentImage.isSelected(), false);
									return;
								}
								throw new NullPointerException("lowSpeedExpandable");
							}
						});
						// The disconnect section's fields are read from the how_to_disconnect_*
						// ids.
						this.disconnectVPNLayout = findViewById(R.id.how_to_disconnect_layout);

						this.disconnectVPNImageView = findViewById(R.id.how_to_disconnect_iv);

						ExpandableLayout disconnectVPNSection = findViewById(R.id.how_to_disconnect_expandable);
						this.disconnectVPNExpandable = disconnectVPNSection;
						disconnectVPNSection.setInterpolator(new OvershootInterpolator());
						LinearLayout disconnectVPNRow = this.disconnectVPNLayout;
						if (disconnectVPNRow != null) {
							// Same handler pattern, operating on the disconnect-VPN fields. It is
							// the last section bound before the ad view.
							disconnectVPNRow.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ExpandableLayout clickedExpandable = HelpActivity.this.disconnectVPNExpandable;
									if (clickedExpandable == null) {
										throw new NullPointerException("disconnectVPNExpandable");
									}
									if (clickedExpandable.equals(HelpActivity.this.currentExpandable)) {
										HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
										ExpandableLayout sectionExpandable = HelpActivity.this.disconnectVPNExpandable;
										if (sectionExpandable != null) {
											HelpActivity.this.currentExpandable = sectionExpandable;
											HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
											ImageView sectionImageView = HelpActivity.this.disconnectVPNImageView;
											if (sectionImageView == null) {
												throw new NullPointerException("disconnectVPNImageView");
											}
											HelpActivity.this.currentImageView = sectionImageView;
											ImageView currentImage = HelpActivity.this.currentImageView;
											if (currentImage != null) {
												currentImage.setSelected(!currentImage.isSelected());
											}
											ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
											if (currentLayout == null) {
												return;
											}
											currentLayout.setExpanded(currentImage.isSelected(), false);
											return;
										}
										throw new NullPointerException("disconnectVPNExpandable");
									}
									HelpActivity.this.lastExpandable = HelpActivity.this.currentExpandable;
									ExpandableLayout sectionExpandable = HelpActivity.this.disconnectVPNExpandable;
									if (sectionExpandable != null) {
										HelpActivity.this.currentExpandable = sectionExpandable;
										HelpActivity.this.lastImageView = HelpActivity.this.currentImageView;
										ImageView sectionImageView = HelpActivity.this.disconnectVPNImageView;
										if (sectionImageView == null) {
											throw new NullPointerException("disconnectVPNImageView");
										}
										HelpActivity.this.currentImageView = sectionImageView;
										ImageView previousImage = HelpActivity.this.lastImageView;
										if (previousImage != null) {
											previousImage.setSelected(false);
										}
										ExpandableLayout previousLayout = HelpActivity.this.lastExpandable;
										if (previousLayout != null) {
											previousLayout.setExpanded(false, false);
										}
										ImageView currentImage = HelpActivity.this.currentImageView;
										if (currentImage != null) {
											currentImage.setSelected(!currentImage.isSelected());
										}
										ExpandableLayout currentLayout = HelpActivity.this.currentExpandable;
										if (currentLayout == null) {
											return;
										}
										currentLayout.setExpanded(currentImage.isSelected(), false);
										return;
									}
									throw new NullPointerException("disconnectVPNExpandable");
								}
							});
							// The ad container is set up only after all five sections are bound,
							// so any earlier missing view means no banner at all.
							initAdView();
							// Recorded once per initViews call, after the views and the ad view
							// were set up without an exception.
							AnalyticsUtil.Companion.getSInstance().stat("Help_page_show");
							return;
						}
						throw new NullPointerException("disconnectVPNLayout");
					}
					throw new NullPointerException("lowSpeedLayout");
				}
				throw new NullPointerException("accessWebsiteLayout");
			}
			throw new NullPointerException("connectVPNLayout");
		}
		throw new NullPointerException("howtoUseLayout");
	}

	@Override
	public void loadViewsData() {
	}

	@Override
	public void onClick(final View view) {
		// Only the back button was given this listener; taps with any other id fall through.
		if (view.getId() == R.id.back_view) {
			finish();
		}
	}

	@Override
	public boolean isRegisterEventbus() {
		return true;
	}

	@Subscribe
	public final void onEvent(final GooglePayResultEvent googlePayResultEvent) {
		// Events that arrive while the activity is finishing or already destroyed are dropped, as
		// are failed payments. Only a true pay result hides the ad.
		if (isFinishing() || isDestroyed() || !googlePayResultEvent.getPayResult()) {
			return;
		}
		View view = this.ad_view_container;
		if (view != null) {
			// The container keeps its space in the layout and the AdView is
			// left in place, only hidden. A later successful event just sets the same visibility
			// again.
			view.setVisibility(View.INVISIBLE);
		} else {
			throw new NullPointerException("ad_view_container");
		}
	}

	/**
	 * Has no members and a private constructor, so the static Companion field is the only
	 * instance.
	 */
	public static final class Companion {
		private Companion() {
		}
	}
}
