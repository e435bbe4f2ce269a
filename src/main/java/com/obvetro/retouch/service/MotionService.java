/*
 * Produces a motion video for an image path in the background and records the result. Each start
 * reads the type config and the source path from the intent and runs a GifCreateThread. That
 * thread reuses a matching entry from a serialized list in the app's "gif" directory, or asks
 * AiApiClient to generate one and adds it to the front of that list. The thread reports back to
 * ResultHandler with a Message. On what 0, which carries the result path, the handler inserts a
 * RepairedPIC, shows a toast and stops the service; on what 1 it shows the error text.
 */
package com.obvetro.retouch.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.data.RetouchDao;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import app.util.FileUtils;

import com.obvetro.retouch.model.Gif;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.VideoConfig;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MotionService extends Service {

    public ResultHandler resultHandler;
    public VideoConfig videoConfig;
    public String sourcePath;
    @Override
    public final void onCreate() {
        super.onCreate();
        // The Handler is built on the thread running onCreate, the main thread, so handleMessage
        // runs there and not on the worker threads.
        resultHandler=new ResultHandler();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites these fields.
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }
        videoConfig= (VideoConfig) intent.getSerializableExtra("gifConfig");
        sourcePath=intent.getStringExtra("path");
        GifCreateThread thread=new GifCreateThread(sourcePath);
        thread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    //定义一个任务
    public final class GifCreateThread extends Thread{
        public final String path;
        private final VideoConfig config;
        public GifCreateThread(String path){
            this.path=path;
            // Copying videoConfig here means a later start that overwrites the field cannot change
            // the type used by a thread that is already running.
            this.config=videoConfig;
        }

        @Override
        public final void run() {
            Message msg=resultHandler.obtainMessage();
            // The source path travels in the message's data bundle so both outcomes carry it; the
            // handler reads it only on success.
            msg.getData().putString("path",path);
            try{
                // Locking on the class makes concurrent threads read, extend and write the list
                // file one at a time, so no thread overwrites another's new entry.
                synchronized (MotionService.class){
                File file=new File(FileUtils.getExternalAppDir("gif"),"gifs");
                @SuppressWarnings("unchecked")
                List<Gif> gifList=(List<Gif>) FileUtils.readObject(file);
                if(gifList==null){
                    gifList=new ArrayList<>();
                }
                String gifPath="";
                for(int i=0;i<gifList.size();i++){
                    Gif gif=gifList.get(i);
                    if(gif!=null&&gif.getPath()!=null){
                        // An entry must match both the source path and the numeric type; a config
                        // type that is not a number throws NumberFormatException, and the catch
                        // turns that into a failure message.
                        if(gif.getPath().equals(path)&&gif.getType()==Integer.parseInt(config.getType())){
                            gifPath=gif.getVideoPath();
                            break;
                        }
                    }
                }
                if(TextUtils.isEmpty(gifPath)){
                    gifPath= AiApiClient.getInstance().generateMotionVideo(Integer.parseInt(config.getType()),path);
                    Gif gif=new Gif();
                    gif.init(Integer.parseInt(config.getType()),path,gifPath,"");
                    // New entries go to index 0, so the loop above finds the newest result for a
                    // path and type first.
                    gifList.add(0,gif);
                    FileUtils.writeObject(gifList,file);
                }
                msg.what=0;
                msg.obj=gifPath;
                }
            }catch(Exception e){
                e.printStackTrace();
                // Any exception, including one from generation or file I/O, becomes what 1 with
                // its message, which may be null.
                msg.what=1;
                msg.obj=e.getMessage();
            }

            resultHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    public final class ResultHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case RESULT_SUCCESS:
                    RepairedPIC bean=new RepairedPIC();
                    bean.setCreateTime(System.currentTimeMillis());
                    bean.setUpdateTime(System.currentTimeMillis());
                    bean.setPath((String) msg.obj);
                    bean.setBitmap_width(0);
                    bean.setBitmap_height(0);
                    bean.setOriginal_path(msg.getData().getString("path"));
                    bean.setResourceType(2);
                    bean.setType(5);
                    GuideLog.log(bean.toString());
                    RetouchDao.getInstance().insertRepairedPic(bean);
                    stopService(new Intent(MotionService.this,MotionService.class));
                    ToastHelper.showToast("动态图片制作完成");
                    break;
                case 1:
                // An empty or null message shows the fallback text instead.
                ToastHelper.showToast(TextUtils.isEmpty((String)msg.obj)?"未知异常":(String)msg.obj);
            }
        }
    }
    public static final int RESULT_SUCCESS=0;
}
