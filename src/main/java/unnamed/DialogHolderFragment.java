/*
 * Wraps a prebuilt Dialog in a DialogFragment so a FragmentManager can show it; newInstance drops
 * the dialog's own cancel and dismiss listeners and keeps an optional cancel listener that
 * onCancel forwards to.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogHolderFragment extends DialogFragment {
   public Dialog dialog;
   public DialogInterface.OnCancelListener cancelListener;

   @NonNull
   public static DialogHolderFragment newInstance(Dialog dialog) {
      return newInstance(dialog, null);
   }

   @NonNull
   public static DialogHolderFragment newInstance(Dialog dialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
      // A null dialog fails here, before the fragment is built.
      Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      // Listeners already set on the dialog are dropped, so cancel handling goes through this
      // fragment's onCancel and the listener kept below.
      dialog.setOnCancelListener(null);
      dialog.setOnDismissListener(null);
      DialogHolderFragment fragment = new DialogHolderFragment();
      fragment.dialog = dialog;
      if (cancelListener != null) {
         fragment.cancelListener = cancelListener;
      }

      return fragment;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      // With no listener given, a cancel is simply ignored.
      if (this.cancelListener != null) {
         this.cancelListener.onCancel(dialog);
      }

   }

   @Override
   @NonNull
   public Dialog onCreateDialog(@Nullable Bundle bundle) {
      // With no dialog held, which happens if the fragment was built without newInstance, for
      // example after the system recreates it, showsDialog is turned off so the fragment does not
      // try to display one.
      if (this.dialog == null) {
         this.setShowsDialog(false);
      }

      return this.dialog;
   }

   @Override
   public void show(FragmentManager manager, @Nullable String tag) {
      super.show(manager, tag);
   }
}
