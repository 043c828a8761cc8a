/*
 * Checks the HTTP sign-in dialog that the tab's WebViewClient shows for an auth request. OK passes
 * the typed user name and password to the handler; Cancel and the Back key each cancel it. Every
 * handler writes its answer into one shared list, so the final assertion checks both the order and
 * that each request got exactly one answer.
 */
package com.braranor.sumebrowser.core.impl.httpauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpAuthDialogTest {
    /**
     * Filled in call order by every handler made by handler(), across all three requests.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void okSendsTheTypedUserAndPasswordCancelAndBackCancel() {
        CoreTestSupport.startCore();
        Tab tab = CoreTestSupport.startActivity().getModel(false)
                .openUrl("http://example.com/private/", TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        WebView webView = CoreTestSupport.webViewOf(tab);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onReceivedHttpAuthRequest(webView, handler(), "example.com", "Members");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title joins the host and the realm given with the request.
        assertEquals("Sign in to example.com Members", dialog.getTitleView().getText().toString());
        ((EditText) dialog.getCustomView().findViewById(R.id.et_username)).setText("ann");
        ((EditText) dialog.getCustomView().findViewById(R.id.et_password)).setText("secret");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // OK also closes the dialog.
        assertFalse(dialog.isShowing());

        client.onReceivedHttpAuthRequest(webView, handler(), "example.com", "Members");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        // Back dismisses the dialog: the request must not be left waiting
        client.onReceivedHttpAuthRequest(webView, handler(), "example.com", "Members");
        ShadowDialog.getLatestDialog().onBackPressed();
        // Runs the work the Back press posted to the main looper, so the handler has answered
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Three requests and three entries: a request answered twice, or never, would change the
        // list.
        assertEquals("[proceed ann secret, cancel, cancel]", answers.toString());
    }

    /**
     * Each call returns a new handler. The handlers record only which method was called and its
     * arguments.
     */
    private HttpAuthHandler handler() {
        return new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add("proceed " + username + " " + password);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
    }
}
