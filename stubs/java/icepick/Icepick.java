// Stand-in for the icepick library (not served here): finds the target's $$Icepick class by name
// and lets it save or restore the target's @State fields.
package icepick;

import android.os.Bundle;

public final class Icepick {
  private Icepick() {
  }

  public static <T> void saveInstanceState(T target, Bundle state) {
    injector(target).save(target, state);
  }

  public static <T> void restoreInstanceState(T target, Bundle state) {
    injector(target).restore(target, state);
  }

  @SuppressWarnings("unchecked")
  private static <T> Injector.Object<T> injector(T target) {
    try {
      return (Injector.Object<T>) Class.forName(target.getClass().getName() + "$$Icepick")
          .newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("No $$Icepick class for " + target.getClass().getName(), e);
    }
  }
}
