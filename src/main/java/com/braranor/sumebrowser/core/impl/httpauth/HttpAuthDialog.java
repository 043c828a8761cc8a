/*
 * Asks for a username and password when a host requests HTTP authentication, and reports the
 * result through the AuthCallback. Confirm calls proceed with the typed text, while Cancel, Back
 * or a touch outside calls cancel. autoDismiss is off, so the button handler must close the dialog
 * itself.
 */
package com.braranor.sumebrowser.core.impl.httpauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.apis.AuthCallback;

public class HttpAuthDialog {
    public static void showAuthDialog(Activity activity, final AuthCallback auth) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dlg_httpauth, null);
            final EditText etUsername = (EditText) view.findViewById(R.id.et_username);
            final EditText etPassword = (EditText) view.findViewById(R.id.et_password);
            // The title reads as the localized title, host and realm joined by single spaces.
            StringBuilder s = new StringBuilder(activity.getString(R.string.http_auth_title));
            s.append(" ").append(auth.getHost()).append(" ").append(auth.getRealm());
            // If anything here throws, the catch below only logs it, and the callback gets neither
            // proceed nor cancel.
            new MaterialDialog.Builder(activity)
                    .title(s.toString())
                    .customView(view, false)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .cancelable(true)
                    .autoDismiss(false)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back or a touch outside cancels the request, as Cancel does.
                            auth.cancel();
                        }
                    })
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The fields are passed exactly as typed, so empty strings are
                            // possible. Any other action does nothing and leaves the dialog open.
                            if(which == DialogAction.POSITIVE){
                                auth.proceed(etUsername.getText().toString(), etPassword.getText().toString());
                                // dismiss does not run the cancel listener, so proceed is not
                                // followed by a stray cancel.
                                dialog.dismiss();
                            }else if(which == DialogAction.NEGATIVE){
                                auth.cancel();
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            UmeLogger.e("handleHttpAuth error=%s", e.toString());
        }
    }
}
