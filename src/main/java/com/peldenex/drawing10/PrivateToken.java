/*
 * Empty class that only code in its package can create, through the byte-argument constructor.
 */
package com.peldenex.drawing10;

public final class PrivateToken
{
	private PrivateToken()
	{
	}

	PrivateToken(byte unused)
	{
		this();
	}
}
