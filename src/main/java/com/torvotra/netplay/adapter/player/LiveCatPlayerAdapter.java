/*
 * A RecyclerView adapter lists live category names with emoji-range characters stripped and
 * highlights one selected row. Selection is a single int changed by setSelectedPosition, a row
 * click or a row gaining focus, and each change rebinds every row through notifyDataSetChanged.
 * Only a click also reports the category and its position to the CategoryListener.
 */
package com.torvotra.netplay.adapter.player;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;

import java.util.List;

public class LiveCatPlayerAdapter extends RecyclerView.Adapter<LiveCatPlayerAdapter.ViewHolder> {

    private Context context;
    private List<LiveCategory> categories;
    private CategoryListener listener;
    /**
     * NO_POSITION is -1, so it matches no bound row and nothing is highlighted until a selection
     * is made.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public LiveCatPlayerAdapter(Context context, List<LiveCategory> categories, CategoryListener listener) {
        this.context = context;
        // The list is stored as given, so later outside edits to it need a notify call to show up.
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

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind repaints both the old and new highlighted rows; there is no range check,
        // so an out-of-range position simply highlights nothing.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only one leading space is dropped: "  News" becomes " News" before emoji removal.
        if (categories.get(position).getCategory_name().startsWith(" ")){
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        }
        else {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name())); // Exibe o nome da categoria sem emojis
        }
        holder.item_view.setBackgroundColor(position == selectedPosition ? 0xFFEC3237 : context.getResources().getColor(R.color.gray_darkest)); // Altera a cor de fundo do item
        // Style is set on every bind, bold when selected and normal otherwise, since holders are
        // reused across positions.
        holder.name.setTypeface(holder.name.getTypeface(), position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL); // Altera o estilo da fonte para negrito se a categoria estiver selecionada
    }
    /**
     * The character class with + removes each run of matches, and it includes general categories
     * So and Cn, so non-emoji symbols such as © go too; "Sports ⚽" becomes "Sports " with its
     * trailing space kept. A null input throws.
     */
    public static String removeEmojis(String input) {
        // Define a expressão regular para emojis
        String emojiPattern = "[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}" +
                "\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F1E6}-\\x{1F1FF}" +
                "\\x{1F900}-\\x{1F9FF}\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}\\x{238C}-\\x{2454}]+";

        // Substitui todos os emojis por uma string vazia
        return input.replaceAll(emojiPattern, "");
    }
    @Override
    public LiveCatPlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories_player, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ConstraintLayout item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            item_view = itemView.findViewById(R.id.constraint);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // The position can be NO_POSITION while the item is being removed or rebound;
                    // such clicks are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        selectedPosition = position; // Atualiza a posição selecionada
                        notifyDataSetChanged(); // Atualiza a aparência das células
                        if (listener != null) {
                            listener.CategoryClickListener(categories.get(position),position); // Passa a categoria e a posição ao listener
                        }
                    }
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus, for example through D-pad navigation, moves the highlight
                    // without calling the listener, and losing focus leaves it in place.
                    if (hasFocus)
                    {
                        // Unlike the click path, this has no NO_POSITION check, so a value of -1
                        // here clears the highlight.
                        selectedPosition = getBindingAdapterPosition(); // Atualiza a posição selecionada
                        notifyDataSetChanged(); // Atualiza a aparência das células
                    }
                }
            });

        }
    }

}
