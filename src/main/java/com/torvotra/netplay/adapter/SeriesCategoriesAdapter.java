/*
 * Shows series categories as a text list in which one row at a time is highlighted white and bold.
 * Names lose one leading space and any emoji or symbol characters before display. Clicks and focus
 * changes both move selectedPosition and rebind every row so the old highlight clears, but only
 * clicks notify the listener.
 */
package com.torvotra.netplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.SeriesCategory;

import java.util.List;

public class SeriesCategoriesAdapter extends RecyclerView.Adapter<SeriesCategoriesAdapter.ViewHolder> {
    private Context context;
    private List<SeriesCategory> categories;
    /**
     * Starts at 0, so the first category is highlighted before any interaction.
     */
    private int selectedPosition = 0;
    private CategoryListener listener;


    public SeriesCategoriesAdapter(Context context, List<SeriesCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Moves the highlight without notifying the listener; notifyDataSetChanged rebinds all rows so
     * both the old and the new selection redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String name;
        // Only one leading space is removed: " Drama" becomes "Drama", while a name starting with
        // two spaces keeps one.
        if (categories.get(position).getCategory_name().startsWith(" ")) {
            name = removeEmojis(categories.get(position).getCategory_name().substring(1));
            holder.name.setText(name);
        } else {
            name = removeEmojis(categories.get(position).getCategory_name());
            holder.name.setText(name);
        }

        // -1 is the ARGB int 0xFFFFFFFF, opaque white, used for the selected row; every other row
        // gets the fixed gray.
        int textColor = (position == selectedPosition) ? -1 : Color.parseColor("#FFB2B3B3");

        holder.name.setTextColor(textColor);
        // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL. Passing the current typeface keeps
        // the font family and changes only the style.
        int typeFace = (position == selectedPosition) ? 1 : 0;

        holder.name.setTypeface(holder.name.getTypeface(), typeFace);
    }

    /**
     * Deletes each run of characters in the class, which also covers any code point in Unicode
     * category So (other symbol) or Cn (unassigned). Letters, digits and ordinary punctuation
     * remain, and a null text throws NullPointerException.
     */
    public static String removeEmojis(String text) {
        // Remove símbolos, emojis e ícones ilegíveis
        return text.replaceAll("[\\p{InEmoticons}" + // Emojis
                "\\p{So}\\p{Cn}" +                   // Caracteres especiais
                "\\x{1F600}-\\x{1F64F}" +           // Emoticons
                "\\x{1F300}-\\x{1F5FF}" +           // Símbolos e pictogramas
                "\\x{1F680}-\\x{1F6FF}" +           // Transporte e mapas
                "\\x{2600}-\\x{26FF}" +             // Símbolos variados
                "\\x{2700}-\\x{27BF}" +             // Dingbats
                "\\x{1F1E6}-\\x{1F1FF}" +           // Bandeiras
                "\\x{1F900}-\\x{1F9FF}" +           // Símbolos suplementares
                "\\x{1FA70}-\\x{1FAFF}" +           // Ícones diversos
                "\\x{1F018}-\\x{1F270}" +           // Símbolos adicionais
                "\\x{238C}-\\x{2454}" +             // Símbolos técnicos
                "]+", "");                          // Remove qualquer ocorrência
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint({"InflateParams", "LocalSuppress"}) View view = View.inflate(parent.getContext(), R.layout.item_categories, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView logo;
        private RelativeLayout item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
            item_view = itemView.findViewById(R.id.item_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or not yet laid out reports NO_POSITION, so the click is
                    // ignored then.
                    int pos = getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        selectedPosition = pos;
                        notifyDataSetChanged();
                        if (listener!=null) {
                            listener.CategoryClickListener(categories.get(pos), pos);
                            return;
                        }
                    }
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus moves the highlight without calling the listener. If the holder
                        // has no position this stores -1, and no row is highlighted.
                        selectedPosition = getBindingAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
