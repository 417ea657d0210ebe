// Stand-in for the rotate-layout library's class of this name: measures, lays out and draws its one
// child turned by the angle (counter-clockwise degrees); touch events are not turned.
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup {
  private int angle;

  public RotateLayout(Context context) {
    this(context, null);
  }

  public RotateLayout(Context context, AttributeSet attrs) {
    // The angle attribute in attrs is never read here, so angle starts at 0; the library reads it.
    super(context, attrs);
  }

  public int getAngle() {
    return angle;
  }

  public void setAngle(int angle) {
    this.angle = (angle % 360 + 360) % 360;
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    View child = getChildAt(0);
    if (child == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    boolean swap = angle % 180 != 0;
    measureChild(child, swap ? heightMeasureSpec : widthMeasureSpec,
        swap ? widthMeasureSpec : heightMeasureSpec);
    int w = swap ? child.getMeasuredHeight() : child.getMeasuredWidth();
    int h = swap ? child.getMeasuredWidth() : child.getMeasuredHeight();
    setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    View child = getChildAt(0);
    if (child != null) {
      int left = (r - l - child.getMeasuredWidth()) / 2;
      int top = (b - t - child.getMeasuredHeight()) / 2;
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    canvas.save();
    canvas.rotate(-angle, getWidth() / 2f, getHeight() / 2f);
    super.dispatchDraw(canvas);
    canvas.restore();
  }
}
