/*
 * Exposes one permission name, C2D_MESSAGE, as a nested string constant.
 */
package tv.bravarel.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "tv.bravarel.app.permission.C2D_MESSAGE";
  }
}
