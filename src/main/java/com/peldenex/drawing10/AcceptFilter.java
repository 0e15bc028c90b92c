/*
 * A single-method test that decides whether a FilterRequest is accepted.
 */
package com.peldenex.drawing10;

public interface AcceptFilter {
    boolean accept(FilterRequest filterRequest);
}
