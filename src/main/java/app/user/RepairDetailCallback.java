/*
 * Turns the three outcomes of a polled image-repair task into updates on one RepairedPIC and calls
 * on the wrapped SimpleTaskCallback. A failure marks the picture failed and forwards the message,
 * and progress is logged and forwarded. A success writes the returned base64 payload as a JPEG
 * under the internal "repaired" directory and points the picture at that file. TimeoutTask casts
 * the poller's listener to this class, so the poller must be given an instance of it.
 */
package app.user;

import app.ai.state.VipText;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;

/**
 * 修图详情轮询回调
 * 处理 TextToImagInfo 的成功/失败/进度状态
 */
public final class RepairDetailCallback implements ImageTaskPoller.Listener {

    public final String sourcePath;
    public final String fileTag;
    public final RepairedPIC repairedPic;
    public final AiTaskLauncher.SimpleTaskCallback listener;

    public RepairDetailCallback(String sourcePath, String fileTag, RepairedPIC repairedPic, AiTaskLauncher.SimpleTaskCallback listener) {
        this.sourcePath = sourcePath;
        this.fileTag = fileTag;
        this.repairedPic = repairedPic;
        this.listener = listener;
    }

    @Override
    public void onFailure(String message) {
        GuideLog.log("DetailInfoFail" + "DetailInfoFail" + "-msg =" + message);
        repairedPic.setState(RepairedPIC.STATE_FAIL);
        listener.onFailure(message);
    }

    @Override
    public void onPending(int progress, String message) {
        GuideLog.log("DetailInfoPending" + "DetailInfoPending" + "-msg =" + progress);
        listener.onProgress(progress);
    }

    @Override
    public void onSuccess(TextToImagInfo result, String title) {
        GuideLog.log("DetailInfoSuccess" + "DetailInfoSuccess");
        String resultMessage = result.getMessage();
        if (resultMessage != null) {
            File repairedDir = FileUtils.getInternalDir("repaired");
            String srcPath = sourcePath;
            // Takes the text between the last '/' and the last '.', keeping the slash:
            // "/sdcard/DCIM/img.png" with fileTag "_hd" gives "/img", then "/img_hd.jpg" inside
            // the repaired directory. The path needs a '/' before its last '.'.
            String baseName = srcPath.substring(srcPath.lastIndexOf("/"), srcPath.lastIndexOf("."));
            File repairedFile = new File(repairedDir, baseName + fileTag + ".jpg");
            String savePath = repairedFile.getAbsolutePath();
            String base64Img = result.getMessage();
            ImageUtils2.writeBase64VideoFile(new File(savePath), base64Img);
            // The state and path are set before listener.onSuccess, so the callback receives a
            // finished picture.
            repairedPic.setState(RepairedPIC.STATE_SUCCESS);
            repairedPic.setBitmap_width(0);
            repairedPic.setBitmap_height(0);
            repairedPic.setPath(savePath);
            listener.onSuccess(repairedPic);
        } else {
            // A null message counts as failure, and the listener gets a fixed message rather than
            // any text from the result.
            repairedPic.setState(RepairedPIC.STATE_FAIL);
            listener.onFailure("后台优化更新中,请稍后再试~");
        }
        VipText.autoRenewEnabled = false;
    }
}
