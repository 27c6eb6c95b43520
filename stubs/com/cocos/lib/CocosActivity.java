// Stands in for the Cocos engine's game Activity: a plain Activity showing a blank game view.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the engine's activity, no native engine starts here.
        setContentView(new FrameLayout(this));
    }
}
