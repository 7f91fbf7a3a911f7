/*
 * Binds a list of RequestInfo to RecyclerView rows inflated from row_app, writing each row's name
 * text from getName. The adapter keeps the caller's list reference, so changes to that list appear
 * once the adapter is notified.
 */
package talkin.gtigerf.orkids.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.model.RequestInfo;

/**
 * A grid cell per app: its name under a placeholder icon.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    private Context context;
    private List<RequestInfo> apps;

    public AppAdapter(Context context, List<RequestInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Returns the string resource R.string.ta_1 from the given context; being static, it needs no
     * adapter instance.
     */
    public static String getHashPrefix(Context context) {
        return context.getResources().getString(R.string.ta_1);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.row_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Only the name is bound; packageName, link and logo are not read here.
        holder.name.setText(apps.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        TextView name;

        AppHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_appname);
        }
    }
}
