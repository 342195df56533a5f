/*
 * A text view that always starts with one fixed text colour, whichever constructor builds it.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// VIP 昵称
public class TextViewVip extends AppCompatTextView {

    public TextViewVip(Context context) {
        this(context, null);
    }

    public TextViewVip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this colour replaces any textColor from the XML attributes; a later
        // setTextColor call still wins.
        setTextColor(Color.parseColor("#F5A623"));
    }
}
