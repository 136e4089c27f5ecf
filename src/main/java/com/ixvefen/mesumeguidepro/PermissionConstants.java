/*
 * Holds the custom permission name string for push messages in the nested PushPermissions class.
 */
package com.ixvefen.mesumeguidepro;

public final class PermissionConstants {

  public static final class PushPermissions {
    public static final String JPUSH_MESSAGE = "com.ixvefen.mesumeguidepro.permission.JPUSH_MESSAGE";
  }
}
