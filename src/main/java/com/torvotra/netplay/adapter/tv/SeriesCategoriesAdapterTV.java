/*
 * Shows series categories as a focusable TV list in which one row is the selected row, drawn with
 * a highlight color and bold text. Clicking a row runs a database query in the background to check
 * whether the category is parental, and the answer is posted back to the main thread. For a
 * parental category the parental authentication in Utils2 runs first; otherwise the selection
 * changes at once. Either way selectedPosition is updated, every row is rebound, and the outer
 * CategoryListener gets the category, its position and a confirmation flag. Focus changes recolor
 * only the focused row and never move the selection.
 */
package com.torvotra.netplay.adapter.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.utils.Utils2;
import com.torvotra.netplay.utils.Utils;

import java.util.List;

public class SeriesCategoriesAdapterTV extends   RecyclerView.Adapter<SeriesCategoriesAdapterTV.ViewHolder>  {
    private final List<SeriesCategory> categories;
    private final Context context;
    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    private int selectedPosition = 0;
    private final CategoryListener listener;
    private AppDatabase db;

    public SeriesCategoriesAdapterTV(Context context, List<SeriesCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        // The database instance is fetched once here and reused by every parental check.
        this.db = AppDatabase.getInstance(context);
    }

    public interface OnCheckCompleteListener {
        void onComplete(boolean isParental);
    }
    /**
     * Replaces each run of characters in the class with nothing. The class holds the listed code
     * point ranges plus every other-symbol (So) and unassigned (Cn) character, so symbols that are
     * not emoji are dropped too. For example "★ Action" becomes " Action", because the space after
     * the removed symbol stays.
     */
    public static String removeEmojis(String text) {
        // Remove todos os caracteres de emojis baseados em ranges Unicode
        return text.replaceAll("[\\p{InEmoticons}\\p{So}\\p{Cn}" +
                        "\\x{1F600}-\\x{1F64F}" +
                        "\\x{1F300}-\\x{1F5FF}" +
                        "\\x{1F680}-\\x{1F6FF}" +
                        "\\x{2600}-\\x{26FF}" +
                        "\\x{2700}-\\x{27BF}" +
                        "\\x{1F1E6}-\\x{1F1FF}" +
                        "\\x{1F900}-\\x{1F9FF}" +
                        "\\x{1FA70}-\\x{1FAFF}" +
                        "\\x{1F018}-\\x{1F270}" +
                        "\\x{238C}-\\x{2454}]+",
                ""
        );
    }
    /**
     * The DAO query is handed to Utils.runInBackground, and its result is posted to the main
     * looper so the callback can update views. The callback therefore fires later, not during this
     * call.
     */
    public void checkIsParental(String categoryId, OnCheckCompleteListener listener) {
        Utils.runInBackground(() -> {
            boolean exists = db.parentalSeriesDao().categoryExists(categoryId);
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(exists));
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Only one leading space is cut before emojis are removed, so a name of "  Drama" keeps
        // one space.
        if (categories.get(position).getCategory_name().startsWith(" ")) {
            viewHolder.name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        } else {
            viewHolder.name.setText(removeEmojis(categories.get(position).getCategory_name()));
        }

        // Each bind resets the background, text color and typeface, because a recycled holder may
        // still carry the colors set by the focus listener.
        viewHolder.item_view.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFEC3237") : context.getResources().getColor(R.color.gray_darkest));
        viewHolder.name.setTextColor(Color.WHITE);
        viewHolder.name.setTypeface(Typeface.create(viewHolder.name.getTypeface(), position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories_tv, viewGroup, false);

        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding all rows repaints both the old and the new selected row.
        notifyDataSetChanged();
    }

    // VIEW HOLDER CLASS

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView name;
        private ImageView logo;
        private ConstraintLayout item_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
            item_view = itemView.findViewById(R.id.constraint);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so it matches the row's current place. NO_POSITION means
                    // the holder is not bound to an item, and the click is dropped.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        checkIsParental(categories.get(position).getCategory_id(), isParental -> {
                            if (isParental) {
                                // For a parental category, the selection moves only when the
                                // authentication helper invokes the callback below.
                                Utils2.authenticateCategoryParental(
                                        context,
                                        position,
                                        null,
                                        null,
                                        categories.get(position),
                                        new CategoryListener() {
                                            @Override
                                            public void CategoryClickListener(SeriesCategory seriesCategory, int categoryPosition, boolean confirmation) {
                                                // dispara após a confirmação
                                                selectedPosition = position;
                                                notifyDataSetChanged();
                                                if (listener != null) {
                                                    // The position captured at click time is reported,
                                                    // not the categoryPosition that the helper passes
                                                    // back, while the helper's confirmation flag is
                                                    // forwarded unchanged.
                                                    listener.CategoryClickListener(categories.get(position), position, confirmation);
                                                }
                                            }
                                        }
                                );
                            } else {
                                // dispara imediatamente
                                selectedPosition = position;
                                notifyDataSetChanged();
                                if (listener != null) {
                                    // Non-parental categories always report confirmation as false.
                                    listener.CategoryClickListener(categories.get(position), position, false);
                                }
                            }
                        });
                    }
                }
            });
            // The row is also focusable in touch mode, so D-pad focus and the focus coloring work
            // on TV.
            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // An unselected row turns white with black text while it has focus, and goes
                    // back to dark gray with white text when it loses focus. The selected row
                    // keeps the highlight color in both cases.
                    if (hasFocus) {
                        if (selectedPosition != getBindingAdapterPosition()) {
                            item_view.setBackgroundColor(Color.WHITE);
                            name.setTextColor(Color.BLACK);
                        } else {
                            item_view.setBackgroundColor(Color.parseColor("#FFEC3237"));
                        }
                    } else {
                        if (selectedPosition != getBindingAdapterPosition()) {
                            item_view.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                            name.setTextColor(Color.WHITE);
                        } else {
                            item_view.setBackgroundColor(Color.parseColor("#FFEC3237"));
                        }
                    }
                }
            });
        }
    }

}
