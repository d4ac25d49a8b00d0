package com.sydevia.activity.cloud.view;

import android.view.View;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalCloudServerFragmentTest {

    @Test
    public void theCloudTabListsNoPlanForACameraWithoutCloudService() {
        MainScreen.logInWithOneCamera("gus");
        MainActivity main = MainScreen.open();

        MainScreen.tapTab(main, R.id.btn_cloud_service);

        LocalCloudServerFragment cloud = main.cloudServerFragment;
        assertTrue(cloud.isVisible());
        // The camera's abilities are queried; the stand-in's camera has no cloud service (no plan
        // bought), so the list that comes back is empty and the empty view shows.
        MainScreen.waitFor(() -> cloud.adapter.items);
        assertEquals(0, cloud.adapter.getItemCount());
        assertEquals(View.VISIBLE, cloud.emptyLayout.getVisibility());
    }
}
