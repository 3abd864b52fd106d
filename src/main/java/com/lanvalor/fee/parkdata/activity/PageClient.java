package com.lanvalor.fee.parkdata.activity;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

/**
 * WebViewClient of the web page. The page hears of two things through PageListener:
 * onPageError when the page itself (the main frame, not a sub-resource) fails to load or answers
 * with an HTTP error; onImageClick with the URL when a link to an image is followed, which is
 * then not loaded into the page. Every other link loads in the WebView.
 */
public class PageClient extends WebViewClient {

    private static final String[] IMAGE_SUFFIXES = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp"};

    private PageListener pageListener;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * X5 calls this form for main-frame errors only (the request form passes them on here).
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (pageListener != null) {
            pageListener.onPageError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        if (request.isForMainFrame() && pageListener != null) {
            pageListener.onPageError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isImageUrl(url)) {
            if (pageListener != null) {
                pageListener.onImageClick(url);
            }
            return true;
        }
        return false;
    }

    private static boolean isImageUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public interface PageListener {
        /**
         * 页面加载失败
         */
        void onPageError();

        /**
         * 点击了图片链接
         */
        void onImageClick(String url);
    }
}
