/*
 * Shows the user's own reports. The inflated report layout is passed to the ReportPageManager
 * singleton, which sets up the list, and every resume asks the manager to check the "my report"
 * tab.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ReportPageManager;

public class ReportMyFra extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportPageManager.getInstance().initMyReportRecycleView(getActivity(), view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as ReportOtherFra; only the manager methods called differ between the two
        // fragments.
        return inflater.inflate(R.layout.report_centre_fra_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, not only on the first display.
        ReportPageManager.getInstance().checkMyReportTab(getActivity());
    }
}
