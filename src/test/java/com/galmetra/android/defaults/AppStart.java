/*
 * Drives a full app start from the single JUnit entry start(). start() points the app at a
 * StubServer and builds the launch intent from the resolved launcher activity, plus any action and
 * typed extras from system properties. follow() then steps the main looper, starting each service
 * and activity the open screens ask for, and repeats this for an optional link intent. report()
 * prints the last screen that is not finishing and draws it to a PNG. collectTexts() gathers the
 * visible texts for the printout, for both the screen and any dialog.
 */
package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would, under Robolectric: MainApplication (as TestMainApplication, with
 * its external storage mounted), then the manifest's launcher
 * activity with the launcher intent, against the backend stand-in, which the env_host setting
 * points at. Follows the screens the app opens until it settles, then prints the screen that shows,
 * its visible texts (and any toast or dialog) and writes a PNG of it. Not a test; run it with
 * <pre>mvn test -Dtest=AppStart -Dextras='corpCode=lbox,loginName=zhangsan,passWord=Passw0rd!'</pre>
 * Extras are name=value pairs separated by commas; name:boolean=true and name:long=123 give typed
 * extras. -Daction=sso sets the intent action, -Dpng=FILE the picture (default target/app-start.png),
 * -Dseconds=N how long to follow the app (default 8). -Ddata=URI then sends that link as a VIEW
 * intent (or -Daction's), resolved through the manifest, and follows it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only the port of the returned URL is used. The finally block stops the server even when
        // starting the app fails.
        String server = StubServer.start();
        try {
            // Saved before AppEnvConstants.init so that the host setting is already stored when
            // init runs with the application.
            TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, "localhost:" + URI.create(server).getPort());
            AppEnvConstants.init(RuntimeEnvironment.getApplication());

            // Restricting the query to this package makes resolveActivity find this app's own
            // launcher activity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            // follow() reads the activity class from the intent's component, so the resolved class
            // must be set here. The package restriction is then cleared because the component
            // already names the target.
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            launch.setPackage(null);
            String action = System.getProperty("action");
            String data = System.getProperty("data");
            // With -Ddata the action belongs to the link intent instead, so the launch keeps
            // ACTION_MAIN.
            if (action != null && data == null) {
                launch.setAction(action);
            }
            // The default "" splits to one empty pair, which putExtras skips, so no extras are
            // added.
            putExtras(launch, System.getProperty("extras", ""));

            // -Dseconds is in seconds; the default 8 gives 8000 ms.
            Activity screen = follow(launch, Long.parseLong(System.getProperty("seconds", "8")) * 1000);
            if (data != null) {
                // then a link tapped in another app: the manifest's intent filters choose the screen
                Intent link = new Intent(action == null ? Intent.ACTION_VIEW : action, Uri.parse(data))
                        .addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                // Makes the resolved activity explicit for follow(), as was done for the launch
                // intent.
                link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                screen = follow(link, Long.parseLong(System.getProperty("seconds", "8")) * 1000);
            }
            // Reports the screen of the last intent that was followed.
            report(screen, new File(System.getProperty("png", "target/app-start.png")));
        } finally {
            StubServer.stop(server);
        }
    }

    /**
     * Only the first '=' splits a pair, so "passWord=a=b" gives the value "a=b". Names are trimmed
     * but values are not, and values cannot contain commas. A pair with no '=' or with an empty
     * name (eq ≤ 0) is skipped.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            // Strips the 8-character ":boolean" suffix, so "flag:boolean=true" puts the boolean
            // extra "flag".
            if (name.endsWith(":boolean")) {
                intent.putExtra(name.substring(0, name.length() - 8), Boolean.parseBoolean(value));
            } else if (name.endsWith(":long")) {
                intent.putExtra(name.substring(0, name.length() - 5), Long.parseLong(value));
            } else {
                intent.putExtra(name, value);
            }
        }
    }

    /** Starts the screen and every screen it opens in turn (and the services they start), until nothing new opens. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Activity follow(Intent intent, long millis) throws Exception {
        // Every activity started so far, in order; each one is checked on every pass for intents
        // it has started.
        List<Activity> open = new ArrayList<>();
        ActivityController controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        open.add((Activity) controller.get());
        Activity current = open.get(0);
        // The deadline moves later whenever a new screen opens.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 100 ms, running tasks that are due. The 50 ms
            // sleep gives real time to work running off the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // At most one started service is taken per pass. It is created and given one start
            // command with flags 0 and start id 1.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                System.out.println("[app] service " + service.getComponent().getShortClassName());
                Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service)
                        .create().startCommand(0, 1);
            }
            // One intent is taken from each open activity per pass. If several started one, only
            // the one from the latest activity in the list is followed.
            Intent next = null;
            for (Activity a : open) {
                Intent started = shadowOf(a).getNextStartedActivity();
                if (started != null) {
                    next = started;
                }
            }
            // Intents without a component cannot be built into an activity and are not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("[app] " + current.getClass().getSimpleName() + " -> "
                        + next.getComponent().getShortClassName());
                controller = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
                current = (Activity) controller.get();
                open.add(current);
                // Each new screen gets at least 3 more seconds. A screen opening at 7.5 s of an 8
                // s run moves the end to about 10.5 s.
                end = Math.max(end, System.currentTimeMillis() + 3000);
            }
        }
        // Picks the newest activity that is not finishing; a first screen that finished after
        // opening the next one is passed over. If every activity is finishing, the last one opened
        // is returned.
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                return open.get(i);
            }
        }
        return current;
    }

    private static void report(Activity screen, File png) throws Exception {
        System.out.println("[app] screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("[app]   " + text);
        }
        // Only the most recent toast of the run is printed.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A window that was never laid out reports 0, so the picture falls back to 1080 × 1920.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen is drawn first so that a dialog can be painted over it.
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(window, dialogTexts);
            // The dialog's texts are printed on one line: joined with " | " and with newlines
            // turned into spaces.
            System.out.println("[app] dialog: " + String.join(" | ", dialogTexts).replace('\n', ' '));
            // the dialog over the dimmed screen, centred, as the phone shows it
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.save();
            // Centres the dialog, e.g. a 900-px-wide dialog on a 1080-px screen is shifted 90 px
            // right.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // getAbsoluteFile gives a relative name such as the default a parent folder, which is
        // created when missing.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // PNG is lossless, so the quality of 100 has no effect. The stream is closed by
        // try-with-resources.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and skips any view that is not shown, together with all its
     * children. Field contents are put in brackets; a password field's text becomes "••••", and an
     * empty field with a hint gives "[hint]".
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // A field counts as a password field when its transformation method's class name
            // starts with "Password", as PasswordTransformationMethod does.
            boolean secret = view instanceof EditText && tv.getTransformationMethod() != null
                    && tv.getTransformationMethod().getClass().getSimpleName().startsWith("Password");
            if (text != null && text.length() > 0) {
                texts.add((view instanceof EditText ? "[" : "") + (secret ? "••••" : text)
                        + (view instanceof EditText ? "]" : ""));
            } else if (tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
