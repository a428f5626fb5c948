// Stand-in for AndroidX RecyclerView: a framework ListView fed by a RecyclerView.Adapter, creating
// a holder for each new row and recycling reused ones.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

    public RecyclerView(Context context) { super(context); }

    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() { return adapter.getItemCount(); }

            @Override
            public Object getItem(int position) { return null; }

            @Override
            public long getItemId(int position) { return position; }

            /** A row view keeps its holder in its tag. */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    // The view type is always 0; AndroidX asks the adapter's getItemViewType.
                    holder = adapter.onCreateViewHolder(parent, 0);
                    // The holder lives in the row's tag, so an adapter that sets its own tag on
                    // itemView breaks reuse; AndroidX keeps the holder in the layout params.
                    holder.itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    adapter.onViewRecycled(holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public void onViewRecycled(ViewHolder holder) {}
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }
    }
}
