/*
 * Holds a piece of text together with the language string it belongs to; both are set once in the
 * constructor and only read afterwards.
 */
package base.suvorov.com.translator.model;

public class Phrase {
    private String text;
    private String lang;

    public Phrase(String text, String lang) {
        this.text = text;
        this.lang = lang;
    }

    public String getText() {
        return text;
    }

    public String getLang() {
        return lang;
    }

}
