/*
 * Switches between a three-line ellipsized view and the full text on each tap; the fold state
 * lives only in mUnfold.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Long text folded to a few lines; a tap unfolds it, another folds it again.
 */
public class FolderTextView extends AppCompatTextView {
    private static final int FOLD_LINES = 3;
    private boolean mUnfold;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLD_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnfold = !mUnfold;
                // Integer.MAX_VALUE removes the line cap; going back to FOLD_LINES ellipsizes the
                // end again.
                setMaxLines(mUnfold ? Integer.MAX_VALUE : FOLD_LINES);
            }
        });
    }
}
