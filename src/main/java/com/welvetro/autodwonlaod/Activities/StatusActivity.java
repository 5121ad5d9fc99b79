/*
 * Hosts the status browser for the chosen variant: a ViewPager of image, video and download pages,
 * with three header tabs, each paired with an indicator view. Tapping a tab and swiping both end
 * in the same state, where only the current page's indicator is visible and the filter icon shows
 * only on the download page. The filter dialog changes static fields in Common and asks
 * DownloadFragment to rebuild its list. Opening this screen also calls setFirTime(true);
 * HomeActivity picks this screen over PermissionActivity when getFirTime() is true.
 */
package com.welvetro.autodwonlaod.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvetro.autodwonlaod.Adapter.StatusViewPagerAdapter;
import com.welvetro.autodwonlaod.Common;
import com.welvetro.autodwonlaod.Fragments.DownloadFragment;
import com.welvetro.autodwonlaod.Fragments.ImageFragment;
import com.welvetro.autodwonlaod.Fragments.VideoFragment;
import com.welvetro.autodwonlaod.R;
import com.welvetro.autodwonlaod.WpPrefrence;

public class StatusActivity extends AppCompatActivity {

    ViewPager mainviewpager;
    LinearLayout imgStatusM, vidStatusM, downloadM;
    View imgStatusView, vidStatusView, downloadView;
    ImageView ic_filter;
    Dialog filterDialog;
    WpPrefrence pref;
    String headerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_status);

        // The header text comes from the "headerKey" extra. If the extras are missing, the
        // exception is printed and the layout's own text stays.
        try {
            headerKey = getIntent().getExtras().getString("headerKey");
            ((TextView) findViewById(R.id.headerTxt)).setText(headerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pref = new WpPrefrence(this);
        pref.setFirTime(true);

        imgStatusM = findViewById(R.id.img_status_m);
        vidStatusM = findViewById(R.id.vid_status_m);
        downloadM = findViewById(R.id.download_m);

        mainviewpager = findViewById(R.id.mainviewpager);

        imgStatusView = findViewById(R.id.imgStatusView);
        vidStatusView = findViewById(R.id.vidStatusView);
        downloadView = findViewById(R.id.downloadView);
        ic_filter = findViewById(R.id.ic_filter);
        ic_filter.setOnClickListener(view -> {
            showFilterDialog();
        });

        // Starts with the image indicator shown, to match page 0, which is the ViewPager's default
        // item.
        imgStatusView.setVisibility(View.VISIBLE);
        vidStatusView.setVisibility(View.INVISIBLE);
        downloadView.setVisibility(View.INVISIBLE);

        // The three tab handlers differ only in which indicator is visible, whether the filter
        // icon shows, and the page index (0, 1 or 2) set on the ViewPager. These indices follow
        // the order of addFragment in setupViewPager.
        imgStatusM.setOnClickListener(view -> {
            imgStatusView.setVisibility(View.VISIBLE);
            vidStatusView.setVisibility(View.INVISIBLE);
            downloadView.setVisibility(View.INVISIBLE);
            ic_filter.setVisibility(View.GONE);
            mainviewpager.setCurrentItem(0);


        });

        vidStatusM.setOnClickListener(view -> {
            imgStatusView.setVisibility(View.INVISIBLE);
            vidStatusView.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.INVISIBLE);
            ic_filter.setVisibility(View.GONE);
            mainviewpager.setCurrentItem(1);
        });

        downloadM.setOnClickListener(view -> {
            imgStatusView.setVisibility(View.INVISIBLE);
            vidStatusView.setVisibility(View.INVISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            ic_filter.setVisibility(View.VISIBLE);
            mainviewpager.setCurrentItem(2);
        });

        // Keeps the indicators in step when the user swipes instead of tapping a tab. This
        // listener sets the same views as the tab handlers, so either path gives the same look.
        mainviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {

                    // when position is 0 it is Image viewpager
                    imgStatusView.setVisibility(View.VISIBLE);
                    vidStatusView.setVisibility(View.INVISIBLE);
                    downloadView.setVisibility(View.INVISIBLE);
                    ic_filter.setVisibility(View.GONE);

                    mainviewpager.setCurrentItem(0);
                } else if (position == 1) {

                    //when position is 1 it is Video viewpager
                    imgStatusView.setVisibility(View.INVISIBLE);
                    vidStatusView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.INVISIBLE);
                    ic_filter.setVisibility(View.GONE);
                    mainviewpager.setCurrentItem(1);
                } else if (position == 2) {

                    //when position is 2 it is DownLoad viewpager
                    imgStatusView.setVisibility(View.INVISIBLE);
                    vidStatusView.setVisibility(View.INVISIBLE);
                    downloadView.setVisibility(View.VISIBLE);
                    ic_filter.setVisibility(View.VISIBLE);
                    mainviewpager.setCurrentItem(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setupViewPager(mainviewpager);

    }

    /**
     * The dialog and its listeners are built once, on first use, and reused after that. As a
     * result, the radio buttons keep their last checked state between openings.
     */
    public void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.setCancelable(true);

            if (filterDialog.getWindow() != null)
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            filterDialog.setContentView(R.layout.dialog_wstatus_filter);

            RadioButton rbtnAll = filterDialog.findViewById(R.id.rbtnAll);
            // The listener fires only when the checked state changes. Tapping the option that is
            // already checked does nothing: the list is not reloaded and the dialog stays open.
            rbtnAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The shared download list is emptied before DownloadFragment.listSavedFiles()
                    // runs for the new filter. Flags: all sets allData true, images sets
                    // selectedData true, video leaves both false.
                    Common.download.clear();
                    Common.allData = true;
                    Common.selectedData = false;
                    DownloadFragment.listSavedFiles();
                }
                // Dismiss also runs when this button becomes unchecked, not only when it is
                // checked.
                filterDialog.dismiss();


            });

            RadioButton rbtnImages = filterDialog.findViewById(R.id.rbtnImages);
            rbtnImages.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    Common.download.clear();
                    Common.allData = false;
                    Common.selectedData = true;
                    DownloadFragment.listSavedFiles();
                }
                filterDialog.dismiss();

            });


            RadioButton rbtnVideo = filterDialog.findViewById(R.id.rbtnVideo);
            rbtnVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    Common.download.clear();
                    Common.allData = false;
                    Common.selectedData = false;
                    DownloadFragment.listSavedFiles();
                }
                filterDialog.dismiss();

            });


            filterDialog.show();
        } else
            filterDialog.show();
    }

    /**
     * Adapter order fixes the page indices (ImageFragment 0, VideoFragment 1, DownloadFragment 2),
     * which the tab handlers and onPageSelected rely on.
     */
    private void setupViewPager(ViewPager mainviewpager) {
        StatusViewPagerAdapter adapter = new StatusViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImageFragment());
        adapter.addFragment(new VideoFragment());
        adapter.addFragment(new DownloadFragment());
        mainviewpager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
