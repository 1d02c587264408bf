/*
 * Checks the asset screens as a signed-in client: the list of the client's assets, the switch to
 * private and public assets with paging and search, and the details screen opened from a row or by
 * id through BeldabexUi. Each test waits on RecyclerView row counts and reads row texts by view
 * id. On the details screen the label and value lists are read in parallel, so a label's index
 * finds its value.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;

/** Assets: the account tab's "Assets" row opens AssetsActivity (no extras, request 4007). */
public class AssetsTest extends SelfServiceScreens {

    @Test
    public void aClientListsHisAssetsAndOpensOne() {
        signedIn(CLIENT, CLIENT_PASSWORD);
        AssetsActivity assets = open(AssetsActivity.class, new Intent());
        RecyclerView list = assets.findViewById(R.id.assets_recycler_view);
        waitUntil("the private assets", () -> count(list) == 5);
        List<String> names = texts(list, R.id.assetname_tv);
        assertTrue(names.toString(), names.contains("Casey's laptop"));

        row(list, 0).findViewById(R.id.asset_item_lyout).performClick();
        AssetDetailsActivity details = next(assets);
        RecyclerView rows = details.findViewById(R.id.asset_details_recyclerview);
        waitUntil("the asset's details", () -> count(rows) > 0);
        List<String> keys = texts(rows, R.id.assetdetail_type);
        List<String> values = texts(rows, R.id.assetdetail_desc);
        // indexOf on the labels gives the position of the matching value, since both lists come
        // from the same rows.
        assertEquals("Casey's laptop", values.get(keys.indexOf("Asset")));
        assertEquals("PF-3X9K2L", values.get(keys.indexOf("Serial number")));
        // The expected value keeps the leading space the details screen puts before the formatted
        // date.
        assertEquals(" Jan 01, 2026", values.get(keys.indexOf("Warranty until")));
    }

    @Test
    public void privateAndPublicPagesByTwentyAndSearchNarrowsIt() throws Exception {
        signedIn(CLIENT, CLIENT_PASSWORD);
        // A bare Activity hosts the call, showing that the entry point needs nothing from the
        // app's own screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexUi.showAssets(host);
        AssetsActivity assets = next(host);
        RecyclerView list = assets.findViewById(R.id.assets_recycler_view);
        waitUntil("the private assets", () -> count(list) == 5);

        // The two-argument call: Robolectric's one-argument one reports the pick twice.
        ((Spinner) assets.findViewById(R.id.asset_access)).setSelection(1, false);
        // Each pass scrolls to the last row and lays the list out again so it can ask for the next
        // page. Twenty rows and then three give the 23 awaited.
        waitUntil("both pages of private and public assets", () -> {
            list.scrollToPosition(count(list) - 1);
            layOut(list);
            return count(list) == 23;
        });
        List<String> names = texts(list, R.id.assetname_tv);
        // 23 distinct names mean no row is repeated across the two pages.
        assertEquals(23, new HashSet<>(names).size());
        // Positions 20 to 22 are the second page, in the server's order.
        assertEquals(List.of("Pool laptop 16", "Pool laptop 17", "Floor 18 printer"), names.subList(20, 23));

        Toolbar toolbar = assets.findViewById(R.id.assets_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search_item);
        // The search item is expanded first so its SearchView is in place to take the submitted
        // query.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("printer", true);
        // Seven rows remain, and each must contain "printer" in any case.
        waitUntil("the printers", () -> count(list) == 7);
        for (String name : texts(list, R.id.assetname_tv)) {
            assertTrue(name, name.toLowerCase().contains("printer"));
        }
        ((SearchView) search.getActionView()).setQuery("no such asset", true);
        waitUntil("the empty list", () -> assets.findViewById(R.id.empty_assetsview).getVisibility() == View.VISIBLE);
        assertEquals("No Assets Found", ((TextView) assets.findViewById(R.id.empty_assetsview)).getText().toString());
    }

    @Test
    public void aSingleAssetOpensByIdButNotAnotherUsersPrivateOne() throws Exception {
        signedIn(CLIENT, CLIENT_PASSWORD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 8 opens and shows its details; id 6 is refused, with the reload layout shown and no
        // detail rows.
        BeldabexUi.showSingleAsset(host, 8);
        AssetDetailsActivity shared = next(host);
        RecyclerView rows = shared.findViewById(R.id.asset_details_recyclerview);
        waitUntil("the asset's details", () -> count(rows) > 0);
        assertTrue(texts(rows, R.id.assetdetail_desc).contains("Pool laptop 01"));

        BeldabexUi.showSingleAsset(host, 6);
        AssetDetailsActivity others = next(host);
        waitUntil("the refusal", () -> others.findViewById(R.id.reload_lyout).getVisibility() == View.VISIBLE);
        assertEquals(0, count(others.findViewById(R.id.asset_details_recyclerview)));
    }
}
