/*
 * Checks that the page-info dialog appears only when the page has a certificate, and that it leads
 * to a certificate dialog. The tab's WebView gets its certificate through ShadowPageWebView.
 * MaterialDialog instances are read from ShadowDialog.getLatestDialog and driven by clicking their
 * action buttons.
 */
package com.braranor.sumebrowser.core.impl.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.http.SslCertificate;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.ShadowPageWebView;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class CertificateDialogTest {

    @Test
    public void pageInfoOfAnHttpsPageLeadsToItsCertificate() {
        CoreTestSupport.startCore();
        Tab tab = CoreTestSupport.startActivity().getModel(false)
                .openUrl("https://example.com/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        // No certificate yet: no page info
        tab.showPageInfo();
        // No dialog has been shown yet in this test, so a null here means showPageInfo showed
        // nothing.
        assertNull(ShadowDialog.getLatestDialog());

        CoreTestSupport.webViewOf(tab).setCertificate(
                new SslCertificate("example.com", "Example CA", new Date(0), new Date(86400000L * 365 * 60)));
        tab.showPageInfo();
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://example.com/",
                ((TextView) info.getCustomView().findViewById(R.id.url)).getText().toString());

        // The neutral button of the page-info dialog opens the certificate dialog, which then
        // becomes the latest dialog.
        info.getActionButton(DialogAction.NEUTRAL).performClick();
        MaterialDialog certificate = (MaterialDialog) ShadowDialog.getLatestDialog();
        String content = certificate.getContentView().getText().toString();
        // Passing the content as the message shows the whole certificate text if the check fails.
        assertTrue(content, content.contains("example.com") && content.contains("Example CA"));
    }
}
