/*
 * Drives the news tab against the in-process backend: articles are seeded into server.news before
 * login, then the tab is opened and its list, pull-to-refresh, load-more, per-company filtering
 * and the detail screen are checked. article seeds one article, and openTab clicks a bottom-bar
 * item and returns the fragment's view. drag fakes a vertical swipe, and rowText reads a text view
 * from a row that is already laid out. The detail test follows a tapped inline image into the
 * picture preview, using the spans the body text carries.
 */
package com.belmevia.futurearkpersonal.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.backend.BackendServer;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.news.NewsInfoActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.news.PicturePreviewActivity;
import com.belmevia.futurearkpersonal.ui.fragment.main.NewsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

public class NewsJobsTest extends JobTest {

    /** Puts an article of the default company on the server; returns it. */
    private JsonObject article(String id, String title, String coverPic, String html) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("companyId", BackendServer.DEFAULT_COMPANY);
        a.addProperty("typeId1", 1);
        a.addProperty("title", title);
        // The day digit is id.length() % 9 + 1, so it always falls in 1..9 and the string stays
        // well formed; every two-character id such as "91" gets day 3.
        a.addProperty("pubTime", "2024-03-0" + (id.length() % 9 + 1) + " 08:00:00");
        a.addProperty("coverPic", coverPic);
        a.addProperty("context", html);
        // Stored under its id, so seeding the same id twice replaces the earlier article.
        server.news.put(id, a);
        return a;
    }

    /** Taps the 资讯 tab. */
    static View openTab(MainActivity main, int tab, Class<? extends android.support.v4.app.Fragment> page) {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(tab).performClick();
        // Settling after the click lets the fragment attach before page looks it up.
        settle();
        return page(main, page);
    }

    /** A finger dragged down (dy &gt; 0) or up over the view. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px inside the edge it moves away from. With a height of 800 and dy
        // = -400, y goes 790, 590, 390.
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        // All four events share downTime t and are 20 ms apart. The two moves reach half and then
        // all of dy, so the view sees a continuous drag before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // idle until the holder exists before reading it.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListShowsFirstPageRefreshesAndLoadsMore() {
        // Nine extra articles with ids 91 to 99. Together with the server's seeded ones, the first
        // page is expected to hold 10 rows and load-more to bring that to 12.
        for (int k = 1; k <= 9; k++) {
            article("9" + k, "资讯" + k, "seed/news1.png", "<p>正文" + k + "</p>");
        }
        MainActivity main = login("13800000011", "20190001");
        View page = openTab(main, 1, NewsFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("冬季安全用气提示", rowText(list, 0, R.id.title_tv));
        // The top row is expected to match the first article in server.news's iteration order.
        assertEquals(server.news.values().iterator().next().get("pubTime").getAsString(), rowText(list, 0, R.id.time_tv));

        // Only the server copy changes, so "(更新)" can appear only after a refresh reloads the
        // list.
        server.news.values().iterator().next().addProperty("title", "冬季安全用气提示(更新)");
        // A positive dy drags downward, which is the pull-to-refresh gesture.
        drag(page.findViewById(R.id.refreshLayout), 400);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && rowText(list, 0, R.id.title_tv).endsWith("(更新)"));
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to the last loaded row and then dragging upward triggers the load of the next
        // page.
        list.scrollToPosition(9);
        settle();
        drag(page.findViewById(R.id.refreshLayout), -400);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void newsListShowsTheNewsOfTheUsersOwnCompany() {
        // 30190001 belongs to the second seeded company, which has one article.
        MainActivity main = login("13800000013", "30190001");
        RecyclerView list = openTab(main, 1, NewsFragment.class).findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("新区营业厅开业", rowText(list, 0, R.id.title_tv));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void newsDetailRendersBodyAndPreviewsTappedImage() {
        // Image sources are full URLs under BASE_PIC_URL, so the preview receives the same strings
        // the body contains.
        String pic = URLConstant.BASE_PIC_URL + "seed/";
        article("95", "新表安装图解", "seed/news2.png",
                "<p>第一步</p><img src=\"" + pic + "banner1.png\"><p>第二步</p><img src=\"" + pic + "banner2.png\">");
        MainActivity main = login("13800000012", "20190001");
        View page = openTab(main, 1, NewsFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Position 3 is expected to be article "95", as the title check on the detail screen
        // confirms.
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        NewsInfoActivity info = next(main, NewsInfoActivity.class);
        assertEquals("新表安装图解", text(info, R.id.title_tv));
        TextView body = info.findViewById(R.id.news_des_tv);
        idleUntil(() -> body.getText().toString().contains("第二步"));
        // Each <img> in the body is expected to become one ClickableSpan, so two images give two
        // spans in document order.
        ClickableSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        assertEquals(2, images.length);
        images[1].onClick(body);

        PicturePreviewActivity preview = next(info, PicturePreviewActivity.class);
        // Tapping the second of two images opens the preview at "2/2".
        assertEquals("2/2", text(preview, R.id.index_tv));
        assertTrue(preview.getIntent().getSerializableExtra("previewSelectList").toString().contains("banner2.png"));
    }
}
