/*
 * Lists movie categories on the parental-control screen. Each row shows a cleaned category name
 * and tints its icon by whether the category id is recorded in the parental movies table. The
 * database query runs on a single worker thread shared across instances. The result is posted to
 * the main thread and ignored if the holder was rebound meanwhile. Clicking a row reports the
 * category and its live adapter position to the CategoryListener passed in at construction.
 */
package com.torvotra.netplay.adapter.parental;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.VodCategory;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VodCatParentalAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VodCategory> categories;
    private CategoryListener listener;
    private AppDatabase db;
    private int selectedPosition = 0;
    /**
     * One static worker thread for all instances, so lookups are serialized in submission order.
     */
    private static final Executor PARENTAL_EXECUTOR = Executors.newSingleThreadExecutor();

    public VodCatParentalAdapter(Context mContext, List<VodCategory> mValues, CategoryListener CategoryListener) {
        this.context = mContext;
        this.categories = mValues;
        this.listener = CategoryListener;
        // Fetched once and reused by every lookup this adapter starts.
        this.db = AppDatabase.getInstance(mContext);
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
        // Forces a full rebind, so each visible row issues its parental query again.
        notifyDataSetChanged();
    }

    public static String removeEmojis(String input) {
        // Each run of characters matching the named Unicode symbol categories or the listed
        // code-point ranges is deleted. ASCII letters and digits do not match, and a null input
        // throws NullPointerException.
        return input.replaceAll(
                "[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F1E6}-\\x{1F1FF}\\x{1F900}-\\x{1F9FF}\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}\\x{238C}-\\x{2454}]+",
                "");
    }

    public interface OnCheckCompleteListener { void onComplete(boolean result); }

    /**
     * Asynchronous: it queues the query and returns, and the listener from LiveCatParentalAdapter
     * later runs on the main thread with the result.
     */
    public void checkIsParental(int pos, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        Executor executor = PARENTAL_EXECUTOR;
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> queryCategoryExists(pos, handler, listener));
    }

    // Runs off the main thread; the result is delivered back through the main-looper handler.
    private void queryCategoryExists(int pos, Handler handler, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        // The category at pos is looked up when the worker runs, so that index must still exist in
        // the list then.
        boolean exists = db.parentalMoviesDao().categoryExists(categories.get(pos).getCategory_id());
        handler.post(() -> invokeCompletion(listener, exists));
    }

    public static void invokeCompletion(LiveCatParentalAdapter.OnCheckCompleteListener listener, boolean result) {
        listener.onComplete(result);
    }

    public static List getCategories(VodCatParentalAdapter adapter) {
        return adapter.categories;
    }

    public static CategoryListener getListener(VodCatParentalAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // A single leading space is removed before symbols are stripped: " Action" becomes
        // "Action", and "  Action" becomes " Action".
        if (categories.get(position).getCategory_name().startsWith(" ")) {
            TextView name = ViewHolder.getName(holder);
            name.setText(removeEmojis(categories.get(position).getCategory_name().substring(1)));
        } else {
            TextView name = ViewHolder.getName(holder);
            name.setText(removeEmojis(categories.get(position).getCategory_name()));
        }

        checkIsParental(position, new LiveCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean exists) {
                // Answers can outlive the binding. If a holder bound at 5 is reused for 12 before
                // the query for 5 returns, this check sees 12 and drops the stale answer.
                if (holder.getBindingAdapterPosition() != position) return;
                // One of two filter values is always applied, replacing any tint left from the
                // holder's earlier row.
                if (exists) {
                    ImageView icon = ViewHolder.getIconParental(holder);
                    icon.setColorFilter(-256);
                } else {
                    ImageView icon = ViewHolder.getIconParental(holder);
                    icon.setColorFilter(-1);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories_parental, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static, so its click handler can read the enclosing adapter's categories and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout btn_block_cat;
        private ImageView icon_parental;
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.tv_category);
            this.btn_block_cat = (LinearLayout) view.findViewById(R.id.btn_block_cat);
            this.icon_parental = (ImageView) view.findViewById(R.id.icon_parental);
            // Focusable, so the row can receive key-navigation focus as well as touch.
            this.btn_block_cat.setFocusable(true);
            this.btn_block_cat.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VodCatParentalAdapter adapter = VodCatParentalAdapter.this;
                    CategoryListener categoryListener = getListener(adapter);
                    List categoryList = getCategories(adapter);
                    // The current position is fetched per click. When it is NO_POSITION, because
                    // the holder is unbound or its item was removed, the listener is not called.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    categoryListener.CategoryClickListener((VodCategory) categoryList.get(position), position);
                }
            });
        }

        public static ImageView getIconParental(VodCatParentalAdapter.ViewHolder holder) {
            return holder.icon_parental;
        }

        public static TextView getName(VodCatParentalAdapter.ViewHolder holder) {
            return holder.name;
        }
    }
}
