/*
 * A Glide Key that adds nothing to the disk cache digest, so every use hashes the same. One shared
 * INSTANCE is provided.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature
	implements Key
{

	public static final EmptySignature INSTANCE = new EmptySignature();

	@Override
	public void updateDiskCacheKey(MessageDigest messagedigest)
	{
	}

	@Override
	public String toString()
	{
		return "EmptySignature";
	}

}
