/*
 * Runs the guide's home screen. The search button opens a fresh ExhibitSearchDialog, the submitted
 * number becomes exhibitId, and openExhibit shows the exhibit fragment while hiding the search
 * button. closeExhibit and the back key reverse that, and back also stops the shared PlayService.
 * Shop items for AppState.museumId are fetched into AppState.allXunBao when the screen starts.
 */
package com.ixvefen.mesumeguidepro;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.activity.ar.ArExhibitFragment;
import com.ixvefen.mesumeguidepro.activity.ar.PlayService;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitSearchDialog;
import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;
import com.ixvefen.util.AppState;

import rx.Subscriber;

/**
 * The guide of a downloaded museum: an exhibit number entered in ExhibitSearchDialog opens that
 * exhibit in ArExhibitFragment, which is shown and hidden per exhibit rather than rebuilt. The
 * museum's shop items are loaded first, for the exhibit's shop button.
 */
public class MainActivity extends BaseActivity implements ExhibitSearchDialog.SubmitListener {

    /**
     * Created in initData, and stopped both when back closes the exhibit and in onDestroy.
     */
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
                // A new dialog is built each time; onSubmit dismisses whichever one was opened
                // last.
                searchDialog = new ExhibitSearchDialog();
                searchDialog.show(getFragmentManager(), "search");
            }
        });
        // Cleared before the request so that a failed fetch leaves no items from an earlier load;
        // onError does nothing else.
        AppState.allXunBao.clear();
        new ApiService().fetchXunBao(new Subscriber<XunBaoData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(XunBaoData xunBaoData) {
                // Replaced, not appended, so the list holds only this reply's items.
                AppState.allXunBao.clear();
                AppState.allXunBao.addAll(xunBaoData.getRes());
            }
        }, AppState.museumId);
    }

    @Override
    public void onSubmit(String content) {
        searchDialog.dismiss();
        // Trimmed so that spaces typed around the number do not reach the exhibit lookup.
        exhibitId = content.trim();
        openExhibit();
    }

    /**
     * The first exhibit adds the fragment, whose view creation loads exhibitId; later ones show it
     * again with exhibitClosed set, so onHiddenChanged reloads.
     */
    public void openExhibit() {
        findViewById(R.id.main_search).setVisibility(View.GONE);
        if (exhibitFragment == null) {
            exhibitFragment = new ArExhibitFragment();
            getFragmentManager().beginTransaction().add(R.id.main_exhibit, exhibitFragment).commit();
        } else {
            AppState.exhibitClosed = true;
            getFragmentManager().beginTransaction().show(exhibitFragment).commit();
        }
    }

    public void closeExhibit() {
        findViewById(R.id.main_search).setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().hide(exhibitFragment).commit();
    }

    public void openThreeD() {
        // threeDUrl goes out as the "td" extra; it is whatever value was last assigned, possibly
        // null.
        startActivity(new Intent(context, ThreeDActivity.class).putExtra("td", threeDUrl));
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible exhibit, setting exhibitClosed as openExhibit does, and only
        // leaves the screen when no exhibit is showing.
        if (exhibitFragment != null && !exhibitFragment.isHidden()) {
            AppState.exhibitClosed = true;
            closeExhibit();
            // Audio stops when the exhibit closes so that it does not keep playing under the
            // search screen.
            playService.stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player that onBackPressed may not have stopped, for example when the screen
        // is destroyed while the exhibit is open.
        playService.stop();
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }
}
