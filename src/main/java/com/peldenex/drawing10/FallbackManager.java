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
		if(mAdMobNetwork != null) mAdMobNetwork.start(activity);
		if(mB != null) mB.start(activity);
		if(mC != null) mC.start(activity);
		if(mD != null) mD.start(activity);
		if(mE != null) mE.start(activity);
		if(mF != null) mF.start(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.start(activity);
		if(mH != null) mH.start(activity);
		if(mI != null) mI.start(activity);
		if(mJ != null) mJ.start(activity);
		if(mK != null) mK.start(activity);
		if(mL != null) mL.start(activity);
		if(mM != null) mM.start(activity);
		if(mN != null) mN.start(activity);
		if(mO != null) mO.start(activity);
	}

	/**
	 * Same rule as dispatchStart: only created networks are resumed.
	 */
	static void dispatchResume(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.resume(activity);
		if(mB != null) mB.resume(activity);
		if(mC != null) mC.resume(activity);
		if(mD != null) mD.resume(activity);
		if(mE != null) mE.resume(activity);
		if(mF != null) mF.resume(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.resume(activity);
		if(mH != null) mH.resume(activity);
		if(mI != null) mI.resume(activity);
		if(mJ != null) mJ.resume(activity);
		if(mK != null) mK.resume(activity);
		if(mL != null) mL.resume(activity);
		if(mM != null) mM.resume(activity);
		if(mN != null) mN.resume(activity);
		if(mO != null) mO.resume(activity);
	}

	/**
	 * Same rule as dispatchStart: only created networks are paused.
	 */
	static void dispatchPause(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.pause(activity);
		if(mB != null) mB.pause(activity);
		if(mC != null) mC.pause(activity);
		if(mD != null) mD.pause(activity);
		if(mE != null) mE.pause(activity);
		if(mF != null) mF.pause(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.pause(activity);
		if(mH != null) mH.pause(activity);
		if(mI != null) mI.pause(activity);
		if(mJ != null) mJ.pause(activity);
		if(mK != null) mK.pause(activity);
		if(mL != null) mL.pause(activity);
		if(mM != null) mM.pause(activity);
		if(mN != null) mN.pause(activity);
		if(mO != null) mO.pause(activity);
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
			network.mAdNetworkListener = this;
			network.mEnabled = true;
		}

		if(network != null)
		{
			final int networkViewId = network.getViewId();
			// The network is shown only if its view id is found under parentView. Otherwise
			// nothing is shown and the index stays advanced.
			View adNetworkContainer = ViewLookup.findViewById(parentView, networkViewId);
			if(adNetworkContainer != null)
			{
				network.showInView(activity, adNetworkContainer);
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
