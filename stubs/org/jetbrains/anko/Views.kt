// Stand-in for Anko (not served): the one view property the app uses.
package org.jetbrains.anko

import android.widget.ImageView

var ImageView.imageResource: Int
    @Deprecated("write-only") get() = throw UnsupportedOperationException()
    set(v) = setImageResource(v)
