package com.sydevia.fragment.mediafragment;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    @Test
    public void theMediaTabShowsThePictureAndVideoPages() {
        MainScreen.logInWithOneCamera("fay");
        MainActivity main = MainScreen.open();

        MainScreen.tapTab(main, R.id.btn_media);

        MediaFragment media = (MediaFragment) main.mediaFragment;
        assertTrue(media.isVisible());
        assertFalse(main.deviceFragment.isVisible());
        assertEquals(2, media.viewPager.getAdapter().getCount());
    }
}
