package com.peldenex.drawing10;

/**
 * Tells whether something is eligible to be shown.
 */
public interface EligibilityCheck {

    /**
     * Checks the status of a caller in relation to a criteria.
     */
    public boolean isEligible();

}
