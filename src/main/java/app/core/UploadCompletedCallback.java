/*
 * Completion callback for an OSS upload that reports through a shared map and a latch. Success
 * sets "succeed" to true, while failure only logs. Both count the latch down, so whoever awaits it
 * can then check the map for that key.
 */
package app.core;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.ui.util.AppUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 文件上传回调
 */
public class UploadCompletedCallback implements OSSCompletedCallback {
    public final HashMap values;
    public final CountDownLatch latch;

    public UploadCompletedCallback(RestoreApiClient restoreApiClient, HashMap values, CountDownLatch latch) {
        this.values = values;
        this.latch = latch;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();
            AppUtils.logInfo("clientExcepion" + ":" + clientExcepion);
        }
        if (serviceException != null) {
            // 服务异常
            AppUtils.logInfo("serviceException" + ":" + serviceException);
        }
        // The "succeed" key is never set on this path, so its absence marks the failure.
        AppUtils.logInfo(AppPrefs.getInstance().getString("KEY_STR_EXPIRATION"));
        latch.countDown();
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // The cast assumes the request was a put; any other result type would throw
        // ClassCastException here before the latch is released.
        PutObjectResult res = (PutObjectResult)result;
		AppUtils.logInfo("UploadSuccess");
		AppUtils.logInfo(res.getETag());
		AppUtils.logInfo(res.getRequestId());
        values.put("succeed", true);
        latch.countDown();
    }
}
