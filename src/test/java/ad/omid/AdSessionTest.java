/*
 * Robolectric tests of the ad session life cycle: creating a session, wrapping it in
 * OmidAdSession, starting, reporting an impression and finishing. Published events are read back
 * from the Android log under the tag "AdSession", and the registry is checked after finish. The
 * third test drives the OmidChecks guards through the public calls and confirms that refused calls
 * publish nothing.
 */
package ad.omid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import registry.SessionRegistry;

/**
 * Robolectric supplies the Android log that ShadowLog captures.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

  private static final AdSessionContext CONTEXT = new AdSessionContext(Partner.create("match3", "1.0"));

  private static AdSessionImpl newSession(Owner owner) {
    // Activation comes first; without it createAdSession throws, as the third test shows.
    AdSession.activate();
    return (AdSessionImpl) AdSession.createAdSession(new AdSessionConfiguration(owner), CONTEXT);
  }

  private static List<String> published() {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSession")) {
      messages.add(item.msg);
    }
    return messages;
  }

  @Test
  public void sessionPublishesImpressionThenFinish() {
    AdSessionImpl session = newSession(Owner.NATIVE);
    OmidAdSession events = OmidAdSession.create(session);
    // Only one wrapper per session is allowed, so the second create on the same session throws.
    assertThrows(IllegalStateException.class, () -> OmidAdSession.create(session));

    session.start();
    events.impressionOccurred();
    events.finish();

    String id = session.getId();
    // Order matters: the impression must be published before the finish, each prefixed by the
    // session id.
    assertEquals(Arrays.asList(id + " impression", id + " finish"), published());
    // Finishing takes the session out of the registry it joined on start.
    assertFalse(SessionRegistry.getInstance().getSessions().contains(session));
    assertThrows(IllegalStateException.class, events::finish);
  }

  @Test
  public void partnerRefusesEmptyNameOrVersion() {
    assertThrows(IllegalArgumentException.class, () -> Partner.create("", "1.0"));
    assertThrows(IllegalArgumentException.class, () -> Partner.create("match3", null));
  }

  @Test
  public void checksRefuseWhatTheirNamesSay() throws Exception {
    AdSessionConfiguration nativeEvents = new AdSessionConfiguration(Owner.NATIVE);
    // Activation is static state that outlives each test, so the flag is reset by reflection to
    // reach the not-activated case.
    Field activated = AdSession.class.getDeclaredField("activated");
    activated.setAccessible(true);
    activated.set(null, false);
    assertThrows(IllegalStateException.class, () -> AdSession.createAdSession(nativeEvents, CONTEXT));
    AdSession.activate();
    assertEquals("AdSessionContext is null", assertThrows(IllegalArgumentException.class,
        () -> AdSession.createAdSession(nativeEvents, null)).getMessage());
    assertEquals("AdSession is null", assertThrows(IllegalArgumentException.class,
        () -> OmidAdSession.create(null)).getMessage());

    OmidAdSession notStarted = OmidAdSession.create(newSession(Owner.NATIVE));
    assertThrows(IllegalStateException.class, notStarted::impressionOccurred);

    AdSessionImpl finished = newSession(Owner.NATIVE);
    finished.finish();
    // A finished session can neither be wrapped nor started again.
    assertThrows(IllegalStateException.class, () -> OmidAdSession.create(finished));
    assertThrows(IllegalStateException.class, finished::start);

    OmidAdSession scriptEvents = OmidAdSession.create(newSession(Owner.JAVASCRIPT));
    // A session whose events JavaScript owns refuses both native calls.
    assertThrows(IllegalStateException.class, scriptEvents::impressionOccurred);
    assertThrows(IllegalStateException.class, scriptEvents::finish);
    // Each call above failed its check before publishing, so the log stays empty.
    assertEquals(List.of(), published());
  }

}
