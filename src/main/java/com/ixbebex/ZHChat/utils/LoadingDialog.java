/*
 * Keeps at most one loading dialog tracked through a static reference. showLoading and
 * showLoadingWithListener create and show a dialog only when none is showing, dismissLoading
 * closes it, and onStop clears the reference when the dialog goes away by other means. The
 * cancelable argument is stored as blockBackKey, which decides whether Back is swallowed.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class LoadingDialog extends Dialog {
   private boolean blockBackKey;
   /**
    * Holds the dialog last created by showLoadingWithListener, shared by all callers; null when
    * none is tracked.
    */
   private static LoadingDialog currentDialog;

   public LoadingDialog(Context context, boolean blockBackKey, String text) {
      super(context);
      this.blockBackKey = blockBackKey;
      // The theme is set on the dialog's context before setContentView, so the layout inflates
      // with it.
      this.getContext().setTheme(android.R.style.Theme_InputMethod);
      this.setContentView(R.layout.layout_dialog_loading_2);
      TextView textView = (TextView)this.findViewById(R.id.loading_text);
      // A null or empty text leaves the text the layout already has.
      if (!TextUtils.isEmpty(text)) {
         textView.setText(text);
      }
   }

   /**
    * The reference is cleared whenever the dialog goes away, dismissed here or cancelled by the
    * user (see onStop). Any exception is printed and not rethrown.
    */
   public static void dismissLoading() {
      try {
         if (currentDialog != null && currentDialog.isShowing() && !currentDialog.getContext().isRestricted()) {
            currentDialog.dismiss();
            currentDialog = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   public static void showLoading(Context context, String message, boolean cancelable) {
      showLoadingWithListener(context, message, cancelable, (DialogInterface.OnCancelListener)null);
   }

   public static void showLoadingWithListener(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
      // Nothing is shown for an Activity that is finishing, so no dialog is attached to a window
      // that is going away.
      if (context instanceof Activity && ((Activity)context).isFinishing()) {
         return;
      }
      //单例
      if (currentDialog == null || !currentDialog.isShowing()) {
         // A call while a dialog is showing is ignored entirely, its message and listener
         // included. cancelable is passed as blockBackKey, so true makes Back do nothing.
         currentDialog = new LoadingDialog(context, cancelable, message);
         Window window = currentDialog.getWindow();
         if (window != null) {
            window.setWindowAnimations(R.style.loading_Animation);
         }

         if (null != cancelListener) {
            currentDialog.setOnCancelListener(cancelListener);
         }

         currentDialog.show();
      }
   }

   @Override
   protected void onStop() {
      // Clears the reference only if it still points to this dialog, so an older dialog stopping
      // late cannot drop a newer one.
      if (currentDialog == this) {
         currentDialog = null;
      }
      super.onStop();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // When blockBackKey is set it returns true, so super is never reached.
      return keyCode == KeyEvent.KEYCODE_BACK && this.blockBackKey ? true : super.onKeyDown(keyCode, event);
   }
}
