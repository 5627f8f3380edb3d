/*
 * One page of a two-page tutorial, shown by TutorialActivity in a pager. The page number goes into
 * the arguments in newInstance and is read back in onCreate, and it decides the picture, the text
 * and what the button does. Page 0's "Next" moves the host's pager to page 1. Page 1's "Start"
 * asks the host to finish, but the button starts out disabled. After the view is created, a banner
 * is loaded only when the remote flag is true.
 */
package com.jaltadex.qiblacompass.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.activities.TutorialActivity;
import com.jaltadex.qiblacompass.data.RemoteConfigUtil;
import com.jaltadex.qiblacompass.util.AdmobBanners;
import com.jaltadex.qiblacompass.util.AppUtils;

public class TutorialFragment extends Fragment {
    private int position;
    private TextView button;
    private AdView adView;

    public static TutorialFragment newInstance(int position) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("tutorial_pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the position stays 0, so the fragment shows the first page.
            position = getArguments().getInt("tutorial_pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ImageView image = view.findViewById(R.id.tfImage);
        TextView text = view.findViewById(R.id.tfText);
        button = view.findViewById(R.id.tfButton);
        View buttonLayout = view.findViewById(R.id.tfButtonLayout);
        AppUtils.extendTouchArea(buttonLayout, button);
        adView = view.findViewById(R.id.adView);

        // Positions other than 0 and 1 keep the layout's own image, text and button, and clicking
        // does nothing.
        switch(position) {
            case 0:
                image.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_1));
                text.setText(getResources().getString(R.string.tutorial_1_text));
                button.setText("Next");
                break;
            case 1:
                image.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_2));
                text.setText(getResources().getString(R.string.tutorial_2_text));
                button.setText("Start");
                button.setTextColor(getResources().getColor(R.color.silver));
                // A disabled view gets no clicks. The listener added below makes the button
                // clickable again, but Start still does nothing until something enables it, for
                // example through getButton.
                button.setEnabled(false);
                button.setClickable(false);
                break;
        }

        button.setOnClickListener(this::onButtonClick);

        return view;
    }

    private void onButtonClick(View view) {
        if (position == 0) {
            goToNextPage();
        } else if (position == 1) {
            finishTutorial();
        }
    }

    private void goToNextPage() {
        // Assumes the host is TutorialActivity. Any other host throws ClassCastException. Page 1
        // is given as a fixed index, which fits only a two-page pager.
        if (getActivity() != null) {
            ((TutorialActivity) getActivity()).viewPager.setCurrentItem(1);
        }
    }

    private void finishTutorial() {
        if (getActivity() != null) {
            ((TutorialActivity) getActivity()).finishTutorial();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getRemoteBoolean returns false when no config instance is available, so in that case no
        // banner is loaded.
        if (RemoteConfigUtil.getRemoteBoolean("ADMOB_TUTORIAL_BANNER_SHOW"))
            AdmobBanners.loadBanner(adView);
    }

    /**
     * Returns null before onCreateView runs.
     */
    public TextView getButton() {
        return button;
    }
}
