/*
 * Stand-in for io.adjoe.sdk.PlaytimeCatalogListener of the rewarded-games offerwall SDK (not served by
 * any registry). Told when the catalog screen (PlaytimeCatalogActivity) opens and closes.
 */
package io.adjoe.sdk;

public interface PlaytimeCatalogListener {
    void onCatalogOpened(String type);

    void onCatalogClosed(String type);
}
