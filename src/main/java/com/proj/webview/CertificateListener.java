/*
 * Receives a page's new SslCertificate when it changes, or a reset carrying none.
 */
package com.proj.webview;

import android.net.http.SslCertificate;

public interface CertificateListener {

	void onCertificateChanged(SslCertificate certificate);

	void onCertificateReset();

}
