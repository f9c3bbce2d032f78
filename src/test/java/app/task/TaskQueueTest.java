/*
 * Runs two tracking, one event, one reset and one more tracking task through a TaskQueue under
 * Robolectric. Two live ad sessions are used, and the test reads what each session was sent from
 * the log tag "AdSession". All the tasks share one JsonSource, whose stored JSON is the last state
 * published. In the expected log, a tracking state equal to the stored one, even with its keys in
 * another order, sends nothing. A reset clears the stored state, so the same state is sent again
 * afterwards. Events are always sent, and messages appear in enqueue order.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static util.JsonUtil.sameJson;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ad.omid.AdSession;
import ad.omid.AdSessionConfiguration;
import ad.omid.AdSessionContext;
import ad.omid.AdSessionImpl;
import ad.omid.Owner;
import ad.omid.Partner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

  /**
   * Volatile because the tasks read and write it from their background work as well as from the
   * main thread.
   */
  private volatile JSONObject stored;
  private final CallbackTask.JsonSource source = new CallbackTask.JsonSource() {
    public JSONObject getJson() {
      return stored;
    }

    public void setJson(JSONObject json) {
      stored = json;
    }
  };

  /**
   * Activates the library, then creates and starts a session; its id is used to tell the sessions
   * apart in the log.
   */
  private static AdSessionImpl runningSession() {
    AdSession.activate();
    AdSession session = AdSession.createAdSession(new AdSessionConfiguration(Owner.NATIVE),
        new AdSessionContext(Partner.create("match3", "1.0")));
    session.start();
    return (AdSessionImpl) session;
  }

  private static JSONObject json(String text) throws Exception {
    return new JSONObject(text);
  }

  /** Lets each task's background work finish and delivers its result on the main looper. */
  private static void runUntilDone(CallbackTask last) throws InterruptedException {
    // A 10-second cap. If it is reached the loop simply ends, and the log assertion then fails in
    // place of a hang.
    long deadline = System.currentTimeMillis() + 10000;
    while (last.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
      Thread.sleep(5);
      // Idling the main looper delivers finished background results, which Robolectric otherwise
      // holds back.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void queuePublishesEachTaskInTurnToTheSessionsItNames() throws Exception {
    AdSessionImpl a = runningSession();
    AdSessionImpl b = runningSession();
    HashSet<String> onlyA = new HashSet<>(List.of(a.getId()));
    HashSet<String> both = new HashSet<>(List.of(a.getId(), b.getId()));
    String state = "{\"visible\":true,\"area\":[1,{\"w\":2}]}";
    TaskQueue queue = new TaskQueue();

    // Task 1 names only session a, so b gets nothing for it.
    queue.enqueue(new TrackingTask(source, onlyA, json(state), 1));
    queue.enqueue(new EventTask(source, both, json("{\"type\":\"click\"}"), 2));
    // The same state as task 1, written with single quotes and its keys in another order; the
    // expected log has nothing for task 3.
    queue.enqueue(new TrackingTask(source, both, json("{'area':[1,{'w':2}],'visible':true}"), 3));
    queue.enqueue(new ResetTask(source));
    // Only the last task is awaited, because the expected log has the tasks finish in the order
    // they were queued.
    CallbackTask last = new TrackingTask(source, both, json(state), 4);
    queue.enqueue(last);
    runUntilDone(last);

    List<String> published = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSession")) {
      published.add(item.msg);
    }
    assertEquals(Arrays.asList(
        a.getId() + " stateChange " + state + " 1",
        a.getId() + " state {\"type\":\"click\"} 2",
        b.getId() + " state {\"type\":\"click\"} 2",
        a.getId() + " stateChange " + state + " 4",
        b.getId() + " stateChange " + state + " 4"), published);
  }

  @Test
  public void sameJsonComparesDeeplyInAnyKeyOrder() throws Exception {
    // Equal only when every key and nested value match: key order is ignored, array order counts,
    // an extra key differs, and null matches only null.
    assertTrue(sameJson(json("{'a':1,'b':{'c':[1,2]}}"), json("{'b':{'c':[1,2]},'a':1}")));
    assertFalse(sameJson(json("{'a':1,'b':{'c':[1,2]}}"), json("{'a':1,'b':{'c':[2,1]}}")));
    assertFalse(sameJson(json("{'a':1}"), json("{'a':1,'b':2}")));
    assertFalse(sameJson(json("{'a':1}"), null));
    assertTrue(sameJson(null, null));
  }

}
