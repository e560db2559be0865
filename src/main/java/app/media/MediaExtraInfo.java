/*
 * Plain holder for a media item's width, height and duration, with a toString that lists all
 * three.
 */
package app.media;

public class MediaExtraInfo {
  public int width;
  public int height;
  public long duration;

  @Override
  public String toString() {
    return "MediaExtraInfo{"
        + "width="
        + width
        + ", height="
        + height
        + ", duration="
        + duration
        + '}';
  }
}
