package in.tml.and.follokareena;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that shows its picture fitted and centred, zooms it with a pinch from 1x up to the
 * maximum zoom and drags it while zoomed, never past its edges.
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private PointF last = new PointF();
	private boolean bDragging = false;

	private float maxScale = 3f;
	private float saveScale = 1f;
	// Size of the view, of the picture fitted at 1x, and of the drawable that was fitted
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float origWidth = 0;
	private float origHeight = 0;
	private int fitWidth = 0;
	private int fitHeight = 0;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		// The MATRIX scale type is what makes the view draw through the matrix.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	/**
	 * A value below 1 holds the zoom at 1x, since onScale never goes under 1.
	 */
	public void setMaxZoom(float x) {
		maxScale = x;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable d = getDrawable();
		int dw = (d == null) ? 0 : d.getIntrinsicWidth();
		int dh = (d == null) ? 0 : d.getIntrinsicHeight();
		// Fitted again only when the view or the picture changes size, so a zoom survives a relayout
		if (getMeasuredWidth() != viewWidth || getMeasuredHeight() != viewHeight || dw != fitWidth || dh != fitHeight) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			fitWidth = dw;
			fitHeight = dh;
			fitImage();
		}
	}

	private void fitImage() {
		saveScale = 1f;
		matrix.reset();
		if (fitWidth > 0 && fitHeight > 0 && viewWidth > 0 && viewHeight > 0) {
			// For example, a 1080x1920 view and a 500x1000 picture give scale 1.92, so the picture
			// is 960x1920, moved 60 px right.
			float scale = Math.min((float) viewWidth / fitWidth, (float) viewHeight / fitHeight);
			origWidth = scale * fitWidth;
			origHeight = scale * fitHeight;
			matrix.setScale(scale, scale);
			matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below is current.
		mScaleDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(curr);
			bDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only when zoomed and not pinching, so at 1x the picture stays fitted.
			if (bDragging && !mScaleDetector.isInProgress() && saveScale > 1f) {
				matrix.postTranslate(curr.x - last.x, curr.y - last.y);
				fixTrans();
			}
			last.set(curr);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		// A lifted finger ends the drag, so the picture does not jump to another finger's
		// position; dragging resumes only with a new touch.
		case MotionEvent.ACTION_POINTER_UP:
			bDragging = false;
			break;
		}
		setImageMatrix(matrix);
		// Every event is consumed below, so the click is raised here.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			performClick();
		return true;
	}

	/**
	 * Lets a pager swipe only when the zoomed picture has no more room in that direction.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (saveScale <= 1f)
			return false;
		float[] m = new float[9];
		matrix.getValues(m);
		float transX = m[Matrix.MTRANS_X];
		if (direction < 0)
			return transX < -1;
		// The 1 px is slack for float rounding. At 2x with origWidth 960 in a 1080 view, the
		// content is 1920, so there is room on the right while transX > -839.
		return transX + origWidth * saveScale > viewWidth + 1;
	}

	// Keeps the picture on screen: centred on an axis where it is smaller than the view,
	// otherwise with no gap at its edges
	private void fixTrans() {
		float[] m = new float[9];
		matrix.getValues(m);
		float fixX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
		float fixY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
		if (fixX != 0 || fixY != 0)
			matrix.postTranslate(fixX, fixY);
	}

	/**
	 * Returns the correction to add to trans. With view 1080 and content 1920, trans may run from
	 * -840 to 0, so 50 gives -50 and -900 gives 60.
	 */
	private float getFixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize)
			return (viewSize - contentSize) / 2 - trans;
		if (trans > 0)
			return -trans;
		if (trans < viewSize - contentSize)
			return viewSize - contentSize - trans;
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float origScale = saveScale;
			// factor is the change actually applied: 2.8 x 1.2 clamps to 3, so factor is 3/2.8,
			// about 1.07.
			saveScale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
			float factor = saveScale / origScale;
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			fixTrans();
			return true;
		}
	}
}
