/*
 * Robolectric tests of the app's list adapters. Each adapter is shown alone as the activity's
 * content and checked through the texts, colours, drawables and click callbacks of its bound rows.
 * Row data is built from JSON with Gson, so each case states only the fields its row uses. Glide
 * requests are paused in setUp, and clicks are stored as strings so that their order can be
 * checked at the end.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.http.models.MapSearchEntity;
import com.ixvefen.http.models.NewsListEntity;
import com.ixvefen.http.models.SearchInfo;
import com.ixvefen.http.models.SelectData;
import com.ixvefen.http.models.TopExhibitData;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitActivity;
import com.ixvefen.mesumeguidepro.adapter.CommentAdapter;
import com.ixvefen.mesumeguidepro.adapter.CultureAdapter;
import com.ixvefen.mesumeguidepro.adapter.ExhibitSectionAdapter;
import com.ixvefen.mesumeguidepro.adapter.FloorAdapter;
import com.ixvefen.mesumeguidepro.adapter.MapSearchAdapter;
import com.ixvefen.mesumeguidepro.adapter.NewsDotAdapter;
import com.ixvefen.mesumeguidepro.adapter.NewsListAdapter;
import com.ixvefen.mesumeguidepro.adapter.SearchAdapter;
import com.ixvefen.mesumeguidepro.adapter.TopExhibitAdapter;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersJobTest {
    private Activity activity;
    /**
     * Filled by the click listeners in call order, for example "search 1", so one assertion can
     * check every callback.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // image loads stay queued: nothing is fetched from the CDN
        Glide.with(activity);
        idle();
        Glide.with(activity).pauseRequests();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keys are unquoted and strings single-quoted, which Gson's lenient reading accepts. Copying
     * into an ArrayList gives the adapters a list they can resize.
     */
    private static <T> List<T> list(String json, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    /**
     * Setting the content view and idling runs layout, so the rows exist as children when the test
     * reads them.
     */
    private <V extends ViewGroup> V show(V list) {
        activity.setContentView(list);
        idle();
        return list;
    }

    private ListView listOf(BaseAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return show(list);
    }

    private RecyclerView recyclerOf(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return show(list);
    }

    /**
     * A down and then an up at the same point 50ms later, sent straight to the view rather than
     * through the window.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listAdaptersBindTheirRows() {
        String texts = TestSupport.visibleTexts(listOf(new CultureAdapter(activity, list(
                "[{museum_name:'城市历史博物馆',address:'人民路1号'},{museum_name:'江南丝绸馆',address:'湖滨路8号'}]",
                SelectData.CultureEntity[].class))));
        // The message argument prints every visible text when the check fails.
        assertTrue(texts, texts.contains("城市历史博物馆") && texts.contains("人民路1号") && texts.contains("湖滨路8号"));
        texts = TestSupport.visibleTexts(listOf(new MapSearchAdapter(activity, list(
                "[{name:'青铜鼎',description:'西周青铜礼器'}]", MapSearchEntity[].class))));
        assertTrue(texts, texts.contains("青铜鼎") && texts.contains("西周青铜礼器"));
        texts = TestSupport.visibleTexts(listOf(new NewsListAdapter(activity, list(
                "[{title:'青铜器特展开幕',createdate:'2024-05-01'}]", NewsListEntity.ResEntity[].class))));
        assertTrue(texts, texts.contains("青铜器特展开幕") && texts.contains("2024-05-01"));

        FloorAdapter floors = new FloorAdapter(activity, Arrays.asList(1, 2, 3));
        ListView floorList = listOf(floors);
        // Floors 1, 2 and 3 show as 1F, 2F and 3F, and each text ends with a newline in
        // visibleTexts, as the expected string shows.
        assertEquals("1F\n2F\n3F\n", TestSupport.visibleTexts(floorList));
        // Selecting index 2 and rebinding must turn only the third row black and leave the other
        // two gray.
        floors.setSelectedPosition(2);
        floors.notifyDataSetChanged();
        idle();
        for (int i = 0; i < 3; i++) {
            TextView floor = floorList.getChildAt(i).findViewById(R.id.floor_text);
            assertEquals(i == 2 ? Color.BLACK : Color.GRAY, floor.getCurrentTextColor());
        }
    }

    @Test
    public void recyclerAdaptersBindTheirItemsAndHandleClicks() {
        // Two dots with values 0 and 1: the row at index 1 must use news_round_dot_y and index 0
        // news_round_dot_w, told apart by the resource each drawable was created from.
        RecyclerView dots = recyclerOf(new NewsDotAdapter(activity, Arrays.asList(0, 1)));
        for (int i = 0; i < 2; i++) {
            ImageView dot = dots.getChildAt(i).findViewById(R.id.news_dot);
            assertEquals(i == 1 ? R.drawable.news_round_dot_y : R.drawable.news_round_dot_w,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }

        SearchAdapter search = new SearchAdapter(activity, list(
                "[{name:'青铜鼎',description:'西周'},{name:'玉璧',description:'汉代'}]", SearchInfo[].class));
        search.setListener(position -> clicks.add("search " + position));
        RecyclerView searchList = recyclerOf(search);
        String texts = TestSupport.visibleTexts(searchList);
        assertTrue(texts, texts.contains("玉璧") && texts.contains("汉代"));
        // Taps the second search row, whose listener records "search 1".
        searchList.getChildAt(1).performClick();

        TopExhibitAdapter top = new TopExhibitAdapter(activity, list(
                "[{name:'青铜鼎',listorder:'1'},{name:'玉璧',listorder:'3.0'}]", TopExhibitData.ExhibitsEntity[].class));
        top.setSelectedPosition(1);
        top.setListener(new TopExhibitAdapter.OnTopItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.add("top " + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                clicks.add("long " + position);
            }
        });
        RecyclerView topList = recyclerOf(top);
        // The listorder "3.0" shows as No.3, so the number is printed without its fraction, and
        // each number comes before its name.
        assertEquals("No.1\n青铜鼎\nNo.3\n玉璧\n", TestSupport.visibleTexts(topList));
        // The selected row's number background takes map_yellow, and the other row takes
        // map_yellow_no.
        for (int i = 0; i < 2; i++) {
            View number = topList.getChildAt(i).findViewById(R.id.text_number);
            assertEquals(activity.getResources().getColor(i == 1 ? R.color.map_yellow : R.color.map_yellow_no),
                    ((ColorDrawable) number.getBackground()).getColor());
        }
        topList.getChildAt(1).performClick();
        topList.getChildAt(0).performLongClick();
        // The order shows that each click reached its listener at once: the search tap, then the
        // top tap, then the long press on the first row.
        assertEquals(Arrays.asList("search 1", "top 1", "long 0"), clicks);

        // a liked comment's row takes no more likes; its holder takes them again for an unliked one
        List<ExhibitCommentEntitiy.CommentsEntity> comments = list(
                "[{content:'铭文很清楚'},{content:'讲解很好'}]", ExhibitCommentEntitiy.CommentsEntity[].class);
        comments.get(0).setLike(true);
        CommentAdapter commentAdapter = new CommentAdapter(activity, comments, "");
        RecyclerView commentList = recyclerOf(commentAdapter);
        View likedRow = commentList.getChildAt(0).findViewById(R.id.comment_layout);
        assertFalse(likedRow.isEnabled());
        // Rebinding the same holder to the unliked second comment must enable the row again, so
        // binding sets the enabled state both ways and does not only disable it.
        commentAdapter.bindViewHolder(commentList.getChildViewHolder(commentList.getChildAt(0)), 1);
        assertTrue(likedRow.isEnabled());
    }

    @Test
    public void sectionAdapterShowsHeadersAndGridsAndOpensTheTappedExhibit() {
        RecyclerView sections = recyclerOf(new ExhibitSectionAdapter(activity, list(
                "[{exhibition:'一号展厅',exhibits:[{exhibit_id:'101',name:'青铜鼎'}]},"
                        + "{exhibition:'二号展厅',exhibits:[{exhibit_id:'102',name:'青花瓷瓶'},{exhibit_id:'103',name:'玉璧'}]}]",
                IndexSearchMY.ResEntity[].class)));
        // Each hall becomes a header text followed by the names of its exhibits, in the order the
        // data gives.
        assertEquals("一 一号展厅 一\n青铜鼎\n一 二号展厅 一\n青花瓷瓶\n玉璧\n", TestSupport.visibleTexts(sections));

        // Each outer row holds a hall's header and its grid, so child 1 is the second hall, and
        // its cell 1 is the exhibit with id 103.
        RecyclerView grid = sections.getChildAt(1).findViewById(R.id.gridView);
        View cell = grid.getChildAt(1);
        assertEquals(View.GONE, cell.findViewById(R.id.imageview).getVisibility());
        // The tap goes to the grid itself at a point 5px inside the cell, so the grid's own touch
        // handling has to find the item.
        tap(grid, cell.getLeft() + 5, cell.getTop() + 5);
        // Robolectric records the started intent instead of launching it; its extras must carry
        // the tapped exhibit's id and a search flag set to true.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("103", started.getStringExtra("exId"));
        assertTrue(started.getBooleanExtra("search", false));
        // The last TCAgent event must hold the exhibit's name as both the key and the value of its
        // params.
        assertEquals("玉璧", TCAgent.events.get(TCAgent.events.size() - 1).params.get("玉璧"));
    }
}
