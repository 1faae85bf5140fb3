/*
 * A Dialog with the app's dialog theme and a Builder that fills a fixed layout with a title,
 * optional message and up to two buttons. Builder setters only store values, and nothing is
 * inflated until create runs. create hides any message or button that was never set. Button taps
 * go to the stored listeners without dismissing the dialog.
 */
package com.syrirel.resourcecollect.compinent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;

public class MyBaseDialog extends Dialog {
    public MyBaseDialog(Context context) {
        super(context);
    }

    public MyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Holds the settings until create. Each setter returns the builder so calls can be chained,
     * and a later call to the same setter replaces the earlier value.
     */
    public static class Builder{
        private Context context;
        private String title;
        private String content;
        private View contentView;
        /**
         * Defaults to true, so a dialog built without setCancelable can be closed with Back or by
         * touching outside it.
         */
        private boolean cancelable =true;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Inflates dialog_base, applies the stored title, message and buttons to its views, and
         * sets it as the content of a new themed dialog. Each call builds a new dialog from the
         * current builder state.
         */
        public MyBaseDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyBaseDialog dialog = new MyBaseDialog(context,R.style.Dialog);
            View view = inflater.inflate(R.layout.dialog_base, null);
            // When cancelable is false, only setCancelable(false) is applied, and the
            // touch-outside setting is left at the Dialog default.
            dialog.setCancelable(cancelable);
            if (cancelable)
                dialog.setCanceledOnTouchOutside(true);
            ((TextView)view.findViewById(R.id.tv_title)).setText(title);
            // The title view is always set and stays visible even when no title was given; only
            // the message view is hidden when content is null.
            if (content != null) {
                ((TextView)view.findViewById(R.id.tv_content)).setText(content);
            } else {
                view.findViewById(R.id.tv_content).setVisibility(View.GONE);
            }

            // set the positive button (shown in R.id.cancel)
            if (positiveButtonText != null) {
                ((Button)view.findViewById(R.id.cancel)).setText(positiveButtonText);
                // The positive button is the cancel view in the layout. With text but no listener
                // it shows but does nothing when tapped.
                if (positiveButtonClickListener != null) {
                    view.findViewById(R.id.cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Reports BUTTON_POSITIVE with this dialog; closing it is left
                                    // to the listener.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                    view.findViewById(R.id.cancel).setVisibility(View.GONE);
            }

            // set the negative button (shown in R.id.sure)
            if (negativeButtonText != null) {
                ((Button)view.findViewById(R.id.sure)).setText(negativeButtonText);
                // The negative button is the sure view in the layout, which is why DialogUtils
                // puts its confirm text here.
                if (negativeButtonClickListener != null) {
                    view.findViewById(R.id.sure)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Reports BUTTON_NEGATIVE with this dialog and likewise leaves
                                    // dismissal to the listener.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                    view.findViewById(R.id.sure).setVisibility(View.GONE);
            }

            dialog.setContentView(view);
            return dialog;
        }
    }
}
