package com.oblalix.incomingcalllock.App_Content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblalix.incomingcalllock.R;

class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallViewHolder> {
    /**
     * Static, so every adapter instance shares one selection. -1 means nothing is selected, since
     * no row index is negative.
     */
    public static int selectedPosition = -1; // Track the selected item position

    private LayoutInflater inflater = null;
    private Context context;
    private int[] imageIds;
    private View inflatedView; // View inflated from XML layout
    OnWallpaperClickListener listener; // Listener for wallpaper item click events

    // Interface to handle wallpaper item click events
    public interface OnWallpaperClickListener {
        void onWallpaperClick(int position);
    }

    // Constructor to initialize adapter with context and image ids
    public WallpaperAdapter(ChangebackActivity cb, int[] imgid) {
        context = cb;
        imageIds = imgid;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One row per resource id, so an empty array gives an empty list and a null array throws
        // here.
        return imageIds.length;
    }

    // Method to get item id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = inflater.inflate(R.layout.wall_list, parent, false);
        return new WallViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter.WallViewHolder holder, int position) {
        holder.image.setImageResource(imageIds[position]);

        // Load image using Glide library
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(imageIds[position]))
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.image);

        // Show the selected mark if the current position is the selected position
        if (WallpaperAdapter.selectedPosition != -1 && position == WallpaperAdapter.selectedPosition) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // Handle image click event to trigger wallpaper selection
        holder.image.setOnClickListener(view -> {
            // The cast needs the context to implement OnWallpaperClickListener. Otherwise every
            // click throws ClassCastException.
            listener = (OnWallpaperClickListener) context;
            // The position is the one captured when this row was bound, not read again at click
            // time.
            listener.onWallpaperClick(position);
        });
    }

    // ViewHolder class for wallpaper list item
    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        private ImageView selectedMark;

        // Constructor to initialize the views from the inflated layout
        public WallViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            selectedMark = itemView.findViewById(R.id.selected);
        }
    }
}
