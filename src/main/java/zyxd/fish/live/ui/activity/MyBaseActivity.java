package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import zyxd.fish.live.R;

/**
 * Plain base of the simple pages: keeps the page stack and the current-activity cache up to date,
 * and wires the shared title bar (layout page_title_bar).
 */
public class MyBaseActivity extends AppCompatActivity {

    private static Moshi moshi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageManager.onCreate(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageManager.onResume(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
    }

    /**
     * Sets the title of the shared title bar; its back arrow closes the page. Does nothing when
     * the layout has no title bar.
     */
    public void initTitle(String title) {
        TextView titleTv = findViewById(R.id.pageTitleText);
        if (titleTv != null) {
            titleTv.setText(title == null ? "" : title);
        }
        View back = findViewById(R.id.pageTitleBack);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /**
     * Shows the right-hand action of the title bar with the given text and click listener.
     */
    public void initTitleRight(String text, View.OnClickListener listener) {
        TextView right = findViewById(R.id.pageTitleRight);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(text);
            right.setOnClickListener(listener);
        }
    }

    /**
     * Turns an answer the service declares as plain Object (maps and lists after JSON parsing)
     * into the given bean, by the same letter keys. Returns null when it does not fit.
     */
    public static <T> T convert(Object data, Class<T> type) {
        if (data == null) return null;
        if (type.isInstance(data)) return type.cast(data);
        try {
            if (moshi == null) {
                moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
            }
            return moshi.adapter(type).fromJsonValue(data);
        } catch (Exception e) {
            return null;
        }
    }
}
