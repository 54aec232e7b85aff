/*
 * Filters search suggestions for an adapter host that must also be a SuggestionsAdapter and a
 * CursorHolder, since each method casts it. performFiltering runs the adapter's query on the
 * Filter's worker thread and packs the cursor and its row count into FilterResults. publishResults
 * then hands that cursor to the adapter on the UI thread, and convertResultToString turns a chosen
 * row into text through the adapter.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import app.common.SuggestionsAdapter;

public final class SuggestionFilter extends Filter
{
    public final AdapterHost adapter;

    public SuggestionFilter(AdapterHost adapterHost)
    {
        this.adapter = adapterHost;
    }

    @Override
    public final CharSequence convertResultToString(Object result) {
        Cursor cursor = (Cursor)result;
        return ((SuggestionsAdapter)this.adapter).convertCursorToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint)
    {
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter)this.adapter;

        String query;
        if (constraint == null) {
            query = "";
        }
        else
        {
            query = constraint.toString();
        }

        Cursor cursor = null;

        // Only query while the adapter's view is actually shown
        if ((suggestionsAdapter.view.getVisibility() == 0) && (suggestionsAdapter.view.getWindowVisibility() == 0))
            try
            {
                Cursor queried = suggestionsAdapter.runQueryOnBackgroundThread(suggestionsAdapter.searchConfig, query);

                if (queried != null)
                {
                    // Calling getCount here makes the cursor count its rows on this background
                    // thread rather than later on the UI thread.
                    queried.getCount();
                    cursor = queried;
                }
            }
            catch (RuntimeException e)
            {
                // A query that throws is logged and treated like an empty result.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        Filter.FilterResults results = new Filter.FilterResults();

        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        }
        else {
            // Empty results carry null values, which publishResults ignores, so the current cursor
            // stays in place.
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        AdapterHost host = this.adapter;
        Cursor currentCursor = ((CursorHolder)host).cursor;
        Object values = results.values;

        // The identity check avoids swapping in the cursor the holder already has; any other
        // non-null cursor replaces it through swapCursor.
        if ((values != null) && (values != currentCursor)) {
            Cursor newCursor = (Cursor)values;
            ((SuggestionsAdapter)host).swapCursor(newCursor);
        }
    }
}
