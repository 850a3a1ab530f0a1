package fhp.hlhj.giantfold.shop;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AdapterView;

import org.junit.Test;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.JdCodeAty;
import fhp.hlhj.giantfold.activity.malls.JdSearchAty;
import fhp.hlhj.giantfold.activity.malls.JingDongAty;
import fhp.hlhj.giantfold.activity.malls.TabBaoAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B9: the Taobao and JD demo screens, reached by their intents. */
public class DemoScreensTest extends ShopTest {
    @Test
    public void demoScreensShowTheirContent() {
        TabBaoAty taobao = open(TabBaoAty.class);
        RecyclerView list = taobao.findViewById(R.id.recyclerview);
        // One header row with the category grid, then five goods rows.
        assertEquals(1 + 5, list.getAdapter().getItemCount());
        // Row 5 is the last goods row.
        assertTrue(texts(row(list, 5)).contains("4"));
        AdapterView<?> head = row(list, 0).findViewById(R.id.gridView);
        assertEquals(8, head.getCount());
        assertTrue(item(head, 7).contains("8"));

        JingDongAty jd = open(JingDongAty.class);
        RecyclerView jdList = jd.findViewById(R.id.recyclerview);
        // One header row, then eight goods rows.
        assertEquals(1 + 8, jdList.getAdapter().getItemCount());
        assertTrue(texts(row(jdList, 1)).contains("10.00"));
        assertEquals(8, ((AdapterView<?>) row(jdList, 0).findViewById(R.id.gridView)).getCount());

        JdSearchAty search = open(JdSearchAty.class);
        assertTrue(texts(search.getWindow().getDecorView()).contains("京东搜索"));

        WebView web = open(JdCodeAty.class).findViewById(R.id.webView);
        // This screen loads html data rather than a URL, so the check is on the loaded data.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("checkPlatform()"));
    }
}
