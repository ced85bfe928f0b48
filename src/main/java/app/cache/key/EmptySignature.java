package app.cache.key;

import app.cache.load.Key2;

import java.security.MessageDigest;

/**
 * Adds nothing to a digest and keeps identity equality, so only INSTANCE matches itself.
 */
public final class EmptySignature
	implements Key2
{

	public static final EmptySignature INSTANCE = new EmptySignature();

	@Override
	public void updateDigest(MessageDigest messagedigest)
	{
	}

	@Override
	public String toString()
	{
		return "EmptySignature";
	}

}
