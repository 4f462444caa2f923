/*
 * Shows a searchable, sortable list of saved translations, either history or favorites depending
 * on the "isHistory" intent extra. onCreate sets up the toolbar and the sort spinner, and restores
 * the last sort position from AppPreferences. The list is first filled in onCreateOptionsMenu,
 * once the delete and search menu items exist. After that, each sort choice, search keystroke or
 * confirmed clear rebuilds the HistoryAdapter from TranslationDao.search, using the current order,
 * query and mode. It then refreshes the item-count label and the delete item's visibility.
 */
package base.suvorov.com.translator.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import base.suvorov.com.translator.adapter.HistoryAdapter;
import base.suvorov.com.translator.adapter.SortSpinnerAdapter;
import base.suvorov.com.translator.db.TranslationDao;
import base.suvorov.com.translator.util.AppPreferences;
import base.suvorov.com.translator.util.ColorCompat;
import base.suvorov.com.translator.model.SearchQuery;

import com.suvorov.uk_en.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    private HistoryAdapter adapter;
    private TextView itemCountView;
    private Spinner sortSpinner;
    private RecyclerView recyclerView;
    private MenuItem deleteItem, searchItem;
    private SearchView searchView;
    /**
     * Latest search text; written only by the search listener and read by reloadAdapter on every
     * rebuild.
     */
    private String query = "";
    /**
     * Defaults to true when no extras arrive; it selects the toolbar look, the DAO search mode,
     * the adapter mode and which clear method runs.
     */
    private boolean isHistory=true;

    /**
     * Builds a fresh adapter instead of updating the old one. It casts the spinner's selected item
     * to SearchQuery, so the spinner must already hold the sort options. The count is updated
     * before attaching, and it reads the new adapter field.
     */
    private void reloadAdapter() {
        adapter = new HistoryAdapter(TranslationDao.getInstance(this).search(((SearchQuery) sortSpinner.getSelectedItem()).getOrder(), query, isHistory), this, isHistory);
        updateItemCount();
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter(){
        adapter.reset();
    }

    /**
     * List positions are what AppPreferences stores, so reordering these entries changes what a
     * saved position means. Each label appears twice, once per direction.
     */
    private List<SearchQuery> buildSortOptions() {
        List<SearchQuery> list = new ArrayList<>();
        list.add(new SearchQuery(getString(R.string.sort_by_name), SearchQuery.SortOrder.NameDown, true));
        list.add(new SearchQuery(getString(R.string.sort_by_name), SearchQuery.SortOrder.NameUp, false));
        list.add(new SearchQuery(getString(R.string.sort_by_date), SearchQuery.SortOrder.DateDown, true));
        list.add(new SearchQuery(getString(R.string.sort_by_date), SearchQuery.SortOrder.DateUp, false));
        return list;
    }

    /**
     * Needs searchItem, so it runs only from onCreateOptionsMenu after the item lookup.
     */
    private void setupSearchView() {
        searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets the cursor drawable through a private TextView field by reflection; if that fails,
        // the error is printed and the field keeps its default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor); // custom cursor drawable for the search field
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitQuery(query);
                // Only an explicit submit drops focus from the field; typing keeps it.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change reloads the list, so results filter as the user types.
                submitQuery(newText);
                return true;
            }

            private void submitQuery(String query) {
                HistoryActivity.this.query = query;
                reloadAdapter();
            }
        });
    }


    /**
     * Example: with 3 rows the label reads "<items_count>: 3" and the delete item is shown; with 0
     * rows it is hidden. deleteItem is null until the menu is created, hence the guard.
     */
    public void updateItemCount() {
        String itemCount = getString(R.string.items_count) + ": " + String.valueOf(adapter.getItemCount());
        itemCountView.setText(itemCount);
        if (deleteItem != null) {
            if (adapter.getItemCount() > 0) {
                deleteItem.setVisible(true);
            } else {
                deleteItem.setVisible(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbarHistory = (Toolbar) findViewById(R.id.toolbarHistory);

        // Without extras, isHistory stays true.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isHistory = extras.getBoolean("isHistory");
        }

        if (isHistory) {
            toolbarHistory.setLogo(R.drawable.ic_query_builder_white_36dp);
            toolbarHistory.setTitle(getString(R.string.history));
        } else {
            toolbarHistory.setLogo(R.drawable.ic_favorite_white_36dp);
            toolbarHistory.setTitle(getString(R.string.favorites));
        }

        setSupportActionBar(toolbarHistory);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        itemCountView = (TextView) findViewById(R.id.tvhistItemCount);
        recyclerView = (RecyclerView) findViewById(R.id.lvHistory);
        sortSpinner = (Spinner) findViewById(R.id.spHistorySort);
        SortSpinnerAdapter spinnerAdapter = new SortSpinnerAdapter(this, buildSortOptions());
        sortSpinner.setAdapter(spinnerAdapter);
        // The saved index is applied before the listener is attached; the listener then saves each
        // new choice.
        sortSpinner.setSelection(AppPreferences.getInstance(this).getLastSpinnerHistory());
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same preference is written in both history and favorites mode, so the two
                // lists share one remembered sort choice.
                AppPreferences.getInstance(getApplicationContext()).setLastSpinnerHistory(position);
                // Resets the current adapter, then replaces it with one queried in the new order.
                refreshAdapter();
                reloadAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_entry, menu);
        deleteItem = menu.findItem(R.id.delete);
        searchItem = menu.findItem(R.id.action_search_history);
        setupSearchView();
        // First population of the list; it happens here so that updateItemCount can already see
        // deleteItem.
        reloadAdapter();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for items not matched below, which are then passed to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.clear_data));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears only the list this screen shows. Reloading afterwards
                                // drops the count to 0, which also hides the delete item.
                                if(isHistory){
                                    TranslationDao.getInstance(getApplicationContext()).clearHistory();
                                } else {
                                    TranslationDao.getInstance(getApplicationContext()).clearFavorites();
                                }
                                reloadAdapter();
                                dialog.dismiss();
                            }
                        }
                );

                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                // Buttons are coloured in the show listener because getButton only returns the
                // dialog's buttons once it is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        int color = ColorCompat.getColor(getApplicationContext(), R.color.groen_hoofd);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                    }
                });

                dialog.show();
                break;
        }
        // Home and the handled cases return true; delete leaves handled false and so falls through
        // to the superclass result.
        return handled || super.onOptionsItemSelected(item);
    }
}
