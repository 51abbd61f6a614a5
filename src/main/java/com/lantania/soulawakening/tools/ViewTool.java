/*
 * Switches the screen between a WebView and two login images, and starts or stops the frame
 * animation on the login image's background. image() and web() are exact opposites: one group is
 * VISIBLE while the other is GONE and takes no layout space.
 */
package com.lantania.soulawakening.tools;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewTool {
    private final WebView webView;
    private final ImageView imageView;
    private final ImageView imageLogin;
    private AnimationDrawable animationLogin;

    public ViewTool(WebView webView, ImageView imageView, ImageView imageLogin) {
        this.webView = webView;
        this.imageView = imageView;
        this.imageLogin = imageLogin;
        // The animation used is the imageLogin background, which must be an AnimationDrawable or
        // the cast throws.
        animationLogin = (AnimationDrawable) imageLogin.getBackground();
    }

    /**
     * start and stop only drive the animation and leave visibility alone, so a stopped animation
     * stays on screen until web() hides the image.
     */
    public void start(){
        animationLogin.start();
    }
    public void stop(){
        animationLogin.stop();
    }

    public void image(){
        webView.setVisibility(View.GONE);
        imageLogin.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
    public void web(){
        webView.setVisibility(View.VISIBLE);
        imageLogin.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }
}
