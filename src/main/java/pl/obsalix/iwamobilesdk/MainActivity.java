/*
 * Drives the IwaSdk analytics singleton through a fixed script of page views, custom events,
 * stream playback events and scroll depths, and changes the shared custom event attributes and the
 * app account between them. onCreate first configures the SDK with identifiers and an account,
 * then queues every step on one Handler. The click listener on the start view adds one more page
 * view for each press. Each delay from nextDelay is zero, so the steps run on the main thread one
 * after another, in posting order, after onCreate has returned.
 */
package pl.obsalix.iwamobilesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import app.analytics.iwa.IwaSdk;
import app.analytics.iwa.task.EventTask;
import app.analytics.iwa.task.PageViewTask;
import app.analytics.iwa.task.ScrollDepthTask;
import app.analytics.iwa.task.StreamEventTask;
import analytics.tracking.message.CustomAttributes;
import analytics.tracking.message.Identifiers;

import pl.obsalix.iwamobilesdk.traffic.StreamAction;
import pl.obsalix.iwamobilesdk.traffic.StreamType;
import pl.pomponik.plotki.obsalix.news.R;

public class MainActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // The screen height read here is the third argument of two later scroll depth tasks, so the
    // metrics must be filled before those tasks are built.
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    final IwaSdk iwaSdk = IwaSdk.INSTANCE;
    // The e-mail identifier is set on the builder before setup receives it; the account is set
    // only after setup, and the last queued step changes it once more.
    final Identifiers.IdentifiersBuilder identifiersBuilder = new Identifiers.IdentifiersBuilder();
    identifiersBuilder.emailSha1 = "old";
    iwaSdk.setup(this, "test_dev", identifiersBuilder);
    iwaSdk.setAppAccount("new");

    final Handler handler = new Handler();
    // A Handler built without a looper binds to the thread running onCreate, which for an activity
    // is the main thread; tasks posted with equal delays run first in, first out.
    handler.postDelayed(
        new PageViewTask(
            false,
            "startowa1",
            "superowy tytuł 1",
            null,
            null),
        nextDelay());
    // Each attribute change edits the map inside the SDK's shared eventAttributes object and then
    // re-serializes it, so the serialized string matches the map before the next queued event task
    // runs. After this step the map holds both test_1 and test_2.
    handler.postDelayed(() -> {
      CustomAttributes eventAttributes = iwaSdk.eventAttributes;
      eventAttributes.attributes.put("test_1", "test_1_value");
      eventAttributes.serialized = eventAttributes.serialize();
      eventAttributes = iwaSdk.eventAttributes;
      eventAttributes.attributes.put("test_2", "test_2_value");
      eventAttributes.serialized = eventAttributes.serialize();
    }, nextDelay());
    handler.postDelayed(
        new EventTask(
            "categoria1",
            "akcja1",
            "label1"),
        nextDelay());
    // These seven stream tasks follow one content item through INIT, READY, STARTED, PLAY at 12,
    // SEEK to 20, PLAY at 20 and ENDED at 32. Besides the action, only the last argument changes,
    // and it is null for the first three.
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.INIT,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            null),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.READY,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            null),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.STARTED,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            null),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.PLAY,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            12),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.SEEK,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            20),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.PLAY,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            20),
        nextDelay());
    handler.postDelayed(
        new StreamEventTask(
            StreamType.CONTENT,
            StreamAction.ENDED,
            1,
            1,
            "tytuł",
            "źródło",
            "załącznikId",
            32),
        nextDelay());
    handler.postDelayed(
        new ScrollDepthTask(12, 12, 0),
        nextDelay());
    handler.postDelayed(
        new PageViewTask(
            false,
            "startowa2",
            "superowy tytuł 2",
            null,
            null),
        nextDelay());
    // Removing test_1 leaves test_2 for the second event. Later steps overwrite test_2 before
    // event three and remove it before event four, so event four carries neither test key.
    handler.postDelayed(() -> {
      CustomAttributes eventAttributes = iwaSdk.eventAttributes;
      eventAttributes.attributes.remove("test_1");
      eventAttributes.serialized = eventAttributes.serialize();
    }, nextDelay());
    handler.postDelayed(
        new EventTask(
            "categoria2",
            "akcja2",
            "label2"),
        nextDelay());
    handler.postDelayed(
        new ScrollDepthTask(
            0,
            0,
            displayMetrics.heightPixels),
        nextDelay());
    // This is the only scripted page view that passes true as its first argument.
    handler.postDelayed(
        new PageViewTask(
            true,
            "startowa3",
            "superowy tytuł 3",
            null,
            null),
        nextDelay());
    handler.postDelayed(() -> {
      CustomAttributes eventAttributes = iwaSdk.eventAttributes;
      eventAttributes.attributes.put("test_2", "test_2_value_new");
      eventAttributes.serialized = eventAttributes.serialize();
    }, nextDelay());
    handler.postDelayed(
        new EventTask(
            "categoria3",
            "akcja3",
            "label3"),
        nextDelay());
    handler.postDelayed(() -> {
      CustomAttributes eventAttributes = iwaSdk.eventAttributes;
      eventAttributes.attributes.remove("test_2");
      eventAttributes.serialized = eventAttributes.serialize();
    }, nextDelay());
    handler.postDelayed(
        new EventTask(
            "categoria3",
            "akcja4",
            "label4"),
        nextDelay());
    handler.postDelayed(
        new ScrollDepthTask(
            0,
            0,
            displayMetrics.heightPixels),
        nextDelay());
    handler.postDelayed(() -> {
      iwaSdk.setAppAccount("newest");
    }, nextDelay());
    // Each click posts with an explicit zero delay, so a press queues one page view behind
    // whatever is already waiting on the Handler.
    findViewById(R.id.start).setOnClickListener(v -> handler.postDelayed(
        new PageViewTask(
            false,
            "startowaAfterClick",
            "superowy tytuł after click",
            null,
            null),
        0));
  }

  /**
   * Grows by one per nextDelay call, so after one onCreate it holds 22, the number of scripted
   * steps.
   */
  public int tickCount;

  // Counts the posted tasks; every task is posted without delay.
  public final long nextDelay() {
    return (tickCount++) * 0;
  }
}
