/*
 * Lists servers, each with a status icon, and gates selection on that status. handleItemClick
 * passes only servers whose status is 1 to the OnServerSelected listener and shows a toast for
 * every other value. Both the click listener set in onBindViewHolder and the static onItemClick go
 * through that one method.
 */
package com.torvotra.netplay.adapter.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.models.ServerModel;

import java.util.List;

public class ServerAdapterTV extends RecyclerView.Adapter<ServerAdapterTV.ViewHolder> {

    private final List<ServerModel> serverList;
    private final OnServerSelected listener;
    private final Context context;

    public interface OnServerSelected {
        void onSelect(ServerModel server);
    }

    public ServerAdapterTV(Context context, List<ServerModel> serverList, OnServerSelected listener) {
        this.context = context;
        this.serverList = serverList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_server_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServerModel item = serverList.get(position);

        holder.txtServerName.setText(item.name);

        // Status do servidor
        switch (item.status) {
            case 1: // online
                holder.imgStatus.setImageResource(R.drawable.ic_status_green);
                break;
            case 0: // testando
                holder.imgStatus.setImageResource(R.drawable.ic_status_yellow);
                break;
            case -1: // offline
                holder.imgStatus.setImageResource(R.drawable.ic_status_red);
                break;
        }

        // Each bind replaces the listener, so a click always uses the item last bound to this
        // holder.
        holder.itemView.setOnClickListener(v -> handleItemClick(item));
    }

    /**
     * Status 0 asks the user to wait. Status -1 and any other value are reported as unavailable,
     * so the listener only ever receives servers with status 1.
     */
    private void handleItemClick(ServerModel item) {
        if (item.status == 1) {
            listener.onSelect(item);
        } else if (item.status == 0) {
            Toast.makeText(context, "Aguarde a verificação do servidor", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Este servidor está indisponível.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets code outside the adapter run the same status check as a row click, for a given item.
     */
    public static void onItemClick(ServerAdapterTV adapter, ServerModel item, View view) {
        adapter.handleItemClick(item);
    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtServerName;
        ImageView imgStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtServerName = itemView.findViewById(R.id.txtServerName);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }
}
