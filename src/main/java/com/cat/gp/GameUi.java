/*
 * Hosts a full-screen WebView game in an activity and ties it to an SDK singleton, a Net network
 * check, DataTool load state and a GameModule built from the SDK, the web view and two image
 * views. onCreate sets up the web view, installs a page client and JavaScript bridges in
 * configFullPackage, then calls gameModule.init, on API 27 and above only when net() returns 0 or
 * 1. onResume repeats the check and, on code 2, hands the views to ViewTool and calls
 * TipsTool.gameNotNet. Every lifecycle and activity-result callback is forwarded to the SDK, and
 * the stored load state picks what the back key does.
 */
package com.cat.gp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cat.util.activity.GameActivity;
import com.data.VersionWebClient;
import com.data.version.Global;
import com.data.version.ResManager;
import com.data.version.VersionCompare;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.utils.log.QGLog;
import com.lantania.soulawakening.modules.GameModule;
import com.lantania.soulawakening.net.Net;
import com.lantania.soulawakening.tool.TipsTool;
import com.lantania.soulawakening.tools.DataTool;
import com.lantania.soulawakening.tools.KeyDownTool;
import com.lantania.soulawakening.tools.ViewTool;

import java.lang.reflect.Method;
import java.util.Objects;

public class GameUi extends GameActivity {

    private GameModule gameModule;

    private QuickGameManager sdkInstance;

    private DataTool dataTool;

    /**
     * Views from activity_main, passed together to GameModule here and to ViewTool in onResume.
     */
    private WebView gameView;

    private ImageView flashView;

    private ImageView flashDrawView;

    private Net net;
    public boolean isIntercept = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QGLog.setDebugMod(true);
        setContentView(R.layout.activity_main);
        // The SDK gets onCreate before the helpers are built, and each later callback below
        // forwards to this same instance.
        sdkInstance = QuickGameManager.getInstance();
        sdkInstance.onCreate(this);
        net = new Net(this);
        dataTool = new DataTool();
        // Load state starts as "1", stored through DataTool for this context; onKeyDown compares
        // against it.
        dataTool.setLoadState(this, "1");
        gameView = findViewById(R.id.root_web_view);
        flashView = findViewById(R.id.gameBg);
        flashDrawView = findViewById(R.id.login_ing);
        // Keeps the screen on while the activity lives; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WebSettings wSet = gameView.getSettings();
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setBlockNetworkImage(false);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        // Serves cached resources when present, even if expired, and uses the network only on a
        // miss.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wSet.setAllowFileAccess(true);
        WebView.setWebContentsDebuggingEnabled(false);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setTextZoom(100);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources; the setting exists only from Lollipop,
            // hence the check.
            gameView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        gameView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        // This drawable replaces the transparent color set just above as the view background.
        gameView.setBackgroundResource(R.drawable.bg_1024);
        gameView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        gameModule = new GameModule(this, sdkInstance, gameView, flashView, flashDrawView);
        // Runs before any init call, so the page client and JavaScript bridges are already
        // installed when GameModule starts.
        configFullPackage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Codes 0 and 1 start the game here; any other result skips init in onCreate, and
            // onResume reacts to code 2.
            int netState = net.net();
            if (netState == 0 || netState == 1) {
                gameModule.init();
            }
        } else {
            gameModule.init();
        }
    }

    /**
     * Each lifecycle callback calls the superclass first, then the SDK with this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sdkInstance.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Runs on every resume, so coming back while net() still returns 2 repeats the image
            // setup and the TipsTool call.
            if (net.net() == 2) {
                ViewTool v = new ViewTool(gameView, flashView, flashDrawView);
                v.image();
                v.start();
                new TipsTool().gameNotNet(this, net, gameModule);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInstance.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInstance.onDestroy(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While load state is still "1", back goes to KeyDownTool; after it changes, back
            // closes the game page instead.
            if (Objects.equals(dataTool.getLoadState(this), "1")) {
                new KeyDownTool(this).clickOnce();
            } else {
                gameModule.closePage();
            }
            // Both branches consume the key, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void configFullPackage() {
        Global.main  = this;
        // Objects.toString with a null default keeps resPath null when the external pictures
        // directory is unavailable, rather than the text "null".
        ResManager.resPath = Objects.toString(getExternalFilesDir(Environment.DIRECTORY_PICTURES), null);
        VersionCompare compareV = new VersionCompare();
        gameView.setWebViewClient(new VersionWebClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, injects a listener that forwards any window message whose
                // data has an identify field, as JSON, to android.sendMessage when the user agent
                // contains Android or Adr.
                gameView.evaluateJavascript("window.addEventListener(\"message\",d=>{var e=d.data.identify,a=navigator.userAgent,i=a.includes(\"Android\")||a.includes(\"Adr\");if(e){var n=JSON.stringify(d.data);i&&android.sendMessage(n)}});",null);
            }
        });
        // Passing true also removes cached disk files, so the cache-first mode set in onCreate
        // starts empty on each creation.
        gameView.clearCache(true);
        gameView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as AndroidCall and the VersionCompare instance as
        // Version.
        gameView.addJavascriptInterface(this, "AndroidCall");
        gameView.addJavascriptInterface(compareV, "Version");
        try {
            // Reflection failures are printed and swallowed, so setup continues without the
            // setting.
            Method setAllowUniversalAccessFromFileURLs = gameView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (setAllowUniversalAccessFromFileURLs != null) {
                setAllowUniversalAccessFromFileURLs.invoke(gameView.getSettings(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final View decorView = getWindow().getDecorView();
        decorView.setKeepScreenOn(true);
        // Reapplies the fullscreen flags on every global layout pass, restoring them after the
        // system shows its bars again.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this::setSystemUiVisibility);
    }

    private void setSystemUiVisibility() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(8);
        // On API 12 to 18 only the value 8 stays set; on every other level it is replaced by
        // fullscreen, hidden navigation and sticky immersive flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(8);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
