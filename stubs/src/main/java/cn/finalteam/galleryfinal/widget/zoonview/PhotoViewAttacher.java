// Stand-in for GalleryFinal's PhotoViewAttacher: only its tap listener is used.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.view.View;

public class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnViewTapListener {
        /** A single tap on the view, at x, y in view coordinates. */
        void onViewTap(View view, float x, float y);
    }
}
