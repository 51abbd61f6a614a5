/*
 * Handles the back key by offering an exit dialog, either after two presses within two seconds
 * (click) or after a single press (clickOnce). Confirming finishes the activity and ends the
 * process, while the negative button only closes the dialog.
 */
package com.lantania.soulawakening.tools;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cat.gp.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class KeyDownTool {
    private final Activity activity;
    private final LogTool log;
    /**
     * Static, so all instances share the stored press time. It starts at 0, so the first press
     * after launch never counts as a second press.
     */
    static long firstTime;

    public KeyDownTool(Activity activity) {
        this.activity = activity;
        log = new LogTool(activity);
    }

    public void click() {
        log.d("onClick", "点击返回键");
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // A press more than 2000 ms after the stored time only records itself, and a
                    // press within 2000 ms emits. Example: a first press at 10000 is stored; a
                    // press at 11500 (1500 ms later) shows the dialog, while one at 12500 (2500 ms
                    // later) becomes the new first press.
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 2000)
                        firstTime = secondTime;
                    else {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Runs on the main thread because of observeOn, which building and showing
                        // the dialog requires, while the time check ran on a new thread.
                        String title = activity.getString(R.string.game_tip_title);
                        String message = activity.getString(R.string.game_tip_message);
                        String positive = activity.getString(R.string.game_tip_positive);
                        String negative = activity.getString(R.string.game_tip_negative);
                        new AlertDialog.Builder(activity)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(positive, (dialog, which) -> {
                                    log.d("onClick", "退出游戏");
                                    activity.finish();
                                    // System.exit(0) stops the whole process right after finish,
                                    // so no other activity or background work outlives the exit.
                                    System.exit(0);
                                })
                                .setNegativeButton(negative, null)
                                .setCancelable(false)
                                .show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void clickOnce() {
        DataTool data = new DataTool();
        // Stores "2" under key "b" of preferences file "c" before the dialog appears, even if the
        // user then cancels.
        data.setB(activity, "2");
        log.d("onClick", "点击返回键");
        String title = activity.getString(R.string.game_tip_title);
        String message = activity.getString(R.string.game_tip_message);
        String positive = activity.getString(R.string.game_tip_positive);
        String negative = activity.getString(R.string.game_tip_negative);
        // Unlike the dialog in click, this one is cancelable, so the back key or a tap outside
        // closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    log.d("onClick", "退出游戏");
                    activity.finish();
                    System.exit(0);
                })
                .setNegativeButton(negative, null)
                .setCancelable(true)
                .show();
    }
}
