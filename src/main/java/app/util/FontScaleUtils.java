/*
 * Holds two unrelated static helpers: AES-CBC decryption with the fixed IV in aesIv, and a cap
 * that lowers the font scale of a Resources object to 1.2 when it is 1.3 or more. limitFontScale
 * also records, in the shared static originalFontScale, a value derived from the first font scale
 * it sees.
 */
package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字体缩放与AES解密工具
 */
public final class FontScaleUtils {

    public static final byte[] aesIv = {100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32};
    
    public static Float originalFontScale;

    /**
     * The key must be a valid AES length (16, 24 or 32 bytes), and the data must be whole 16-byte
     * blocks. Any failure, such as a wrong key or bad padding, is rethrown unchanged through
     * sneakyThrow without being declared.
     */
    public static byte[] decryptAes(byte[] key, byte[] data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(aesIv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 字体缩放不小于1.3时改为1.2
     * @param resources 资源对象
     */
    public static void limitFontScale(@NonNull Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (originalFontScale == null) {
            // Only the first call stores a value: the reciprocal of the scale then in effect, so a
            // scale of 1.25 stores 0.8. Later calls leave it as it is.
            originalFontScale = 1f / configuration.fontScale;
        }
        if (isLargeFontScale(configuration)) {
            // Examples: a scale of 1.3 or 1.5 becomes 1.2, while 1.25 is left alone because it is
            // below the 1.3 threshold.
            Configuration newConfig = new Configuration();
            newConfig.fontScale = 1.2f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }

    public static boolean isLargeFontScale(@NonNull Configuration configuration) {
        return configuration.fontScale >= 1.3f;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
