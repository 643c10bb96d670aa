/*
 * Starts the Unity player, then publishes itself as the shared Context, starts rotation tracking
 * and creates the voice bridge, in that order.
 */
package com.pellalix.unity;

import android.os.Bundle;

import com.pellalix.android.ActivityManager;
import com.pellalix.android.AudioGvoice;
import com.pellalix.util.DisplayHelper;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game screen: the Unity player, with the game's Java parts made ready on create.
 */
public class NirvanaPlayerActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.setContext(this);
        DisplayHelper.getInstance().startTracking(this);
        // Called only for its effect: the first call registers the voice notify, so engine results
        // have a receiver before any play.
        AudioGvoice.getInstence();
    }
}
