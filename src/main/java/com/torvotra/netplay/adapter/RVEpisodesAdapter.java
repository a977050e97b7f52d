/*
 * Lists a season's episodes with title, synopsis, running time, cover and a saved watch-progress
 * bar, in a phone or a TV row layout. The episode list lives in a static field shared by every
 * instance and reachable through getItems, so constructing an adapter with a list replaces the
 * data every instance shows. A tap passes the tapped episode and the whole shared list to the
 * Listener. Binding reads progress from the app's private preferences and loads the cover with
 * Glide.
 */
package com.torvotra.netplay.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvotra.netplay.R;
import com.torvotra.netplay.models.EpisodesItem;

import java.util.ArrayList;
import java.util.List;

public class RVEpisodesAdapter extends RecyclerView.Adapter<RVEpisodesAdapter.MyViewHolder> {

    /**
     * Static, so the three-argument constructor overwrites it for all adapters, and the
     * listener-only constructor keeps whatever list was set last.
     */
    public static List<EpisodesItem> mData = new ArrayList<>();
    private MyViewHolder viewHolder;
    private ViewGroup viewGroup;
    private Context mContext;
    RequestOptions option;
    // 0 = phone layout, 1 = TV layout
    public int mode = 0;


    private Listener mListener;
    public interface Listener {
        void onClick(EpisodesItem item, List<EpisodesItem> items);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    public static Listener getListener(RVEpisodesAdapter adapter) {
        return adapter.mListener;
    }



    /**
     * Leaves mContext null; onCreateViewHolder then takes the context from the parent view.
     */
    public RVEpisodesAdapter(Listener listener) {
        mListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        TextView tv_sinopse;
        ImageView img_cover;
        TextView episode_time;
        ProgressBar pb_progress;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.episode_textview);
            tv_sinopse = (TextView) itemView.findViewById(R.id.episode_sinopse);
            img_cover = (ImageView)  itemView.findViewById(R.id.episode_cover);
            episode_time = itemView.findViewById(R.id.episode_time);
            pb_progress = itemView.findViewById(R.id.pb_history);

            itemView.setFocusable(true);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Looks up the listener on the enclosing adapter, so the one passed to the constructor
            // receives the episode and the shared list.
            getListener(RVEpisodesAdapter.this).onClick(mData.get(getPosition()), mData);
        }
    }

    public RVEpisodesAdapter(Context mContext, List<EpisodesItem> list, Listener item) {
        this.mContext = mContext;
        RVEpisodesAdapter.mData = list;
        mListener = item;
        this.option = new RequestOptions().dontAnimate().transform(new RoundedCorners(10));
    }

    public static List<EpisodesItem> getItems() {
        return mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewGroup = parent;
        // Binding uses mContext for preferences and Glide, and a holder is always created before
        // it is bound, so this fallback covers the listener-only constructor.
        if (mContext == null) mContext = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = null;

        if(mode == 0){
            view = mInflater.inflate(R.layout.row_episode_view, parent, false);
        }else if(mode == 1){
            view = mInflater.inflate(R.layout.item_episodes_list, parent, false);
        }

        viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Formats whole seconds as hours and minutes, dropping leftover seconds. For 3725, horas = 1
     * and minutos = 2, giving "1h 2 min"; 600 gives "10 min"; anything under 60 gives an empty
     * string, because neither part is added.
     */
    public static String converterSegundosParaHoraMinuto(int segundos) {
        int horas = segundos / 3600;
        int minutos = (segundos % 3600) / 60;

        String tempo = "";
        if (horas > 0) {
            tempo += horas + "h ";
        }

        if (minutos > 0 || horas > 0) {
            tempo += minutos + " min";
        }


        return tempo.trim();
    }


    @Override
    public void onBindViewHolder(RVEpisodesAdapter.MyViewHolder holder, int position) {
        holder.tv_name.setText(mData.get(position).getTitle());

        // A missing synopsis, an empty one, or the literal text "null" all show "Sem Informação".
        if (mData.get(position).getSinopse() != null ){
            if(!(mData.get(position).getSinopse().equals("null")) && !mData.get(position).getSinopse().isEmpty()){
                holder.tv_sinopse.setText(mData.get(position).getSinopse());
            }else{
                holder.tv_sinopse.setText("Sem Informação");
            }
        }else{
            holder.tv_sinopse.setText("Sem Informação");
        }

        if (mData.get(position).getEpisodeTime()!= null ){
            // The episode time is a string of seconds and must parse as an integer. When it is
            // null, the text is cleared.
            holder.episode_time.setText(converterSegundosParaHoraMinuto(Integer.parseInt(mData.get(position).getEpisodeTime())));
        } else {
            holder.episode_time.setText("");
        }

        // carregar progresso salvo para este episódio e setar na progress bar (se existir)
        String episodeStreamId = mData.get(position).getStream_id();
        ProgressBar pb = holder.pb_progress;
        if (pb != null) {
            if (episodeStreamId != null) {
                // Progress is stored per episode under "ep_" plus its stream id in the "netplay"
                // preferences file and is read as a percentage, so a saved 45 fills the bar to 45
                // of 100.
                String key = "ep_" + episodeStreamId;
                SharedPreferences prefs = mContext.getSharedPreferences("netplay", Context.MODE_PRIVATE);
                int saved = prefs.getInt(key, 0); // 0 = não assistido / sem progresso
                if (saved > 0) {
                    pb.setMax(100);
                    pb.setProgress(saved);
                    pb.setVisibility(View.VISIBLE);
                } else {
                    // sem progresso: esconde a progress bar
                    pb.setVisibility(View.GONE);
                }
            } else {
                // sem stream id: esconde a progress bar
                pb.setVisibility(View.GONE);
            }
        }

        // Rounds the cover's corners by 14 pixels and shows the gray logo placeholder until the
        // image has loaded.
        Glide.with(this.mContext)
                .load(mData.get(position).getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                .placeholder(R.drawable.ic_logo_foreground_gray)
                .into(holder.img_cover);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


}
