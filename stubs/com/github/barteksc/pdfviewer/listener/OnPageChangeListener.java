// Stand-in for android-pdf-viewer 3.x (com.github.barteksc.pdfviewer): the shown page has changed.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
