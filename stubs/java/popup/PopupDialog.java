/*
 * The whole alert is built from the app's own popup_dialog layout inside the constructor, and
 * build() constructs and shows it in one step, so every Builder setter must be called before
 * build(); a setter called afterwards changes nothing on screen.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvovio.R;

/**
 * Stand-in for a FancyAlertDialog library's alert (not available here): a header in the background colour with icon
 * and title, a message, a negative and a positive button in their colours, each closing the dialog after its
 * listener. {@code build()} shows it.
 */
public class PopupDialog extends android.app.Dialog {

    private PopupDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);
        setCancelable(builder.cancelable);
        findViewById(R.id.popup_header).setBackgroundColor(builder.backgroundColor);
        ImageView icon = findViewById(R.id.popup_icon);
        icon.setImageDrawable(builder.icon);
        // Without a setIcon call the visibility stays null, so the icon is hidden.
        icon.setVisibility(builder.iconVisibility == IconVisibility.Visible ? View.VISIBLE : View.GONE);
        TextView title = findViewById(R.id.popup_title);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.popup_message)).setText(builder.message);
        bind(R.id.popup_negative, builder.negativeText, builder.negativeColor, builder.negativeListener);
        bind(R.id.popup_positive, builder.positiveText, builder.positiveColor, builder.positiveListener);
        // Only POP animates: a 200 ms scale from 80 % to full size about the centre. A null
        // animation shows the dialog without one.
        if (builder.animation == PopupStyle.POP) {
            Animation pop = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(200);
            ((View) findViewById(R.id.popup_header).getParent()).startAnimation(pop);
        }
    }

    private void bind(int id, String text, int color, final PopupActionListener listener) {
        Button button = findViewById(id);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
    }

    public static class Builder {

        private final Context context;
        private int backgroundColor = Color.DKGRAY;
        private String title;
        private String message;
        private String negativeText;
        private int negativeColor = Color.DKGRAY;
        private String positiveText;
        private int positiveColor = Color.DKGRAY;
        private PopupStyle animation;
        private boolean cancelable = true;
        private Drawable icon;
        private IconVisibility iconVisibility;
        private PopupActionListener positiveListener;
        private PopupActionListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setAnimation(PopupStyle animation) {
            this.animation = animation;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon, IconVisibility visibility) {
            this.icon = icon;
            this.iconVisibility = visibility;
            return this;
        }

        public Builder setPositiveListener(PopupActionListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(PopupActionListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Makes the dialog and shows it. */
        public PopupDialog build() {
            PopupDialog dialog = new PopupDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
