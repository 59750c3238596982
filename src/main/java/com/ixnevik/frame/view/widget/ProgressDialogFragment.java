/*
 * Shows a small, centered, transparent-backed dialog with a message and a progress bar.
 * newInstance stores the text and the cancel flag in the arguments bundle. onCreateView reads them
 * back after inflating the layout, and onStart sizes the window. setContent and setTextOnly may be
 * called before the views exist; in that case they retry once after a short delay on the main
 * thread.
 */
package com.ixnevik.frame.view.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevik.frame.view.R;
import com.ixnevik.library.core.util.DisplayUtils;

public class ProgressDialogFragment extends DialogFragment {

  /**
   * Bound to the main looper so the delayed retries update views on the UI thread.
   */
  Handler mHandler = new Handler(Looper.getMainLooper());

  TextView mText;
  ProgressBar mProgressBar;

  public static ProgressDialogFragment newInstance(String text, boolean cancelable,
      boolean... indeterminate) {
    ProgressDialogFragment fragment = new ProgressDialogFragment();
    Bundle args = new Bundle();
    args.putString("text", text);
    // Only the first of the optional flags counts; when none are passed, false is stored.
    args.putBoolean("progress",
        (indeterminate != null && indeterminate.length > 0) ? indeterminate[0] : false);
    args.putBoolean("cancelable", cancelable);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Requested here because window features must be requested before the dialog's content view is
    // set.
    this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View rootView = inflater.inflate(R.layout.dialog_prgress, container);
    mText = (TextView) rootView.findViewById(R.id.message);
    mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      String text = bundle.getString("text");
      // A missing flag defaults to false, so the dialog then cannot be dismissed by back or by
      // touching outside it.
      boolean cancelable = bundle.getBoolean("cancelable", false);
      mText.setText(text);
      setCancelable(cancelable);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * If the text view is not inflated yet, this retries once after 180 ms. If the view is still
   * null then, the text is dropped.
   */
  public void setContent(final String text) {
    if (mText != null) {
      mText.setText(text);
    } else {
      mHandler.postDelayed(() -> {
        if (null != mText) {
          mText.setText(text);
        }
      }, 180);
    }
  }

  /**
   * Same delayed-retry rule as setContent, but it also hides the progress bar so only the message
   * remains. Each view is checked separately in the retry.
   */
  public void setTextOnly(final String text) {
    if (mText != null && null != mProgressBar) {
      mText.setText(text);
      mProgressBar.setVisibility(View.GONE);
    } else {
      mHandler.postDelayed(() -> {
        if (null != mText) {
          mText.setText(text);
        }

        if (null != mProgressBar) {
          mProgressBar.setVisibility(View.GONE);
        }
      }, 180);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    setWindow();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void setWindow() {
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams windowParams = window.getAttributes();

    // Transparent background, so only the inflated layout is visible inside the window.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    System.out.println("windowParams.dimAmount = " + windowParams.dimAmount);
    windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

    final FragmentActivity context = getActivity();
    final int width = DisplayUtils.getScreenWidth(context);
    final int height = DisplayUtils.getScreenHeight(context);

    // The square's side is 36% of the shorter screen dimension. On a 1080x1920 portrait screen,
    // height > width, so both sides become (int)(1080*0.36) = 388.
    if (height > width) {
      windowParams.width = (int) (width * 0.36);
      windowParams.height = windowParams.width;
    } else {
      windowParams.height = (int) (height * 0.36);
      windowParams.width = windowParams.height;
    }
    windowParams.gravity = Gravity.CENTER;
    window.setAttributes(windowParams);
    System.out.println("windowParams.verticalMargin = " + windowParams.verticalMargin);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Cancelling the dialog also cancels the hosting activity when that activity implements
    // DialogInterface.
    if (getActivity() instanceof DialogInterface) {
      ((DialogInterface) getActivity()).cancel();
    }
  }

  @Override
  public void setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(cancelable);
    }
  }
}
