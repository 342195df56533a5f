/*
 * Opens the report centre and lets the ReportPageManager singleton set up the view pager, the back
 * action, and the my-report and other-report tabs.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ReportPageManager;

public class ReportCentrePage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_centre_layout);

        initView();

    }

    private void initView() {
        ReportPageManager.getInstance().initViewPager(this);
        ReportPageManager.getInstance().onBack(this);
        ReportPageManager.getInstance().initMyReportTab(this);
        ReportPageManager.getInstance().initOtherReportTab(this);
    }

}
