/*
 * Builds a track picker over the player's current tracks. The constructor scans the tracks once
 * per type, in TRACK_TYPES order, and makes a TrackSelectionView only for types the stream has. It
 * records each tab in two parallel lists, tabTypes and tabViews. The pager adapter shows those
 * views as pages, and applySelection reads them back into new track selection parameters. Dialogs
 * are made through createForPlayer.
 */
package com.torvotra.netplay.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.ui.TrackSelectionView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvotra.netplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Faixas do stream em reprodução: uma aba (TrackSelectionView) por tipo que o stream tem - vídeo,
 * áudio, legendas. OK aplica a escolha aos parâmetros de seleção do player; Cancelar fecha sem mudar.
 */
public class TrackSelectionDialog extends AppCompatDialog {

    /**
     * Parallel to TRACK_TITLES by index, and this order also sets the tab order; an entry added
     * here needs its title at the same index.
     */
    private static final int[] TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private static final String[] TRACK_TITLES = {"Vídeo", "Áudio", "Legendas"};

    private final Player player;
    /**
     * Entry i of tabTypes and of tabViews is the same tab, so the pager, the titles and
     * applySelection all index both lists with one i.
     */
    private final List<Integer> tabTypes = new ArrayList<>();
    private final List<TrackSelectionView> tabViews = new ArrayList<>();

    /**
     * True when the player has at least one video, audio or subtitle track to choose from.
     */
    public static boolean willHaveContent(Player player) {
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            // Groups of other types give -1 here, so they alone do not count as content.
            if (indexOfType(group.getType()) >= 0) return true;
        }
        return false;
    }

    public static TrackSelectionDialog createForPlayer(Context context, Player player, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog(context, player);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    // OK: aplica e fecha
    public static void onClickPrimary(TrackSelectionDialog dialog, View view) {
        dialog.applySelection();
        dialog.dismiss();
    }

    // Cancelar
    public static void onClickSecondary(TrackSelectionDialog dialog, View view) {
        dialog.dismiss();
    }

    private TrackSelectionDialog(Context context, Player player) {
        super(context, R.style.TrackSelectionDialogThemeOverlay);
        this.player = player;
        setTitle(R.string.track_selection_title);
        setContentView(R.layout.track_selection_dialog);
        // Read once, so the tabs show the selection as it stood when the dialog was built.
        TrackSelectionParameters parameters = player.getTrackSelectionParameters();
        for (int i = 0; i < TRACK_TYPES.length; i++) {
            List<Tracks.Group> groups = new ArrayList<>();
            for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
                if (group.getType() == TRACK_TYPES[i]) groups.add(group);
            }
            // For example, a stream with only video and audio gets two tabs and no subtitle tab.
            if (groups.isEmpty()) continue;
            TrackSelectionView view = new TrackSelectionView(context);
            view.setShowDisableOption(true);
            // The disabled row starts checked when the type is already off, and filterOverrides
            // keeps only the overrides aimed at these groups.
            view.init(groups, parameters.disabledTrackTypes.contains(TRACK_TYPES[i]),
                    TrackSelectionView.filterOverrides(parameters.overrides, groups, false), null, null);
            tabTypes.add(TRACK_TYPES[i]);
            tabViews.add(view);
        }
        ViewPager viewPager = findViewById(R.id.track_selection_dialog_view_pager);
        viewPager.setAdapter(new TrackPagerAdapter());
        TabLayout tabLayout = findViewById(R.id.track_selection_dialog_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // A single tab hides the tab strip.
        tabLayout.setVisibility(tabViews.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.track_selection_dialog_ok_button).setOnClickListener(new TrackSelectionClickListener(this, 0));
        findViewById(R.id.track_selection_dialog_cancel_button).setOnClickListener(new TrackSelectionClickListener(this, 1));
    }

    /**
     * Per tab: the type is on or off as its "disabled" row says, and its overrides replace the old ones.
     */
    private void applySelection() {
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        for (int i = 0; i < tabTypes.size(); i++) {
            builder.setTrackTypeDisabled(tabTypes.get(i), tabViews.get(i).getIsDisabled());
            // Clearing before adding stops deselected tracks from keeping old overrides; types
            // without a tab are not touched.
            builder.clearOverridesOfType(tabTypes.get(i));
            for (TrackSelectionOverride override : tabViews.get(i).getOverrides().values()) {
                builder.addOverride(override);
            }
        }
        // The player gets the new parameters only here, so moving through rows changes nothing
        // until this runs.
        player.setTrackSelectionParameters(builder.build());
    }

    private static int indexOfType(int trackType) {
        for (int i = 0; i < TRACK_TYPES.length; i++) {
            if (TRACK_TYPES[i] == trackType) return i;
        }
        return -1;
    }

    /** One page per track type, each page its TrackSelectionView. */
    private class TrackPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same views are re-added whenever a page is recreated, and destroyItem only
            // detaches them, so the choices survive page changes.
            container.addView(tabViews.get(position));
            return tabViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This cannot be -1, since only TRACK_TYPES entries enter tabTypes.
            return TRACK_TITLES[indexOfType(tabTypes.get(position))];
        }
    }
}
