/*
 * Accepts every filter request by always returning true.
 */
package com.peldenex.drawing10;

public class DefaultAcceptFilter implements AcceptFilter {
    @Override
    public boolean accept(FilterRequest filterRequest) {
        return true;
    }
}
