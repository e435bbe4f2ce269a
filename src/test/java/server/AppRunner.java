package server;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.obvetro.retouch.activity.FakeMediaStore;

import app.cursorloader.VideoLoader;
import app.poster.UserLoader;
import app.user.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner (see README): runs the app under Robolectric against the replacement server.
 * mvn -q test -Dtest=AppRunner [-Dstart=ActivityClass] [-Dsteps="click:id;click:id@n;item:id@n;tap:id@n;hold:id=ms;text:shown text;drag:id;type:id=text;enter:id;sms:id=phone;back;wait:ms;vip:coins"] [-Dgrant=permissions] [-Dphotos=n] [-Dvideos=n] [-Dqualifiers=+h2000dp]
 * Starts from LauncherActivity or the named activity, follows the activities it starts, prints each
 * screen's view tree and writes it as a PNG under target/screens/. Not a test: surefire's default
 * names don't match it, so it runs only when -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRunner.PhoneCamera.class)
public final class AppRunner {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final File dir = new File("target/screens");
    private int shot;
    private final Set<View> surfaced = java.util.Collections.newSetFromMap(new WeakHashMap<>());

    @Test
    public void run() throws Exception {
        RetouchServer server = RetouchServer.start();
        // mounted as on a phone: the app keeps its files (and the start-up's icon downloads) on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a phone has OpenGL ES 2 (the ID photo's preview is a GPUImageView, which asks for it)
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        // and a back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // whose shutter hands over a JPEG of the scene, as a phone's does
        ByteArrayOutputStream scene = new ByteArrayOutputStream();
        Bitmap view = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        view.eraseColor(Color.rgb(170, 130, 90));
        view.compress(Bitmap.CompressFormat.JPEG, 90, scene);
        PhoneCamera.jpeg = scene.toByteArray();
        // frames every 16 ms of the main looper's clock, as on a phone (unpaused, Robolectric runs the next frame at
        // once, moving the clock itself, so an endless animation, such as the hand-eye game's dots, never lets a wait end)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        dir.mkdirs();
        // -Dgrant=android.permission.CAMERA,... : permissions the user has already given
        if (!System.getProperty("grant", "").isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(System.getProperty("grant").split(","));
        }
        // -Dphotos=n : the phone's photo library holds n photos (DCIM/photo<i>.jpg), for the album to list
        int photos = Integer.getInteger("photos", 0);
        Object[][] rows = new Object[photos][];
        for (int i = 0; i < photos; i++) {
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo" + i + ".jpg");
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(60 * i % 256, 120, 180));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            rows[i] = new Object[]{photo.getAbsolutePath()};
        }
        FakeMediaStore.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, rows);
        // Robolectric's player decodes no video: as on a phone, each one it is given plays (a 5 s clip)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(5000, 0);
            // and starts over once at its end (Robolectric's player schedules a looping clip's next end twice, so its
            // events on the main looper double every loop): the first of the two is dropped
            clip.scheduleEventAtOffset(5000, (player, shadow) -> shadow.getHandler().removeMessages(1, clip.events.get(5000)));
            return clip;
        });
        // of 320x240 (the players fit their views to the video's size)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        // -Dvideos=n : the library also holds n 4 s, 320x240 clips (DCIM/clip<i>.mp4), for the video picker;
        // the retriever reads their length, size and frames
        int videos = Integer.getInteger("videos", 0);
        Object[][] clips = new Object[videos][];
        for (int i = 0; i < videos; i++) {
            File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip" + i + ".mp4");
            clip.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            }
            DataSource source = video(clip.getAbsolutePath());
            for (long us = 0; us <= 4_000_000; us += 100_000) {
                Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.rgb(90, 60 + 40 * i % 196, 60));
                ShadowMediaMetadataRetriever.addFrame(source, us, frame);
            }
            clips[i] = new Object[]{i + 1L, "clip" + i, clip.getAbsolutePath(), clip.length(), "dcim", "DCIM", 1700000000L + i, 4000L};
        }
        if (videos > 0) {
            FakeMediaStore.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoLoader.PROJECTION, clips);
        }
        // Native graphics look up their JNI classes on first use; done here, on the main thread, so it
        // does not first happen on an image loader's thread, where it can abort the JVM ("Class not
        // found: java/nio/FloatBuffer").
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        first.copyPixelsToBuffer(ByteBuffer.allocate(first.getByteCount()));
        // -Dqualifiers=+h2000dp : another screen (a taller one lays out more of a long list)
        if (!System.getProperty("qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        open(new Intent(RuntimeEnvironment.getApplication(), activity(System.getProperty("start", "LauncherActivity"))));
        settle(500);
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank() || screens.isEmpty()) {
                continue;
            }
            String[] s = step.trim().split(":", 2);
            Activity top = screens.peek().get();
            System.out.println("== step " + step.trim());
            switch (s[0]) {
                case "click": // the view with this id (click:id@n: the n-th shown one), or its nearest clickable parent (a list cell's picture: the cell)
                    String[] in = s[1].split("@");
                    View cv = in.length > 1 ? shown(top, in[0], Integer.parseInt(in[1])) : view(top, in[0]);
                    while (!cv.isClickable() && cv.getParent() instanceof View) {
                        cv = (View) cv.getParent();
                    }
                    cv.performClick();
                    break;
                case "item": // item:id@n : the n-th item of the list or grid with this id (of another layout: its n-th shown clickable view)
                    String[] it = s[1].split("@");
                    int pos = Integer.parseInt(it[1]) - 1;
                    if (!(view(top, it[0]) instanceof AdapterView)) {
                        List<View> cells = new ArrayList<>();
                        clickable(view(top, it[0]), cells);
                        cells.remove(view(top, it[0]));
                        cells.get(pos).performClick();
                        break;
                    }
                    AdapterView<?> list = (AdapterView<?>) view(top, it[0]);
                    list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                    break;
                case "text": // the view showing this text (text@n: the n-th one), or its nearest clickable parent
                    String[] tn = s[1].split("@");
                    View tv = byText(top, tn[0], tn.length > 1 ? Integer.parseInt(tn[1]) : 1);
                    while (tv != null && !tv.isClickable() && tv.getParent() instanceof View) {
                        tv = (View) tv.getParent();
                    }
                    if (tv == null) {
                        throw new IllegalArgumentException("no view with text " + s[1]);
                    }
                    tv.performClick();
                    break;
                case "tap": // tap:id[@n] : a finger's touch (down, up) on the middle of the view, for views that read touches, not clicks
                    String[] tp = s[1].split("@");
                    View touched = tp.length > 1 ? shown(top, tp[0], Integer.parseInt(tp[1])) : view(top, tp[0]);
                    long now = SystemClock.uptimeMillis();
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        MotionEvent e = MotionEvent.obtain(now, now, action, touched.getWidth() / 2f, touched.getHeight() / 2f, 0);
                        touched.dispatchTouchEvent(e);
                        e.recycle();
                    }
                    break;
                case "hold": // hold:id=ms : a finger held that long on the middle of the view (press-to-talk), then lifted
                    String[] hd = s[1].split("=");
                    View held = view(top, hd[0]);
                    long h0 = SystemClock.uptimeMillis();
                    held.dispatchTouchEvent(MotionEvent.obtain(h0, h0, MotionEvent.ACTION_DOWN, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                    settle(Long.parseLong(hd[1].trim()));
                    held.dispatchTouchEvent(MotionEvent.obtain(h0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                    break;
                case "drag": // drag:id : one finger stroke across the middle of the view (e.g. painting the damage to repair)
                    View dv = view(top, s[1]);
                    long t0 = SystemClock.uptimeMillis();
                    float dy = dv.getHeight() / 2f;
                    dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, dv.getWidth() / 4f, dy, 0));
                    for (int i = 1; i <= 10; i++) {
                        dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, MotionEvent.ACTION_MOVE, dv.getWidth() * (0.25f + i * 0.05f), dy, 0));
                    }
                    dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 300, MotionEvent.ACTION_UP, dv.getWidth() * 0.75f, dy, 0));
                    break;
                case "type":
                    String[] t = s[1].split("=", 2);
                    ((TextView) view(top, t[0])).setText(t[1]);
                    break;
                case "enter": // enter:id : the keyboard's action key (search, done...) on the text field with this id
                    TextView field = (TextView) view(top, s[1]);
                    int ime = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    field.onEditorAction(ime != EditorInfo.IME_ACTION_UNSPECIFIED ? ime : EditorInfo.IME_ACTION_DONE);
                    break;
                case "sms": // sms:id=phone : types the last SMS code the server "sent" to that phone, as its owner would
                    String[] m = s[1].split("=", 2);
                    ((TextView) view(top, m[0])).setText(server.smsCode(m[1]));
                    break;
                case "back":
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) {
                        d.onBackPressed();
                    } else {
                        top.onBackPressed();
                    }
                    break;
                case "wait":
                    break;
                case "vip": // vip:n : the user has bought VIP and n coins and bound a phone (the stand-in refuses payment)
                    String user = UserHelper.getCurrentUser().getId();
                    server.setVip(user, true);
                    server.setDiamonds(user, Integer.parseInt(s[1].trim()));
                    server.user(user).addProperty("phoneNumber", "13800000000");
                    new UserLoader.FetchUserTask().run();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            settle(s[0].equals("wait") ? Long.parseLong(s[1].trim()) : 300);
            show(step.trim());
        }
    }

    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        for (String prefix : new String[]{"", "com.obvetro.retouch.activity.", "com.obvetro.retouch.activity.repair.", "com.obvetro.retouch."}) {
            try {
                return Class.forName(prefix + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name + " (give the full class name)");
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // a singleTask screen already open (the main screen) comes back to the front with the new intent
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    && screens.stream().anyMatch(c -> c.get().getClass() == cls)) {
                screens.peek().pause().stop();
                while (screens.peek().get().getClass() != cls) {
                    System.out.println("== finished " + screens.pop().destroy().get().getClass().getName());
                }
                screens.peek().restart().newIntent(intent).resume();
                System.out.println("== brought back " + cls.getName() + " " + intent.getExtras());
                return;
            }
            if (!screens.isEmpty()) {
                screens.peek().pause().stop();
            }
            // a video the app made and hands to a screen: as on a phone, the retriever reads its size and length
            for (String key : intent.getExtras() == null ? new java.util.HashSet<String>() : intent.getExtras().keySet()) {
                if (intent.getExtras().get(key) instanceof String && ((String) intent.getExtras().get(key)).endsWith(".mp4")) {
                    video((String) intent.getExtras().get(key));
                }
            }
            screens.push(Robolectric.buildActivity(cls, intent).setup());
            System.out.println("== started " + cls.getName() + " " + intent.getExtras());
        } catch (Exception | LinkageError e) {
            System.out.println("== could not start " + intent + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /** The phone's camera: its shutter hands the picture callback a JPEG (Robolectric's hands an empty one, which no decoder reads). */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static byte[] jpeg;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpegCallback != null) {
                jpegCallback.onPictureTaken(jpeg, camera);
            }
        }
    }

    /** Lets time pass: background threads run, the main looper's clock moves, started and finished activities are followed. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                open(next);
            }
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                Activity done = screens.pop().pause().stop().destroy().get();
                System.out.println("== finished " + done.getClass().getName());
                if (!screens.isEmpty()) {
                    try { // hands the result back when it was started for one
                        shadowOf(screens.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without startActivityForResult
                    }
                    screens.peek().restart().resume();
                }
            }
            if (!screens.isEmpty()) {
                surfaces(screens.peek().get().getWindow().getDecorView());
            }
        }
    }

    /** As a phone's window does, gives each shown video view its surface once (Robolectric gives none). */
    private void surfaces(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextureView && ((TextureView) v).getSurfaceTextureListener() != null && surfaced.add(v)) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), v.getWidth(), v.getHeight());
        } else if (v instanceof SurfaceView && surfaced.add(v)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The n-th view showing text: on the open dialog, the open popup window, then the screen. */
    private static View byText(Activity top, String text, int nth) {
        List<View> found = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            find(d.getWindow().getDecorView(), text, found);
        }
        PopupWindow p = popup();
        if (p != null) {
            find(p.getContentView(), text, found);
        }
        find(top.getWindow().getDecorView(), text, found);
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    /** The n-th shown view with this id on the screen. */
    private static View shown(Activity top, String idName, int nth) {
        List<View> found = new ArrayList<>();
        findId(top.getWindow().getDecorView(), top.getResources().getIdentifier(idName, "id", top.getPackageName()), found);
        if (found.size() < nth) {
            throw new IllegalArgumentException("no view " + idName + "@" + nth + " on " + top.getClass().getSimpleName());
        }
        return found.get(nth - 1);
    }

    private static void findId(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findId(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** The retriever reads a 4 s, 320x240 video at this path (Robolectric reads none itself). */
    private static DataSource video(String path) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        return source;
    }

    private static void clickable(View v, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickable(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static void find(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private View view(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        v = v == null && popup() != null ? popup().getContentView().findViewById(id) : v;
        v = v != null ? v : top.findViewById(id);
        if (id == 0 || v == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on " + top.getClass().getSimpleName());
        }
        return v;
    }

    private void show(String why) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("== no screen open");
            return;
        }
        Activity top = screens.peek().get();
        System.out.println("=== screen " + shot + ": " + top.getClass().getName() + " (after " + why + ")");
        print(top.getWindow().getDecorView(), "  ");
        png(top.getWindow().getDecorView(), top.getClass().getSimpleName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("=== dialog " + d.getClass().getName());
            print(d.getWindow().getDecorView(), "  ");
            png(d.getWindow().getDecorView(), "dialog");
        }
        if (popup() != null) {
            System.out.println("=== popup");
            print(popup().getContentView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        shot++;
    }

    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        System.out.println(line);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private void png(View root, String name) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== wrote " + file);
    }
}
