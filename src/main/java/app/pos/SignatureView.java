/*
 * Collects finger strokes into one Path that onDraw paints in black with a round 5-pixel stroke,
 * and tells an optional PaymentListener whether anything is drawn: true on each move or lift,
 * false on clear. All strokes share the one path, so a signature of several strokes stays one
 * drawing until clear() resets it.
 */
package app.pos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature pad: the user draws with a finger. It tells its controller when something has been
 * drawn and when it was cleared; the controller takes its bitmap through the drawing cache.
 */
public class SignatureView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PaymentListener controller;

    public SignatureView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5f);
    }

    public void setController(PaymentListener controller) {
        this.controller = controller;
    }

    public void clear() {
        path.reset();
        invalidate();
        if (controller != null) {
            controller.setSignatureInProgress(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the later MOVE and UP events of that gesture coming
        // to this view. DOWN only starts a new subpath, so a tap with no movement still adds a
        // line point on UP and counts as drawn.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                if (controller != null) {
                    controller.setSignatureInProgress(true);
                }
                break;
            // Other actions, such as a cancel or a second pointer, are not consumed and redraw
            // nothing.
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
