/*
 * Lists servers by name with a status icon. A click reaches OnServerSelected only when the
 * server's status is 1; every other status shows a short toast instead.
 */
package com.torvotra.netplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.models.ServerModel;

import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {

    private List<ServerModel> serverList;
    private Context context;

    private OnServerSelected listener;

    public interface OnServerSelected {
        void onSelect(ServerModel server);
    }

    public ServerAdapter(Context c, List<ServerModel> list, OnServerSelected listener) {
        context = c;
        serverList = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the item's layout params from
        // the RecyclerView without adding the view to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_server, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ServerModel server = serverList.get(position);

        holder.txtServerName.setText(server.name);

        // Status do servidor
        switch (server.status) {

            case 1:
                holder.imgStatus.setImageResource(R.drawable.ic_status_green);
                break;

            case 0:
                holder.imgStatus.setImageResource(R.drawable.ic_status_yellow);
                break;

            case -1:
                holder.imgStatus.setImageResource(R.drawable.ic_status_red);
                break;
        }

        // Set on each bind so the listener captures the server this recycled row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(server, view);
            }
        });
    }

    /**
     * Status 0 shows a wait message, and any value other than 1 or 0, not just -1, shows the
     * unavailable message.
     */
    void handleClick(ServerModel server, View v) {
        if (server.status == 1) {

            listener.onSelect(server);

        } else if (server.status == 0) {

            Toast.makeText(context, "Aguarde a verificação do servidor", Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(context, "Este servidor está indisponível.", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtServerName;
        ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            txtServerName = itemView.findViewById(R.id.txtServerName);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }
}
