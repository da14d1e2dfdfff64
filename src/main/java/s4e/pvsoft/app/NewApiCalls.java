/*
 * Wraps two platform calls that exist only on newer API levels, NotificationChannel creation and
 * class-based getSystemService, behind plain static methods.
 */
package s4e.pvsoft.app;

import android.app.NotificationChannel;

public final class NewApiCalls {
  public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }

  public static Object getSystemService(PVSoftApplication application, Class serviceClass) {
    return application.getSystemService(serviceClass);
  }
}
