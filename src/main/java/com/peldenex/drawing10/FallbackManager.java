/*
 * Walks a chain of ad networks kept in static fields, so every instance and activity shares the
 * same networks and cursor. Activity lifecycle calls go to whichever networks exist.
 * getNextFallbackNetwork advances the cursor and searches from there for a network. It registers
 * itself as that network's listener and asks it to load into its container view.
 * resetFallbackIndex rewinds the cursor so the search starts from the first slot again.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements AdNetworkListener
{
	/**
	 * Highest slot the fallback search reaches; set in the static block.
	 */
	private static final int FALLBACK_COUNT;
	/**
	 * Gates the only network the search loop can pick.
	 */
	private static final boolean LEADBOLT_ENABLED;
	private static final boolean DEBUG = false;

	/**
	 * One instance per network type; a null field means that network was never created, and every
	 * dispatch method skips it.
	 */
	private static AdMobNetwork mAdMobNetwork;
	private static NoOpBannerAdapter mNoOpBannerAdapter;
	private static NoOpScrollHandler mNoOpScrollHandler;
	private static NoOpLayoutHandler mNoOpLayoutHandler;
	private static NullFallbackNetwork mNullFallbackNetwork;
	private static NoOpTouchHandler mNoOpTouchHandler;
	private static LeadBoltNetwork mLeadBoltNetwork;
	private static InterstitialNetwork mInterstitialNetwork;
	private static NullFallbackNetworkFour mNullFallbackNetworkFour;
	private static NoOpAdNetworkA mNoOpAdNetworkA;
	private static NullFallbackNetworkFive mNullFallbackNetworkFive;
	private static NoOpAdNetworkB mNoOpAdNetworkB;
	private static NullFallbackNetworkThree mNullFallbackNetworkThree;
	private static NullFallbackNetworkTwo mNullFallbackNetworkTwo;
	private static NoOpAdNetworkC mNoOpAdNetworkC;

	/**
	 * Thirty per-slot index fields; all start at -1 except mPriorityIndex7, which starts at 0.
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
	 * Cursor into the fallback chain; 0 means no slot has been tried, and each
	 * getNextFallbackNetwork call moves it forward before searching.
	 */
	private static int mCurrentFallbackIndex = 0;
	private static boolean mInitializedFallbackChain = false;

	static
	{
		LEADBOLT_ENABLED = false;
		// Both branches give 9: with the flag off max(0, 9) is 9, and with it on max(1, 9) is
		// still 9.
		FALLBACK_COUNT = Math.max((LEADBOLT_ENABLED ? 1 : 0), 9);
	}

	/**
	 * Forwards onCreate to each created network in a fixed order, the same order resume and pause
	 * use, so all networks see lifecycle calls in one sequence.
	 */
	static void dispatchStart(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onCreate(activity);
		if(mNoOpBannerAdapter != null) mNoOpBannerAdapter.onCreate(activity);
		if(mNoOpScrollHandler != null) mNoOpScrollHandler.onCreate(activity);
		if(mNoOpLayoutHandler != null) mNoOpLayoutHandler.onCreate(activity);
		if(mNullFallbackNetwork != null) mNullFallbackNetwork.onCreate(activity);
		if(mNoOpTouchHandler != null) mNoOpTouchHandler.onCreate(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onCreate(activity);
		if(mInterstitialNetwork != null) mInterstitialNetwork.onCreate(activity);
		if(mNullFallbackNetworkFour != null) mNullFallbackNetworkFour.onCreate(activity);
		if(mNoOpAdNetworkA != null) mNoOpAdNetworkA.onCreate(activity);
		if(mNullFallbackNetworkFive != null) mNullFallbackNetworkFive.onCreate(activity);
		if(mNoOpAdNetworkB != null) mNoOpAdNetworkB.onCreate(activity);
		if(mNullFallbackNetworkThree != null) mNullFallbackNetworkThree.onCreate(activity);
		if(mNullFallbackNetworkTwo != null) mNullFallbackNetworkTwo.onCreate(activity);
		if(mNoOpAdNetworkC != null) mNoOpAdNetworkC.onCreate(activity);
	}

	/**
	 * Same null-skipping fan-out as dispatchStart, for onResume.
	 */
	static void dispatchResume(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onResume(activity);
		if(mNoOpBannerAdapter != null) mNoOpBannerAdapter.onResume(activity);
		if(mNoOpScrollHandler != null) mNoOpScrollHandler.onResume(activity);
		if(mNoOpLayoutHandler != null) mNoOpLayoutHandler.onResume(activity);
		if(mNullFallbackNetwork != null) mNullFallbackNetwork.onResume(activity);
		if(mNoOpTouchHandler != null) mNoOpTouchHandler.onResume(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onResume(activity);
		if(mInterstitialNetwork != null) mInterstitialNetwork.onResume(activity);
		if(mNullFallbackNetworkFour != null) mNullFallbackNetworkFour.onResume(activity);
		if(mNoOpAdNetworkA != null) mNoOpAdNetworkA.onResume(activity);
		if(mNullFallbackNetworkFive != null) mNullFallbackNetworkFive.onResume(activity);
		if(mNoOpAdNetworkB != null) mNoOpAdNetworkB.onResume(activity);
		if(mNullFallbackNetworkThree != null) mNullFallbackNetworkThree.onResume(activity);
		if(mNullFallbackNetworkTwo != null) mNullFallbackNetworkTwo.onResume(activity);
		if(mNoOpAdNetworkC != null) mNoOpAdNetworkC.onResume(activity);
	}

	/**
	 * Same fan-out again for onPause; networks that are still null at this point never receive it.
	 */
	static void dispatchPause(Activity activity)
	{
		if(mAdMobNetwork != null) mAdMobNetwork.onPause(activity);
		if(mNoOpBannerAdapter != null) mNoOpBannerAdapter.onPause(activity);
		if(mNoOpScrollHandler != null) mNoOpScrollHandler.onPause(activity);
		if(mNoOpLayoutHandler != null) mNoOpLayoutHandler.onPause(activity);
		if(mNullFallbackNetwork != null) mNullFallbackNetwork.onPause(activity);
		if(mNoOpTouchHandler != null) mNoOpTouchHandler.onPause(activity);
		if(mLeadBoltNetwork != null) mLeadBoltNetwork.onPause(activity);
		if(mInterstitialNetwork != null) mInterstitialNetwork.onPause(activity);
		if(mNullFallbackNetworkFour != null) mNullFallbackNetworkFour.onPause(activity);
		if(mNoOpAdNetworkA != null) mNoOpAdNetworkA.onPause(activity);
		if(mNullFallbackNetworkFive != null) mNullFallbackNetworkFive.onPause(activity);
		if(mNoOpAdNetworkB != null) mNoOpAdNetworkB.onPause(activity);
		if(mNullFallbackNetworkThree != null) mNullFallbackNetworkThree.onPause(activity);
		if(mNullFallbackNetworkTwo != null) mNullFallbackNetworkTwo.onPause(activity);
		if(mNoOpAdNetworkC != null) mNoOpAdNetworkC.onPause(activity);
	}

	static void dispatchReset()
	{
	}

	static void verifyNetworks()
	{
		if(mAdMobNetwork != null) {}
		if(mNoOpBannerAdapter != null) {}
		if(mNoOpScrollHandler != null) {}
		if(mNoOpLayoutHandler != null) {}
		if(mNullFallbackNetwork != null) {}
		if(mNoOpTouchHandler != null) {}
		if(mLeadBoltNetwork != null) {}
		if(mInterstitialNetwork != null) {}
		if(mNullFallbackNetworkFour != null) {}
		if(mNoOpAdNetworkA != null) {}
		if(mNullFallbackNetworkFive != null) {}
		if(mNoOpAdNetworkB != null) {}
		if(mNullFallbackNetworkThree != null) {}
		if(mNullFallbackNetworkTwo != null) {}
		if(mNoOpAdNetworkC != null) {}
	}

	static void verifyNetworksAgain()
	{
		if(mAdMobNetwork != null) {}
		if(mNoOpBannerAdapter != null) {}
		if(mNoOpScrollHandler != null) {}
		if(mNoOpLayoutHandler != null) {}
		if(mNullFallbackNetwork != null) {}
		if(mNoOpTouchHandler != null) {}
		if(mLeadBoltNetwork != null) {}
		if(mInterstitialNetwork != null) {}
		if(mNullFallbackNetworkFour != null) {}
		if(mNoOpAdNetworkA != null) {}
		if(mNullFallbackNetworkFive != null) {}
		if(mNoOpAdNetworkB != null) {}
		if(mNullFallbackNetworkThree != null) {}
		if(mNullFallbackNetworkTwo != null) {}
		if(mNoOpAdNetworkC != null) {}
	}

	@Override
	public void getNextFallbackNetwork(Activity activity, View parentView)
	{
		// A null parent returns before the cursor moves, so the same slot is tried on the next
		// call.
		if(parentView == null)
		{
			return;
		}

		AdNetwork network = null;

		// The cursor is bumped before searching, so after resetFallbackIndex the search begins at
		// slot 1, not 0; with FALLBACK_COUNT of 9 the loop checks slots 1 through 9.
		++mCurrentFallbackIndex;

		int i = mCurrentFallbackIndex;
		while(i <= FALLBACK_COUNT)
		{
			// LeadBolt is only chosen when enabled and its index is reached
			if(LEADBOLT_ENABLED && i == -1)
			{
				// Created on first selection and reused after that, so the lifecycle dispatch
				// methods reach the same instance that loads ads.
				if(mLeadBoltNetwork == null)
				{
					mLeadBoltNetwork = new LeadBoltNetwork();
				}
				network = mLeadBoltNetwork;
				// The cursor stays on the chosen slot, so the next call starts just past it.
				mCurrentFallbackIndex = i;
				break;
			}

			++i;
		}

		if(network != null)
		{
			// The network reports back to this manager, and its failure flag is cleared because a
			// reused instance may carry a failure from an earlier attempt.
			network.listener = this;
			network.failed = false;
		}

		if(network != null)
		{
			// The container is found by the network's own id under parentView; if there is no such
			// view, nothing loads and the cursor stays advanced.
			final int networkViewId = network.getContainerId();
			View adNetworkContainer = ViewLookup.find(parentView, networkViewId);
			if(adNetworkContainer != null)
			{
				network.loadAd(activity, adNetworkContainer);
			}
		}
	}

	@Override
	public void resetFallbackIndex()
	{
		// Rewinds so the next getNextFallbackNetwork call begins at slot 1 again.
		mCurrentFallbackIndex = 0;
	}
}
