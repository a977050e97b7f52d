/*
 * Lists live categories in a TV RecyclerView, with one selected row shown by a red background,
 * bold text and white text. The click handler, the focus handler and onBindViewHolder all read the
 * shared selectedPosition field. A click first asks the parental DAO, off the main thread, whether
 * the category is locked. The result comes back on the main thread. A locked category then goes
 * through Utils2.authenticateCategoryParental, while an unlocked one is selected at once. Either
 * way, the adapter's CategoryListener is then told which category was picked.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.utils.Utils2;
import com.torvotra.netplay.utils.Utils;

import java.util.List;

public class LiveCategoriesAdapterTV extends RecyclerView.Adapter<LiveCategoriesAdapterTV.ViewHolder> {
    /**
     * Starts at 0, so the first row is drawn as selected before any click. Nothing checks it
     * against the list size.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<LiveCategory> categories;
    private CategoryListener listener;
    private final AppDatabase db;

    public LiveCategoriesAdapterTV(Context context,List<LiveCategory> categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        db = AppDatabase.getInstance(context);
    }

    public static String removeEmojis(String text) {
        // Each run of matching characters is replaced by nothing: other-symbol and unassigned code
        // points plus the listed ranges. For example, "Sports ★ HD" becomes "Sports  HD" with both
        // spaces kept. A null text throws a NullPointerException.
        return text.replaceAll("[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F1E6}-\\x{1F1FF}\\x{1F900}-\\x{1F9FF}\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}\\x{238C}-\\x{2454}]+", "");

    }

    /**
     * The DAO query runs off the main thread. The result is posted back to the main looper so the
     * listener can update views. Each call runs on a thread of its own.
     */
    public void checkIsParental(String category_id,OnCheckCompleteListener listener){
        // The Handler is tied to the main looper, not to the caller's thread, so
        // listener.onComplete always runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Utils.runInBackground(() -> {
            boolean exists = db.parentalLivesDao().categoryExists(category_id);
            handler.post(() -> listener.onComplete(exists));
        });
    }

    public interface OnCheckCompleteListener {
        void onComplete(boolean exists);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        // Rebinds every row so that the old selected row loses its highlight. Moving focus does
        // not change selection, only this call and a click do.
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only one leading space is dropped, before emojis are removed. A name starting with two
        // spaces keeps the second.
        if(categories.get(position).getCategory_name().startsWith(" ")) {
            holder.getName().setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        }else {
            holder.getName().setText(removeEmojis(categories.get(position).getCategory_name()));
        }

        // Selection colors the ConstraintLayout found by R.id.constraint, not the holder's root
        // view.
        holder.getItemView().setBackgroundColor(position == selectedPosition ?
                0xFFEC3237 : // color al seleccionar
                context.getResources().getColor(R.color.gray_darkest));

        holder.getName().setTypeface(Typeface.create(holder.getName().getTypeface(),
                position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL));
        // Only the selected row gets its text color here. Other rows keep the color last set on
        // the recycled view, which the focus handler sets to white or black.
        if (position == selectedPosition) {
            holder.getName().setTextColor(0xFFFFFFFF);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories_tv, parent, false);
        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ConstraintLayout item_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);

            item_view = itemView.findViewById(R.id.constraint);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the
                    // holder is not bound to an item. Such clicks are ignored.
                    int position =getBindingAdapterPosition();
                    if (position!=-1){
                        // The position is captured because the parental check answers later. The
                        // category is read from the list again when that answer arrives.
                        final int clickedPosition = position;
                        checkIsParental(categories.get(clickedPosition).getCategory_id(), exists -> {
                            if (exists) {

                                // The callback passed here ignores its own arguments. It selects
                                // clickedPosition and passes on only the authenticated flag it
                                // receives.
                                Utils2.authenticateCategoryParental(context,clickedPosition,categories.get(clickedPosition), null, null, new CategoryListener() {
                                    @Override
                                    public void CategoryClickListener(LiveCategory liveCategory, int categoryPosition, boolean authenticated) {
                                        selectedPosition = clickedPosition;
                                        notifyDataSetChanged();
                                        if (listener!=null){
                                            listener.CategoryClickListener(categories.get(clickedPosition),clickedPosition,authenticated);
                                        }
                                    }
                                });

                            } else {
                                // An unlocked category is selected straight away and reported with
                                // authenticated set to false.
                                selectedPosition = clickedPosition;
                                notifyDataSetChanged();
                                if (listener!=null){
                                    listener.CategoryClickListener(categories.get(clickedPosition),clickedPosition,false);
                                }
                            }
                        });

                    }

                }
            });
            // Being focusable lets the D-pad move focus between rows, which drives the highlight
            // below.
            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // A focused row that is not selected turns white with black text. A
                        // focused selected row stays red.
                        if(selectedPosition!=getBindingAdapterPosition()){
                            getItemView().setBackgroundColor(0xFFFFFFFF);
                            getName().setTextColor(0xFF000000);
                        }else {
                            getItemView().setBackgroundColor(Color.parseColor("#FFEC3237")); // color al enfocar
                        }

                    } else {
                        // On losing focus, the colors go back to those onBindViewHolder uses: gray
                        // with white text, or red for the selected row.
                        if(selectedPosition!=getBindingAdapterPosition()){
                            getItemView().setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                            getName().setTextColor(0xFFFFFFFF);
                        }else{
                            getItemView().setBackgroundColor(0xFFEC3237);
                        }

                    }
                }
            });
        }
        public ConstraintLayout getItemView() {
            return item_view;
        }

        public TextView getName() {
            return name;
        }

    }

}
