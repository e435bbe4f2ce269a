package app.core;

import android.graphics.Bitmap;
import android.os.Environment;

import app.ui.util.AppUtils;
import com.obvetro.retouch.client.RetouchApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageUtils {

    public static File getExternalDir(String subDir) {
        RetouchApp app = RetouchApp.instance;

        String status = Environment.getExternalStorageState();
        File root = app.getExternalFilesDir(null);
        if (status.equals(Environment.MEDIA_MOUNTED) && null != root) {
            File dir = new File(root.getAbsolutePath() + File.separator + subDir);
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    public static File getPicturesDir() {
        RetouchApp app = RetouchApp.instance;

        String status = Environment.getExternalStorageState();
        File sdcardDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (status.equals(Environment.MEDIA_MOUNTED) && null != sdcardDir) {
            File dir = new File(sdcardDir.getAbsolutePath());
            if (!dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    public static void deleteRecursively(File file, boolean ignoreFolder) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                if (!ignoreFolder) {
                    file.delete();
                }
            } else {
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i], false);
                }
            }
        }
    }

    public static Object readObject(File file) {
        if (file == null || !file.exists() || file.length() <= 0) {
            return null;
        }
        Object result = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logError("" + e);
        } finally {
            try {
                if (ois != null)
                    ois.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean writeObject(Object object, File file) {
        if (file == null) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logError("" + e);
        } finally {
            try {
                if (oos != null) {
                    oos.flush();
                    oos.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String saveBitmap(Bitmap.CompressFormat format, int quality,
                                    Bitmap bitmap, String path) {
        // If there is no bitmap, return an error
        if (bitmap == null) {
            return StorageUtils.class.getSimpleName() + "(saveBitmap): bitmap is empty";
        }

        File file = new File(path);
        // If file already exists, delete
        if (file.exists()) {
            file.delete();
        }
        // Initialize FileOutputStream
        FileOutputStream fos = null;
        String result = "";
        // Try to write the bitmap to file
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = StorageUtils.class.getSimpleName() + "(saveBitmap): "
                    + e.getClass().getSimpleName() + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result = StorageUtils.class.getSimpleName() + "(saveBitmap): "
                    + e.getClass().getSimpleName() + e.getMessage();
        } catch (RuntimeException | Error e) {
            // Close the stream and let the original failure propagate
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw e;
        }
        // Close the FileOutputStream
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return StorageUtils.class.getSimpleName() + "(saveBitmap): "
                        + e.getClass().getSimpleName() + e.getMessage();
            }
        }
        return result;
    }

    public static void copyFile(String oldFile, String newFile) {
        int bytesum = 0;
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            File oldfile = new File(oldFile);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldFile); // 读入原文件
                fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
