/*
 * Holds one SecondPrivateToken, created when this class is first initialized.
 */
package com.peldenex.drawing10;

final class SecondPrivateTokenHolder
{
	public static final SecondPrivateToken mPrivateToken = new SecondPrivateToken((byte)0);
}
