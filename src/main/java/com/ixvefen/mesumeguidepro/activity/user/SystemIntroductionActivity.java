package com.ixvefen.mesumeguidepro.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.AppState;

/**
 * Loads the fixed introduction images into their views and shows the app version.
 */
public class SystemIntroductionActivity extends BaseActivity {
    @BindView(R.id.version_text)
    TextView version_text;
    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_about_system);
    }

    @Override
    public void initData() {
        // titleText is set here instead of in setupContentView as the other screens do, so
        // whatever reads it must run after initData.
        titleText = getString(R.string.system_instructions);
        ImageView imageView = findViewById(R.id.image10);
        // Each image goes through the image loader rather than being set directly, so decoding
        // does not block the UI thread.
        Glide.with(context)
                .load(R.drawable.ten)
                .dontAnimate()
                .into(imageView);

        ImageView imageView8 = findViewById(R.id.image11);
        Glide.with(context)
                .load(R.drawable.elevn)
                .dontAnimate()
                .into(imageView8);

        ImageView imageView11 = findViewById(R.id.image12);
        Glide.with(context)
                .load(R.drawable.telow)
                .dontAnimate()
                .into(imageView11);
        ImageView imageView1 = findViewById(R.id.image9);
        Glide.with(context)
                .load(R.drawable.nine)
                .dontAnimate()
                .into(imageView1);
        ImageView imageView2 = findViewById(R.id.image8);
        Glide.with(context)
                .load(R.drawable.eight)
                .dontAnimate()
                .into(imageView2);

        ImageView imageView3 = findViewById(R.id.image7);
        Glide.with(context)
                .load(R.drawable.seven)
                .dontAnimate()
                .into(imageView3);
        ImageView imageView4 = findViewById(R.id.image6);
        Glide.with(context)
                .load(R.drawable.six)
                .dontAnimate()
                .into(imageView4);
        ImageView imageView5 = findViewById(R.id.image5);
        Glide.with(context)
                .load(R.drawable.five)
                .dontAnimate()
                .into(imageView5);

        ImageView image5 = findViewById(R.id.image4);
        Glide.with(context)
                .load(R.drawable.four)
                .dontAnimate()
                .into(image5);
        ImageView image3 = findViewById(R.id.image3);
        Glide.with(context)
                .load(R.drawable.three)
                .dontAnimate()
                .into(image3);
        // Shows whatever AppState.versionName holds at this moment; a null leaves the text empty.
        version_text.setText(AppState.versionName);
    }
}
