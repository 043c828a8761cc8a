/*
 * Builds one MaterialDialog with the certificate's text and validity range and a single confirm
 * button; nothing is shown for a null certificate.
 */
package com.braranor.sumebrowser.core.impl.certificate;

import android.app.Activity;
import android.net.http.SslCertificate;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.R;

/**
 * Shows who a certificate was issued to and by, and when it is valid.
 */
public class CertificateDialog {
    /**
     * iconRes -1 shows no icon; a non-empty message comes before the certificate.
     */
    public static void show(Activity activity, SslCertificate certificate, int titleRes, int iconRes, String message) {
        // A null certificate shows no dialog at all.
        if (certificate == null) {
            return;
        }
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message adds nothing, so the text then starts with the certificate.
            content.append(message).append('\n');
        }
        // The text reads "message", newline, the certificate's toString, newline, then "notBefore
        // - notAfter" using each Date's toString.
        content.append(certificate.toString()).append('\n')
                .append(certificate.getValidNotBeforeDate()).append(" - ")
                .append(certificate.getValidNotAfterDate());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(titleRes)
                .content(content.toString())
                .positiveText(R.string.confirm);
        // -1 means no icon; any other value is passed to the builder as a drawable resource.
        if (iconRes != -1) {
            builder.iconRes(iconRes);
        }
        builder.show();
    }
}
