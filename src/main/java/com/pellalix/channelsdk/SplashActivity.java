/*
 * Full-screen activity that shows a run of fading images and then hands off to
 * NirvanaPlayerActivity. startSplash collects drawable IDs and builds a layout holding a single
 * ImageView, then calls ShowSplash(0). Each animation's end hides the layout and calls ShowSplash
 * with the next index. Running past the last ID leads to onSplashStop and startMain, which
 * launches the game activity and finishes this one.
 */
package com.pellalix.channelsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.pellalix.unity.NirvanaPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次淡入淡出显示 drawable 中的 splash_img_0、splash_img_1 …，
 * 显示完毕后进入 NirvanaPlayerActivity
 */
public class SplashActivity extends Activity {
    /**
     * imageView and rLayout are created in startSplash, so ShowSplash and its listener must run
     * only after that.
     */
    private ImageView imageView;
    private RelativeLayout rLayout;
    /**
     * isPlay is true from the start of an image's animation until its onAnimationEnd clears it.
     */
    private boolean isPlay = false;
    /**
     * The numbering must be contiguous. For splash_img_0, _1 and _3, the scan stops at the missing
     * _2, so only two images show.
     */
    private final List<Integer> splashImageIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startSplash();
    }

    /**
     * 启动Splash
     */
    public void startSplash() {
        int index = 0;
        int id = getResources().getIdentifier("splash_img_" + index, "drawable", getPackageName());
        // getIdentifier returns 0 when no resource matches, so without splash_img_0 no layout is
        // built and the game starts at once.
        if (id == 0) {
            onSplashStop();
            return;
        }

        // index is incremented before the check, so the loop ends at the first missing name after
        // adding every earlier ID.
        while (true) {
            id = getResources().getIdentifier("splash_img_" + index, "drawable", getPackageName());
            index++;
            if (id != 0) {
                splashImageIds.add(id);
            } else
                break;
        }


        rLayout = new RelativeLayout(this);
        rLayout.setBackgroundColor(getBackgroundColor());
        // The layout starts hidden and only becomes visible once the first animation is started.
        rLayout.setVisibility(View.INVISIBLE);
        LayoutParams rLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imgLayoutParam = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rLayout.addView(imageView, imgLayoutParam);
        setContentView(rLayout, rLayoutParams);

        ShowSplash(0);
    }

    /**
     * 立刻停止Splash
     */
    public void stopSplash() {
        onSplashStop();
    }

    private void ShowSplash(final int index) {
        // Reaching the end of the list is what ends the splash, for example index 2 with two IDs.
        if (splashImageIds.size() <= index) {
            onSplashStop();
            return;
        }
        if (isPlay) {
            // 正在播放时不重复启动
            return;
        }
        isPlay = true;
        imageView.setImageResource(splashImageIds.get(index));

        // Timing per image: fade-in runs from 0 to 500 ms, the image stays opaque until 1500 ms,
        // and fade-out ends at 2000 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);
        // false keeps each animation's own interpolator instead of sharing the set's.
        AnimationSet fades = new AnimationSet(false);
        fades.addAnimation(fadeIn);
        fades.addAnimation(fadeOut);
        fades.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rLayout.setVisibility(View.INVISIBLE);
                // isPlay must be cleared before the next call, otherwise the guard in ShowSplash
                // would return and the sequence would stall.
                isPlay = false;
                ShowSplash(index + 1);
            }
        });
        rLayout.startAnimation(fades);
        rLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned activity result runs the whole startSplash scan and display again.
        startSplash();
    }

    public void onSplashStop() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startMain();
    }

    public void startMain() {
        Intent gameActivity = new Intent(this, NirvanaPlayerActivity.class);
        startActivity(gameActivity);
        // finish() removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * The color fills the layout behind the image, visible wherever CENTER_CROP leaves no image.
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }

}
