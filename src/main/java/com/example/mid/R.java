package com.example.mid;

/** Application-specific resources. */
public final class R {
  public static final class string {
    /** The app's name. */
    public static final int app_name = 2131689515;
  }
}
