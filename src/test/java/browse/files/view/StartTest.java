package browse.files.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsPrimaryRoot() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        BrowserFragment activity = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        for (int i = 0; i < 50 && activity.getState().stack.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Internal storage", activity.getSupportActionBar().getTitle());
        assertEquals(1, activity.getState().stack.size());
        System.out.println("ROOT PATH " + activity.getState().stack.peek().path + " " + Environment.getExternalStorageDirectory());
    }
}
