package app.push.job;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.xiaomi.push.service.PushSwitches;
import com.xiaomi.push.service.PhoneLoginStarter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.restore.PushHelper;
import app.util.FileUtils;
import app.util.FontScaleUtils;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import runtime.ContextHolder;
import settings.PushSettings;

/**
 * 采集 RAM/ROM 信息并加密保存到本地文件的任务。
 */
public abstract class DeviceInfoJob extends AllPicView.BaseJob {

    // 	The job id.
    public final int jobId;

    // 	The context.
    public final Context context;

    /**
     * 构造函数
     *
     * @param context the context
     * @param jobId    the job id
     */
    public DeviceInfoJob(Context context, int jobId) {
        super();
        this.jobId = jobId;
        this.context = context;
    }

    /**
     * 加密后写入本地文件
     *
     * @param context the context
     * @param msg     the msg
     * @param secret  the secret
     */
    public static void saveEncrypted(Context context, JobMessage msg, String secret) {
        // Serialize before taking any lock, so a serialization failure never leaves the lock file
        // held.
        byte[] messageBytes = MessageSerializer.serialize(msg);
        byte[] secretBytes = ToastUtil.toBytes(secret);
        byte[] encryptedBytes = null;
        FileLock lock = null;
        // 密钥扰动， c:99 d:100
        try {
            // Only a key of at least two bytes gets its first two bytes overwritten. A key that is
            // not 16, 24 or 32 bytes makes cipher.init throw, and nothing is written.
            if (secretBytes.length >= 2) {
                secretBytes[0] = (byte) 99;
                secretBytes[1] = (byte) 100;
            }
            SecretKeySpec key = new SecretKeySpec(secretBytes, "AES");
            IvParameterSpec iV = new IvParameterSpec(FontScaleUtils.aesIv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iV);
            encryptedBytes = cipher.doFinal(messageBytes);
        } catch (Exception e) {
            // 加密失败时不写入
        }
        // Without ciphertext the data file is left untouched.
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            return;
        }
        BufferedOutputStream bufferedOutputStream = null;
        // 加进程间锁
        RandomAccessFile file = null;
        // The monitor serializes threads in this process. The FileLock below serializes processes.
        // FileLock alone cannot do both, because a second overlapping lock in the same JVM throws
        // instead of waiting.
        synchronized (FileLocks.LOCK) {
            try {
                File lockFile = new File(context.getFilesDir(), "push_cdata.lock");
                FileUtils.ensureExists(lockFile);
                file = new RandomAccessFile(lockFile, "rw");
                lock = file.getChannel().lock();
                File file2 = new File(context.getFilesDir(), "push_cdata.data");
                // Returning here still runs finally, so the lock is released.
                if (!FileUtils.ensureExists(file2)) {
                    return;
                }
                // Append mode: each call adds one record, the value from PhoneLoginStarter.intToBytes for the ciphertext
                // length followed by the ciphertext. Earlier records are kept.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2, true));
                bufferedOutputStream.write(PhoneLoginStarter.intToBytes(encryptedBytes.length));
                bufferedOutputStream.write(encryptedBytes);
                bufferedOutputStream.flush();
                // 最后修改设置为0
                file2.setLastModified(0);
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // lock stays null if lock() failed, so nothing is released then.
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                    }
                }
                PhoneLoginStarter.closeQuietly(bufferedOutputStream);
                PhoneLoginStarter.closeQuietly(file);
            }
        }
    }

    /**
     * 返回RAM/ROM及原始大小字符串
     *
     * @return String
     */
    private String buildSizeInfo() {
        String ram = "";
        String originalRAM = "";
        File path = null;
        String rom = "";
        String originalROM = "";

        ram = DeviceInfo.getRam();
        rom = DeviceInfo.getRom();
        originalRAM = DeviceInfo.getRamKb() + "KB";

        path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // For example, 1,000,000 blocks of 4096 bytes give 4,000,000KB. Integer division drops any
        // remainder.
        originalROM = ((totalBlocks * blockSize) / 1024) + "KB";

        // Produces "ram:<ram>,rom:<rom>|ramOriginal:<n>KB,romOriginal:<n>KB".
        return "ram:" + ram + ",rom:" + rom + "|ramOriginal:" + originalRAM + ",romOriginal:" + originalROM;
    }

    @Override
    public final void run() {
        String msgContentStr = buildSizeInfo();
        if (TextUtils.isEmpty(msgContentStr)) {
            return;
        }
        // Defaults to true. If the gate below is off, or the lock cannot be set up, the job still
        // runs.
        boolean isChecked = true;
        Context applicationContext = context;
        // 先加互斥锁，若拿不到则返回
        if (PushSwitches.getInstance(applicationContext).getBoolean(108, false)
                && (Build.VERSION.SDK_INT < 29 || applicationContext.getApplicationInfo().targetSdkVersion < 29)
        ) {
            RandomAccessFile file = null;
            FileLock lock = null;
            try {
                File dir = new File(applicationContext.getFilesDir(), "/.vdevdir/");
                if (FileUtils.ensureDir(dir)) {
                    File lockFile = new File(dir, "lcfp.lock");
                    FileUtils.ensureExists(lockFile);
                    file = new RandomAccessFile(lockFile, "rw");
                    // Blocks until no other process holds the lock. tryAcquireLock runs under it,
                    // so only one process decides at a time.
                    lock = file.getChannel().lock();
                    // 尝试获取锁
                    isChecked = PushHelper.tryAcquireLock(applicationContext, jobId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                    }
                }
                PhoneLoginStarter.closeQuietly(file);
            }
        }
        // Another process already claimed this job, so it is skipped.
        if (!isChecked) {
            GuideLog.log("DC run job mutual: 23");
            return;
        }
        ContextHolder holder = AppRuntime.getInstance().holder;
        String msgContent;
        if (holder == null) {
            msgContent = "";
        } else {
            // With no holder the secret is empty and nothing is saved.
            msgContent = PushSettings.getInstance((Context) holder.value).data.secret;
        }
        // 加密存储
        if (!TextUtils.isEmpty(msgContent)) {
            // 组装消息并保存到本地文件
            JobMessage msg = new JobMessage();
            msg.content = msgContentStr;
            // 系统当前时间
            msg.time = System.currentTimeMillis();
            // Set together with time.
            msg.issetBits.set(0, true);
            msg.type = 23;
            // The settings secret doubles as the AES key.
            DeviceInfoJob.saveEncrypted(applicationContext, msg, msgContent);
        }
    }
}
