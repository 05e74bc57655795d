/*
 * Inflates fragment_main through the data-binding library and checks that it yields a
 * ViewSeizeGoldBinding whose fields point at the views of that same inflation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.csxm.firewalk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
  /**
   * The inflater carries AppTheme, so the layout is inflated under the app's theme rather than the
   * bare application context.
   */
  private final LayoutInflater inflater =
      LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

  @Test
  public void fragmentMainBindsEveryViewOfTheSeizeGoldBinding() {
    ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, null, false);
    assertTrue(binding instanceof ViewSeizeGoldBinding);
    ViewSeizeGoldBinding main = (ViewSeizeGoldBinding) binding;
    // seizeGoldItem7 must be a direct child of llStorm, so both binding fields refer to views from
    // the one inflated tree.
    assertSame(main.llStorm, main.seizeGoldItem7.getParent());
    assertNull(main.llStorm.getTag());
    assertEquals(R.id.scroll_chart_main, main.scrollChartMain.getId());
    assertEquals(R.id.tv_timer, main.tvTimer.getId());
    // getBinding on the root returns this very object, so code that looks the binding up from the
    // view gets the same instance.
    assertSame(main, DataBindingUtil.getBinding(main.getRoot()));
  }
}
