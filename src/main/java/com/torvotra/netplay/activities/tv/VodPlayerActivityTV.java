package com.torvotra.netplay.activities.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.torvotra.netplay.ObjectRunnable;
import com.torvotra.netplay.R;
import com.torvotra.netplay.VodPlayerActivity;
import com.torvotra.netplay.VodTvClickListener;
import com.torvotra.netplay.VodTvEpisodeListener;
import com.torvotra.netplay.VodTvKeyListener;
import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.models.EpisodesItem;

import java.util.List;

/**
 * Player de filmes e episódios da TV: o do celular (continuar, histórico, progresso do episódio,
 * contagem para o próximo) com os controles pelo controle remoto: play/pause, episódio seguinte e
 * anterior, menu com o painel de episódios. Na barra de tempo (onde fica o foco quando os controles
 * aparecem) Esquerda/Direita voltam e avançam 10 s, OK pausa e Baixo vai aos botões; nos botões,
 * Cima volta à barra.
 */
public class VodPlayerActivityTV extends VodPlayerActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_player_vod_tv;
    }

    @Override
    protected int episodesMode() {
        return 1;
    }

    @Override
    protected RVEpisodesAdapter.Listener episodeListener() {
        return new VodTvEpisodeListener(this);
    }

    @Override
    protected void setupControls() {
        View[] buttons = {findViewById(R.id.btn_playpause), findViewById(R.id.btn_next_episode),
                findViewById(R.id.btn_return), findViewById(R.id.btn_open_episodes)};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new VodTvClickListener(this, i));
            buttons[i].setOnKeyListener(new VodTvKeyListener(this, 1));
        }
        buttons[1].setVisibility(isSeries() ? View.VISIBLE : View.GONE);
        buttons[2].setVisibility(isSeries() ? View.VISIBLE : View.GONE);
        findViewById(R.id.exo_progress).setOnKeyListener(new VodTvKeyListener(this, 0));
        ((DpadRecyclerView) rvEpisodes).addOnKeyInterceptListener(new VodTvEpisodeListener(this));
    }

    private EpisodesItem episodeBeforeCurrent() {
        for (int i = 1; isSeries() && i < episodes.size(); i++) {
            if (episodes.get(i).getStream_id().equals(contentId)) return episodes.get(i - 1);
        }
        return null;
    }

    // ====== controles (VodTvClickListener) ======

    public static void onPlayClick(VodPlayerActivityTV activity, View view) {
        if (activity.exoPlayer.isPlaying()) activity.exoPlayer.pause();
        else activity.exoPlayer.play();
    }

    public static void onNextClick(VodPlayerActivityTV activity, View view) {
        playEpisode(activity, activity.episodeAfterCurrent(), activity.episodes);
    }

    public static void onPrevClick(VodPlayerActivityTV activity, View view) {
        playEpisode(activity, activity.episodeBeforeCurrent(), activity.episodes);
    }

    // menu: o painel de episódios, com o foco no episódio que toca
    public static void onMenuClick(VodPlayerActivityTV activity, View view) {
        onFourthControlClick(activity, view);
        if (activity.episodesPanel.getVisibility() == View.VISIBLE) {
            activity.handler.post(new ObjectRunnable(activity, 2));
        }
    }

    public static void runPostedTask(VodPlayerActivityTV activity) {
        for (int i = 0; i < activity.episodes.size(); i++) {
            if (activity.episodes.get(i).getStream_id().equals(activity.contentId)) {
                RecyclerView.ViewHolder holder = activity.rvEpisodes.findViewHolderForAdapterPosition(i);
                if (holder != null) holder.itemView.requestFocus();
            }
        }
    }

    // ====== teclas (VodTvKeyListener, VodTvEpisodeListener) ======

    // na barra de tempo: Esquerda/Direita -10/+10 s, OK pausa ou continua, Baixo vai aos botões
    public static boolean onKeyDown(VodPlayerActivityTV activity, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                activity.exoPlayer.seekBack();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                activity.exoPlayer.seekForward();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onPlayClick(activity, view);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                activity.findViewById(R.id.btn_playpause).requestFocus();
                return true;
            default:
                return false;
        }
    }

    // nos botões: Cima volta à barra de tempo
    public static boolean onDpadKey(VodPlayerActivityTV activity, View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.findViewById(R.id.exo_progress).requestFocus();
            return true;
        }
        return false;
    }

    // na lista de episódios: Voltar fecha o painel
    public static boolean handleKeyEvent(VodPlayerActivityTV activity, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.episodesPanel.setVisibility(View.GONE);
            activity.findViewById(R.id.btn_open_episodes).requestFocus();
            return true;
        }
        return false;
    }

    public static void onEpisodeClick(VodPlayerActivityTV activity, EpisodesItem item, List list) {
        playEpisode(activity, item, list);
    }
}
