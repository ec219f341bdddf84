/*
 * A drawing view for signatures. Strokes are painted onto an offscreen bitmap that is the same
 * size as the view, and onDraw only copies that bitmap to the screen. save writes the bitmap as a
 * PNG file, and clear wipes it. The listener hears each drawn move, so it can tell that something
 * has been signed.
 */
package com.app.antmechanic.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signing pad: strokes are drawn on a bitmap that save() writes as a PNG.
 */
public class LinePathView extends View {

    public interface OnSignListener {
        void move();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mX, mY;
    private OnSignListener mOnSignListener;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(8);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSignListener(OnSignListener listener) {
        mOnSignListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new blank bitmap is made on every size change, so any strokes drawn before a resize
        // are lost.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events draw. Each one adds a segment from the previous event's point to the
        // current point.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mCanvas.drawLine(mX, mY, event.getX(), event.getY(), mPaint);
            invalidate();
            // Called once per move event, not once per stroke, and it must be set before the first
            // move.
            mOnSignListener.move();
        }
        // Every event, including ACTION_DOWN, records its point. This makes a new stroke start
        // where the finger lands instead of joining the end of the last stroke.
        mX = event.getX();
        mY = event.getY();
        return true;
    }

    public void save(String file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect; unpainted pixels stay
        // transparent in the file.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public void clear() {
        // Color 0 is fully transparent, so the pad returns to its blank state.
        mBitmap.eraseColor(0);
        invalidate();
    }
}
