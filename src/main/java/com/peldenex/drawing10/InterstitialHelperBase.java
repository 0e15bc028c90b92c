package com.peldenex.drawing10;

/**
 * What an InterstitialSlot creates for its slot.
 */
abstract class InterstitialHelperBase {
}
