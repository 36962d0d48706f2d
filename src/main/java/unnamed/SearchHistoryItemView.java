package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.core.tasks.zws.entities.ZWSSearchRequest;

/**
 * One row of the search history dropdown: the saved request's name and a button that deletes
 * the request from the history.
 */
@ResourceBinding2(resName = "old_search")
public class SearchHistoryItemView extends LinearLayout {
    @BindView(resName = "search_name")
    public TextView nameView;
    @BindView(resName = "delete_item")
    public View deleteButton;

    public SearchHistoryAdapter adapter;
    public ZWSSearchRequest item;

    public SearchHistoryItemView(Context context) {
        super(context);
    }

    public void bind(SearchHistoryAdapter adapter, ZWSSearchRequest item) {
        this.adapter = adapter;
        this.item = item;
        nameView.setText(item.toString());
    }

    /**
     * Removes the saved request from the database and from the list shown.
     */
    @OnClick(resName = "delete_item")
    public void deleteItem() {
        if (item == null) {
            return;
        }
        item.delete();
        if (adapter != null) {
            adapter.remove(item);
            adapter.notifyDataSetChanged();
        }
    }
}
