package unnamed;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
  @Test
  public void appResourcesAreLinked() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("com.csxm.firewalk", context.getPackageName());
    assertEquals(context.getString(com.csxm.firewalk.R.string.app_name),
        context.getString(context.getApplicationInfo().labelRes));
  }
}
