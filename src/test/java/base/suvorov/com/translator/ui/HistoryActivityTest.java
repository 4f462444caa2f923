/*
 * UI tests of the history screen, each started through Launcher. The isHistory extra picks the
 * table, and no extra shows history. setUp stores three history rows in the order b, a, it's, plus
 * one favorite. The tests cover titles, sorting, search, the clear-all dialog and up navigation,
 * reading rows back through Launcher.rows. assertCount checks that the "Items: n" label matches
 * and that the delete menu item shows only when rows exist.
 */
package base.suvorov.com.translator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.TextView;

import base.suvorov.com.translator.Launcher;
import base.suvorov.com.translator.Singletons;
import base.suvorov.com.translator.db.TranslationDao;
import base.suvorov.com.translator.model.Phrase;
import base.suvorov.com.translator.model.SearchQuery;
import base.suvorov.com.translator.model.Translation;

import com.suvorov.uk_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static base.suvorov.com.translator.Launcher.rows;
import static base.suvorov.com.translator.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history screen as the manifest starts it, on a screen tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryActivityTest {
    private TranslationDao dao;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        dao = TranslationDao.getInstance(RuntimeEnvironment.getApplication());
        // Storing b, a, it's in that order makes date order differ from alphabetical order. So
        // each sort gives a distinct list: text from high to low is it's, b, a; newest first is
        // it's, a, b.
        dao.addHistory(new Translation(new Phrase("b", "uk"), new Phrase("B", "en")));
        dao.addHistory(new Translation(new Phrase("a", "uk"), new Phrase("A", "en")));
        dao.addHistory(new Translation(new Phrase("it's", "en"), new Phrase("це", "uk")));
        dao.addFavorite(new Translation(new Phrase("f", "uk"), new Phrase("F", "en")));
    }

    private static Activity launch(boolean isHistory) throws Exception {
        return Launcher.launch(new Intent().putExtra("isHistory", isHistory));
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbarHistory)).getMenu();
    }

    private static void assertCount(Activity activity, int count) {
        assertEquals("Items: " + count, text(activity.getWindow().getDecorView(), R.id.tvhistItemCount));
        assertEquals(count > 0, menu(activity).findItem(R.id.delete).isVisible());
    }

    @Test
    public void launcherShowsHistoryRows() throws Exception {
        Activity activity = Launcher.launch(new Intent());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarHistory);
        assertEquals("History", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.getNavigationIcon());
        // With no sort chosen yet, the rows come out it's, b, a, the text order from high to low.
        assertEquals(Arrays.asList("it's (en) -> це (uk)", "b (uk) -> B (en)", "a (uk) -> A (en)"), rows(activity));
        assertCount(activity, 3);
    }

    @Test
    public void favoritesShowFavoriteTable() throws Exception {
        Activity activity = launch(false);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarHistory);
        assertEquals("Favorites", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        assertEquals(Arrays.asList("f (uk) -> F (en)"), rows(activity));
        assertCount(activity, 1);
    }

    @Test
    public void sortReordersRowsAndIsPreselectedNextTime() throws Exception {
        Activity activity = launch(true);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spHistorySort);
        assertEquals(4, spinner.getCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            labels.add(((TextView) spinner.getAdapter().getDropDownView(i, null, spinner)).getText().toString());
        }
        // Four distinct labels, though two sorts share each text, because the arrow tells the
        // directions apart.
        assertEquals(4, labels.stream().distinct().count());
        spinner.setSelection(1);
        // Index 1 puts a first, the reverse of the default text order.
        assertEquals("a (uk) -> A (en)", rows(activity).get(0));
        spinner.setSelection(3);
        // Index 3 gives insertion order, oldest first: b, a, it's.
        assertEquals(Arrays.asList("b (uk) -> B (en)", "a (uk) -> A (en)", "it's (en) -> це (uk)"), rows(activity));
        spinner.setSelection(2);
        // Index 2 gives newest first: it's, a, b.
        assertEquals(Arrays.asList("it's (en) -> це (uk)", "a (uk) -> A (en)", "b (uk) -> B (en)"), rows(activity));

        Activity again = launch(true);
        Spinner spinnerAgain = (Spinner) again.findViewById(R.id.spHistorySort);
        // A new launch preselects the last choice, DateDown, and shows rows in that order.
        assertEquals(SearchQuery.SortOrder.DateDown, ((SearchQuery) spinnerAgain.getSelectedItem()).getOrder());
        assertEquals(Arrays.asList("it's (en) -> це (uk)", "a (uk) -> A (en)", "b (uk) -> B (en)"), rows(again));
    }

    @Test
    public void searchKeepsMatchingRows() throws Exception {
        Activity activity = launch(true);
        SearchView search = (SearchView) menu(activity).findItem(R.id.action_search_history).getActionView();
        // Expanding the SearchView makes its text field active, so the typed text reaches the
        // screen's query listener.
        search.setIconified(false);
        TextView field = (TextView) search.findViewById(R.id.search_src_text);
        // "t's" is a substring only of "it's", so one row is left.
        field.setText("t's");
        assertEquals(Arrays.asList("it's (en) -> це (uk)"), rows(activity));
        assertCount(activity, 1);
        // "це" appears only in a target text, so the search also matches the translation side.
        field.setText("це");
        assertEquals(Arrays.asList("it's (en) -> це (uk)"), rows(activity));
        field.setText("nothing");
        assertEquals(0, rows(activity).size());
        assertCount(activity, 0);
        // An empty query brings all three rows back.
        field.setText("");
        assertEquals(3, rows(activity).size());
        assertCount(activity, 3);
    }

    @Test
    public void clearAllAsksThenEmptiesOnlyTheShownTable() throws Exception {
        Activity activity = launch(true);
        int green = activity.getResources().getColor(R.color.groen_hoofd);

        menu(activity).performIdentifierAction(R.id.delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs work posted after show, such as button tinting, before the buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete all items?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertEquals(green, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());
        // The negative button dismisses the dialog and leaves every row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, rows(activity).size());
        assertCount(activity, 3);

        menu(activity).performIdentifierAction(R.id.delete, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(green, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, rows(activity).size());
        assertCount(activity, 0);
        // Only the shown history table was emptied; the one favorite is still stored.
        assertEquals(1, dao.search(SearchQuery.SortOrder.DateUp, "", false).size());
    }

    @Test
    public void upFinishesTheScreen() throws Exception {
        Activity activity = launch(true);
        // android.R.id.home is the toolbar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
