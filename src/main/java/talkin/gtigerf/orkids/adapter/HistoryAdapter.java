/*
 * Supplies ListView rows for a list of ProfileInfo. getView reuses a recycled row when one is
 * passed, or inflates row_history otherwise, then writes six fields of the item at that position.
 * Item ids are just positions, so they shift when the list changes.
 */
package talkin.gtigerf.orkids.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talkin.gtigerf.orkids.R;
import talkin.gtigerf.orkids.model.ProfileInfo;

/**
 * A row per recharge request.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ProfileInfo> items;

    public HistoryAdapter(Context context, List<ProfileInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when the ListView has no row to recycle. Every field below is
        // rewritten, so no text from a row's previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false);
        }
        // Every field except the name gets a label prefix. A null field shows as, for example,
        // "Method: null", because string concatenation writes null as text.
        ProfileInfo item = items.get(position);
        ((TextView) convertView.findViewById(R.id.his_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.his_method)).setText("Method: " + item.getMethod());
        ((TextView) convertView.findViewById(R.id.his_contact)).setText("Contact: " + item.getContact());
        ((TextView) convertView.findViewById(R.id.his_amount)).setText("Amount: " + item.getAmount());
        ((TextView) convertView.findViewById(R.id.his_date)).setText("Date: " + item.getDate());
        ((TextView) convertView.findViewById(R.id.his_status)).setText("Status: " + item.getStatus());
        return convertView;
    }
}
