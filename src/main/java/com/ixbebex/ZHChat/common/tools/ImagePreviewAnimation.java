/*
 * Animates a full-size preview view between a thumbnail rectangle and its own bounds. Callers set
 * the thumbnail with setPreviewParams and the image size with setImageViewSize, plus any tuning
 * fields, before starting. delWithView turns these into a start scale and translation measured
 * from a top-left pivot. startEnterAnimation places the view on the thumbnail and animates it back
 * to full size with a property animator. startExitAnimation runs a scale, translate and alpha
 * AnimationSet towards the thumbnail and clips the view each frame. The shared state field lets
 * enter start only from idle or after an exit, and exit only from idle or after an enter.
 */
package com.ixbebex.ZHChat.common.tools;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.ixbebex.ZHChat.utils.Logger;

/**
 * Description: 图片预览 动画 效果
 */
public class ImagePreviewAnimation {

    private static final String TAG = "ZHChat.ImagePreviewAnimation";
    
    public interface OnImagePreviewAnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }

    public interface OnImagePreviewBackListener {
        void onFinalBounds(int left, int top, int width, int height);
    }

    /**
     * Thumbnail rectangle in screen pixels from setPreviewParams; left and top both 0 count as
     * unset in delWithView.
     */
    int mThumbnailHeight=0;
    int mThumbnailWidth=0;
    private int mThumbnailLeft=0;
    private int mThumbnailTop=0;
    /**
     * Image size from setImageViewSize, used when the view has no measured size and as the
     * reference size on exit.
     */
    int mViewWidth=0;
    int mViewHeight=0;
    private int mLeftDelta=0;
    private int mTopDelta=0;
    private float startScaleX=0;
    private float startScaleY=0;
    float startScale=0;
    float toScale=1;
    public int outScreenSize=0;
    /**
     * Insets that are clipped in during exit; any non-zero one also enlarges the enter start
     * rectangle to 1.1 times the thumbnail.
     */
    public int visualLeft=0;
    public int visualRight=0;
    public int visualTop=0;
    public int visualBottom=0;
    public int duration=300;

    final private Context context;
    /**
     * Values for state: enter moves it to outAnimationStart then outAnimationDone, exit moves it
     * to inAnimationStart then inAnimationDone.
     */
    int mAnimationIdle=0;
    int inAnimationDone=1;
    int outAnimationStart=2;
    int outAnimationDone=3;
    int inAnimationStart=4;
    /**
     * An endScalingFactor other than 1 anchors the deltas at the thumbnail's absolute position,
     * offset by the exit size, and turns off exit clipping.
     */
    public float startScalingFactor=1;
    public float endScalingFactor=1;
    private int exitWidth=0;
    int exitHeight=0;
    private int delayedTime=10;
    int state=0;
    /**
     * Bound to the looper of the constructing thread, which therefore needs one; it runs the enter
     * start check.
     */
    final private Handler mHandler = new Handler();

    public ImagePreviewAnimation(Context mContext) {
        this.context=mContext;
    }

    private void delWithView(View srcView, boolean isExit) {

        //获取srcView的屏幕的左顶点坐标,view左上角为原点
        int[] screenLocation = new int[2];
        // The deltas are translations from this screen position to the thumbnail, applied later
        // with a top-left pivot.
        srcView.getLocationOnScreen(screenLocation);

        //未设置缩略图位置时，以 view 的中心为起点
        if (mThumbnailLeft==0 && mThumbnailTop == 0 ) {
            mThumbnailLeft=srcView.getWidth() / 2;
            mThumbnailTop=srcView.getHeight() / 2;
        }

        mLeftDelta = mThumbnailLeft - screenLocation[0];
        mTopDelta = mThumbnailTop - screenLocation[1];
        // Scale factors to make the large version the same size as the thumbnail
        int srcViewWidth = srcView.getWidth();
        int srcViewHeight =  srcView.getHeight();
        // An unmeasured view borrows the size from setImageViewSize; if both are 0 the earlier
        // scale factors stay, initially 0.
        if (srcViewWidth == 0 || srcViewHeight == 0 ) {
            srcViewWidth = mViewWidth;
            srcViewHeight = mViewHeight;
        }

        if (srcViewWidth != 0 && srcViewHeight != 0 ) {
            startScaleX = (float)mThumbnailWidth / srcViewWidth;
            startScaleY = (float)mThumbnailHeight / srcViewHeight;
        }

        float finallyScale = startScalingFactor;
        if (visualLeft!=0 || visualRight!=0 || visualTop!=0 || visualBottom!=0) {
            finallyScale = 1.1f;
        }
        // Exit measures against the image size from setImageViewSize and uses no enlargement.
        if (isExit) {
            if (mViewWidth != 0 && mViewHeight != 0 ) {
                startScaleX = (float)mThumbnailWidth / mViewWidth;
                startScaleY = (float)mThumbnailHeight / mViewHeight;
            }
            finallyScale = 1;
        }

        // Adding the screen location back turns the deltas into the thumbnail's absolute position
        // before shifting them by the exit size at the start scale.
        if (endScalingFactor!=1) {
            mLeftDelta+=screenLocation[0];
            mTopDelta+=screenLocation[1];
            startScale = startScaleX * endScalingFactor;
            mTopDelta -= (exitHeight * startScale);
            mLeftDelta -= (exitWidth * startScale);
        }
        else {
            // The larger ratio is used so that the scaled view covers the thumbnail on both axes,
            // and the overflow is centred; e.g. a 200x100 thumbnail over a 1000x1000 view gives
            // 0.2 and 0.1, start scale 0.2, a 200x200 view and top moved up (200-100)/2 = 50.
            if (startScaleX > startScaleY) {

                startScale = finallyScale * startScaleX;

                mTopDelta -= (startScale * srcViewHeight - finallyScale * mThumbnailHeight) / 2;
            } else {

                startScale = finallyScale * startScaleY;

                mLeftDelta -= (startScale * srcViewWidth - finallyScale * mThumbnailWidth) / 2;
                // Vertical centring in this branch applies only when the image is shorter than the
                // view.
                if (mViewHeight != 0 && mViewHeight < srcViewHeight) {
                    mTopDelta -= (startScale * srcViewHeight - finallyScale * mThumbnailHeight) / 2;
                }
            }

            // 缩放
            mTopDelta -= (finallyScale - 1) * mThumbnailHeight / 2 + outScreenSize * startScale / 2;
            mLeftDelta -= (finallyScale - 1) * mThumbnailWidth / 2;
            // From (srcViewHeight - mViewHeight)/2 to (mViewHeight + srcViewHeight)/2 is where a
            // centred image lies; e.g. 2000 and 1000 give 500..1500. A thumbnail starting above
            // that cancels the enlargement shift on top, and one ending below it doubles the
            // shift.
            if ((mViewHeight !=0) && mThumbnailTop < (srcViewHeight - mViewHeight) / 2) {
                mTopDelta += (finallyScale - 1) * mThumbnailHeight / 2;
            } else if (mViewHeight != 0 && mThumbnailTop + mThumbnailHeight > (mViewHeight + srcViewHeight) / 2) {
                mTopDelta -= (finallyScale - 1) * mThumbnailHeight / 2;
            }

            // 缩放基于容器的中间
            if (mThumbnailWidth == 0 && mThumbnailHeight == 0 ) {
                // A 0x0 thumbnail is a point target: the view starts at half size centred on it
                // (shifted a quarter of its size), and toScale 0 makes exit fade out fully;
                // nothing here sets toScale back.
                startScale = 0.5f;
                toScale = 0;
                mLeftDelta -=  (startScale * srcViewWidth / 2);
                mTopDelta -=   (startScale * srcViewHeight / 2) + (startScale * outScreenSize / 2);
            }
        }
    }

    //退出的view,width，height
    public final void setExitViewSize(final int width, final int height) {
        // Read only when endScalingFactor is not 1.
        exitWidth = width;
        exitHeight=height;
    }

   //通过ViewSize 初始化
    public void setImageViewSize(final int width, final int height) {
        mViewWidth = width;
        mViewHeight=height;
        Logger.debug(TAG,"mViewWidth "+mViewWidth+" , mViewHeight "+mViewHeight);
    }

    //预览的时候需要动画的大图参数
    public void setPreviewParams(final int left, final int top,
                                 final int width,
                                 final int height) {
        // delWithView reads these when an animation starts, so they must be set first.
        mThumbnailLeft = left;
        mThumbnailTop = top;
        mThumbnailWidth = width;
        mThumbnailHeight = height;
        Logger.debug(TAG,"mThumbnailLeft "+mThumbnailLeft+" , mThumbnailTop "+mThumbnailTop+
                " ,mThumbnailWidth "+mThumbnailWidth+" , mThumbnailHeight "+mThumbnailHeight
        );
    }


    public void startEnterAnimation(final View srcView,final View persent,
                                    final OnImagePreviewAnimationListener listener) {
        if(srcView == null) {
            return;
        }

        // Enter may start only from idle or after an exit has finished.
        if (state== outAnimationStart || state== inAnimationStart || state== outAnimationDone) {
            return;
        }

        delWithView(srcView, false);

        // A top-left pivot makes the computed translation place the view's corner on the target
        // spot.
        srcView.setPivotX(0);
        srcView.setPivotY(0);
        srcView.setScaleX(startScale);
        srcView.setScaleY(startScale);
        srcView.setTranslationX(mLeftDelta);
        srcView.setTranslationY(mTopDelta);
        Logger.debug(TAG,"mLeftDelta "+mLeftDelta+" , mTopDelta "+mTopDelta);

        if(persent != null) {
            persent.setAlpha(0);
            persent.animate().setDuration(duration).setInterpolator(new DecelerateInterpolator(1.2f)).alpha(1);
        }

        // Runs from the thumbnail placement back to the view's own bounds; a cancel leaves state
        // as it was.
        srcView.animate()
                .setDuration(duration).setInterpolator(new DecelerateInterpolator(1.2f))
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0)
                .translationY(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                        state=outAnimationStart;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                        state=outAnimationDone;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });


        // If onAnimationStart has not fired after delayedTime ms, a layout is requested; this
        // matches only the first run, since state is never set back to 0.
        mHandler.postDelayed(() -> {
            if(state == mAnimationIdle){
                Logger.info(TAG,"alex lin enter Animation not Start!");
                srcView.requestLayout();
            }
        },delayedTime);


    }


    public void startExitAnimation(final View srcView,final View persent,
                                   final OnImagePreviewAnimationListener listener) {

        if (srcView == null) {
            return;
        }

        // Exit may start only from idle or after an enter has finished.
        if (state==outAnimationStart || state==inAnimationStart || state==inAnimationDone) {
            return;
        }

        delWithView(srcView, true);

        if(persent != null) {
            // Every part of the exit takes a fixed 200 ms, independent of duration.
            persent.animate().setDuration(200).setInterpolator(new DecelerateInterpolator(1.2f)).alpha(0);
        }

        AnimationSet animationSet = new AnimationSet(true);

        // Scales from 1 down to startScale around the default top-left pivot, matching the enter
        // geometry.
        Animation scaleAnim=new ScaleAnimation(1.0f, startScale, 1.0f,
                startScale) {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                /*
                因为scaleX和scaleY已经在动画中设置过了，此处不再设置。
                 */
                Logger.verbose(TAG,"applyTransformation interpolatedTime "+interpolatedTime);
                if (mViewWidth != 0 && mViewHeight != 0  && endScalingFactor==1) {
                    Rect rect = new Rect();
                    srcView.getGlobalVisibleRect(rect);
                    int thumbImageCenterX = (rect.right + rect.left)/2;
                    // The vertical centre is half of the visible height plus outScreenSize, not an
                    // absolute coordinate.
                    int thumbImageCenterY = (rect.bottom - rect.top + outScreenSize) / 2;

                    int originalWidth =  mViewWidth;
                    int originalHeight =  mViewHeight;
                    // On-screen size moves linearly from image to thumbnail and is divided by the
                    // current scale 1-(1-startScale)t to give unscaled pixels; e.g. height 1000,
                    // thumbnail 100, startScale 0.2: t=0 gives 1000, t=1 gives 500, shown as 100.
                    int imageWidth = (int) ((((originalWidth - mThumbnailWidth) * (1 - interpolatedTime) ) + mThumbnailWidth) / (1 - ((1 - startScale) * interpolatedTime)));
                    int imageHeight = (int) ((((originalHeight - mThumbnailHeight) * (1 - interpolatedTime) ) + mThumbnailHeight) / (1 - ((1 - startScale) * interpolatedTime)));
                    if (endScalingFactor!=1) {
                        thumbImageCenterX = (rect.right + rect.left)/2;
                        thumbImageCenterY = exitHeight + (int) (originalHeight / 2 / endScalingFactor);

                        imageWidth = (int) ((((originalWidth / endScalingFactor - mThumbnailWidth) * (1 - interpolatedTime) ) + mThumbnailWidth) / (1 - ((1 - startScale) * interpolatedTime)));
                        imageHeight = (int) ((((originalHeight / endScalingFactor - mThumbnailHeight) * (1 - interpolatedTime) ) + mThumbnailHeight) / (1 - ((1 - startScale) * interpolatedTime)));
                    }

                    // Insets grow from 0 to full size over the animation and are also divided by
                    // the current scale.
                    final int left = (int) (thumbImageCenterX - (imageWidth / 2) + ((visualLeft * interpolatedTime) / (1 - ((1 - startScale) * interpolatedTime))) );
                    final int top = (int) (thumbImageCenterY - (imageHeight / 2) - (outScreenSize * (1 - interpolatedTime)) / 2 + ((( visualTop * interpolatedTime) / (1 - ((1 - startScale) * interpolatedTime)))) );
                    final int right = (int) (thumbImageCenterX + (imageWidth / 2) - ((visualRight * interpolatedTime) / (1 - ((1 - startScale) * interpolatedTime))));
                    final int bottom = (int) (thumbImageCenterY + (imageHeight / 2) - ((visualBottom * interpolatedTime) / (1 - ((1 - startScale) * interpolatedTime))));
                    Logger.verbose(TAG,"Build.VERSION.SDK_INT >= 21 left "+left+" top "+top+" right "+right+" bottom");
                    srcView.setClipBounds(new Rect(left, top, right, bottom));
                }
                // The parent call applies the scale itself; the clip only trims what is drawn.
                super.applyTransformation(interpolatedTime, t);
            }
        };
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new DecelerateInterpolator(1.2f));
        animationSet.addAnimation(scaleAnim);

        Animation translateAnimation = new TranslateAnimation(0,mLeftDelta,
                0,mTopDelta);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new DecelerateInterpolator(1.2f));
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, toScale);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(1.2f));
        animationSet.addAnimation(alphaAnimation);

        // Keeps the view at the thumbnail placement after the set ends.
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
                state = inAnimationStart;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                state = inAnimationDone;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        srcView.startAnimation(animationSet);
    }

}
