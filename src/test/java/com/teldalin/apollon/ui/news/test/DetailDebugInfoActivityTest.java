/*
 * Checks that DetailDebugInfoActivity shows its "newsDetailInfo" string extra verbatim after a
 * DETAIL-INFO: prefix and two newlines, and shows null when the extra is absent.
 */
package com.teldalin.apollon.ui.news.test;

import android.content.Intent;
import android.widget.TextView;

import com.teldalin.apollon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailDebugInfoActivityTest {

    /**
     * A new activity is built on every call, so the second call sees the extra added after the
     * first call.
     */
    private String shownText(Intent intent) {
        DetailDebugInfoActivity activity = Robolectric.buildActivity(DetailDebugInfoActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.txt_detail_debug_info_info)).getText().toString();
    }

    @Test
    public void showsTheDetailInfoExtraOrNull() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDebugInfoActivity.class);
        assertEquals("DETAIL-INFO:null\n\n", shownText(intent));
        intent.putExtra("newsDetailInfo", "{\"newsId\":\"n1\"}");
        assertEquals("DETAIL-INFO:{\"newsId\":\"n1\"}\n\n", shownText(intent));
    }
}
