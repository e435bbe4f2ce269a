package app.mvp;

import android.app.Activity;
import android.content.Context;

import com.obvetro.retouch.client.RetouchApp;

import app.ai.state.TaskExecutor;

/**
 * Base of the presenters: holds the view it reports to, gives subclasses a Context and runs work
 * off the main thread. BaseMvpActivity attaches the view, calls the start hooks once the views
 * exist and the stop hooks when the screen is destroyed; a subclass overrides the ones it needs.
 */
public abstract class BasePresenter {
    public GameView view;

    public BasePresenter() {
    }

    public Context getContext() {
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view != null) {
            Activity activity = view.getActivity();
            if (activity != null) {
                return activity;
            }
        }
        return RetouchApp.instance;
    }

    /**
     * Attaches the view and runs the start hooks.
     */
    public void start(GameView view) {
        this.view = view;
        onEnter();
        onInit();
        onViewAttached();
        onViewReady();
        onReset();
        load();
        startTask();
    }

    /**
     * Runs the stop hooks and lets go of the view.
     */
    public void stop() {
        onExit();
        onViewDetached();
        onRelease();
        onDestroy();
        view = null;
    }

    // Start hooks

    public void onEnter() {
    }

    public void onInit() {
    }

    public void onViewAttached() {
    }

    public void onViewReady() {
    }

    public void onReset() {
    }

    public void load() {
    }

    public void startTask() {
    }

    public void onRefresh() {
    }

    // Stop hooks

    public void onExit() {
    }

    public void onViewDetached() {
    }

    public void onRelease() {
    }

    public void onDestroy() {
    }

    /**
     * Runs the task on the shared background executor.
     */
    public static void execute(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runTask(Runnable task) {
        execute(task);
    }

    public static void executeAsync(Runnable task) {
        execute(task);
    }

    public static void attach(Runnable task) {
        execute(task);
    }
}
