package com.ixvefen.mesumeguidepro.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.l;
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
        ImageView imageView = (ImageView) findViewById(R.id.image10);
        // Each image goes through the image loader rather than being set directly, so decoding
        // does not block the UI thread.
        l.c(context)
                .a(R.drawable.ten)
                .i()
                .a(imageView);

        ImageView imageView8 = (ImageView) findViewById(R.id.image11);
        l.c(context)
                .a(R.drawable.elevn)
                .i()
                .a(imageView8);

        ImageView imageView11 = (ImageView) findViewById(R.id.image12);
        l.c(context)
                .a(R.drawable.telow)
                .i()
                .a(imageView11);
        ImageView imageView1 = (ImageView) findViewById(R.id.image9);
        l.c(context)
                .a(R.drawable.nine)
                .i()
                .a(imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.image8);
        l.c(context)
                .a(R.drawable.eight)
                .i()
                .a(imageView2);

        ImageView imageView3 = (ImageView) findViewById(R.id.image7);
        l.c(context)
                .a(R.drawable.seven)
                .i()
                .a(imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.image6);
        l.c(context)
                .a(R.drawable.six)
                .i()
                .a(imageView4);
        ImageView imageView5 = (ImageView) findViewById(R.id.image5);
        l.c(context)
                .a(R.drawable.five)
                .i()
                .a(imageView5);

        ImageView image5 = (ImageView) findViewById(R.id.image4);
        l.c(context)
                .a(R.drawable.four)
                .i()
                .a(image5);
        ImageView image3 = (ImageView) findViewById(R.id.image3);
        l.c(context)
                .a(R.drawable.three)
                .i()
                .a(image3);
        // Shows whatever AppState.versionName holds at this moment; a null leaves the text empty.
        version_text.setText(AppState.versionName);
    }
}
