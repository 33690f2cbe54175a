/*
 * Builds a launch intent from the system properties action, data, type, extras and activity,
 * falling back to the app's launcher activity when no activity is named. It starts that activity
 * through Robolectric and lets the main looper run for about two seconds. It then walks the decor
 * view, printing each visible non-empty text, and draws the window into target/screen.png. Native
 * graphics and a fixed 360x640 dp xhdpi configuration give the drawing real pixels and a known
 * size.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one activity of the app as a device would and shows its screen: the texts on it, and a PNG
 * in target/. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without an action property the intent uses ACTION_MAIN.
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        String data = System.getProperty("data");
        String type = System.getProperty("type");
        // Data and type are set only when at least one is given; a missing one is set to null.
        if (data != null || type != null) {
            intent.setDataAndType(data == null ? null : Uri.parse(data), type);
        }
        // A comma parts two extras only where the next key and its '=' follow, so JSON values stay whole.
        for (String extra : System.getProperty("extras", "").split(",(?=[\\w.]+=)")) {
            // Each piece is split at its first '=', so values may contain more '='; a piece with
            // no '=' or with nothing before it is skipped, and every extra is added as a String.
            int equals = extra.indexOf('=');
            if (equals > 0) {
                intent.putExtra(extra.substring(0, equals), extra.substring(equals + 1));
            }
        }
        String name = System.getProperty("activity");
        // With no activity property, the first activity of this package that answers MAIN with the
        // LAUNCHER category is started; get(0) throws if there is none.
        if (name == null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            name = found.get(0).activityInfo.name;
        }
        // The explicit class name makes the intent target the same activity class that is built on
        // the next line.
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // 100 rounds of a 20 ms sleep plus looper idling give background work about two seconds to
        // post results before the screen is captured.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which setup() has already measured for
        // the configured screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children, so only text on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
