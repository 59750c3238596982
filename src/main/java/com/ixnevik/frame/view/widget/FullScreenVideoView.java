/*
 * A VideoView that stretches to the space its parent offers rather than keeping the video's own
 * aspect ratio.
 */
package com.ixnevik.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

  public FullScreenVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public FullScreenVideoView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public FullScreenVideoView(Context paramContext) {
    super(paramContext);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // With a preferred size of zero, getDefaultSize returns the spec size for AT_MOST and EXACTLY
    // and zero for UNSPECIFIED. The size super measured is therefore replaced by the parent's
    // bounds.
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

}
