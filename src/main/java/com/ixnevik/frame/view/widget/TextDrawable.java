/*
 * A TextView whose compound drawables can be given explicit pixel sizes through the TextDrawable
 * styleable attributes. init captures the four drawables the base constructor set up. It sizes
 * each one from the attributes or from its minimum size and stores them. onDraw reapplies the
 * stored drawables after every draw, and setDrawable swaps them and requests a redraw.
 */
package com.ixnevik.frame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevik.frame.view.R;

public class TextDrawable extends TextView {

  private Context mContext;

  /**
   * Held in left, top, right, bottom slots; a slot stays null when no drawable was set for that
   * side.
   */
  private Drawable drawableLeft;
  private Drawable drawableRight;
  private Drawable drawableTop;
  private Drawable drawableBottom;

  /**
   * Pixel sizes used as bounds; they stay zero when the matching drawable is absent.
   */
  private int leftWidth;
  private int leftHeight;
  private int rightWidth;
  private int rightHeight;



  private int topHeight;
  private int topWidth;
  private int bottomHeight;
  private int bottomWidth;


  public TextDrawable(Context context) {
    super(context);
    init(context, null);
  }

  public TextDrawable(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs);


  }

  public TextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {

    mContext = getContext();

    // getCompoundDrawables returns left, top, right, bottom in that order, hence indices 0 to 3.
    Drawable[] drawables = getCompoundDrawables();
    drawableLeft = drawables[0];
    drawableTop = drawables[1];
    drawableRight = drawables[2];
    drawableBottom = drawables[3];

    // From the one-argument constructor attrs is null, so no size attribute is normally found and
    // each size falls back to the drawable's minimum.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);


    if (drawableLeft != null) {
      // An attribute value wins, otherwise the minimum size is used. For example, a 48x48 icon
      // with only leftDrawableWidth set to 24px gets bounds 24 wide and 48 tall.
      leftWidth = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_leftDrawableWidth,
          drawableLeft.getMinimumWidth());
      leftHeight = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_leftDrawableHeight,
          drawableLeft.getMinimumHeight());
    }

    if (drawableTop != null) {
      topWidth = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_topDrawableWidth,
          drawableTop.getMinimumWidth());
      topHeight = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_topDrawableHeight,
          drawableTop.getMinimumHeight());
    }

    if (drawableRight != null) {
      rightWidth = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_rightDrawableWidth,
          drawableRight.getMinimumWidth());
      rightHeight = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_rightDrawableHeight,
          drawableRight.getMinimumHeight());

    }


    if (drawableBottom != null) {
      bottomWidth = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_bottomDrawableWidth,
          drawableBottom.getMinimumWidth());
      bottomHeight = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_bottomDrawableHeight,
          drawableBottom.getMinimumHeight());

    }

    if (drawableLeft != null) {
      // Bounds start at the origin. setCompoundDrawables draws with these bounds rather than the
      // intrinsic size, which is what applies the custom sizes.
      drawableLeft.setBounds(0, 0, leftWidth, leftHeight);
    }
    if (drawableRight != null) {
      drawableRight.setBounds(0, 0, rightWidth, rightHeight);
    }

    if (drawableTop != null) {
      drawableTop.setBounds(0, 0, topWidth, topHeight);
    }
    if (drawableBottom != null) {
      drawableBottom.setBounds(0, 0, bottomWidth, bottomHeight);
    }

    // Recycled only after every read; the array must not be touched afterwards.
    typedArray.recycle();
  }

  /**
   * dp转px
   */
  public int dip2px(Context context, float px) {
    // Multiplies by density and adds 0.5 to round to nearest. At density 2.0, an input of 10.3
    // gives (int)(21.1) = 21.
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (px * scale + 0.5f);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Reapplied on every draw, so the stored fields and their current bounds become the compound
    // drawables.
    setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
  }

  public void setDrawable(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
    this.drawableLeft = drawableLeft;
    this.drawableTop = drawableTop;
    this.drawableRight = drawableRight;
    this.drawableBottom = drawableBottom;

    // Only invalidates. The new drawables are installed by onDraw and keep whatever bounds they
    // already carry.
    invalidate();
  }
}
