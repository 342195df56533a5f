// Stand-in for pager-layoutmanager (not served): snaps the gift grid page by page.
package com.gcssloop.widget;

import androidx.recyclerview.widget.PagerSnapHelper;

public class PagerGridSnapHelper extends PagerSnapHelper {
}
