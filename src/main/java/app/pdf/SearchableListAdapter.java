/*
 * List adapter that shows StudyItem titles and narrows them with a word-based search. It keeps two
 * lists: allItems, copied once in the constructor and only read afterwards, and visibleItems,
 * which every adapter method reads. The filter builds a new list of matches from allItems in
 * performFiltering, swaps it into visibleItems in publishResults, and then notifies the view.
 */
package app.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brarenor.lebcity.R;

import java.util.ArrayList;

public class   SearchableListAdapter extends BaseAdapter implements Filterable {

    private final Context context;

    private final ArrayList<StudyItem> allItems;
    private ArrayList<StudyItem> visibleItems;
    private final ItemFilter filter;



    public SearchableListAdapter(Context context, ArrayList<StudyItem> items) {
        this.context = context;
        // Copies the caller's list, so later changes to that list do not reach the adapter; the
        // StudyItem objects themselves are shared.
        this.allItems = new ArrayList<>(items);
        this.visibleItems = new ArrayList<>(items);
        this.filter = new ItemFilter();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public StudyItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so the same item can get a different id
        // after a search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyItem item = getItem(position);

        // Inflate or reuse view
        if (convertView == null) {
            // A row is inflated only when no recycled one is passed in; a reused row just has its
            // text replaced.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.grid_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.itemText);
        textView.setText(item.getTitle());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Lowercased and trimmed, so case and surrounding spaces do not affect matching; a
            // query of only spaces counts as empty and shows every item.
            String query = constraint.toString().toLowerCase().trim();
            ArrayList<StudyItem> filteredList = new ArrayList<>(allItems.size());
            
            if (!query.isEmpty()) {
                // Split search terms for word-level matching
                String[] searchTerms = query.split("\\s+");
                
                for (StudyItem item : allItems) {
                    // Only search in title and server URL
                    String itemText = (item.getTitle() + " " + item.getServerUrl()).toLowerCase();
                    String[] itemWords = itemText.split("\\s+");
                    
                    // Check if every search term is contained in some word of the item text
                    boolean allTermsFound = containsAllTerms(searchTerms, itemWords);
                    if (allTermsFound) {
                        filteredList.add(item);
                    }
                }
            } else {
                filteredList.addAll(allItems);
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }
        
        // Helper method to check if every search term is contained in some word
        private boolean containsAllTerms(String[] searchTerms, String[] itemWords) {
            for (String term : searchTerms) {
                boolean termFound = false;
                
                for (String word : itemWords) {
                    // Several terms may match the same word, and the first matching word ends the
                    // inner search for that term.
                    if (word.contains(term)) {
                        termFound = true;
                        break;
                    }
                }
                
                // If this term wasn't found in any word, return false
                if (!termFound) {
                    return false;
                }
            }
            // All terms were found
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the reference rather than the contents, so the list built on the filter's
            // worker thread is handed to the adapter only here, on the UI thread.
            visibleItems = (ArrayList<StudyItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
