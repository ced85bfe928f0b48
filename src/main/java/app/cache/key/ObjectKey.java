/*
 * A Glide cache key wrapping one non-null object. Its digest, equality and hash all come from that
 * object, so two ObjectKeys holding equal objects act as the same cache entry.
 */
package app.cache.key;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey
	implements Key
{

	public final Object object;

	public ObjectKey(Object object)
	{
		Preconditions.checkNotNull(object, "Argument must not be null");
		this.object = object;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messagedigest)
	{
		// The digest input is the object's toString in the Key CHARSET, so objects whose strings
		// match give the same disk key even if equals differs.
		messagedigest.update(object.toString().getBytes(CHARSET));
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof ObjectKey)
		{
			ObjectKey objectkey = (ObjectKey)obj;
			// Equality defers to the wrapped object's equals, which matches hashCode below and
			// keeps keys consistent in hash maps.
			return object.equals(objectkey.object);
		} else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return object.hashCode();
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append("ObjectKey{object=").append(object).append('}');
		return result.toString();
	}

}
