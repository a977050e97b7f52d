/*
 * Opens account info, the playlists manager and the login in edit mode under the TV qualifiers and
 * moves through them with the remote. The home is reached through TvRemote.startHome, and each
 * later screen is started by the test itself from the intent the previous one queued, since
 * Robolectric only records started activities. The playlists manager is started directly with a
 * new intent, not from a home tile.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.mobile.AccountInfoActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.models.Playlist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The screens shared with the phone in their TV layouts (login and catalogue load are on
 * the way to every TV home), driven with the remote.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class TvSharedScreensTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    @Test
    public void accountInfoAndPlaylistsWorkInTheirTvLayouts() {
        NetPlayApp app = panel.app();
        HomeActivity home = startHome(app, "demo", "demo123");
        // The first OK closes the update offer; DOWN then four RIGHTs from settings reach the
        // account info tile.
        press(home, KEYCODE_DPAD_CENTER); // "Depois" on the update offer
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("btn_account_info", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);

        // The account screen is built from the intent the home queued, since starting it is left
        // to the test.
        AccountInfoActivity account = start(AccountInfoActivity.class, next(home));
        // The fields fill in after the start, so the test waits on the code before reading the
        // status.
        waitFor(() -> "demo".equals(text(account, R.id.tv_code_result)));
        assertEquals("Ativo", text(account, R.id.tv_status_result));
        assertEquals("btn_update_info", focusedId(account));
        press(account, KEYCODE_DPAD_RIGHT);
        assertEquals("btn_close_info", focusedId(account));
        press(account, KEYCODE_DPAD_CENTER);
        assertTrue(account.isFinishing());

        // the saved playlist: OK on the row loads it, its "Editar" opens the login to edit it
        PlaylistsManagerMobile playlists = start(PlaylistsManagerMobile.class, new Intent(app, PlaylistsManagerMobile.class));
        RecyclerView rows = playlists.findViewById(R.id.rv_added_playlists);
        // One row is expected: the demo playlist the login saved.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Servidor: Servidor Local", text(rows.getChildAt(0), R.id.tv_server));
        // The row's main area takes the focus first, and RIGHT moves to its edit area.
        rows.getChildAt(0).findViewById(R.id.constraint).requestFocus();
        press(playlists, KEYCODE_DPAD_RIGHT);
        assertEquals("constraint_edit", focusedId(playlists));
        press(playlists, KEYCODE_DPAD_CENTER);
        Intent edit = next(playlists);
        assertOpened(LoginActivity.class, edit);
        assertEquals("demo", ((Playlist) edit.getSerializableExtra("playlist")).getUsername());

        // Started with the playlist extra, the login shows its edit mode, with the title and
        // button text changed.
        LoginActivity login = start(LoginActivity.class, edit);
        assertEquals("Editar Acesso", text(login, R.id.tv_info));
        assertEquals("Salvar", text(login, R.id.btn_login));
    }
}
