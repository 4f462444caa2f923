/*
 * Shows each Translation as one row inflated from item_history, with four text views filled from
 * its source and target phrases. The adapter keeps the caller's list itself rather than a copy.
 * Because of this, reset empties that same list, and getItemCount reads its size again on every
 * call.
 */
package base.suvorov.com.translator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.suvorov.com.translator.model.Translation;

import com.suvorov.uk_en.R;

import java.util.List;

/**
 * One row per translation: the source text and language, then the translation and its language.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * The constructor assigns this reference directly, so clearing it in reset also empties the
     * list the caller passed in.
     */
    private List<Translation> translations;
    private Context context;

    /**
     * Rows of the history and of the favorite table look the same, so isHistory changes nothing
     * here.
     */
    public HistoryAdapter(List<Translation> translations, Context context, boolean isHistory) {
        this.translations = translations;
        this.context = context;
    }

    /**
     * Empties the rows shown.
     */
    public void reset() {
        translations.clear();
        // Without this notification the RecyclerView would keep drawing rows whose positions no
        // longer exist in the emptied list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's layout params be read, and attachToRoot is false because
        // the RecyclerView adds the row to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView only asks for positions from 0 to getItemCount() minus 1, so this get
        // stays within the list.
        Translation translation = translations.get(position);
        holder.text1.setText(translation.getFrom().getText());
        holder.lang1.setText(translation.getFrom().getLang());
        holder.text2.setText(translation.getTo().getText());
        holder.lang2.setText(translation.getTo().getLang());
    }

    @Override
    public int getItemCount() {
        return translations.size();
    }

    /**
     * Finds the four text views once per inflated row, so binding a reused row does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text1, lang1, text2, lang2;

        ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.tvText1);
            lang1 = (TextView) view.findViewById(R.id.tvLang1);
            text2 = (TextView) view.findViewById(R.id.tvText2);
            lang2 = (TextView) view.findViewById(R.id.tvLang2);
        }
    }
}
