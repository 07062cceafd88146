/*
 * Binds a list of AppInfo records to RecyclerView rows. onCreateViewHolder inflates app_list_item
 * and keeps its icon and name views in a ViewHolder, and onBindViewHolder fills them from the
 * record at the row's position. It also sets a click handler that starts an ACTION_VIEW intent on
 * the record's link. The adapter keeps the caller's list itself rather than a copy, so the caller
 * must call a notify method after changing it for the rows to follow.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblalix.incomingcalllock.R;

import java.util.ArrayList;

import model.AppInfo;

/** Shows each app's icon and name. Tapping a row opens the app's link. */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<AppInfo> apps;

    public AppListAdapter(Activity activity, ArrayList<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener can capture it, and each bind replaces
        // the listener left on a recycled row.
        final AppInfo info = apps.get(position);
        holder.nameView.setText(info.getName());
        Glide.with(activity).load(info.getIcon()).into(holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
