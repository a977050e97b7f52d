/*
 * Shows VOD categories on TV as focusable rows, with one row highlighted as selected. A click
 * first checks in the background whether the category id is in the parental movies table. The
 * answer is posted back to the main thread: a parental category goes through Utils2 authentication
 * before it is selected and reported to the CategoryListener, and any other category is selected
 * and reported at once. Binding, the focus listener and setSelectedPosition all read
 * selectedPosition, and each change calls notifyDataSetChanged so every row is redrawn.
 */
package com.torvotra.netplay.adapter.tv;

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
import com.torvotra.netplay.models.VodCategory;
import com.torvotra.netplay.utils.Utils2;
import com.torvotra.netplay.utils.Utils;

import java.util.List;

public class VodCategoriesAdapterTV extends RecyclerView.Adapter<VodCategoriesAdapterTV.ViewHolder> {
    /**
     * Receives the result of checkIsParental on the main thread; true means categoryExists found
     * the id.
     */
    public interface OnCheckCompleteListener{
        void onComplete(boolean isParental);
    }
    private List<VodCategory> categories;
    private Context context;
    /**
     * Starts at 0, so the first row shows as selected until a click or setSelectedPosition changes
     * it.
     */
    private int selectedPosition = 0;
    private AppDatabase db;
    private CategoryListener listener;

    public VodCategoriesAdapterTV(Context context, List<VodCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        db = AppDatabase.getInstance(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only one leading space is dropped, and it is dropped before emojis are stripped, so a
        // name like "🎬 Filmes" is bound as " Filmes".
        if (categories.get(position).getCategory_name().startsWith(" ")){
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        } else {
            holder.name.setText(removeEmojis(categories.get(position).getCategory_name()));
        }

        // The selected row gets the opaque red 0xFFEC3237 and bold text; every other row gets
        // gray_darkest and normal weight.
        holder.item_view.setBackgroundColor(position == selectedPosition ? 0xFFEC3237 : context.getResources().getColor(R.color.gray_darkest));
        holder.name.setTypeface(Typeface.create(holder.name.getTypeface(),
                position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Deletes every run of matching characters: Unicode category So symbols, unassigned Cn code
     * points, the Emoticons block and the listed code point ranges. Letters, digits and spaces
     * stay.
     */
    public static String removeEmojis(String text) {
        String emojiPattern = "[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}" +
                "\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}" +
                "\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}" +
                "\\x{1F1E6}-\\x{1F1FF}\\x{1F900}-\\x{1F9FF}" +
                "\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}" +
                "\\x{238C}-\\x{2454}]+";

        return text.replaceAll(emojiPattern, "");
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
                public void onClick(View view) {
                    // NO_POSITION means the row is no longer bound to the adapter, for example
                    // while it is being removed, so the click is ignored.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {

                        // Verifica se a categoria é parental
                        checkIsParental(categories.get(position).getCategory_id(), isParental -> {
                            // This runs on the main looper through the handler made in
                            // checkIsParental, so it can change the selection and call
                            // notifyDataSetChanged.
                            if (isParental) {
                                // Só pede autenticação se for parental
                                Utils2.authenticateCategoryParental(
                                        context,
                                        position,
                                        null,
                                        categories.get(position),
                                        null,
                                        new CategoryListener() {
                                            @Override
                                            public void CategoryClickListener(VodCategory category, int categoryPosition, boolean isAdult) {
                                                // The selection changes only once authentication
                                                // calls back; the forwarded item is read from
                                                // categories at the clicked position, and isAdult
                                                // comes from the callback.
                                                selectedPosition = position;
                                                notifyDataSetChanged();

                                                if (listener != null) {
                                                    listener.CategoryClickListener(categories.get(position), position, isAdult);
                                                }
                                            }
                                        }
                                );
                            } else {
                                // Se não for parental, abre diretamente
                                selectedPosition = position;
                                notifyDataSetChanged();

                                if (listener != null) {
                                    listener.CategoryClickListener(categories.get(position), position, false);
                                }
                            }
                        });
                    }

                }
            });

            // Both flags let a row hold focus whether it is driven by a remote or by touch.
            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // When focused, an unselected row turns white with black text; when unfocused,
                    // it returns to gray_darkest with white text. The selected row stays red
                    // 0xFFEC3237 in both cases, and its text color is left as it was.
                    if (b){
                        if (selectedPosition != getBindingAdapterPosition()){
                            item_view.setBackgroundColor(Color.WHITE);
                            name.setTextColor(Color.BLACK);
                        } else {
                            item_view.setBackgroundColor(Color.parseColor("#FFEC3237"));
                        }
                    } else {
                        if (selectedPosition != getBindingAdapterPosition()){
                            item_view.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                            name.setTextColor(Color.WHITE);
                        } else {
                            item_view.setBackgroundColor(0xFFEC3237);
                        }
                    }
                }
            });

        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Every row is redrawn so the old and the new selected rows both update; a value outside
        // the list leaves no row highlighted.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void checkIsParental(String id, OnCheckCompleteListener listener) {
        // The Handler is tied to the main looper, so the result is delivered on the UI thread
        // whichever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());

        Utils.runInBackground(() -> {

            queryCategoryExists(id, handler, listener);
        });
    }

    private void queryCategoryExists(String id, Handler handler, OnCheckCompleteListener listener) {
        // Called from inside the task given to Utils.runInBackground; only the posted callback
        // goes back to the main looper.
        boolean exists = db.parentalMoviesDao().categoryExists(id);

        handler.post(() -> listener.onComplete(exists));
    }

}
