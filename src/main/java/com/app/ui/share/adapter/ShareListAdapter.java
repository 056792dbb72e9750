/*
 * Binds a list of ShareItem records into RecyclerView rows inflated from item_share. Each row
 * shows a name, an icon loaded by Glide, a password and an expiry time. The adapter keeps the list
 * by reference, and setNewData swaps it and redraws every row. The click listener is read when a
 * row is tapped, not when it is bound, so it can be set at any time.
 */
package com.app.ui.share.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.share.bean.ShareItem;
import com.bumptech.glide.Glide;
import app.ui.home.holder.TextImageBinding;
import com.tvzhushou.sjapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    private List<ShareItem> dataList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        // ID of the view being looked up, reported if it is missing from the layout
        int missingId = R.id.expiredTextView;
        TextView expiredTextView = view.findViewById(R.id.expiredTextView);
        if (expiredTextView != null) {
            missingId = R.id.iconImageView;
            ImageView iconImageView = view.findViewById(R.id.iconImageView);
            if (iconImageView != null) {
                missingId = R.id.nameTextView;
                TextView nameTextView = view.findViewById(R.id.nameTextView);
                if (nameTextView != null) {
                    missingId = R.id.passwordTextView;
                    TextView passwordTextView = view.findViewById(R.id.passwordTextView);
                    if (passwordTextView != null) {
                        // The root is cast to LinearLayout, so item_share must have a LinearLayout
                        // root or this throws ClassCastException.
                        TextImageBinding binding = new TextImageBinding((LinearLayout) view, expiredTextView,
                                iconImageView, nameTextView, passwordTextView);
                        return new ViewHolder(binding);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Each check updates missingId before its
        // lookup, so it holds the first absent ID: if nameTextView is missing, the message names
        // it and not passwordTextView.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ShareListAdapter(List<ShareItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareItem item = dataList.get(position);

        holder.binding.nameTextView.setText(item.name);
        // The same drawable is shown while loading and when the load fails, so a row keeps it
        // until its icon arrives.
        Glide.with(holder.itemView.getContext())
                .load(item.iconUrl)
                .placeholder(R.drawable.img_error)
                .error(R.drawable.img_error)
                .into(holder.binding.iconImageView);
        holder.binding.passwordTextView.setText(item.password);
        // No locale or time zone is passed, so the text follows the device defaults.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // expiredTime is in seconds and Date takes milliseconds, so it is multiplied by 1000L in
        // long arithmetic, e.g. 90 becomes 90000.
        String formattedTime = dateFormat.format(new Date(item.expiredTime * 1000L));
        holder.binding.expiredTextView.setText(formattedTime);

        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextImageBinding binding;

        public ViewHolder(TextImageBinding itemView) {
            super(itemView.root);
            this.binding = itemView;
        }
    }

    /**
     * The whole list is replaced and every row is rebound, with no per-item change animation.
     */
    public void setNewData(List<ShareItem> newData) {
        this.dataList = newData;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ShareItem item, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
