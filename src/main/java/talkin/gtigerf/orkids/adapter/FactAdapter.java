/*
 * Binds an ArrayList of strings to RecyclerView rows from row_fact, one string per row in list
 * order. The list is held by reference and its size is read on each getItemCount call, so it
 * should change only together with a notify call.
 */
package talkin.gtigerf.orkids.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import talkin.gtigerf.orkids.R;

/**
 * A text row per fact.
 */
public class FactAdapter extends RecyclerView.Adapter<FactAdapter.FactHolder> {
    private Context context;
    private ArrayList<String> facts;

    public FactAdapter(Context context, ArrayList<String> facts) {
        this.context = context;
        this.facts = facts;
    }

    @Override
    public FactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, because RecyclerView adds the inflated row to its parent itself.
        return new FactHolder(LayoutInflater.from(context).inflate(R.layout.row_fact, parent, false));
    }

    @Override
    public void onBindViewHolder(FactHolder holder, int position) {
        // position indexes facts directly, so facts.get(0) fills the first row.
        holder.fact.setText(facts.get(position));
    }

    @Override
    public int getItemCount() {
        return facts.size();
    }

    static class FactHolder extends RecyclerView.ViewHolder {
        TextView fact;

        FactHolder(View itemView) {
            super(itemView);
            fact = itemView.findViewById(R.id.txt_fact);
        }
    }
}
