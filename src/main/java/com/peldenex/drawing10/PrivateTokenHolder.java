/*
 * Holds one PrivateToken, created when this class is first initialized.
 */
package com.peldenex.drawing10;

final class PrivateTokenHolder
{
	public static final PrivateToken mPrivateToken = new PrivateToken((byte)0);
}
