package app;

/**
 * Told when a layer's content has been laid out in the MapView.
 */
public interface LayerListener {
    /**
     * Takes no arguments; a listener reads whatever state it needs itself.
     */
    void onLoaded();
}
