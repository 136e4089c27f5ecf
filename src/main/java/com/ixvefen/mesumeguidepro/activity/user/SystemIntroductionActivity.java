/*
 * Fills a help screen: ten drawable resources are loaded into image views image3 to image12
 * through Glide, and the app's version name goes into version_text. setupContentView only sets the
 * layout. initData does the rest and relies on the views already existing: version_text is bound
 * by annotation, while the image views are looked up by hand.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.AppState;

public class SystemIntroductionActivity extends BaseActivity {
    @BindView(R.id.version_text)
    TextView version_text;
    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_about_system);
    }

    @Override
    public void initData() {
        // The title is assigned here, after the layout was set in setupContentView.
        titleText = getString(R.string.system_instructions);
        ImageView image10 = findViewById(R.id.image10);
        // Glide decodes the drawable off the main thread, sized to the target view, and
        // dontAnimate shows it without a crossfade. The same pattern repeats for each image below.
        Glide.with(context)
                .load(R.drawable.ten)
                .dontAnimate()
                .into(image10);

        ImageView image11 = findViewById(R.id.image11);
        Glide.with(context)
                .load(R.drawable.elevn)
                .dontAnimate()
                .into(image11);

        ImageView image12 = findViewById(R.id.image12);
        Glide.with(context)
                .load(R.drawable.telow)
                .dontAnimate()
                .into(image12);
        ImageView image9 = findViewById(R.id.image9);
        Glide.with(context)
                .load(R.drawable.nine)
                .dontAnimate()
                .into(image9);
        ImageView image8 = findViewById(R.id.image8);
        Glide.with(context)
                .load(R.drawable.eight)
                .dontAnimate()
                .into(image8);

        ImageView image7 = findViewById(R.id.image7);
        Glide.with(context)
                .load(R.drawable.seven)
                .dontAnimate()
                .into(image7);
        ImageView image6 = findViewById(R.id.image6);
        Glide.with(context)
                .load(R.drawable.six)
                .dontAnimate()
                .into(image6);
        ImageView image5 = findViewById(R.id.image5);
        Glide.with(context)
                .load(R.drawable.five)
                .dontAnimate()
                .into(image5);

        ImageView image4 = findViewById(R.id.image4);
        Glide.with(context)
                .load(R.drawable.four)
                .dontAnimate()
                .into(image4);
        ImageView image3 = findViewById(R.id.image3);
        Glide.with(context)
                .load(R.drawable.three)
                .dontAnimate()
                .into(image3);
        // Shows AppState.versionName as is; a null value leaves the text empty.
        version_text.setText(AppState.versionName);
    }
}
