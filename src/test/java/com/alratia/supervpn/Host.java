package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.alratia.supervpn.common.utils.SpHelper;
import com.android.billingclient.api.Paid;
import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.c_2;

import stubs.api.ApiServer;

/**
 * Plays the host's part for the app under Robolectric, for the start (Launch) and the tests: the
 * API replacement on loopback, the launcher, the looper and clock, the activities and services the
 * app asks for, taps and the Back key. Every screen that comes up is printed with its visible texts
 * (and saved as target/screens/NNN-<Activity>.png when screenshots are on).
 */
@RunWith(RobolectricTestRunner.class)
// The app's classes are instrumented so that their System.currentTimeMillis() reads the device clock the host runs.
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.alratia.supervpn")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Host {

    /** Device time run per step, and the real time given meanwhile to the app's own threads. */
    protected static final long STEP_MS = 100, REAL_MS = 20, SETTLE_MS = 5000;
    protected static ApiServer api;

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final File screens = new File(System.getProperty("screens", "target/screens"));
    protected boolean screenshots;
    /** Started activities, top first; the top one is resumed unless the app went home. */
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private boolean home;
    private Object shown;
    private String printed;
    /** Screens printed so far. */
    protected int prints;
    private Toast toast;
    private int shots, startId;
    private Bitmap frame;

    // Runs in the sandbox before the Application is created, so HttpConstant reads the property.
    // One server for every test class, as the app reads api.host once.
    @BeforeClass
    public static void startApi() throws Exception {
        if (api == null) {
            api = new ApiServer();
            String url = api.start();
            if (System.getProperty("api.host") == null) { // a start may name another host, e.g. a closed port
                System.setProperty("api.host", url);
            }
        }
    }

    /**
     * Creates the providers the manifest declares, as a device does when the process starts
     * (Robolectric does not). Once per JVM: androidx.startup keeps what it initialized first.
     */
    protected void installProviders() throws Exception {
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /** Ends the screens and services a test leaves, so none stays registered on the process-wide buses for the next test. */
    @After
    public void end() throws Exception {
        run(SETTLE_MS); // the app's own threads finish what they started while its screens live
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        shown = null; // the app closes with the test: no screen of its own to print
        follow();
    }

    /** A free user who agreed to the privacy terms before and allowed the app's VPN; no VPN runs. */
    protected void agreedFreeUser() throws Exception {
        SpHelper.INSTANCE.clear(); // process singletons: earlier tests' values live on
        SpHelper.INSTANCE.put("agreePrivacy", true);
        Paid.set(false);
        OpenVPNService.I = "";
        c_2.k.destroy(); // no VPN runs
        ShadowVpnService.setPrepareResult(null);
    }

    /** The main screen's fragment, with the main screen in front. */
    protected MainFragment fragment() {
        return (MainFragment) ((MainActivity) top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected String text(int id) {
        return ((TextView) window().findViewById(id)).getText().toString();
    }

    /** Opens the app from its launcher icon: a task in the background comes to the front, else a new start. */
    protected void relaunch() throws Exception {
        if (home && !stack.isEmpty()) {
            home = false;
            stack.getFirst().restart().resume();
        } else {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
            follow();
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        run(SETTLE_MS);
    }

    /** The device has no network connected from now on (every banner load fails). */
    protected void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The banner on the screen ended on its fallback unit, and no further load replaces it. */
    protected void assertBannerEndsOn(String fallbackUnit) throws Exception {
        ViewGroup container = window().findViewById(R.id.ad_container);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(fallbackUnit, banner.getAdUnitId());
        run(3000);
        assertSame(banner, container.getChildAt(0));
    }

    /** The activity in front is created anew from its saved state, as after a rotation. */
    protected void recreate() {
        stack.getFirst().recreate();
    }

    protected void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += STEP_MS) {
            Thread.sleep(REAL_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            frame();
            follow();
        }
        show(false); // the screen again once its content changed, e.g. when a reply arrived
    }

    /** Draws the screen in front when it changed, as a device does each frame (scroll animations such as the drawer's step there). */
    private void frame() {
        View root = top() == null ? null : top().getWindow().getDecorView();
        if (root != null && root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /** Starts what the app asked for, ends what finished, and prints each new screen and toast. */
    protected void follow() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            start(intent);
        }
        // stops first: a service the app restarts in one step is stopped, then started anew
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                System.out.println("[service] stop " + intent.getComponent().getClassName());
                service.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("[service] start " + name + " " + intent.getAction());
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).get().onStartCommand(intent, 0, ++startId);
        }
        ActivityController<? extends Activity> front = home ? null : stack.peekFirst();
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                if (c == front) {
                    c.pause().stop();
                }
                c.destroy();
                stack.remove(c);
            }
        }
        if (front != null && front != stack.peekFirst() && !stack.isEmpty()) {
            stack.getFirst().restart().resume();
        }
        Object screen = dialog() != null ? dialog() : top();
        if (screen != shown) {
            show(true);
        }
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("[toast] " + (text != null ? text : texts(toast.getView(), new ArrayList<>())));
        }
    }

    protected void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("[intent] " + intent);
            if (intent.hasCategory(Intent.CATEGORY_HOME) && !stack.isEmpty() && !home) {
                home = true;
                stack.getFirst().pause().stop();
            }
            return;
        }
        ActivityController<? extends Activity> previous = home ? null : stack.peekFirst();
        if (previous != null) {
            previous.pause();
        }
        stack.addFirst(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        if (previous != null) {
            previous.stop();
        }
        home = false;
    }

    /** The activity in front, or null when the app is not in the foreground. */
    protected Activity top() {
        return stack.isEmpty() || home ? null : stack.getFirst().get();
    }

    /** The last shown dialog still showing over the activity in front. */
    protected Dialog dialog() {
        Dialog showing = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && top() != null && (owner == top() || !(owner instanceof Activity))) {
                showing = d;
            }
        }
        return showing;
    }

    protected View window() {
        if (top() == null) {
            throw new AssertionError("the app shows no screen");
        }
        return (dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView();
    }

    /** Whether part of the view is on screen: shown, and inside the window and its parents (not on a page scrolled away). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The last on-screen view in drawing order (an open drawer's over the content's) that passes the test; null when none. */
    private static View onScreen(View view, Predicate<View> test, View found) {
        if (onScreen(view) && test.test(view)) {
            found = view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = onScreen(((ViewGroup) view).getChildAt(i), test, found);
        }
        return found;
    }

    /**
     * Taps the on-screen view with that id name. "name:words" taps, on that view, those words of its
     * text (e.g. a link), else the clickable view around a text with those words inside it (a list
     * row, a tab).
     */
    protected void click(String name) {
        String words = name.contains(":") ? name.substring(name.indexOf(':') + 1) : null;
        int id = app.getResources().getIdentifier(words == null ? name : name.substring(0, name.indexOf(':')), "id", app.getPackageName());
        Predicate<View> showing = v -> v instanceof TextView && ((TextView) v).getText().toString().contains(words);
        View view = id == 0 ? null : onScreen(window(), v -> v.getId() == id && (words == null || onScreen(v, showing, null) != null), null);
        if (view == null) {
            throw new AssertionError("no view '" + name + "' on the screen");
        }
        if (words != null && showing.test(view)) {
            TextView text = (TextView) view;
            int at = text.getText().toString().indexOf(words) + words.length() / 2;
            Layout layout = text.getLayout();
            int line = layout.getLineForOffset(at);
            float x = layout.getPrimaryHorizontal(at) + text.getTotalPaddingLeft();
            float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            }
            return;
        }
        if (words != null) {
            view = onScreen(view, showing, null);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent(); // a touch goes to the clickable view around it
        }
        view.performClick();
    }

    /** The Back key, as the device sends it to the window in front. */
    protected void back() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            if (dialog() != null) {
                dialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            } else if (top() != null) {
                top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        }
    }

    /** Prints the top screen's activity name and visible texts and saves its screenshot, unless unchanged. */
    protected void show(boolean always) throws Exception {
        Dialog dialog = dialog();
        shown = dialog != null ? dialog : top();
        String name = shown == null ? "" : top().getClass().getSimpleName() + (dialog != null ? "-" + dialog.getClass().getSimpleName() : "");
        View root = shown == null ? null : window();
        String line = shown == null ? "== (home screen)" : "== " + name + " " + texts(root, new ArrayList<>());
        if (!always && line.equals(printed)) {
            return;
        }
        System.out.println(printed = line);
        prints++;
        if (screenshots && root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(screens, String.format("%03d-%s.png", ++shots, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot " + file);
        }
    }

    protected static List<String> texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
