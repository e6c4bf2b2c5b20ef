/*
 * Adds and removes a JavaScript message listener on a WebView through AndroidX WebKit internal
 * boundary interfaces. Each method first checks the feature gate WebViewFeatureInternal.h. When
 * the check passes, WebViewGlueCommunicator wraps the WebView in a provider boundary object and
 * the call goes to that object; otherwise the exception from WebViewFeatureInternal.a() is thrown.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.WebMessageListenerAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class i {
    public void a(@NonNull WebView webView, @NonNull String jsObjectName) {
        int ignored = WebViewCompat.a;
        if (WebViewFeatureInternal.h.d()) {
            WebViewProviderBoundaryInterface boundary = WebViewGlueCommunicator.b().createWebView(webView);
            new WebViewProviderAdapter().a = boundary;
            // Removes the listener registered under jsObjectName on this WebView's provider.
            boundary.removeWebMessageListener(jsObjectName);
        } else {
            // When the gate fails, the method raises an exception instead of returning quietly, so
            // callers must be ready for it.
            throw WebViewFeatureInternal.a();
        }
    }

    public void a(@NonNull WebView webView, @NonNull String jsObjectName, @NonNull Set<String> allowedOriginRules, @NonNull WebViewCompat.WebMessageListener listener) {
        int ignored = WebViewCompat.a;
        if (WebViewFeatureInternal.h.d()) {
            WebViewProviderBoundaryInterface boundary = WebViewGlueCommunicator.b().createWebView(webView);
            WebViewProviderAdapter webViewProvider = new WebViewProviderAdapter();
            webViewProvider.a = boundary;
            // The set of origin rules becomes an array; an empty set gives an empty array.
            String[] rules = allowedOriginRules.toArray(new String[0]);
            // The caller's listener is wrapped in an adapter and passed through
            // BoundaryInterfaceReflectionUtil.b before it is registered under jsObjectName.
            WebMessageListenerAdapter adapter = new WebMessageListenerAdapter();
            adapter.b = listener;
            webViewProvider.a.addWebMessageListener(jsObjectName, rules, BoundaryInterfaceReflectionUtil.b(adapter));
        } else {
            throw WebViewFeatureInternal.a();
        }
    }
}
