// Stand-in for android-pdf-viewer 3.x (com.github.barteksc.pdfviewer): the document has been opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
