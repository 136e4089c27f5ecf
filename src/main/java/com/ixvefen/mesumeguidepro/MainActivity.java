package com.ixvefen.mesumeguidepro;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.activity.ar.ArExhibitFragment;
import com.ixvefen.mesumeguidepro.activity.ar.PlayService;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitSearchDialog;
import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;
import com.ixvefen.util.AppState;

/**
 * The guide of a downloaded museum: an exhibit number entered in ExhibitSearchDialog opens that
 * exhibit in ArExhibitFragment, which is shown and hidden per exhibit rather than rebuilt.
 */
public class MainActivity extends BaseActivity implements ExhibitSearchDialog.SubmitListener {

    public PlayService playService;
    public String exhibitId;
    public String threeDUrl;

    ArExhibitFragment exhibitFragment;
    ExhibitSearchDialog searchDialog;

    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        playService = new PlayService();
        ((TextView) findViewById(R.id.main_title)).setText(AppState.museumName);
        findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog = new ExhibitSearchDialog();
                searchDialog.show(getFragmentManager(), "search");
            }
        });
    }

    @Override
    public void onSubmit(String content) {
        searchDialog.dismiss();
        exhibitId = content.trim();
        openExhibit();
    }

    /**
     * The first exhibit adds the fragment, whose view creation loads exhibitId; later ones show it
     * again with exhibitClosed set, so onHiddenChanged reloads.
     */
    public void openExhibit() {
        if (exhibitFragment == null) {
            exhibitFragment = new ArExhibitFragment();
            getFragmentManager().beginTransaction().add(R.id.main_exhibit, exhibitFragment).commit();
        } else {
            AppState.exhibitClosed = true;
            getFragmentManager().beginTransaction().show(exhibitFragment).commit();
        }
    }

    public void closeExhibit() {
        getFragmentManager().beginTransaction().hide(exhibitFragment).commit();
    }

    public void openThreeD() {
        startActivity(new Intent(context, ThreeDActivity.class).putExtra("td", threeDUrl));
    }

    @Override
    public void onBackPressed() {
        if (exhibitFragment != null && !exhibitFragment.isHidden()) {
            AppState.exhibitClosed = true;
            closeExhibit();
            playService.stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playService.stop();
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }
}
