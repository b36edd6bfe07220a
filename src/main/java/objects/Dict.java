/*
 * Dictionary entry holding an id, a word, a translation and direction, type and source labels.
 */
package objects;

import includes.Helper;

public class Dict {

    public int id;
    public String word, translation, direction, type, dictionary;

    public Dict(int id, String word, String translation, String direction, String type, String dictionary) {
        this.id = id;
        // Every "<br>" is stripped from the word, but only the last one from the translation, so
        // inner breaks survive for HTML rendering.
        this.word = word.replaceAll("<br>", "");
        this.translation = Helper.replaceLast(translation, "<br>", "");
        this.direction = direction;
        this.type = type;
        this.dictionary = dictionary;
    }

}
