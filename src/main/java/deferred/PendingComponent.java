package deferred;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that arrives later. Handlers registered before it arrives run when it does, in the
 * thread that provides it; handlers registered after it run at once.
 */
public final class PendingComponent<T> {

  public interface Handler<T> {
    void handle(PendingComponent<T> component);
  }

  private final List<Handler<T>> waiting = new ArrayList<>();
  private volatile T component;

  /**
   * Returns the component, or null before it arrives.
   */
  public T get() {
    return component;
  }

  public void whenAvailable(Handler<T> handler) {
    synchronized (this) {
      if (component == null) {
        waiting.add(handler);
        return;
      }
    }
    handler.handle(this);
  }

  public void provide(T component) {
    List<Handler<T>> handlers;
    synchronized (this) {
      this.component = component;
      handlers = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (Handler<T> handler : handlers) {
      handler.handle(this);
    }
  }

}
