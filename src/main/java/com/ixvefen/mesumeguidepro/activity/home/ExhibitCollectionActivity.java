package com.ixvefen.mesumeguidepro.activity.home;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.ExhibitData;

import rx.Subscriber;

/**
 * The exhibit screen for a favourite ("exId" extra), loaded through fetchCollectionExhibit and
 * bound by ExhibitCollectionActivity_ViewBinding.
 */
public class ExhibitCollectionActivity extends ExhibitActivity {

    /**
     * The exhibit comes from the favourites endpoint instead of the base fetch, keyed by
     * exhibitId.
     */
    @Override
    void fetchExhibit(Subscriber<ExhibitData> subscriber) {
        new ApiService().fetchCollectionExhibit(subscriber, exhibitId);
    }
}
