package s4e.pvsoft.app;

import android.app.NotificationChannel;

/**
 * Static wrappers for creating a NotificationChannel and for class-based getSystemService.
 */
public final class AppContext$$ExternalSyntheticApiModelOutline0 {
  public static /* synthetic */ NotificationChannel m(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }

  public static /* synthetic */ Object m(PVSoftApplication application, Class serviceClass) {
    return application.getSystemService(serviceClass);
  }
}
