package com.velnerel.wochu.view.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A small card-style message dialog shown as a DialogFragment. Its texts, button count and
 * listener come from a {@link CardDialogConfig}:
 * with type 0 only the positive button is shown, with any other type the negative button too.
 * Both buttons close the dialog after the listener (which may be null) has run.
 */
public class CardDialog extends DialogFragment {

    private CardDialogConfig config;

    public CardDialog() {
    }

    public static CardDialog getInstance(CardDialogConfig config) {
        CardDialog dialog = new CardDialog();
        dialog.config = config;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            // Re-created by the system after the process died: the config was not kept, so the
            // dialog is simply removed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(config.title)) {
            builder.setTitle(config.title);
        }
        builder.setMessage(config.content);
        builder.setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (config.listenner != null) {
                    config.listenner.onPositiveClick();
                }
            }
        });
        if (config.type != 0 && !TextUtils.isEmpty(config.negativeText)) {
            builder.setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.listenner != null) {
                        config.listenner.onNagativeClick();
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * Texts and behaviour of a {@link CardDialog}.
     */
    public static class CardDialogConfig {
        final String title;
        final String content;
        final String positiveText;
        final String negativeText;
        /** 0: one button (positive); otherwise two buttons. */
        final int type;
        final OnDialogClickListenner listenner;

        public CardDialogConfig(String title, String content, String positiveText, String negativeText,
                                int type, OnDialogClickListenner listenner) {
            this.title = title;
            this.content = content;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.type = type;
            this.listenner = listenner;
        }
    }

    public interface OnDialogClickListenner {
        void onNagativeClick();

        void onPositiveClick();
    }
}
