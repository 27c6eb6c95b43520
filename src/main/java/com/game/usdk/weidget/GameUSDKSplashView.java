/*
 * Builds a white, full-screen FrameLayout with centred black text and lays it over the activity's
 * existing content. show() adds it and schedules its own removal three seconds later. setMsgs may
 * be called before or after show().
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 闪屏: a full-screen view over the activity showing the text of assets/splash.cfg, removed after a while.
 */
public class GameUSDKSplashView {
    private static final long SHOW_MS = 3000;
    private final Activity activity;
    private final FrameLayout root;
    private final TextView text;

    public GameUSDKSplashView(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        // Clickable so that touches stop here and never reach the game views underneath while the
        // splash is up.
        root.setClickable(true);
        text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.postDelayed(() -> {
            // The parent check keeps the delayed removal harmless if the view was already taken
            // off.
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }, SHOW_MS);
    }

    public void setMsgs(String msgs) {
        text.setText(msgs);
    }
}
