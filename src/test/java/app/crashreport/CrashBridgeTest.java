/*
 * Checks two wrappers that wait on a PendingComponent. DeferredNativeCrashBridge answers false and
 * hands out empty session files until the native bridge is provided. It then replays the session
 * opened meanwhile and forwards every later call. RolloutsRegistrar subscribes the metadata store
 * to rollout changes once the events component arrives. Given no store, it subscribes nothing and
 * logs one warning.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import deferred.PendingComponent;
import model.SessionData;
import remoteconfig.RemoteConfigEvents;

@RunWith(RobolectricTestRunner.class)
public class CrashBridgeTest {

  /** A native side that has crash data for "s1" and records the sessions it opens. */
  private static final class NativeSide implements NativeCrashBridge {
    /**
     * Each opened session as "id hash memory", so both the replay order and the arguments can be
     * compared.
     */
    final List<String> opened = new ArrayList<>();
    /**
     * The proxy answers every SessionFiles method with a non-null File named after that method,
     * which tells its instance apart from the bridge's empty files.
     */
    final SessionFiles files = (SessionFiles) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {SessionFiles.class}, (proxy, method, args) -> new File(method.getName()));

    public SessionFiles getSessionFiles(String sessionId) {
      return files;
    }

    public boolean isAvailable() {
      return true;
    }

    public void openSession(String sessionId, String reportHash, long memory, SessionData data) {
      opened.add(sessionId + " " + reportHash + " " + memory);
    }

    public boolean hasCrashData(String sessionId) {
      // Only "s1" has crash data, so the forwarded calls can be told apart by session.
      return sessionId.equals("s1");
    }
  }

  @Test
  public void bridgeAnswersEmptyUntilTheNativeComponentArrives() {
    PendingComponent<NativeCrashBridge> pending = new PendingComponent<>();
    DeferredNativeCrashBridge bridge = new DeferredNativeCrashBridge(pending);
    // This call is made before any native side exists; the later assertion shows it is held rather
    // than dropped.
    bridge.openSession("s1", "hash1", 64, new SessionData());

    assertFalse(bridge.isAvailable());
    assertFalse(bridge.hasCrashData("s1"));
    SessionFiles empty = bridge.getSessionFiles("s1");
    assertNull(empty.getMinidumpFile());
    assertNull(empty.getReport());

    NativeSide nativeSide = new NativeSide();
    // Providing the component replays the held openSession at once, before any further call.
    pending.provide(nativeSide);
    assertEquals(List.of("s1 hash1 64"), nativeSide.opened);
    bridge.openSession("s2", "hash2", 32, new SessionData());
    assertEquals(List.of("s1 hash1 64", "s2 hash2 32"), nativeSide.opened);
    assertTrue(bridge.isAvailable());
    assertTrue(bridge.hasCrashData("s1"));
    assertFalse(bridge.hasCrashData("s2"));
    // The native side's own SessionFiles instance is passed through unwrapped.
    assertSame(nativeSide.files, bridge.getSessionFiles("s1"));
  }

  @Test
  public void registrarSubscribesWhenTheEventsComponentArrives() {
    PendingComponent<RemoteConfigEvents> pending = new PendingComponent<>();
    Map<String, RemoteConfigEvents.Subscriber> subscribers = new HashMap<>();
    List<Map<String, String>> stored = new ArrayList<>();
    new RolloutsRegistrar(pending).subscribeToUserMetadata(stored::add);
    // RemoteConfigEvents is given as subscribers::put, so each subscription the registrar makes
    // lands in the map under its key.
    pending.provide(subscribers::put);

    Map<String, String> rollouts = Map.of("rollout_1", "variant_a");
    // The subscriber stored under "firebase" passes each rollouts map straight to the metadata
    // store.
    subscribers.get("firebase").onRolloutsChanged(rollouts);
    assertEquals(List.of(rollouts), stored);
  }

  @Test
  public void registrarOnlyWarnsWithoutAMetadataStore() {
    PendingComponent<RemoteConfigEvents> pending = new PendingComponent<>();
    Map<String, RemoteConfigEvents.Subscriber> subscribers = new HashMap<>();
    // A null store is accepted here and only reported later, when the component arrives.
    new RolloutsRegistrar(pending).subscribeToUserMetadata(null);
    pending.provide(subscribers::put);

    assertTrue(subscribers.isEmpty());
    // Exactly one entry, at WARN level, under the "CrashReport" tag.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashReport");
    assertEquals(1, logs.size());
    assertEquals(Log.WARN, logs.get(0).type);
  }

}
