// Stand-in for android-pdf-viewer 3.x (com.github.barteksc.pdfviewer): a page could not be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
