/*
 * Feeds each touch event to a GestureDetector whose fling handler decides whether a swipe
 * happened. Subclasses supply the two swipe actions.
 */
package de.ixlario.xkcdme.userinterface;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight on a horizontal fling. Every event still reaches the view, so
 * its long press and pinch keep working.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum horizontal distance in pixels between the first and the last event of the fling.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    /**
     * Minimum horizontal fling speed in pixels per second.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private GestureDetector mGestureDetector;

    public OnSwipeTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // For example, a start at x=300 and an end at x=100 give -200; with a vertical
                // move of 50 this passes the checks below and counts as a left swipe.
                float distanceX = end.getX() - start.getX();
                float distanceY = end.getY() - start.getY();
                // The move must be mostly horizontal, so a diagonal with equal x and y movement is
                // ignored, and it must pass both thresholds.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                // Returning false leaves the fling unhandled by this detector.
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning false lets the view handle the event too; the view must consume ACTION_DOWN
        // for the rest of the gesture to reach this listener.
        return false;
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
}
