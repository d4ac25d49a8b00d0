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
        // The stand-in's camera has no cloud service, so the list stays empty.
        MainScreen.waitFor(() -> cloud.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, cloud.adapter.getItemCount());
    }
}
