package com.lc.galdero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lc.galdero.backend.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (no *Test name): starts the program. The server stand-in starts, the launcher activity
 * that the manifest names is launched, and each screen the app opens is followed and printed with
 * its visible texts. With -Dlauncher.phone=NUMBER the stand-in knows that user (with a weight) and
 * the app holds its token, as after a login on an earlier run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * The annotation is what makes the Robolectric runner execute this method.
     */
    @Test
    public void start() throws Exception {
        // The server starts before any activity, so that the app's URLs already point at it when
        // the first screen makes requests.
        StandInServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        String phone = System.getProperty("launcher.phone", "");
        if (!phone.isEmpty()) {
            StandIn.user(server, phone, app);
        }
        // The manifest's launcher activity; a null intent skips the loop and no screen is saved.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most six screens are followed; the loop also ends once a screen starts no further
        // activity.
        for (int step = 0; intent != null && step < 6; step++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible, so its layout
            // exists before texts are read.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Activity shown = activity;
            // Returns within 10 s either way; on a timeout the screen is printed as it stands.
            StandIn.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null
                    || agreeDialog() != null);
            print(activity);
            // Looked up again after printing, since the dialog may have appeared while the looper
            // ran.
            View agree = agreeDialog();
            if (agree != null) {
                // the consent dialog of the first run: agree
                agree.performClick();
                StandIn.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            }
            // Null on every screen without the intro skip button, which is then left alone.
            View skip = activity.findViewById(R.id.btn_loading_skip);
            if (skip != null) {
                // the intro pages: skip to the login
                skip.performClick();
            }
            // Consumes the started intent; when the screen started nothing, null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size from setup(); the graphics mode is NATIVE so the
            // drawing produces real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "last-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Last screen saved as target/last-screen.png");
        }
        if (!phone.isEmpty() && server.smsCode(phone) != null) {
            System.out.println("SMS code the stand-in made for " + phone + ": " + server.smsCode(phone));
        }
        server.stop();
    }

    /**
     * getLatestDialog can return a dialog that has already closed, so isShowing is checked before
     * its button is used.
     */
    private static View agreeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? dialog.findViewById(R.id.btn_dialog_read_statement_agree) : null;
    }

    /**
     * Prints the activity's texts, then those of a dialog showing on top, all on one line.
     */
    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
    }

    /**
     * A hidden or gone view is skipped with its whole subtree, since nothing inside it is visible.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out so that the line shows only readable labels.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
