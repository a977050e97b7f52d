package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.mobile.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Jobs 1 and 2: the home screen and its first page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
    }

    @Test
    public void homePageShowsCountsAndRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        assertEquals("6", text(home.getWindow().getDecorView(), R.id.tv_lives_count));
        assertEquals("5", text(home.getWindow().getDecorView(), R.id.tv_movies_count));
        assertEquals("3", text(home.getWindow().getDecorView(), R.id.tv_series_count));
        RecyclerView movies = home.findViewById(R.id.rv_movies_recent_added);
        PhoneCatalogue.row(movies, 5, 0);
        assertEquals("Tio Em Apuros", text(movies.getChildAt(0), R.id.ms_name));
    }
}
