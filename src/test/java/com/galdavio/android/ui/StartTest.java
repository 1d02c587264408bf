package com.galdavio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.fragment.TenantListFragment;
import com.galdavio.android.R;

import org.junit.Test;

import harness.AppTest;

/** The app's start, from the launcher as the manifest declares it. */
public class StartTest extends AppTest {

    @Test
    public void aFreshInstallLandsOnTheTenantList() {
        SplashScreenActivity splash = launch();

        TenantActivity tenants = next(splash);

        Fragment shown = tenants.getSupportFragmentManager().findFragmentById(R.id.tenant_layout);
        assertEquals(TenantListFragment.class, shown.getClass());
        RecyclerView list = tenants.findViewById(R.id.recycler_view);
        assertNotNull(list);
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }

    @Test
    public void aSignedInUserLandsHome() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        idle();
        assertNotNull(home.findViewById(R.id.sdk_footer_layout));
    }
}
