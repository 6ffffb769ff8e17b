package app.image;

/**
 * Bitmap formats that decoding may prefer.
 */
public enum DecodeFormat {
  /**
   * Prefer ARGB_8888. This is the default value.
   */
  PREFER_ARGB_8888,
  /**
   * Prefer RGB_565.
   */
  PREFER_RGB_565;

  /**
   * Must stay equal to the constant documented above as the default.
   */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
