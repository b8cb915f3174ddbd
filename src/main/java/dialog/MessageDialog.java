package dialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's message dialog: a SweetAlertDialog (type 1 error, 2 success, 3 warning) whose setters return this class,
 * with a confirm button whose callback gets the dialog.
 */
public class MessageDialog extends SweetAlertDialog {

    public interface ButtonCallback {
        void onButtonClick(MessageDialog dialog);
    }

    public MessageDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public MessageDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public MessageDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    public MessageDialog withConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    public MessageDialog withConfirmListener(final ButtonCallback callback) {
        super.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                callback.onButtonClick(MessageDialog.this);
            }
        });
        return this;
    }

    public void close() {
        dismissWithAnimation();
    }
}
