/*
 * Final class with no members.
 */
package com.peldenex.drawing10;

public final class Constants {
}
