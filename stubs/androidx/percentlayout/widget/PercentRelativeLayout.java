/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout, which no registry here serves: a plain
 * RelativeLayout with the constructor that layout inflation calls. It reads no percentage attributes.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
