/*
 * Draws one drawable at a position held in a matrix while the view itself spans its parent, so
 * stickers can be stacked as full-size siblings. Touches are hit-tested against the drawable's
 * rectangle mapped through that matrix. A down on the delete circle, checked only in edit, calls
 * the listener's delete. A down on the sticker calls onTop, and also onEdit if the sticker is not
 * yet in edit. Each later move shifts the matrix by the step since the previous event. A listener
 * must be set before the first touch lands on the sticker.
 */
package v.streets.app.selfiebeautycamera.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker over its parent's whole area. It takes only the touches that hit its sticker, or in
 * edit its delete control, and lets the others through to the views below. A drag moves the
 * sticker; in edit it shows a border and a delete control at the sticker's top left corner.
 */
public class StickerView extends ImageView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Where the sticker is drawn in this view; it starts in the middle.
     */
    private final Matrix mStickerMatrix = new Matrix();
    private boolean mInEdit;
    private OperationListener mOperationListener;
    /**
     * Position of the previous event, so each move adds only the step made since then.
     */
    private float mLastX, mLastY;
    /**
     * Radius of both the drawn delete circle and its touch area, 12 dp; at density 2 this is 24
     * px.
     */
    private final float mDeleteRadius;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // MATRIX makes the ImageView draw through the image matrix set below, instead of scaling
        // the drawable to fit.
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        mDeleteRadius = 12 * density;
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mDeletePaint.setColor(Color.RED);
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    private RectF getStickerRect() {
        // The drawable's intrinsic size mapped through the matrix gives where the sticker sits in
        // view coordinates; with only translations applied, this is the drawable's bounds moved.
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mStickerMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // it spans its parent: it takes an exact size, and asks for no room of its own
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker is centred only on the first layout, when the old size is 0x0; later size
        // changes keep any dragged position. For example, a 300x200 view with a 64x64 sticker
        // gives an offset of (118, 68).
        if (oldw == 0 && oldh == 0) {
            RectF rect = getStickerRect();
            mStickerMatrix.setTranslate((w - rect.width()) / 2, (h - rect.height()) / 2);
            setImageMatrix(mStickerMatrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInEdit) {
            RectF rect = getStickerRect();
            // r is half the delete radius and is the half-length of each stroke of the cross.
            float x = rect.left, y = rect.top, r = mDeleteRadius / 2;
            canvas.drawRect(rect, mBorderPaint);
            // The circle is centred on the sticker's top left corner, the same point that the
            // touch test measures from.
            canvas.drawCircle(x, y, mDeleteRadius, mDeletePaint);
            canvas.drawLine(x - r, y - r, x + r, y + r, mBorderPaint);
            canvas.drawLine(x - r, y + r, x + r, y - r, mBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = getStickerRect();
                // This is tested before the sticker rectangle, so the delete circle wins where the
                // two overlap; the distance is measured straight from the corner.
                if (mInEdit && Math.hypot(x - rect.left, y - rect.top) <= mDeleteRadius) {
                    mOperationListener.onDeleteClick();
                    return true;
                }
                if (!rect.contains(x, y)) {
                    // not on the sticker: the views below get this touch
                    return false;
                }
                // onTop is called on every down on the sticker; onEdit only when the sticker was
                // not already in edit.
                mOperationListener.onTop(this);
                if (!mInEdit) {
                    mOperationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Shifts the sticker by the step from the previous event; a gesture whose down
                // returned false never reaches here.
                mStickerMatrix.postTranslate(x - mLastX, y - mLastY);
                setImageMatrix(mStickerMatrix);
                break;
        }
        // Recorded for every event handled, including the down, so the first move measures from
        // where the finger landed.
        mLastX = x;
        mLastY = y;
        // Returning true on a down over the sticker keeps the rest of the gesture in this view.
        return true;
    }
}
