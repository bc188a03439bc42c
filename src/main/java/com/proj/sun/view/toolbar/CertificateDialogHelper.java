/*
 * Keeps the most recent SSL certificate reported through CertificateListener and shows dialogs
 * describing it. onCertificateChanged stores the certificate. onCertificateReset and
 * showSslErrorDialog both build the dialog through createCertificateDialog, so neither shows
 * anything until a certificate has been stored. The first keeps the shown dialog in a field and
 * attaches confirm and cancel listeners. The second attaches a neutral OK button whose listener
 * receives the web view host, the error handler and the error.
 */
package com.proj.sun.view.toolbar;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.sun.activity.ActivityController;
import com.proj.sun.ui.Tab;
import com.proj.sun.utils.CertificateInflater;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.webview.CertificateListener;
import com.proj.webview.WebViewHost;
import com.rlk.phoenix.R;

public final class CertificateDialogHelper implements CertificateListener {
    /**
     * Tab passed in at construction; kept for the dialog listeners created here, which receive
     * this helper.
     */
    final Tab listener;
    ActivityController activity;
    /**
     * Starts null, so no dialog can be shown before the first onCertificateChanged call.
     */
    private SslCertificate certificate;
    private Context context;
    /**
     * Set only by onCertificateReset; the dialog shown by showSslErrorDialog is not stored.
     */
    AlertDialog dialog;

    public CertificateDialogHelper(Context context, ActivityController activity, Tab listener) {
        this.certificate = null;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCertificateChanged(SslCertificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public final void onCertificateReset() {
        if (this.certificate != null) {
            this.dialog = createCertificateDialog(this.certificate, (SslError) null)
                    .setPositiveButton(R.string.ok, new DialogConfirmListener(this))
                    .setOnCancelListener(new DialogCancelListener(this))
                    .show();
        }

    }

    /**
     * Shows nothing when no certificate has been reported yet; handler and error reach only the OK
     * button's listener.
     */
    public final void showSslErrorDialog(WebViewHost webViewHost, SslErrorHandler handler, SslError error) {
        if (this.certificate != null) {
            createCertificateDialog(this.certificate, (SslError) null)
                    .setNeutralButton(R.string.ok, new SslProceedListener(this, webViewHost, handler, error))
                    .show();
        }
    }

    /**
     * Returns an unshown builder so each caller can add its own buttons and listeners before
     * calling show. The dialog body is the view the CertificateInflater returns for this context,
     * under a fixed title and secure-certificate icon.
     */
    private AlertDialog.Builder createCertificateDialog(SslCertificate certificate, SslError error) {
        CertificateInflater inflater = new CertificateInflater(certificate);
        View certificateInflateResult = (View) inflater.invoke("inflateCertificateView,android.content.Context", context);

        LinearLayout sslSuccessLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ssl_success, null);
        TextView textView = (TextView) sslSuccessLayout.findViewById(R.id.success);
        textView.setText(R.string.ssl_certificate_is_valid);
        AlertDialog.Builder builder = CustomAlertDialog.createBuilder(context).setTitleId(R.string.ssl_certificate)
                .setIcon(R.drawable.ic_dialog_browser_certificate_secure)
                .setView(certificateInflateResult);

        return builder;
    }
}
