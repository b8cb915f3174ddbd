/*
 * Builds the whole dialog in the constructor from the builder's fields, so setters called after
 * build() change nothing; the number line is hidden when no number was set, and each button closes
 * the dialog by itself only when it has no listener, while a set listener gets the dialog and the
 * dialog stays open unless that listener dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvovio.R;

/**
 * Stand-in for the confirm dialog of a FancyAlertDialog library (not available here): icon, title, message and number,
 * a cancel and a confirm button whose listeners get the button and the dialog. The builder's colours are colour
 * resources; {@code build()} makes the dialog, {@code show()} shows it.
 */
public class PopupDialog extends Dialog {

    public interface CancelListener {
        void onClick(View view, Dialog dialog);
    }

    public interface ConfirmListener {
        void onClick(View view, Dialog dialog);
    }

    private PopupDialog(final AlertDialogBuilder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);
        ((ImageView) findViewById(R.id.popup_icon)).setImageDrawable(builder.icon);
        ((TextView) findViewById(R.id.popup_title)).setText(builder.title);
        ((TextView) findViewById(R.id.popup_message)).setText(builder.message);
        TextView number = findViewById(R.id.popup_number);
        number.setText(builder.number);
        number.setVisibility(builder.number == null ? View.GONE : View.VISIBLE);
        Button cancel = findViewById(R.id.popup_negative);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(ContextCompat.getColor(builder.activity, builder.cancelColor));
        cancel.setOnClickListener(view -> {
            if (builder.cancelListener != null) {
                builder.cancelListener.onClick(view, this);
            } else {
                dismiss();
            }
        });
        Button confirm = findViewById(R.id.popup_positive);
        confirm.setText(builder.confirmText);
        confirm.setTextColor(ContextCompat.getColor(builder.activity, builder.confirmColor));
        confirm.setOnClickListener(view -> {
            if (builder.confirmListener != null) {
                builder.confirmListener.onClick(view, this);
            } else {
                dismiss();
            }
        });
    }

    public static class AlertDialogBuilder {

        private final Activity activity;
        private Drawable icon;
        private String title;
        private String message;
        private String number;
        private int cancelColor = R.color.text_dark;
        private String cancelText;
        private CancelListener cancelListener;
        private String confirmText;
        private int confirmColor = R.color.colorPrimary;
        private ConfirmListener confirmListener;

        public AlertDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlertDialogBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setNumber(String number) {
            this.number = number;
            return this;
        }

        public AlertDialogBuilder setCancelColor(int colorResource) {
            this.cancelColor = colorResource;
            return this;
        }

        public AlertDialogBuilder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public AlertDialogBuilder setCancelListener(CancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public AlertDialogBuilder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public AlertDialogBuilder setConfirmColor(int colorResource) {
            this.confirmColor = colorResource;
            return this;
        }

        public AlertDialogBuilder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public PopupDialog build() {
            return new PopupDialog(this);
        }
    }
}
