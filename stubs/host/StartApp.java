/*
 * Each hop builds the activity from its intent and runs the main looper five seconds on. It goes
 * on, at most three times, only while that activity is finishing and has started one with a
 * component. A name without a dot is looked up in a fixed package list, and the capture is at
 * least one pixel each way.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Host runner for the start command (scripts/start.sh): starts the activity named by the system
 * property start.activity (the launcher SplashActivity by default), follows the activities it hands
 * on to, writes target/screen.png of the last one's window and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {
  private static final String PACKAGE = "com.jallenia.walke.ui.";

  @Test
  public void start() throws Exception {
    // The backend stub from stubs/server, on localhost, before the app.
    com.jallenia.base.data.net.NetKt.setBaseUrl("http://127.0.0.1:" + stubs.server.StubServer.INSTANCE.start(0) + "/");
    String name = System.getProperty("start.activity", "");
    if (name.isEmpty()) name = PACKAGE + "splash.SplashActivity";
    Intent intent = new Intent().setClassName("com.csxm.firewalk", name.contains(".") ? name : find(name));
    Activity activity = null;
    for (int hop = 0; intent != null && hop < 3; hop++) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      activity = Robolectric.buildActivity(type, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
      System.out.println("Started " + type.getName());
      Intent next = shadowOf(activity).getNextStartedActivity();
      intent = next != null && next.getComponent() != null && activity.isFinishing() ? next : null;
    }
    if (activity != null && !activity.isDestroyed()) show(activity.getWindow().getDecorView());
  }

  /** A bare class name is looked for in the app's activity packages. */
  private static String find(String simple) {
    for (String pkg : new String[] {PACKAGE + "activity.", PACKAGE + "main.", PACKAGE + "splash.",
        "com.jallenia.walke.receiver.", "com.jallenia.lib.activity.", "com.jallenia.tools.activity.",
        "com.jallenia.base.view.activity."}) {
      try {
        return Class.forName(pkg + simple).getName();
      } catch (ClassNotFoundException ignored) {
      }
    }
    return simple;
  }

  private static void show(View decor) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    printTexts(decor);
  }

  private static void printTexts(View view) {
    if (!view.isShown()) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() > 0) System.out.println("  " + text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
