/*
 * An enum with one value; UP is the only context that AdContainer can carry.
 */
package com.peldenex.drawing10;

public enum GateContext {
    UP
}
