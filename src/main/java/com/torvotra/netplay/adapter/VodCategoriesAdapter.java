/*
 * Lists VOD categories with one highlighted entry tracked by selectedPosition. A click or a gained
 * focus moves the selection and redraws every row, but only a click reports the category and its
 * position to the listener. Rows show the name with one leading space and any emoji or symbol
 * characters removed, in white bold when selected.
 */
package com.torvotra.netplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.VodCategory;

import java.util.List;

public class VodCategoriesAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<VodCategory> categories;
    /**
     * Starts at 0, so the first category is highlighted before any interaction.
     */
    private int selectedPosition = 0;
    private CategoryListener listener;



    public VodCategoriesAdapter(Context context, List<VodCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound because both the old and the new selected rows change color and
        // weight.
        notifyDataSetChanged();  // Atualiza o RecyclerView para refletir a nova categoria selecionada
    }
    /**
     * Removes runs of characters in the Unicode other-symbol and unassigned categories and the
     * listed emoji ranges, e.g. "Filmes ★" becomes "Filmes " with its trailing space kept; text
     * must be non-null.
     */
    public static String removeEmojis(String text) {
        return text.replaceAll("[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F1E6}-\\x{1F1FF}\\x{1F900}-\\x{1F9FF}\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}\\x{238C}-\\x{2454}]+", "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private ImageView logo;
        private RelativeLayout item_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
            item_view = itemView.findViewById(R.id.item_view);

            // Click Listener: Aplica o foco sempre que uma categoria for clicada
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    // Clicks on a holder that is no longer bound are ignored, so categories.get
                    // never receives NO_POSITION.
                    if (pos != RecyclerView.NO_POSITION) {
                        selectedPosition = pos;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.CategoryClickListener(categories.get(pos), pos);
                        }
                    }
                }
            });
            // Listener para capturar o foco e atualizar a lista
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus moves the highlight without calling the listener; losing focus
                    // changes nothing, so the highlight stays on the last focused row.
                    if (hasFocus) {
                        // Atualiza apenas se o foco foi obtido (usuário interagiu)
                        selectedPosition = getBindingAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(View.inflate(parent.getContext(), R.layout.item_categories, null));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only one leading space is dropped, so "  Ação" still starts with a space; the name must
        // be non-null.
        if (categories.get(position).getCategory_name().startsWith(" ")) {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        } else {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name()));
        }
        int selectedColor = Color.WHITE;

        // Selection is compared by index, so if the list changes the highlight stays on the same
        // position, not on the same category.
        holder.name.setTextColor(position == selectedPosition ? selectedColor : Color.parseColor("#FFB2B3B3"));
        holder.name.setTypeface(holder.name.getTypeface(), position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
    }
}
