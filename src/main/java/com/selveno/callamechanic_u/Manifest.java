/*
 * Holds the app's custom permission names as string constants, each prefixed with the app's
 * package name.
 */
package com.selveno.callamechanic_u;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.selveno.callamechanic_u.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.selveno.callamechanic_u.permission.MAPS_RECEIVE";
  }
}
