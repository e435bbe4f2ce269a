/*
 * Static helpers plus a Heytap push registration callback. The helpers cover a package lock kept
 * in a shared file, angles and rotations for drawing, edge-ordered rectangles, a class's interface
 * set, network error codes turned into exceptions, and a main-process check. The only shared state
 * is processName, which isMainProcess fills once and then reuses. A successful push registration
 * stores the register id, and a failure or error asks Heytap to register again; the
 * ConfirmCallback methods do nothing.
 */
package app.restore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.ttnet.org.chromium.net.impl.NetworkExceptionImpl;

import app.ai.state.ConfirmCallback;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import pushtoken.PushTokenStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.conn.ConnectTimeoutException;

import app.util.FileUtils;

public final class PushHelper implements ConfirmCallback, ICallBackResultService {
    /**
     * Set by isMainProcess from /proc; it stays null until a read succeeds, so a failed read is
     * retried on the next call.
     */
    public static String processName = null;

    /**
     * Records this package in a shared lock file. Returns false when another package
     * has written an entry within 90% of the given timeout.
     */
    public static boolean tryAcquireLock(Context context, long lockTimeoutSeconds) {
        // Reads every line, keeps those not tagged with the 23 prefix, and drops the old tagged
        // lines. Unless another package blocks, it rewrites the file with the kept lines plus this
        // package's fresh entry.
        boolean acquired;
        BufferedWriter bw = null;
        File lockDir = new File(context.getFilesDir(), "/.vdevdir/");
        // Failing to create the directory is not treated as contention: the lock is reported as
        // acquired.
        if (!FileUtils.ensureDir(lockDir)) {
            return true;
        }
        File lockFile = new File(lockDir, "lcfp");
        ArrayList<String> validLines = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // Entry format: prefix, colon, package name, comma, time in milliseconds.
        String selfEntry = 23+":"+ context.getPackageName()+","+ currentTime;
        if (lockFile.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(lockFile));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] parts = line.split(":");
                    // Lines that don't split into exactly two parts on ':' are skipped and vanish
                    // from the rewritten file.
                    if (parts.length != 2) {
                        continue;
                    } else if (TextUtils.equals(parts[0], 23 + "")) {
                        String[] sub = parts[1].split(",");
                        if (sub.length != 2) {
                            continue;
                        } else {
                            long now = Long.parseLong(sub[1]);
                            // Another package's entry blocks only while its age, in either
                            // direction, is under 90% of the timeout. With 60 s the window is
                            // 54,000 ms: an entry 50 s old returns false, while one 55 s old is
                            // dropped and replaced. This package's own entry never blocks.
                            if (!TextUtils.equals(sub[0], context.getPackageName()) && Math.abs(currentTime - now) < lockTimeoutSeconds * 1000 * 0.9f) {
                                return false;
                            }
                        }
                    } else {
                        validLines.add(line);
                    }
                }
            } catch (Exception e) {
                // A read or parse failure, such as a non-numeric time, empties the kept lines, so
                // the file is rewritten with only this package's entry.
                validLines.clear();
            } finally {
                com.xiaomi.push.service.PhoneLoginStarter.closeQuietly(br);
            }
        } else if (!FileUtils.ensureExists(lockFile)) {
            // A lock file that can't be created also counts as acquired.
            return true;
        }
        validLines.add(selfEntry);
        try {
            // FileWriter without append truncates the file, so the kept lines replace its old
            // contents.
            bw = new BufferedWriter(new FileWriter(lockFile));
            for (String line : validLines) {
                bw.write(line);
                bw.newLine();
                bw.flush();
            }
            acquired = true;
        } catch (IOException e) {
            GuideLog.log(e.toString());
            // A write failure is only logged; the lock is still reported as acquired.
            acquired = true;
        } finally {
            com.xiaomi.push.service.PhoneLoginStarter.closeQuietly(bw);
        }
        return acquired;
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2) in degrees, from 0 up to under 360. atan's
     * radians are converted to degrees and then shifted by quadrant: a step of (1,1) gives 45,
     * (−1,1) gives 180−45=135, (−1,−1) gives 225, and (1,−1) gives 315. Axis cases are set
     * outright, which covers the division by a zero deltaX; equal points give 0.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        float deltaX = x2 - x1;
        float deltaY = y2 - y1;

        float angle = (float) ((float) Math.atan(deltaY / deltaX) / (2 * Math.PI) * 360) ;

        if (deltaX >= 0 && deltaY == 0) {
            angle = 0f;
        } else if (deltaX < 0 && deltaY == 0) {
            angle = 180f;
        } else if (deltaX == 0 && deltaY > 0) {
            angle = 90f;
        } else if (deltaX == 0 && deltaY < 0) {
            angle = 270f;
        }else if (deltaX > 0 && deltaY > 0){

        }else if (deltaX < 0 && deltaY > 0 || deltaX < 0 && deltaY < 0){
            angle = 180 + angle;
        }else if (deltaX > 0 && deltaY < 0){
            angle = 360+angle;
        }

        Log.i("Angle","["+x1+","+y1+"]:["+x2+","+y2+"] = "+angle);
        return angle;
    }

    /**
     * Codes 1 to 11 pass through unchanged. Any other code is kept too, but is logged as unknown
     * when monitor debug logging is on.
     */
    public static NetworkExceptionImpl toNetworkException(int netErrorCode, int internalErrorCode, String message) {
        int errorCode;
        switch (netErrorCode) {
            case 1:
                errorCode = 1;
                break;
            case 2:
                errorCode = 2;
                break;
            case 3:
                errorCode = 3;
                break;
            case 4:
                errorCode = 4;
                break;
            case 5:
                errorCode = 5;
                break;
            case 6:
                errorCode = 6;
                break;
            case 7:
                errorCode = 7;
                break;
            case 8:
                errorCode = 8;
                break;
            case 9:
                errorCode = 9;
                break;
            case 10:
                errorCode = 10;
                break;
            case 11:
                errorCode = 11;
                break;
            default:
                if (org.chromium.MonitorLogger.getInstance().loggerDebug()) {
                    org.chromium.MonitorLogger.getInstance().loggerD("monitor", "Unknown error code: " + netErrorCode);
                }
                errorCode = netErrorCode;
                break;
        }
        return new NetworkExceptionImpl("Exception in CronetUrlRequest: " + message, errorCode, internalErrorCode);
    }

    /**
     * Orders the edges so left < right and top < bottom before drawing: (10, 20, 5, 8) draws (5,
     * 8, 10, 20).
     */
    public static void drawNormalizedRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        if (left < right) {
            if (top < bottom) {
                canvas.drawRect(left, top, right, bottom, paint);
            } else {
                canvas.drawRect(left, bottom, right, top, paint);
            }
        } else {
            if (top < bottom) {
                canvas.drawRect(right, top, left, bottom, paint);
            } else {
                canvas.drawRect(right, bottom, left, top, paint);
            }
        }
    }

    /**
     * Walks c and its superclasses, recursing into the interfaces each one extends. Results keep
     * discovery order with no duplicates; a null class gives null.
     */
    public static ArrayList getAllInterfaces(Class c) {
        if (c == null) {
            return null;
        }
        ArrayList r = new ArrayList();
        Class superClass = c;
        while (superClass != null) {
            Class[] cc = superClass.getInterfaces();
            for (int i = 0; i < cc.length; i++) {
                if (!r.contains(cc[i])) {
                    r.add(cc[i]);
                }
                Iterator itr = getAllInterfaces(cc[i]).iterator();
                while (itr.hasNext()) {
                    Object o = itr.next();
                    if (!r.contains(o)) {
                        r.add(o);
                    }
                }
            }
            superClass = superClass.getSuperclass();
        }
        return r;
    }

    public static boolean isMainProcess(Context context) {
        if (TextUtils.isEmpty(processName)) {
            BufferedReader cmdlineReader = null;
            try {
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
                StringBuilder processName = new StringBuilder();
                int c;
                // read returns 0 at the NUL byte ending the first argument and −1 at end of file,
                // so the loop stops at either. iso-8859-1 maps each byte to one char.
                while ((c = cmdlineReader.read()) > 0) {
                    processName.append((char) c);
                }
                if (org.chromium.MonitorLogger.getInstance().loggerDebug()) {
                    org.chromium.MonitorLogger.getInstance().loggerD("Process", "get processName = " + processName.toString());
                }
                PushHelper.processName = processName.toString();
            } catch (Throwable throwable) {

            } finally {
                if (cmdlineReader != null) {
                    try {
                        cmdlineReader.close();
                    } catch (Exception e) {

                    }
                }
            }
            if (org.chromium.MonitorLogger.getInstance().loggerDebug()) {
                org.chromium.MonitorLogger.getInstance().loggerD("Process", "processName = " + PushHelper.processName);
            }
        }
        // A name containing ':' is a secondary process. Otherwise only an exact match with the
        // package name counts as main, and an unread name gives false.
        if (processName != null && processName.contains(":")) {
            return false;
        } else if(processName != null && processName.equals(context.getPackageName())) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Rotates (x, y) about (cx, cy) by degree degrees, writing into point and returning that same
     * object. Multiples of 360 copy the input exactly, skipping sin/cos rounding. Example: (1, 0)
     * about the origin by 90 gives about (0, 1).
     */
    public static PointF rotatePoint(PointF point, float degree, float x, float y, float cx, float cy) {
        if (degree % 360 == 0) {
            point.x = x;
            point.y = y;
            return point;
        }

        double sx = (x - cx) * Math.cos((float) (degree * Math.PI / 180)) -
                (y - cy) * Math.sin((float) (degree * Math.PI / 180)) + cx;
        double sy = (x - cx) * Math.sin((float) (degree * Math.PI / 180)) +
                (y - cy) * Math.cos((float) (degree * Math.PI / 180)) + cy;
        point.x = (float) sx;
        point.y = (float) sy;
        return point;
    }

    /**
     * degree goes straight to Math.cos and Math.sin, so it is in radians. The result is rescaled
     * to length: (3, 4) at angle 0 with length 10 gives (6, 8), and a zero vector gives NaN
     * components.
     */
    public static double[] rotateVector(float x, float y, double degree, double length) {
        double[] returnV = new double[2];

        double sx = x * Math.cos(degree) - y * Math.sin(degree);
        double sy = x * Math.sin(degree) + y * Math.cos(degree);

        double l = Math.sqrt(sx * sx + sy * sy);

        returnV[0] = (sx / l) * length;
        returnV[1] = (sy / l) * length;

        return returnV;
    }

    /**
     * Scales the rectangle about a point by the given factor.
     *
     * @param r     The rectangle to scale.
     * @param scale The scale factor.
     * @param px    The x-coordinate of the pivot.
     * @param py    The y-coordinate of the pivot.
     */
    public static void scaleRect(Rect r, float scale, float px, float py) {
        // Each edge becomes the pivot minus its offset times scale. Adding 0.5 before the int cast
        // rounds non-negative results half up. Example: left 10, right 30, px 20, scale 2 gives
        // left 0 and right 40.
        r.left = (int) (px - (px - r.left) * scale + 0.5f);
        r.right = (int) (px - (px - r.right) * scale + 0.5f);
        r.top = (int) (py - (py - r.top) * scale + 0.5f);
        r.bottom = (int) (py - (py - r.bottom) * scale + 0.5f);
    }

    /**
     * Rethrows errors that must never be swallowed.
     *
     * @param t throwable
     */
    public static void rethrowIfFatal(Throwable t) {
        // Any other throwable returns normally, so the caller goes on to handle it.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError)t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath)t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError)t;
        }
    }

    public static IOException toIOException(NetworkExceptionImpl e) {
        // Maps codes onto java.net exceptions with the same message, and code 8 also gets a
        // prefix. Codes 10, 11 and unknown codes return e itself.
        switch (e.getErrorCode()) {
            case 1:
                return new UnknownHostException(e.getMessage());
            case 2:
            case 3:
                return new ConnectException(e.getMessage());
            case 4:
                return new SocketTimeoutException(e.getMessage());
            case 5:
            case 7:
                return new ConnectException(e.getMessage());
            case 6:
                return new ConnectTimeoutException(e.getMessage());
            case 8:
                return new SocketException("reset by peer " + e.getMessage());
            case 9:
                return new NoRouteToHostException(e.getMessage());
        }
        return e;
    }

    @Override
    public void onRegister(int code, String registerId, String packageName, String miniPackageName) {
        // Code 0 means success and stores the register id; any other code requests registration
        // again.
        if (code == 0) {
            GuideLog.log("Oppo初始化成功  registerId  = " + registerId);
            PushTokenStore.saveRegisterId(registerId);
        } else {
            HeytapPushManager.getRegister();
        }
    }

    @Override
    public void onUnRegister(int code, String packageName, String miniPackageName) {

    }

    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }

    @Override
    public void onError(int code, String message, String packageName, String miniPackageName) {
        HeytapPushManager.getRegister();
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
