/*
 * Pauses and resumes the current activity's Glide requests while a GalleryFinal list scrolls or
 * flings, as chosen by the two constructor flags.
 */
package com.ixbebex.ZHChat.utils.photoutil;

import android.app.Activity;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.bumptech.glide.Glide;

public class GlidePauseScrollListener extends PauseOnScrollListener {

    public GlidePauseScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void pause() {
        Activity activity = getActivity();
        // Glide.with rejects a destroyed activity, so both calls are skipped when the activity is
        // gone or null.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }

    @Override
    public void resume() {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).resumeRequests();
        }
    }
}
