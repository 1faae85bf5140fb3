/*
 * A Dialog with the app's dialog theme and a Builder that fills a status layout with optional
 * text, an optional image and an optional action button. Any part that was not set is hidden when
 * create runs. The action button calls the stored listener but does not close the dialog.
 */
package com.syrirel.resourcecollect.compinent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;

public class RealDialog extends Dialog {
    public RealDialog(Context context) {
        super(context);
    }

    public RealDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Stores the optional parts until create, and each setter returns the builder for chaining.
     */
    public static class Bulider{
        private Context context;

        /**
         * Only controls touch-outside cancelling in create; Back handling is left to the Dialog's
         * own cancelable flag.
         */
        private boolean cancelable = true;

        private String content;

        /**
         * Boxed so null can mean that no image was set; create hides the image view in that case.
         */
        private Integer drawableRes;

        private String resetText;

        private DialogInterface.OnClickListener  resetListener;

        public Bulider(Context context) {
            this.context = context;
        }

        public Bulider setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Bulider setContent(String content) {
            this.content = content;
            return this;
        }

        public Bulider setDrawableRes(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Bulider setResetButton(String resetText,DialogInterface.OnClickListener resetListener) {
            this.resetText = resetText;
            this.resetListener = resetListener;
            return this;
        }

        /**
         * Inflates dialog_real and hides the text, the image and the reset button when their
         * values were never set. Each call returns a new dialog.
         */
        public RealDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RealDialog dialog = new RealDialog(context, R.style.Dialog);
            View  view = inflater.inflate(R.layout.dialog_real, null);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (content!=null){
                ((TextView) view.findViewById(R.id.tv_content)).setText(content);
            }else {
                  view.findViewById(R.id.tv_content).setVisibility(View.GONE);
            }

            if (drawableRes!=null){
                ((ImageView) view.findViewById(R.id.img_assets)).setImageResource(drawableRes);
            }else {
                view.findViewById(R.id.img_assets).setVisibility(View.GONE);
            }


            if (resetText!=null){
                ((TextView) view.findViewById(R.id.tv_reset)).setText(resetText);
                // With reset text but no listener, the button is shown but tapping it does
                // nothing.
                if (resetListener!=null){
                    view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Reports the tap as BUTTON_POSITIVE with this dialog; dismissing is up
                           // to the listener.
                           resetListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                        }
                    });

                }
            }else {
                view.findViewById(R.id.tv_reset).setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            return dialog;
        }
    }

}
