/*
 * Tests TranslationDao on a fresh singleton for each test. The first checks that adding a pair
 * already stored moves it to the newest end instead of duplicating it. The second checks that
 * removal works by id and skips ids that are not stored. stored lists a table oldest first through
 * a DateUp search with an empty filter, which the tests treat as every row.
 */
package base.suvorov.com.translator.db;

import base.suvorov.com.translator.Singletons;
import base.suvorov.com.translator.model.Phrase;
import base.suvorov.com.translator.model.SearchQuery;
import base.suvorov.com.translator.model.Translation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TranslationDaoTest {
    private TranslationDao dao;

    @Before
    public void setUp() throws Exception {
        // Reset must come first, or getInstance would return the dao bound to an earlier test's
        // application.
        Singletons.reset();
        dao = TranslationDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Translation pair(String text1, String text2) {
        return new Translation(new Phrase(text1, "uk"), new Phrase(text2, "en"));
    }

    /** Each stored row as text1=text2, oldest first. */
    private List<String> stored(boolean history) {
        List<String> rows = new ArrayList<>();
        for (Translation translation : dao.search(SearchQuery.SortOrder.DateUp, "", history)) {
            rows.add(translation.getFrom().getText() + "=" + translation.getTo().getText());
        }
        return rows;
    }

    @Test
    public void samePairAgainKeepsOneRowAtTheNewestEnd() {
        dao.addHistory(pair("кіт", "cat"));
        dao.addHistory(pair("пес", "dog"));
        // The repeat replaces the first кіт=cat: the expected list has two rows, with пес now
        // older than кіт.
        dao.addHistory(pair("кіт", "cat"));
        assertEquals(Arrays.asList("пес=dog", "кіт=cat"), stored(true));

        dao.addFavorite(pair("кіт", "cat"));
        // The same source with a different target is a separate pair, so the favorites keep both
        // кіт rows.
        dao.addFavorite(pair("кіт", "tomcat"));
        dao.addFavorite(pair("кіт", "cat"));
        assertEquals(Arrays.asList("кіт=tomcat", "кіт=cat"), stored(false));
        // Adding favorites leaves history alone, which still holds its two rows.
        assertEquals(2, stored(true).size());
    }

    @Test
    public void removeDeletesChosenRowsByIdAndIgnoresUnknownIds() {
        dao.addHistory(pair("кіт", "cat"));
        dao.addHistory(pair("пес", "dog"));
        dao.addFavorite(pair("кіт", "cat"));
        dao.addFavorite(pair("пес", "dog"));
        // An id outside the few rows stored here. The remove calls must skip it without failing.
        Translation unknown = new Translation(999, new Phrase("x", "uk"), new Phrase("y", "en"));

        List<Translation> history = dao.search(SearchQuery.SortOrder.DateUp, "", true);
        // Oldest first, so get(0) is кіт=cat, and only пес=dog may remain.
        dao.removeHistory(Arrays.asList(history.get(0), unknown));
        assertEquals(Arrays.asList("пес=dog"), stored(true));

        List<Translation> favorites = dao.search(SearchQuery.SortOrder.DateUp, "", false);
        // get(1) is the newer favorite, пес=dog, so кіт=cat remains.
        dao.removeFavorites(Arrays.asList(favorites.get(1), unknown));
        assertEquals(Arrays.asList("кіт=cat"), stored(false));
    }
}
