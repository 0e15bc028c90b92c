package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements AdNetworkListener
{
	private static final int FALLBACK_COUNT;
	private static final boolean LEADBOLT_ENABLED;
	private static final boolean DEBUG = false;

	private static AdMobNetwork mAdMobNetwork;
	private static NoOpBannerAdapter mB;
	private static NoOpScrollHandler mC;
	private static NoOpLayoutHandler mD;
	private static NullFallbackNetwork mE;
	private static NoOpTouchHandler mF;
	private static LeadBoltNetwork mLeadBoltNetwork;
	private static InterstitialNetwork mH;
	private static NullFallbackNetworkFour mI;
	private static NoOpAdNetworkA mJ;
	private static NullFallbackNetworkFive mK;
	private static NoOpAdNetworkB mL;
	private static NullFallbackNetworkThree mM;
	private static NullFallbackNetworkTwo mN;
	private static NoOpAdNetworkC mO;

	/**
	 * Every priority slot starts at -1 except slot 7, which starts at 0.
	 */
	private static int mPriorityIndex1 = -1;
	private static int mPriorityIndex2 = -1;
	private static int mPriorityIndex3 = -1;
	private static int mPriorityIndex4 = -1;
	private static int mPriorityIndex5 = -1;
	private static int mPriorityIndex6 = -1;
	private static int mPriorityIndex7 = 0;
	private static int mPriorityIndex8 = -1;
	private static int mPriorityIndex9 = -1;
	private static int mPriorityIndex10 = -1;
	private static int mPriorityIndex11 = -1;
	private static int mPriorityIndex12 = -1;
	private static int mPriorityIndex13 = -1;
	private static int mPriorityIndex14 = -1;
	private static int mPriorityIndex15 = -1;
	private static int mPriorityIndex16 = -1;
	private static int mPriorityIndex17 = -1;
	private static int mPriorityIndex18 = -1;
	private static int mPriorityIndex19 = -1;
	private static int mPriorityIndex20 = -1;
	private static int mPriorityIndex21 = -1;
	private static int mPriorityIndex22 = -1;
	private static int mPriorityIndex23 = -1;
	private static int mPriorityIndex24 = -1;
	private static int mPriorityIndex25 = -1;
	private static int mPriorityIndex26 = -1;
	private static int mPriorityIndex27 = -1;
	private static int mPriorityIndex28 = -1;
	private static int mPriorityIndex29 = -1;
	private static int mPriorityIndex30 = -1;

	/**
	 * Index of the current fallback network. getNextFallbackNetwork advances it before scanning,
	 * and resetFallbackIndex puts it back to 0.
	 */
	private static int mAo = 0;
	private static boolean mInitializedFallbackChain = false;

	static
	{
		LEADBOLT_ENABLED = false;
		// Evaluates to 9 because max(0, 9) is 9. With LeadBolt enabled it is max(1, 9), which is
		// still 9, so the scan always ends at index 9.
		FALLBACK_COUNT = Math.max((LEADBOLT_ENABLED ? 1 : 0), 9);
	}

	/**
	 * Forwards start to each network that has been created. A null field means that network was
	 * never created and is skipped.
	 */
	static void dispatchStart(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onCreate(activity);
		if(mB != null) mB.onCreate(activity);
		if(mC != null) mC.onCreate(activity);
		if(mD != null) mD.onCreate(activity);
		if(mE != null) mE.onCreate(activity);
		if(mF != null) mF.onCreate(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onCreate(activity);
		if(mH != null) mH.onCreate(activity);
		if(mI != null) mI.onCreate(activity);
		if(mJ != null) mJ.onCreate(activity);
		if(mK != null) mK.onCreate(activity);
		if(mL != null) mL.onCreate(activity);
		if(mM != null) mM.onCreate(activity);
		if(mN != null) mN.onCreate(activity);
		if(mO != null) mO.onCreate(activity);
	}

	/**
	 * Same rule as dispatchStart: only created networks are resumed.
	 */
	static void dispatchResume(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onResume(activity);
		if(mB != null) mB.onResume(activity);
		if(mC != null) mC.onResume(activity);
		if(mD != null) mD.onResume(activity);
		if(mE != null) mE.onResume(activity);
		if(mF != null) mF.onResume(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onResume(activity);
		if(mH != null) mH.onResume(activity);
		if(mI != null) mI.onResume(activity);
		if(mJ != null) mJ.onResume(activity);
		if(mK != null) mK.onResume(activity);
		if(mL != null) mL.onResume(activity);
		if(mM != null) mM.onResume(activity);
		if(mN != null) mN.onResume(activity);
		if(mO != null) mO.onResume(activity);
	}

	/**
	 * Same rule as dispatchStart: only created networks are paused.
	 */
	static void dispatchPause(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onPause(activity);
		if(mB != null) mB.onPause(activity);
		if(mC != null) mC.onPause(activity);
		if(mD != null) mD.onPause(activity);
		if(mE != null) mE.onPause(activity);
		if(mF != null) mF.onPause(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onPause(activity);
		if(mH != null) mH.onPause(activity);
		if(mI != null) mI.onPause(activity);
		if(mJ != null) mJ.onPause(activity);
		if(mK != null) mK.onPause(activity);
		if(mL != null) mL.onPause(activity);
		if(mM != null) mM.onPause(activity);
		if(mN != null) mN.onPause(activity);
		if(mO != null) mO.onPause(activity);
	}

	static void dispatchReset()
	{
	}

	static void verifyNetworks()
	{
		if(mAdMobNetwork != null) {}
		if(mB != null) {}
		if(mC != null) {}
		if(mD != null) {}
		if(mE != null) {}
		if(mF != null) {}
		if(mLeadBoltNetwork != null) {}
		if(mH != null) {}
		if(mI != null) {}
		if(mJ != null) {}
		if(mK != null) {}
		if(mL != null) {}
		if(mM != null) {}
		if(mN != null) {}
		if(mO != null) {}
	}

	static void verifyNetworksAgain()
	{
		if(mAdMobNetwork != null) {}
		if(mB != null) {}
		if(mC != null) {}
		if(mD != null) {}
		if(mE != null) {}
		if(mF != null) {}
		if(mLeadBoltNetwork != null) {}
		if(mH != null) {}
		if(mI != null) {}
		if(mJ != null) {}
		if(mK != null) {}
		if(mL != null) {}
		if(mM != null) {}
		if(mN != null) {}
		if(mO != null) {}
	}

	/**
	 * Advances the fallback index by one, then scans up to FALLBACK_COUNT for a network to show in
	 * its own view under parentView. A null parentView returns at once and leaves the index
	 * unchanged.
	 */
	@Override
	public void getNextFallbackNetwork(Activity activity, View parentView)
	{
		if(parentView == null)
		{
			return;
		}

		AdNetwork network = null;
		String state = "getNextFallbackNetwork - mCurrentFallbackIndex is: " + mAo;

		// Incremented before the scan so each call starts past the last tried index, e.g. 0
		// becomes 1.
		++mAo;

		String debug = "getNextFallbackNetwork starting from: " + mAo;

		int i = mAo;
		while(i <= FALLBACK_COUNT)
		{
			// LeadBolt is only chosen when enabled and its index is reached
			if(LEADBOLT_ENABLED && i == -1)
			{
				// Created on first selection and reused on later calls.
				if(mLeadBoltNetwork == null)
				{
					mLeadBoltNetwork = new LeadBoltNetwork();
				}
				network = mLeadBoltNetwork;
				// Records the chosen index so the next call starts after it.
				mAo = i;

				String networkDebug = "chose LeadBolt, index: " + i;
				break;
			}

			++i;
		}

		if(network != null)
		{
			// Listener and enabled flag are set before showing, so the network's callbacks reach
			// this manager.
			network.listener = this;
			network.failed = false;
		}

		if(network != null)
		{
			final int networkViewId = network.getContainerId();
			// The network is shown only if its view id is found under parentView. Otherwise
			// nothing is shown and the index stays advanced.
			View adNetworkContainer = ViewLookup.find(parentView, networkViewId);
			if(adNetworkContainer != null)
			{
				network.loadAd(activity, adNetworkContainer);
			}
		}
	}

	/**
	 * After this, the next scan starts from index 1 again.
	 */
	@Override
	public void resetFallbackIndex()
	{
		String debugComment = "resetting mCurrentFallbackIndex from " + mAo + " to " + 0;
		mAo = 0;
	}
}
