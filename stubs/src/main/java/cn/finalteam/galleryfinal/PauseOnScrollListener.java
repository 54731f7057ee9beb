// Stand-in for GalleryFinal: pauses and resumes image loading while the picker scrolls; the
// picking activity is handed in while it runs.
package cn.finalteam.galleryfinal;

import android.app.Activity;

public abstract class PauseOnScrollListener {
    protected final boolean pauseOnScroll;
    protected final boolean pauseOnFling;
    private Activity activity;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public abstract void pause();

    public abstract void resume();

    public Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }
}
