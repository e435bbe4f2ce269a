/*
 * Records the upload's total size in the shared map under "fileSize", overwriting it on each
 * progress event; the bytes sent so far are not kept.
 */
package app.core;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.HashMap;

/**
 * 文件上传进度回调
 */
public class UploadProgressCallback implements OSSProgressCallback {
    public final HashMap values;

    public UploadProgressCallback(RestoreApiClient restoreApiClient, HashMap values) {
        this.values = values;
    }

    @Override
    public void onProgress(Object o, long currentSize, long totalSize) {
        values.put("fileSize", totalSize);
    }
}
