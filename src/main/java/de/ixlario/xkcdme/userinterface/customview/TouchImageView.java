package de.ixlario.xkcdme.userinterface.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that is zoomed by pinching, between its own size and four times that.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector mScaleGestureDetector;
    private float mZoom = MIN_ZOOM;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(mZoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(zoom, MAX_ZOOM));
        setScaleX(mZoom);
        setScaleY(mZoom);
    }

    public boolean isZoomed() {
        return mZoom > MIN_ZOOM;
    }

    /**
     * The pinch is read first; the ImageView still gets every event, for its long click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
