/*
 * Chooses which ad network serves an ad, keeping all of its state in static fields shared by every
 * instance. pickNetwork draws a number from 0 to 99, gives each enabled network a share of 100,
 * and maps the draw to a network through running-total cutoffs. Each network it hands out gets
 * this object as its listener. getNextFallbackNetwork, a listener method, walks a numbered chain
 * of slots from fallbackIndex and loads the match into a container under the given button bar.
 * Networks are created lazily and cached, so the lifecycle methods reach only those created so
 * far.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public final class AdNetworkManager implements AdNetworkListener {
	/**
	 * Checked only by pickNetwork; if false, pickNetwork returns null without drawing.
	 */
	private static final boolean adNetworksEnabled = true;
	/**
	 * Every LeadBolt branch in counting, rebalancing, cutoffs and the fallback scan is guarded by
	 * this constant.
	 */
	private static final boolean leadBoltEnabled = false;
	/**
	 * When true, AdMob is left out of the count, the percentages, the cutoffs and the fallback
	 * scan; resetCutOffs sets it back to false.
	 */
	private static boolean adMobDisabled; // initially false
	/**
	 * While false, pickNetwork rebuilds the cutoffs from the percentages on each call;
	 * resetCutOffs puts it back to false.
	 */
	private static boolean percentagesInitialized = false;
	/**
	 * AdMob's share of draws out of 100. It stays -1 until pickNetwork finds that the enabled
	 * shares don't total 100 and rebalances them.
	 */
	private static int adMobPercentage = -1;
	private static int facebookPercentage = -1;
	private static int millennialMediaPercentage = -1;
	private static int mobPartnerPercentage = -1;
	private static int adZerkPercentage = -1;
	private static int javascriptAdPercentage = -1;
	private static int leadBoltPercentage = -1;
	private static int adIQuityPercentage = -1;
	private static int amazonPercentage = -1;
	private static int samsungAdHubPercentage = -1;
	private static int appLovinPercentage = -1;
	private static int startAppPercentage = -1;
	private static int airpushPercentage = -1;
	private static int airpush360Percentage = -1;
	private static int staticAdPercentage = -1;
	/**
	 * Exclusive upper bound of AdMob's range in 0..99, taken as the running total of enabled
	 * percentages up to and including AdMob; -1 means not yet computed.
	 */
	private static int adMobCutOff = -1;
	private static int facebookCutOff = -1;
	private static int millennialMediaCutOff = -1;
	private static int mobPartnerCutOff = -1;
	private static int adZerkCutOff = -1;
	private static int javascriptAdCutOff = -1;
	private static int leadBoltCutOff = -1;
	private static int adIQuityCutOff = -1;
	private static int amazonCutOff = -1;
	private static int samsungAdHubCutOff = -1;
	private static int appLovinCutOff = -1;
	private static int startAppCutOff = -1;
	private static int airpushCutOff = -1;
	private static int airpush360CutOff = -1;
	private static int staticAdCutOff = -1;
	private static AdMobNetwork adMobNetwork;
	private static LeadBoltNetwork leadBoltNetwork;
	/**
	 * Current slot in the fallback chain, where AdMob sits at 1 and LeadBolt at 5; pickNetwork and
	 * resetFallbackIndex put it back to 0.
	 */
	private static int fallbackIndex;
	private static final int maxFallbackIndex;
	private static NoOpBannerAdapter noOpBannerAdapter;
	private static NoOpScrollHandler noOpScrollHandler;
	private static NoOpLayoutHandler noOpLayoutHandler;
	private static NullFallbackNetwork nullFallbackNetwork;
	private static NoOpTouchHandler noOpTouchHandler;
	private static InterstitialNetwork interstitialNetwork;
	private static NullFallbackNetworkFour nullFallbackNetworkFour;
	private static NullFallbackNetworkFive nullFallbackNetworkFive;
	private static NoOpAdNetworkA noOpAdNetworkA;
	private static NoOpAdNetworkB noOpAdNetworkB;
	private static NoOpAdNetworkC noOpAdNetworkC;
	private static NullFallbackNetworkThree nullFallbackNetworkThree;
	private static NullFallbackNetworkTwo nullFallbackNetworkTwo;

	static {
		// Static fields initialize in text order and adMobDisabled has no initializer, so here it
		// is false and the count is 1. The floor of 9 wins, giving a scan limit of 9 that keeps
		// slot 5 in range.
		maxFallbackIndex = Math.max(computeFallbackCount(), 9);
	}

	/**
	 * Forwards to each network object already created, in a fixed order; a network created lazily
	 * afterwards does not receive this call.
	 */
	static void onCreate(Activity activity) {
		if (AdNetworkManager.adMobNetwork != null) {
			AdNetworkManager.adMobNetwork.onCreate(activity);
		}

		if (AdNetworkManager.noOpBannerAdapter != null) {
			AdNetworkManager.noOpBannerAdapter.onCreate(activity);
		}

		if (AdNetworkManager.noOpScrollHandler != null) {
			AdNetworkManager.noOpScrollHandler.onCreate(activity);
		}

		if (AdNetworkManager.noOpLayoutHandler != null) {
			AdNetworkManager.noOpLayoutHandler.onCreate(activity);
		}

		if (AdNetworkManager.nullFallbackNetwork != null) {
			AdNetworkManager.nullFallbackNetwork.onCreate(activity);
		}

		if (AdNetworkManager.noOpTouchHandler != null) {
			AdNetworkManager.noOpTouchHandler.onCreate(activity);
		}

		if (AdNetworkManager.leadBoltNetwork != null) {
			AdNetworkManager.leadBoltNetwork.onCreate(activity);
		}

		if (AdNetworkManager.interstitialNetwork != null) {
			AdNetworkManager.interstitialNetwork.onCreate(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFour != null) {
			AdNetworkManager.nullFallbackNetworkFour.onCreate(activity);
		}

		if (AdNetworkManager.noOpAdNetworkA != null) {
			AdNetworkManager.noOpAdNetworkA.onCreate(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFive != null) {
			AdNetworkManager.nullFallbackNetworkFive.onCreate(activity);
		}

		if (AdNetworkManager.noOpAdNetworkB != null) {
			AdNetworkManager.noOpAdNetworkB.onCreate(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkThree != null) {
			AdNetworkManager.nullFallbackNetworkThree.onCreate(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkTwo != null) {
			AdNetworkManager.nullFallbackNetworkTwo.onCreate(activity);
		}

		if (AdNetworkManager.noOpAdNetworkC != null) {
			AdNetworkManager.noOpAdNetworkC.onCreate(activity);
		}
	}

	/**
	 * If AdMob had been disabled, clears the cutoffs and the initialized flag so the next
	 * pickNetwork rebuilds its ranges with AdMob included. AdMob is re-enabled in every case.
	 */
	static void resetCutOffs() {
		if (AdNetworkManager.adMobDisabled) {
			AdNetworkManager.percentagesInitialized = false;
			AdNetworkManager.adMobCutOff = -1;
			AdNetworkManager.facebookCutOff = -1;
			AdNetworkManager.millennialMediaCutOff = -1;
			AdNetworkManager.mobPartnerCutOff = -1;
			AdNetworkManager.adZerkCutOff = -1;
			AdNetworkManager.javascriptAdCutOff = -1;
			AdNetworkManager.leadBoltCutOff = -1;
			AdNetworkManager.adIQuityCutOff = -1;
			AdNetworkManager.amazonCutOff = -1;
			AdNetworkManager.samsungAdHubCutOff = -1;
			AdNetworkManager.appLovinCutOff = -1;
			AdNetworkManager.startAppCutOff = -1;
			AdNetworkManager.airpushCutOff = -1;
			AdNetworkManager.airpush360CutOff = -1;
			AdNetworkManager.staticAdCutOff = -1;
		}
		AdNetworkManager.adMobDisabled = false;
	}

	/**
	 * Same forwarding order and null checks as onCreate.
	 */
	static void onResume(Activity activity) {
		if (AdNetworkManager.adMobNetwork != null) {
			AdNetworkManager.adMobNetwork.onResume(activity);
		}

		if (AdNetworkManager.noOpBannerAdapter != null) {
			AdNetworkManager.noOpBannerAdapter.onResume(activity);
		}

		if (AdNetworkManager.noOpScrollHandler != null) {
			AdNetworkManager.noOpScrollHandler.onResume(activity);
		}

		if (AdNetworkManager.noOpLayoutHandler != null) {
			AdNetworkManager.noOpLayoutHandler.onResume(activity);
		}

		if (AdNetworkManager.nullFallbackNetwork != null) {
			AdNetworkManager.nullFallbackNetwork.onResume(activity);
		}

		if (AdNetworkManager.noOpTouchHandler != null) {
			AdNetworkManager.noOpTouchHandler.onResume(activity);
		}

		if (AdNetworkManager.leadBoltNetwork != null) {
			AdNetworkManager.leadBoltNetwork.onResume(activity);
		}

		if (AdNetworkManager.interstitialNetwork != null) {
			AdNetworkManager.interstitialNetwork.onResume(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFour != null) {
			AdNetworkManager.nullFallbackNetworkFour.onResume(activity);
		}

		if (AdNetworkManager.noOpAdNetworkA != null) {
			AdNetworkManager.noOpAdNetworkA.onResume(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFive != null) {
			AdNetworkManager.nullFallbackNetworkFive.onResume(activity);
		}

		if (AdNetworkManager.noOpAdNetworkB != null) {
			AdNetworkManager.noOpAdNetworkB.onResume(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkThree != null) {
			AdNetworkManager.nullFallbackNetworkThree.onResume(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkTwo != null) {
			AdNetworkManager.nullFallbackNetworkTwo.onResume(activity);
		}

		if (AdNetworkManager.noOpAdNetworkC != null) {
			AdNetworkManager.noOpAdNetworkC.onResume(activity);
		}
	}

	/**
	 * Same forwarding order and null checks as onCreate.
	 */
	static void onPause(Activity activity) {
		if (AdNetworkManager.adMobNetwork != null) {
			AdNetworkManager.adMobNetwork.onPause(activity);
		}

		if (AdNetworkManager.noOpBannerAdapter != null) {
			AdNetworkManager.noOpBannerAdapter.onPause(activity);
		}

		if (AdNetworkManager.noOpScrollHandler != null) {
			AdNetworkManager.noOpScrollHandler.onPause(activity);
		}

		if (AdNetworkManager.noOpLayoutHandler != null) {
			AdNetworkManager.noOpLayoutHandler.onPause(activity);
		}

		if (AdNetworkManager.nullFallbackNetwork != null) {
			AdNetworkManager.nullFallbackNetwork.onPause(activity);
		}

		if (AdNetworkManager.noOpTouchHandler != null) {
			AdNetworkManager.noOpTouchHandler.onPause(activity);
		}

		if (AdNetworkManager.leadBoltNetwork != null) {
			AdNetworkManager.leadBoltNetwork.onPause(activity);
		}

		if (AdNetworkManager.interstitialNetwork != null) {
			AdNetworkManager.interstitialNetwork.onPause(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFour != null) {
			AdNetworkManager.nullFallbackNetworkFour.onPause(activity);
		}

		if (AdNetworkManager.noOpAdNetworkA != null) {
			AdNetworkManager.noOpAdNetworkA.onPause(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkFive != null) {
			AdNetworkManager.nullFallbackNetworkFive.onPause(activity);
		}

		if (AdNetworkManager.noOpAdNetworkB != null) {
			AdNetworkManager.noOpAdNetworkB.onPause(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkThree != null) {
			AdNetworkManager.nullFallbackNetworkThree.onPause(activity);
		}

		if (AdNetworkManager.nullFallbackNetworkTwo != null) {
			AdNetworkManager.nullFallbackNetworkTwo.onPause(activity);
		}

		if (AdNetworkManager.noOpAdNetworkC != null) {
			AdNetworkManager.noOpAdNetworkC.onPause(activity);
		}
	}

	static void inspectNetworks() {
		if (AdNetworkManager.adMobNetwork != null) {
		}

		if (AdNetworkManager.noOpBannerAdapter != null) {
		}

		if (AdNetworkManager.noOpScrollHandler != null) {
		}

		if (AdNetworkManager.noOpLayoutHandler != null) {
		}

		if (AdNetworkManager.nullFallbackNetwork != null) {
		}

		if (AdNetworkManager.noOpTouchHandler != null) {
		}

		if (AdNetworkManager.leadBoltNetwork != null) {
		}

		if (AdNetworkManager.interstitialNetwork != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkFour != null) {
		}

		if (AdNetworkManager.noOpAdNetworkA != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkFive != null) {
		}

		if (AdNetworkManager.noOpAdNetworkB != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkThree != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkTwo != null) {
		}

		if (AdNetworkManager.noOpAdNetworkC != null) {
		}
	}

	static void inspectNetworksAgain() {
		if (AdNetworkManager.adMobNetwork != null) {
		}

		if (AdNetworkManager.noOpBannerAdapter != null) {
		}

		if (AdNetworkManager.noOpScrollHandler != null) {
		}

		if (AdNetworkManager.noOpLayoutHandler != null) {
		}

		if (AdNetworkManager.nullFallbackNetwork != null) {
		}

		if (AdNetworkManager.noOpTouchHandler != null) {
		}

		if (AdNetworkManager.leadBoltNetwork != null) {
		}

		if (AdNetworkManager.interstitialNetwork != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkFour != null) {
		}

		if (AdNetworkManager.noOpAdNetworkA != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkFive != null) {
		}

		if (AdNetworkManager.noOpAdNetworkB != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkThree != null) {
		}

		if (AdNetworkManager.nullFallbackNetworkTwo != null) {
		}

		if (AdNetworkManager.noOpAdNetworkC != null) {
		}

	}

	static void touchNetworks() {
	}

	/**
	 * Counts enabled networks: one for AdMob unless it is disabled, and one for LeadBolt if it is
	 * enabled, so the result is 0, 1 or 2.
	 */
	private static int computeFallbackCount() {
		int fallbackCount = 0;

		if (!adMobDisabled) {
			fallbackCount++;
		}

		if (leadBoltEnabled) {
			fallbackCount++;
		}

		return fallbackCount;
	}

	/**
	 * Creates the AdMob network on first use and caches it in the static field, which is also what
	 * lets the lifecycle methods reach it.
	 */
	private static AdNetwork getAdMobNetwork() {
		if (adMobNetwork == null) {
			adMobNetwork = new AdMobNetwork();
		}

		return adMobNetwork;
	}

	private static AdNetwork getLeadBoltNetwork() {
		if (leadBoltNetwork == null) {
			leadBoltNetwork = new LeadBoltNetwork();
		}

		return leadBoltNetwork;
	}

	/**
	 * Makes the next getNextFallbackNetwork call start its scan at slot 1.
	 */
	@Override
	public final void resetFallbackIndex() {
		AdNetworkManager.fallbackIndex = 0;
	}

	/**
	 * Moves one slot along the fallback chain. If a network sits in the range reached, loads an ad
	 * from it into its container under buttonBar.
	 */
	@Override
	public final void getNextFallbackNetwork(final Activity activity,
			final View buttonBar) {
		// A null buttonBar returns before the index moves, so the call changes nothing.
		if (buttonBar == null) {
			return;
		}

		AdNetwork adNetwork = null;

		// the index moves on even when no further network is found
		AdNetworkManager.fallbackIndex = AdNetworkManager.fallbackIndex + 1;
		// Stops at the first slot that maps to an enabled network. Trace: after pickNetwork sets
		// the index to 0, the first call reaches 1 and returns AdMob. A second call starts at 2,
		// finds nothing up to 9 and leaves the index at 2. Calls past 9 skip the loop.
		for (int i = AdNetworkManager.fallbackIndex; i <= AdNetworkManager.maxFallbackIndex; i++) {
			if (!adMobDisabled && i == 1) {
				AdNetworkManager.fallbackIndex = i;
				adNetwork = getAdMobNetwork();
				break;
			} else if (AdNetworkManager.leadBoltEnabled && i == 5) {
				AdNetworkManager.fallbackIndex = i;
				adNetwork = getLeadBoltNetwork();
				break;
			}
		}

		// This manager becomes the network's listener, and its failed flag is cleared before the
		// load.
		if (adNetwork != null) {
			adNetwork.listener = this;
			adNetwork.failed = false;
		}

		if (adNetwork != null) {
			// The container is looked up by the network's own id inside buttonBar. If none is
			// found, no load is attempted, though the listener and flag are already set.
			final View containerView = ViewLookup.find(buttonBar,
					adNetwork.getContainerId());
			if (containerView != null) {
				adNetwork.loadAd(activity, containerView);
			}
		}
	}

	/**
	 * Picks a network at random by weight, refreshing the weights and cutoffs first, and returns
	 * null when no enabled network's range covers the draw.
	 */
	public final AdNetwork pickNetwork() {
		AdNetwork adNetwork = null;

		if (adNetworksEnabled) {
			final Random rand = new Random();
			final int number = rand.nextInt(100);
			final int fallbackCount = computeFallbackCount();
			int currentPercentage = 0;

			if (!adMobDisabled) {
				currentPercentage += adMobPercentage;
			}

			if (leadBoltEnabled) {
				currentPercentage += leadBoltPercentage;
			}

			// Rebalances when the enabled shares don't total 100, as on the first call when they
			// are still -1. With at most two networks, 100 % fallbackCount is 0, so each gets 100
			// / fallbackCount: AdMob alone gets 100, or each gets 50 when both are on.
			if (currentPercentage != 100 && fallbackCount > 0) {
				// the remainder goes to the first enabled network only
				int fallbackPercentage = 100 % fallbackCount;

				int dividedPercentage;
				if (fallbackCount != 1) {
					dividedPercentage = 100 / fallbackCount;
				} else {
					dividedPercentage = 100;
				}

				if (!adMobDisabled) {
					adMobPercentage = fallbackPercentage
							+ dividedPercentage;
					fallbackPercentage = 0;
				}

				if (leadBoltEnabled) {
					leadBoltPercentage = fallbackPercentage
							+ dividedPercentage;
				}
			}
			// Cutoffs are running totals in the order AdMob then LeadBolt: shares of 50 and 50
			// give cutoffs 50 and 100, and AdMob alone gives 100.
			if (percentagesInitialized != true) {
				int lastCutOff = 0;

				if (!adMobDisabled) {
					lastCutOff += adMobPercentage;
					adMobCutOff = lastCutOff;
				}

				if (leadBoltEnabled) {
					lastCutOff += leadBoltPercentage;
					leadBoltCutOff = lastCutOff;
				}
			}
			// The first range containing the draw wins. With cutoffs 50 and 100, a draw of 37
			// picks AdMob and 72 picks LeadBolt. If both networks are disabled, neither branch can
			// run and null is returned.
			if  (!adMobDisabled && number < adMobCutOff) {
				adNetwork = getAdMobNetwork();
			} else if (leadBoltEnabled && number < leadBoltCutOff) {
				adNetwork = getLeadBoltNetwork();
			}

			// Resetting fallbackIndex makes a later fallback scan start again from slot 1.
			if (adNetwork != null) {
				adNetwork.listener = this;
				adNetwork.failed = false;
				fallbackIndex = 0;
			}
		}

		return adNetwork;
	}
}
