/*
 * Wraps any non-null object as a Glide cache key: two keys are equal when their objects are equal,
 * and the disk cache key is the object's toString text encoded in Glide's key charset.
 */
package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(Object object) {
    this.object = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Objects whose toString texts match share a disk cache entry even if equals tells them apart.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
