/*
 * Inflates the menu layout, attaches this fragment as click listener to every id in ROWS, and
 * routes each tap (after counting it with ActionTracker) to a screen, the favourites dialog, the
 * share screen or the language switch. Favourites needs AppState.token. Without it the tap opens
 * login instead. With it the list is fetched under a ProgressSubscriber and shown in a dialog
 * whose rows open ExhibitCollectionActivity with that row's exhibit id. The language switch flips
 * AppState.language, leaves a flag in shared preferences and restarts HomeActivity, finishing the
 * host activity.
 */
package com.ixvefen.mesumeguidepro.activity.start.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.FavoriteExhibitsData;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitCollectionActivity;
import com.ixvefen.mesumeguidepro.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguidepro.activity.home.HelpActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.mesumeguidepro.activity.user.MyCommentActivity;
import com.ixvefen.mesumeguidepro.activity.user.QrcodeActivity;
import com.ixvefen.mesumeguidepro.activity.user.RebindPhoneActivity;
import com.ixvefen.mesumeguidepro.activity.user.SeverInfoActivity;
import com.ixvefen.mesumeguidepro.activity.user.SystemIntroductionActivity;
import com.ixvefen.mesumeguidepro.adapter.FavoriteAdapter;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;

/**
 * The "mine" page of HomeActivity: one row per user screen, the favourites list and the language
 * switch.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_menu, since onCreateView calls setOnClickListener on every
     * findViewById result; an id missing from the layout gives a NullPointerException there. An id
     * added here also needs a case in onClick, or tapping it only gets counted.
     */
    private static final int[] ROWS = {R.id.menu_comment, R.id.menu_favorites, R.id.menu_qrcode, R.id.menu_rebind,
            R.id.menu_login, R.id.menu_feedback, R.id.menu_server, R.id.menu_system, R.id.menu_help, R.id.menu_share,
            R.id.menu_language};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Counted before the switch, so every row tap is tracked, including a favourites tap that
        // ends in the login redirect.
        ActionTracker.track();
        switch (v.getId()) {
            case R.id.menu_comment:
                open(MyCommentActivity.class);
                break;
            case R.id.menu_favorites:
                showFavorites();
                break;
            case R.id.menu_qrcode:
                open(QrcodeActivity.class);
                break;
            case R.id.menu_rebind:
                open(RebindPhoneActivity.class);
                break;
            case R.id.menu_login:
                open(LoginActivity.class);
                break;
            case R.id.menu_feedback:
                open(FeedBackActivity.class);
                break;
            case R.id.menu_server:
                open(SeverInfoActivity.class);
                break;
            case R.id.menu_system:
                open(SystemIntroductionActivity.class);
                break;
            case R.id.menu_help:
                open(HelpActivity.class);
                break;
            case R.id.menu_share:
                // The share screen gets fixed extras: the download page link, the app name as its
                // name, and an empty description and image URL.
                startActivity(new Intent(getActivity(), ShareActivity.class).putExtra("menu", "menu")
                        .putExtra("url", "https://www.download.example").putExtra("nameMain", getString(R.string.app_name))
                        .putExtra("desC", "").putExtra("imgUrl", ""));
                break;
            case R.id.menu_language:
                switchLanguage();
                break;
        }
    }

    /**
     * Starts the given activity with no extras; the parameter is a raw Class, so any activity
     * class is accepted.
     */
    private void open(Class activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /**
     * Lists the user's favourites in a dialog; a row opens that exhibit. Needs a login first.
     */
    private void showFavorites() {
        // Only a null token counts as logged out; any non-null value goes on to the request.
        if (AppState.token == null) {
            open(LoginActivity.class);
            return;
        }
        ResultCallback<FavoriteExhibitsData> callback = new ResultCallback<FavoriteExhibitsData>() {
            @Override
            public void onSuccess(final FavoriteExhibitsData data) {
                // The dialog is built when the reply arrives, using the activity the fragment is
                // attached to at that moment.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_favorites)
                        .setAdapter(new FavoriteAdapter(getActivity(), data.getRes()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Which is the tapped row's position, used to index the same list
                                // the adapter was built from, so row and exhibit line up.
                                startActivity(new Intent(getActivity(), ExhibitCollectionActivity.class)
                                        .putExtra("exId", data.getRes().get(which).getExhibit_id()));
                            }
                        }).show();
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        new ApiService().fetchFavoriteExhibits(new ProgressSubscriber<FavoriteExhibitsData>(callback, getActivity()), AppState.token);
    }

    /**
     * Toggles between Chinese and English, flags the change for HomeActivity's "language_change"
     * event and starts the home screen again in the new language.
     */
    private void switchLanguage() {
        // "zh" becomes "en", and any other value, including "en", becomes "zh".
        AppState.language = AppState.language.equals("zh") ? "en" : "zh";
        // The apply() call updates the in-memory preferences at once and writes to disk later, so
        // the HomeActivity started next in this process already reads true.
        getActivity().getSharedPreferences("language_change", Context.MODE_PRIVATE).edit().putBoolean("language_change", true).apply();
        // HomeActivity is started before the host finishes, so Back does not return to the screen
        // in the old language.
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }
}
