/*
 * Two parallel lists: index i pairs a bitmap with the matrix that places it, and higher indices
 * draw on top. current is the selected index or -1; onDraw outlines that sticker and paints its
 * handle, and onTouchEvent routes drags and pinches into its matrix. corners maps a bitmap's four
 * corners through its matrix for the outline and the handle test. hit inverts each matrix to test
 * a point against the bitmap's own bounds.
 */
package com.bramerel.photocascade.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds the added bitmaps as stickers. A touch selects the topmost sticker under it: one finger
 * moves it, two fingers scale it, and the red handle at its first corner removes it. Touches
 * beside every sticker pass on to the views below.
 */
public class StickerView extends View {
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private final ArrayList<Matrix> matrices = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    /**
     * -1 means no sticker is selected.
     */
    private int current = -1;
    /**
     * The last touch point and finger spacing, updated after every move, so each event applies
     * only the change since the previous one.
     */
    private float lastX, lastY, lastSpacing;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels; at density 2 the handle radius is 24 px.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        removePaint.setColor(Color.RED);
    }

    /**
     * Adds the bitmap as the selected sticker, centred, at most half as wide and high as the view.
     */
    public void addSticker(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Capped at 1, so small bitmaps keep their size; the size comes from getWidth and
        // getHeight, so call this after layout. Example: view 800x600, bitmap 1000x500 gives
        // min(0.4, 0.6), a scale of 0.4 and a 400x200 sticker.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.postScale(scale, scale);
        // Centres the scaled bitmap; in the example the translation is ((800-400)/2, (600-200)/2)
        // = (200, 200).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        bitmaps.add(bitmap);
        matrices.add(matrix);
        // The new sticker is selected and, added last, is drawn on top.
        current = bitmaps.size() - 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < bitmaps.size(); i++) {
            // List order is the stacking order; the null paint draws with defaults.
            canvas.drawBitmap(bitmaps.get(i), matrices.get(i), null);
        }
        if (current >= 0) {
            float[] c = corners(current);
            for (int i = 0; i < 8; i += 2) {
                // Joins corner k to corner k+1, with % 8 wrapping the last corner back to the
                // first, so the outline follows the sticker after scaling.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The handle sits on the mapped (0, 0), the bitmap's top-left corner.
            canvas.drawCircle(c[0], c[1], handleRadius, removePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (current >= 0) {
                    float[] c = corners(current);
                    // The tap area is 1.5 times the drawn radius. It is checked before
                    // hit-testing, so the handle wins even over a sticker drawn above it.
                    if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= handleRadius * 1.5f) {
                        // Both entries are removed at the same index to keep the lists paired.
                        bitmaps.remove(current);
                        matrices.remove(current);
                        current = -1;
                        invalidate();
                        return true;
                    }
                }
                // A tap on empty space clears the selection.
                current = hit(event.getX(), event.getY());
                invalidate();
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when nothing was hit declines the gesture, so the views below
                // receive it.
                return current >= 0;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline for the next pinch move.
                lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current < 0) {
                    break;
                }
                if (event.getPointerCount() >= 2 && lastSpacing > 0) {
                    float spacing = spacing(event);
                    // Scales by the ratio to the previous spacing, around the fingers' midpoint,
                    // and the ratios multiply up to the overall change. Example: spacing 100 to
                    // 110 px scales by 1.1 and keeps the midpoint fixed.
                    matrices.get(current).postScale(spacing / lastSpacing, spacing / lastSpacing,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpacing = spacing;
                } else if (event.getPointerCount() == 1) {
                    // One finger moves the sticker by the change since the last event.
                    matrices.get(current).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays goes on moving the sticker from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastSpacing = 0;
                // getX takes a pointer index; the lifting finger is still in this event, which is
                // why its index is skipped.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    private float[] corners(int index) {
        float width = bitmaps.get(index).getWidth(), height = bitmaps.get(index).getHeight();
        // The corners as x,y pairs in drawing order: top-left, top-right, bottom-right,
        // bottom-left.
        float[] points = {0, 0, width, 0, width, height, 0, height};
        matrices.get(index).mapPoints(points);
        return points;
    }

    private int hit(float x, float y) {
        // Searches from the last drawn downwards, so the topmost sticker under the point wins.
        for (int i = bitmaps.size() - 1; i >= 0; i--) {
            Matrix inverse = new Matrix();
            // Mapping the touch back into the bitmap's own pixel space makes the bounds simply 0
            // to width and 0 to height, whatever the scale.
            matrices.get(i).invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] < bitmaps.get(i).getWidth() && point[1] < bitmaps.get(i).getHeight()) {
                return i;
            }
        }
        return -1;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
