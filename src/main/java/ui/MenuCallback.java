package ui;

/**
 * Two hooks an implementer supplies to handle retry and next-level choices.
 */
public interface MenuCallback {
    void onRetry();
    void onNextLevel();
}
