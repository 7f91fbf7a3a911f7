/*
 * Supplies ListView rows for a list of ValueHolder. A recycled row_member view is reused when one
 * is given, and its single text is set to the holder's value. Ids are positions.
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
import talkin.gtigerf.orkids.model.ValueHolder;

/**
 * A row per member name.
 */
public class MemberAdapter extends BaseAdapter {
    private Context context;
    private List<ValueHolder> members;

    public MemberAdapter(Context context, List<ValueHolder> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse. Otherwise the old row is rebound, and
        // its text is replaced with the value at this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_member, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_member)).setText(members.get(position).getValue());
        return convertView;
    }
}
