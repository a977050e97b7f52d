/*
 * Opens the phone live-channels screen over the catalogue that PhoneCatalogue loads and checks
 * category filtering, the grid/list switch, playing a channel and the parental PIN gate.
 * pickCategory opens the categories panel and clicks a row by position; here positions 1, 2 and 3
 * are Notícias, Esportes and the locked kids category. openWithKidsLocked stores a PIN and a lock
 * on category 3 before the screen is built, so the lock is already in place when the screen reads
 * it. Every change the screen makes in the background is awaited with waitFor before it is
 * checked.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.names;
import static com.torvotra.netplay.phone.PhoneCatalogue.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.PlayerActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.activities.mobile.CanaisActivity2;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Parental;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Live channels by category, grid or list, and the parental gate on a locked category. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CanaisTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
    }

    private static void pickCategory(CanaisActivity2 canais, int position) {
        canais.findViewById(R.id.btn_categories).performClick();
        RecyclerView categories = canais.findViewById(R.id.rv_categories);
        row(categories, 4, position).performClick();
    }

    @Test
    public void categoriesModeViewAndPlayingAChannel() {
        List<Intent> updates = new ArrayList<>();
        // Collects every UPDATE_GENERAL local broadcast, so the test can show that the grid/list
        // switch notifies other pages exactly once.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("UPDATE_GENERAL"));

        CanaisActivity2 canais = Robolectric.buildActivity(CanaisActivity2.class).setup().get();
        RecyclerView list = canais.findViewById(R.id.rv_conteudos);
        row(list, 6, 5);
        assertEquals("Todos", PhoneCatalogue.text(canais.getWindow().getDecorView(), R.id.btn_categories));

        pickCategory(canais, 2);
        // Both the adapter count and the laid-out children are awaited, since the adapter can
        // update before the rows are bound.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Esporte Total|Arena Futebol", names(list, R.id.name));
        assertEquals("Esportes", PhoneCatalogue.text(canais.getWindow().getDecorView(), R.id.btn_categories));

        // grid -> list: stored, and the search and favourites pages are told to redraw channels
        canais.findViewById(R.id.btn_extra).performClick();
        // Switching from grid stores mode_view 1 in the netplay preferences; the 0 passed here is
        // only the fallback for a missing key.
        assertEquals(1, app.getSharedPreferences("netplay", 0).getInt("mode_view", 0));
        waitFor(() -> updates.size() == 1);
        assertTrue(updates.get(0).getBooleanExtra("ischannel", false));
        waitFor(() -> list.getChildCount() == 2);
        // A btn_fav is expected in the rows only once the list layout is in use.
        assertNotNull(list.getChildAt(0).findViewById(R.id.btn_fav));

        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(canais).peekNextStartedActivity() != null);
        Intent player = shadowOf(canais).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The second Esportes row, Arena Futebol, is the channel with stream id 1004 handed to
        // PlayerActivity.
        assertEquals("1004", ((LiveChannel) player.getSerializableExtra("channel")).getStream_id());
    }

    /** With a PIN set and "Infantil" locked, the channels screen with all six listed. */
    private CanaisActivity2 openWithKidsLocked() {
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        Parental kids = new Parental();
        kids.setCategory_id("3");
        // The lock is written through offMain and is in place before the screen is built.
        offMain(() -> AppDatabase.getInstance(app).parentalLivesDao().insert(kids));

        CanaisActivity2 canais = Robolectric.buildActivity(CanaisActivity2.class).setup().get();
        row(canais.findViewById(R.id.rv_conteudos), 6, 5);
        return canais;
    }

    @Test
    public void lockedCategoryRefusesAWrongPinAndOpensWithTheRightOne() {
        CanaisActivity2 canais = openWithKidsLocked();
        RecyclerView list = canais.findViewById(R.id.rv_conteudos);
        pickCategory(canais, 3);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pin = ShadowDialog.getLatestDialog();
        PinView pinView = pin.findViewById(R.id.pinview);
        // Setting four digits is enough to trigger the check. A wrong PIN sets an error, keeps the
        // dialog up and leaves all 6 channels listed.
        pinView.setText("9999");
        assertEquals("Pin incorreto", pinView.getError().toString());
        assertTrue(pin.isShowing());
        assertEquals(6, list.getAdapter().getItemCount());

        // The right PIN closes the dialog, and only then does the list narrow to the two kids
        // channels.
        pinView.setText("1234");
        assertTrue(!pin.isShowing());
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Mundo Kids|Rádio Tom", names(list, R.id.name));

        // cancelling the PIN leaves the category as it was
        pickCategory(canais, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "Jornal 24h".equals(PhoneCatalogue.text(list.getChildAt(0), R.id.name)));
        pickCategory(canais, 3);
        // Waits for a dialog other than the first one, so the old dismissed dialog cannot satisfy
        // the check.
        waitFor(() -> ShadowDialog.getLatestDialog() != pin && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling hides the categories panel and keeps Notícias as the chosen category.
        assertEquals(View.GONE, canais.findViewById(R.id.container_categories).getVisibility());
        assertEquals("Notícias", PhoneCatalogue.text(canais.getWindow().getDecorView(), R.id.btn_categories));
    }

    @Test
    public void aRejectedFingerprintOpensOnePinForALockedCategoryOrChannel() throws Exception {
        ScreenSupport.fingerprintOn(app);
        CanaisActivity2 canais = openWithKidsLocked();
        RecyclerView list = canais.findViewById(R.id.rv_conteudos);
        pickCategory(canais, 3);
        // The count the test name asks for: after two rejected fingerprint attempts, one PIN
        // prompt.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(canais));
        ShadowDialog.getLatestDialog().cancel();

        // in "Todos" a channel of the locked category asks the same way
        row(list, 6, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Mundo Kids".equals(PhoneCatalogue.text(list.getChildAt(i), R.id.name))) list.getChildAt(i).performClick();
        }
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(canais));
    }
}
