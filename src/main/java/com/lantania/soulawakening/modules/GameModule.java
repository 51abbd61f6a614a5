/*
 * Starts the WebView game and connects it to the game SDK. `init` runs SDK and Firebase setup on a
 * new thread, then swaps the image views on the main thread. The SDK callback from `gameCallback`
 * chains the next steps: after init it fetches country data and starts login, and after login it
 * hands off to `gameLoad`. `gameLoad` builds the game URL off the main thread, loads it, and
 * registers `JsModule` as the page's bridge. A failed init goes back to `init`, and a failed login
 * goes back to login. `sendJs` and `closePage` call JavaScript functions in the loaded page.
 */
package com.lantania.soulawakening.modules;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cat.gp.R;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.utils.log.QGLog;
import com.lantania.soulawakening.tools.DataTool;
import com.lantania.soulawakening.tools.GameCountry;
import com.lantania.soulawakening.tools.ViewTool;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

import java.net.URLEncoder;

public class GameModule {
    private final Activity activity;
    private final QuickGameManager sdkInstance;
    private final WebView webView;
    private final DataTool dataTool;
    private final ViewTool viewTool;
    private final QuickModule quickModule;
    /**
     * Holds the most recently built pipeline. `init` and `gameLoad` each overwrite it and
     * subscribe to it right away.
     */
    private Observable<Object> observable;

    public GameModule(Activity activity, QuickGameManager sdkInstance, WebView webView, ImageView imageView, ImageView imageLogin) {
        this.activity = activity;
        this.sdkInstance = sdkInstance;
        this.webView = webView;
        this.viewTool = new ViewTool(webView, imageView, imageLogin);
        this.quickModule = new QuickModule(activity, sdkInstance);
        this.dataTool = new DataTool();
    }

    public void init() {
        // The body runs on a fresh thread because of `subscribeOn`. `observeOn` delivers `onNext`
        // on the main thread, where view changes are allowed. `quickModule.init` registers
        // `gameCallback`, so the SDK's init result arrives in `onInitFinished`.
        observable = Observable.create((ObservableOnSubscribe<Object>) subscriber -> {
            QGLog.setDebugMod(false);
            sdkInstance.getFirebaseManager(activity);
            sdkInstance.getFirebaseToken(activity);
            viewTool.start();
            quickModule.init(gameCallback());
            subscriber.onNext("init");
            subscriber.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        Observer<Object> observer = new Observer<Object>() {

            @Override
            public void onNext(@NonNull Object info) {
                viewTool.image();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An exception thrown inside the setup body restarts the whole sequence with a new
                // pipeline and observer.
                init();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        };
        observable.subscribe(observer);
    }

    /**
     * Builds the SDK callback that moves through the stages: init finished, then login, then
     * `gameLoad`. Logout sends the flow back to `init`.
     */
    private QuickGameManager.SDKCallback gameCallback() {
        return new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean success) {
                if (success) {
                    // Country data is fetched before login starts. The floating view stays closed
                    // here and is shown again only once the game page has loaded in `gameLoad`.
                    GameCountry gameCountry = new GameCountry();
                    gameCountry.data(activity, sdkInstance);
                    sdkInstance.login(activity);
                    sdkInstance.closeFloatView(activity);
                } else {
                    init();
                }
            }

            @Override
            public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
                // A state code of 1 counts as a successful login. Any other code starts the login
                // again.
                if (userHolder.getStateCode() == 1) {
                    String token = userData.getToken();
                    String uName = userData.getUserName();
                    // The uid must be stored before `gameLoad` runs, because `gameLoad` reads it
                    // back through `dataTool.getUid` instead of taking it as an argument.
                    dataTool.setUid(activity, userData.getUid());
                    gameLoad(token, uName);
                } else {
                    sdkInstance.login(activity);
                }
            }

            @Override
            public void onLogout() {
                // Reloads the page and reruns `init`, so SDK setup and login happen again for the
                // next account.
                webView.reload();
                init();
            }

            @Override
            public void onGooglePlaySub(String orderId, String productId, boolean success, boolean isRestore) {

            }
        };
    }

    private void gameLoad(String token, String uName) {
        observable = Observable.create((ObservableOnSubscribe<Object>) subscriber -> {
            String currency = dataTool.getCurrency(activity);
            String uid = dataTool.getUid(activity);
            String tk = dataTool.token(token);
            String accountData;
            Log.d("测试，", "getCurrency---------->" + currency);
            // A stored currency of "1" is sent as "TWD". Any other stored value is passed through
            // unchanged. `JsModule.pay` uses the same mapping.
            if (currency.equals("1")) {
                accountData = dataTool.gAccountData(sdkInstance.getUserBindInfo(), "TWD").toString();
            } else {
                accountData = dataTool.gAccountData(sdkInstance.getUserBindInfo(), currency).toString();
            }
            // The URL is the `game_url` resource followed by query pairs, and only the username is
            // URL-encoded. Example: uid "42", tk "abc" and username "a b" give
            // `...uid=42&token=abc&username=a+b&accountData=...`.
            String url = activity.getString(R.string.game_url) + "uid=" + uid + "&token=" + tk + "&username=" + URLEncoder.encode(uName, "UTF-8") + "&accountData=" + accountData;
            subscriber.onNext(url);
            subscriber.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onNext(@NonNull Object info) {
                String url = (String) info;
                if (url.length() == 0) {
                    return;
                }
                // Loads the game, switches the visible views, and stops the loading view. It then
                // exposes `JsModule` to the page under the name in the `game_type` resource, shows
                // the floating view, and records load state "0".
                webView.loadUrl(url);
                viewTool.web();
                viewTool.stop();
                webView.addJavascriptInterface(new JsModule(activity, GameModule.this, sdkInstance), activity.getString(R.string.game_type));
                sdkInstance.showFloatView(activity);
                dataTool.setLoadState(activity, "0");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failure while building the URL, for example during encoding, restarts from
                // `init`.
                init();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        };
        observable.subscribe(observer);
    }

    public void sendJs(JSONObject jsonObject) {
        // WebView calls must run on the UI thread. This method is reached from `JsModule`'s SDK
        // bind callback.
        activity.runOnUiThread(() -> {
            String jsonData = jsonObject.toString();
            // Pass the JSON as a properly escaped JS string literal
            String url = "javascript:bindingResultJs(" + JSONObject.quote(jsonData) + ")";
            webView.loadUrl(url);
        });
    }

    public void closePage() {
        activity.runOnUiThread(() -> {
            System.out.println("--------------->看看是否执行");
            // Calls the page's `closePage` function. `JsModule.closePage` is the opposite
            // direction, where the page calls into the app.
            webView.loadUrl("javascript:closePage()");
        });
    }
}
