// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.agent.VdsAgent), which no
// registry serves. The GrowingIO build plugin rewrites calls such as dialog.show() into
// VdsAgent.showDialog(dialog); each such method here makes the original call and records nothing.
// The on... hooks stand at the start of listener methods and do nothing.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    /** Stands for {@code dialog.show()}. */
    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    /** Stands for {@code toast.show()}. */
    public static void showToast(Toast toast) {
        toast.show();
    }

    /** Stands for {@code webView.loadUrl(url)}. */
    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** Stands for {@code webView.setWebChromeClient(client)}; the client may be null. */
    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    // ---- listener hooks: called first thing in the listener, record nothing ----

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
    }

    /** Stands for {@code builder.show()}. */
    public static android.app.AlertDialog showAlertDialogBuilder(android.app.AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onChildClick(Object listener, ExpandableListView parent, View view,
                                    int groupPosition, int childPosition, long id) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton buttonView, boolean isChecked) {
    }

    public static void onRatingChanged(Object listener, RatingBar ratingBar, float rating, boolean fromUser) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    /** Hook in a location listener; the location is not looked at. */
    public static void onReceiveLocation(Object listener, Object location) {
    }

    /** Hook before a click handler returns its result; the result is not changed. */
    public static void handleClickResult(Boolean result) {
    }
}
