/*
 * A text view that always starts with one fixed text colour, whichever constructor builds it.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// SVIP 昵称
public class TextViewVip2 extends AppCompatTextView {

    public TextViewVip2(Context context) {
        this(context, null);
    }

    public TextViewVip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this colour replaces any textColor from the XML attributes; a later
        // setTextColor call still wins.
        setTextColor(Color.parseColor("#E0245E"));
    }
}
