/*
 * Shows one saved status full screen, chosen by the "position" extra as an index into
 * DownloadAdapter.stringList, with a back arrow that acts like the system back button.
 */
package com.welvetro.autodwonlaod.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvetro.autodwonlaod.Adapter.DownloadAdapter;
import com.welvetro.autodwonlaod.R;
import com.welvetro.autodwonlaod.databinding.ActivityDownloadShowBinding;
import com.bumptech.glide.Glide;

public class StatusPreviewActivity extends AppCompatActivity {

    private int selectedPosition;
    ActivityDownloadShowBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_download_show);

        binding.backPress.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Read and loaded in onResume, so the image is requested again each time the screen
            // comes back to the front. Position defaults to 0. An index outside the list throws,
            // and the catch leaves the view unloaded; otherwise Glide shows the launcher icon
            // until the image arrives.
            selectedPosition = getIntent().getIntExtra("position", 0);
            Glide.with(this).load(DownloadAdapter.stringList.get(selectedPosition)).placeholder(R.mipmap.ic_launcher).into(binding.statusFullView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
