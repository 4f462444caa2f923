/*
 * Pairs a source Phrase and a target Phrase with the row id that TranslationDao uses when deleting
 * stored rows.
 */
package base.suvorov.com.translator.model;

public class Translation {
    private int id;
    private Phrase from;
    private Phrase to;

    public Translation(int id, Phrase from, Phrase to) {
        this.id = id;
        this.from = from;
        this.to = to;
    }

    /**
     * Leaves id at 0 for a translation that is not yet stored; inserts ignore the id and let the
     * table assign one.
     */
    public Translation(Phrase from, Phrase to) {
        this.from = from;
        this.to = to;
    }

    public Phrase getTo() {
        return to;
    }

    public Phrase getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }
}
