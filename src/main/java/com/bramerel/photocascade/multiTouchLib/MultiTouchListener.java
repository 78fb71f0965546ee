/*
 * A touch listener for any view that keeps gesture state across events. lastX and lastY anchor
 * one-finger drags in raw screen coordinates. The start fields fix a pinch's baseline, so scale
 * and rotation are computed from where the second finger landed instead of being added up event by
 * event. Every event is consumed.
 */
package com.bramerel.photocascade.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two it scales and turns it as the fingers spread
 * and turn.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * NaN marks that no drag anchor is set, so the next one-finger move only records a position
     * and does not jump.
     */
    private float lastX = Float.NaN, lastY;
    private float startSpacing, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    startAngle = angle(event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // startSpacing of 0 means no pinch baseline, which also keeps the division from
                // dividing by zero. Example: fingers 100 px apart at start, 150 px now, start
                // scale 1, so the scale becomes 1.5.
                if (event.getPointerCount() >= 2 && startSpacing > 0) {
                    float scale = startScale * spacing(event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // The rotation is the start rotation plus how far the line between the two
                    // fingers has turned since the pinch began.
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else if (event.getPointerCount() == 1) {
                    // after a pinch the remaining finger first becomes the new anchor
                    if (!Float.isNaN(lastX)) {
                        // Raw coordinates, because changing the translation moves the view itself,
                        // and view-local coordinates would shift under the finger.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing both the baseline and the anchor means the next move neither scales nor
                // jumps.
                startSpacing = 0;
                lastX = Float.NaN;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // atan2 of pointer 1 relative to pointer 0, in degrees, so the sign follows which finger
        // is which.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
