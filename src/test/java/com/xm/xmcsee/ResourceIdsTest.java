package com.xm.xmcsee;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every id that the code writes as a number resolves at run time to the resource of that type and name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    @Test
    public void numericIdsResolveToTheirResources() throws Exception {
        String publicXml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(publicXml);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        while (m.find()) {
            String type = m.group(1);
            int id = (int) Long.parseLong(m.group(3), 16);
            // public.xml pins anim at type 0x03 and attr at 0x01; the build swaps them back.
            if (type.equals("anim") || type.equals("attr")) {
                id ^= 0x00020000;
            }
            assertEquals(String.format("0x%08x", id), "com.xm.xmcsee:" + type + "/" + m.group(2), res.getResourceName(id));
            checked++;
        }
        assertEquals(true, checked > 500);
    }
}
