/*
 * Three seek bars edit beauty levels, each bound in onCreate to a slot by its index in BAR_IDS and
 * VALUE_IDS. getValue and setValue map that index to a stored value. Every progress change is
 * written at once and its label updated. The reset button therefore saves defaults through the
 * same listener. Subclasses replace defaultValue, getValue and setValue to point the same page at
 * other stored values.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;

/**
 * Beauty settings used by video calls: smoothing, whitening and rosiness, 0 to 100 each, saved as
 * they are moved. This one keeps the female values; BeautyActivityMan the male ones.
 */
public class BeautyActivity extends MyBaseActivity {

    /**
     * Indexes into BAR_IDS and VALUE_IDS, so the array order must follow them. In the switches,
     * any index other than WHITE or RUDDY falls to the smoothing level.
     */
    protected static final int LEVEL = 0, WHITE = 1, RUDDY = 2;

    private static final int[] BAR_IDS = {R.id.beautyLevelBar, R.id.beautyWhiteBar, R.id.beautyRuddyBar};
    private static final int[] VALUE_IDS = {R.id.beautyLevelValue, R.id.beautyWhiteValue, R.id.beautyRuddyValue};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        initTitle("美颜设置");
        // Reset only moves the bars; the listeners then save each new value and update its label.
        initTitleRight("恢复默认", v -> {
            for (int i = 0; i < BAR_IDS.length; i++) {
                ((SeekBar) findViewById(BAR_IDS[i])).setProgress(defaultValue());
            }
        });
        for (int i = 0; i < BAR_IDS.length; i++) {
            // Copied into a final local so the listener created in this loop keeps its own index.
            final int which = i;
            SeekBar bar = findViewById(BAR_IDS[i]);
            TextView value = findViewById(VALUE_IDS[i]);
            bar.setMax(100);
            bar.setProgress(getValue(which));
            value.setText(String.valueOf(getValue(which)));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so changes made by code, such as reset, are saved
                    // too.
                    setValue(which, progress);
                    value.setText(String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    protected int defaultValue() {
        return 100;
    }

    protected int getValue(int which) {
        CacheData c = CacheData.INSTANCE;
        switch (which) {
            case WHITE:
                return c.getBeautyWhite();
            case RUDDY:
                return c.getBeautyRuddy();
            default:
                return c.getBeautyLevel();
        }
    }

    protected void setValue(int which, int value) {
        CacheData c = CacheData.INSTANCE;
        switch (which) {
            case WHITE:
                c.setBeautyWhite(value);
                break;
            case RUDDY:
                c.setBeautyRuddy(value);
                break;
            default:
                c.setBeautyLevel(value);
                break;
        }
    }
}
