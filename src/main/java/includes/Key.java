/*
 * Constant string keys naming shared values such as language, search phrase, category, file
 * directory, download status, search results and item id.
 */
package includes;

public class Key {

    public static final String LANG            = "lang";
    public static final String SEARCH_PHRASE   = "search_phrase";
    public static final String CATEGORY_KG     = "category_kg";
    public static final String CATEGORY_NAME   = "category_name";
    public static final String IS_EXTERNAL     = "is_external";
    public static final String FILE_DIRECTORY  = "file_directory";
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String SEARCH_RESULTS  = "search_results";
    public static final String ITEM_ID         = "item_id";

    /**
     * These two read as status values rather than key names.
     */
    public static final String INITIALIZING  = "initializing";
    public static final String INITIALIZED   = "initialized";

}
