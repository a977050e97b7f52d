/*
 * Lists live categories as text rows with one highlighted entry: the selected row is white and
 * bold, the others gray and normal. Selection moves on click or on focus, and each change redraws
 * every row with notifyDataSetChanged. A click also passes the category and its index to the
 * CategoryListener. Names lose one leading space and any emoji or symbol characters before
 * display.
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

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;

import java.util.List;

public class LiveCategoriesAdapter extends RecyclerView.Adapter<LiveCategoriesAdapter.ViewHolder> {
    private CategoryListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any click or focus.
     */
    private int selectedPosition = 0;
    private List<LiveCategory> categories;
    private Context context;

    public LiveCategoriesAdapter(Context context, List<LiveCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return categories.size();
    }


    public int getSelectedPosition() { return selectedPosition; }

    /**
     * Redraws every row; a position outside the list leaves no row highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_categories, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Strips only a single leading space; further spaces remain.
        if (categories.get(position).getCategory_name().startsWith(" ")) {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        } else {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name()));
        }

        boolean isSelected = (position == selectedPosition);
        holder.name.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#FFB2B3B3"));
        // Builds a NORMAL typeface from the current one, then the style argument picks bold or
        // normal, so a recycled row never keeps bold from an earlier bind.
        holder.name.setTypeface(Typeface.create(holder.name.getTypeface(), Typeface.NORMAL), isSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Deletes every run of matching characters. \p{So} also covers non-emoji symbols such as ©,
     * and \p{Cn} covers unassigned code points, so both are removed too.
     */
    public static String removeEmojis(String input) {
        return input.replaceAll("[\\p{InEmoticons}\\p{So}\\p{Cn}" +
                "\\x{1F600}-\\x{1F64F}" +  // Emoticons
                "\\x{1F300}-\\x{1F5FF}" +  // Misc Symbols and Pictographs
                "\\x{1F680}-\\x{1F6FF}" +  // Transport and Map
                "\\x{2600}-\\x{26FF}" +    // Misc symbols
                "\\x{2700}-\\x{27BF}" +    // Dingbats
                "\\x{1F1E6}-\\x{1F1FF}" +  // Regional Indicator Symbols
                "\\x{1F900}-\\x{1F9FF}" +  // Supplemental Symbols and Pictographs
                "\\x{1FA70}-\\x{1FAFF}" +  // Symbols and Pictographs Extended-A
                "\\x{1F018}-\\x{1F270}" +  // Various symbols
                "\\x{238C}-\\x{2454}" +    // Misc technical symbols
                "]+", "");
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
                public void onClick(View v) {
                    int pos = getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        selectedPosition = pos;
                        // A full redraw is needed because the previously selected row must lose
                        // its highlight as well.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.CategoryClickListener(categories.get(pos), pos);
                        }
                    }
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus changes the highlight without calling the listener, so only a
                        // click reports the category.
                        selectedPosition = getBindingAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
