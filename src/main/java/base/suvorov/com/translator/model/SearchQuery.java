/*
 * Bundles search text with a SortOrder and a descending flag; the enum carries the ORDER BY
 * fragment that TranslationDao.search appends after its WHERE clause.
 */
package base.suvorov.com.translator.model;

public class SearchQuery {
    private String text;
    private SortOrder order;
    /**
     * The direction used in SQL comes only from which SortOrder constant is chosen.
     */
    private boolean descending;

    public SearchQuery(String text, SortOrder order, boolean descending) {
        this.text = text;
        this.order = order;
        this.descending = descending;
    }

    public String getText() {
        return text;
    }

    public boolean isDescending() {
        return descending;
    }

    public SortOrder getOrder() {
        return order;
    }

    /**
     * Date sorts use id because autoincrement ids grow with each insert, and name sorts use the
     * source text column.
     */
    public enum SortOrder {
        DateUp("Order by id "),
        DateDown("Order by id DESC"),
        NameUp("Order by text1"),
        NameDown("Order by text1 DESC");

        private final String orderClause;

        SortOrder(String orderClause) {
            this.orderClause = orderClause;
        }

        public String getOrderClause() {
            return orderClause;
        }
    }


}
