/*
 * Runs the dictionary's home screen, which switches between a category view (history, favorites,
 * frequent words, phrasebook, each with a record count) and a results view for a query typed into
 * the search field. onCreate wires the views and databases, and sends the user to the import
 * screen when the dictionary, frequent-word or phrase table is empty. It also starts loading
 * native and banner ads. clickSearch queries the dictionary, fills the shown list and a full copy
 * of it, reveals one filter button per direction found and mixes loaded native ads into the list.
 * clickLangFilter then narrows the shown list from the full copy, while Back, the reset icon and a
 * pick from history go through resetSearch or clickSearch to move between the two views.
 */
package tordanor.kg;

import adapters.DictAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import db.DBDict;
import db.DBFavorites;
import db.DBFreqWords;
import db.DBPhrases;
import db.DBRecentSearches;

import includes.Defines;

import java.util.ArrayList;
import java.util.List;

import objects.Dict;

import timber.log.Timber;

import utils.OnDictClickListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Number of native ads requested in onCreate; insertAdsInItems places at most four of them,
     * chosen by how many results a search returned.
     */
    public static final int NUMBER_OF_ADS = 5;

    private TextView mTextCountHistory, mTextCountFavs, mTextCountFreqs, mTextCountPhrases;

    private ImageView mImageSearch, mImageResetSearch;
    private AppCompatEditText mEditQuery;
    private LinearLayout mLayoutEmpty, mLayoutAds, mLayoutCategoryButtons, mRootView;
    private HorizontalScrollView mlayoutLangFilters;
    private RecyclerView mRecyclerView;
    private DictAdapter mAdapter;
    /**
     * The four direction buttons and the online button together form the filter row; clickSearch
     * decides which of them are visible after each search.
     */
    private Button mBtnFilterKgRu, mBtnFilterRuKg, mBtnFilterEnKg, mBtnFilterKgEn, mBtnFilterOnline;
    private LinearLayout mLayoutSupportKeys;
    private AdView mAdView;

    private Context mContext = this;
    private FirebaseAnalytics mFirebaseAnalytics;

    DBDict dbDict;
    DBFavorites dbFavorites;
    DBFreqWords dbFreqWords;
    DBPhrases dbPhrases;
    DBRecentSearches dbRecentSearches;

    /**
     * Rows shown in the results list: dictionary entries, plus native ads after a search. It is
     * handed to the adapter in onCreate and afterwards only cleared and refilled, never
     * reassigned, with the adapter notified after each change.
     */
    private ArrayList<Object> mItemsList = new ArrayList<>();
    /**
     * Unfiltered entries of the last search, copied before ads are inserted, so it holds only Dict
     * objects; clickLangFilter rebuilds the shown list from it and casts each element to Dict.
     */
    private ArrayList<Object> mItemsAllList = new ArrayList<>();

    /**
     * Last query accepted by clickSearch, after trimming and quote removal; the online filter
     * hands it on to the online dictionary screen.
     */
    private String mSearchWord = "";

    private TextView mTextLabel;
    /**
     * Each card has a pair of images; fitPlates shows the first of every pair and hides the
     * second.
     */
    private ImageView mImageCard11, mImageCard12, mImageCard21, mImageCard22, mImageCard31,
            mImageCard32, mImageCard41, mImageCard42, mImageCard51, mImageCard52, mImageCard61, mImageCard62;

    /**
     * Filled asynchronously by the ad loader callback, so a search made before loading finishes
     * finds fewer ads here, or none.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        // initView must run first: initDB writes counts into the TextViews it looks up, and the
        // emptiness check below needs the database objects that initDB creates.
        initView();
        initDB();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // If any of these three tables has no rows, the import screen is started and this one is
        // finished.
        if (dbDict.isEmpty() || dbFreqWords.isEmpty() || dbPhrases.isEmpty()) {
            startActivity(new Intent(MainActivity.this, ImportActivity.class));
            finish();
        }

        // The keyboard's search action runs the same search as tapping the search icon; other
        // editor actions are left to the default handling.
        mEditQuery.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearch(null);
                return true;
            }

            return false;
        });

        mEditQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The row of extra letter keys is visible only while the query field has focus;
                // clickSearch and resetSearch clear that focus, which hides the row again.
                showSupportKeys(hasFocus);
            }
        });

        mEditQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Once the user edits the text after a search, the reset icon turns back into the
                // search icon; clickSearch then sees the search icon visible and switches the
                // layout to results again.
                if (mImageSearch.getVisibility() == View.GONE) {
                    mImageSearch.setVisibility(View.VISIBLE);
                    mImageResetSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAdapter = new DictAdapter(mContext, mItemsList);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Positions come from the adapter and index mItemsList, the list it displays, so each
        // click acts on the entry shown at that row.
        mAdapter.setOnItemClickListener(new OnDictClickListener() {

            @Override
            public void onItemCopyClick(int position) {
                copy((Dict) mItemsList.get(position));
            }

            @Override
            public void onItemShareClick(int position) {
                share((Dict) mItemsList.get(position));
            }

            @Override
            public void onItemFavClick(int position) {
                bookmark((Dict) mItemsList.get(position));
            }
        });

        // Initialization only logs its completion; the ad loads below are started right away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.e("init", "onInitializationCompleted");

            }
        });

        AdLoader.Builder builder = new AdLoader.Builder(this, Defines.ADS_ID_NATIVE);

        mNativeAds.clear();

        // Each loaded native ad is appended to mNativeAds for later searches; a failed load is
        // logged.
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        Log.e("adLoader", "onUnifiedNativeAdLoaded");

                        mNativeAds.add(unifiedNativeAd);

                        adLoader.isLoading();
                    }

                }).withAdListener(
                new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("adLoader", "onAdFailedToLoad");

                        Log.e(
                                "MainActivity",
                                "The previous native ad failed to load. Attempting to load"
                                        + " another.");

                        adLoader.isLoading();
                    }
                })
                                      .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests NUMBER_OF_ADS native ads in a single call; they arrive one by one through the
        // listener above.
        adLoader.loadAds(adRequest, NUMBER_OF_ADS);

        mAdView = findViewById(R.id.adView);
        // The banner is loaded on its own and is never mixed into the result rows.
        mAdView.loadAd(new AdRequest.Builder().build());

        // Switch the cards to their compact images when the label text gets ellipsized
        mTextLabel.post(new Runnable() {

            @Override
            public void run() {

                // Posting defers this check until the label has been laid out, when getLayout can
                // return non-null. Only the last line is checked: an ellipsis count above zero
                // there means the text was cut short, and fitPlates then swaps the card images.
                Layout layout = mTextLabel.getLayout();

                if (layout != null) {

                    int lines = layout.getLineCount();
                    if (lines > 0)
                        if (layout.getEllipsisCount(lines - 1) > 0) {

                            fitPlates();
                        }
                }
            }
        });
    }

    /**
     * Shows the first image of each of the six cards and hides the second; called only when the
     * label text does not fit.
     */
    private void fitPlates() {

        mImageCard11.setVisibility(View.VISIBLE);
        mImageCard12.setVisibility(View.GONE);

        mImageCard21.setVisibility(View.VISIBLE);
        mImageCard22.setVisibility(View.GONE);

        mImageCard31.setVisibility(View.VISIBLE);
        mImageCard32.setVisibility(View.GONE);

        mImageCard41.setVisibility(View.VISIBLE);
        mImageCard42.setVisibility(View.GONE);

        mImageCard51.setVisibility(View.VISIBLE);
        mImageCard52.setVisibility(View.GONE);

        mImageCard61.setVisibility(View.VISIBLE);
        mImageCard62.setVisibility(View.GONE);
    }

    private void showSupportKeys(boolean _isShow) {

        if (_isShow) {
            mLayoutSupportKeys.setVisibility(View.VISIBLE);
        } else {
            mLayoutSupportKeys.setVisibility(View.GONE);
        }
    }

    private void copy(Dict _dict) {

        // The copied text is the word, a blank line, then the translation with its HTML markup
        // removed by Html.fromHtml.
        String stringToCopy = _dict.word + "\n"
                + "\n" + Html.fromHtml(_dict.translation).toString();

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", stringToCopy);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(mContext, R.string.text_copied, Toast.LENGTH_SHORT).show();

        mFirebaseAnalytics.logEvent("word_copy", null);
    }

    private void share(Dict _dict) {

        String stringToShare = _dict.word + "\n"
                + "\n" + Html.fromHtml(_dict.translation).toString();

        // The share text adds the app name and its store page after another blank line, following
        // the same word and translation layout as copy.
        String playMarketLink = "\n\n" + mContext.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=tordanor.kg";

        stringToShare = stringToShare + playMarketLink;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_TEXT, stringToShare);

        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));

        mFirebaseAnalytics.logEvent("word_share", null);
    }

    private void bookmark(Dict _dict) {

        // Writes the entry's five fields to the favorites table; the favorites count on the home
        // screen is refreshed later, by resetSearch or onRestart.
        dbFavorites.setRecord(
                _dict.word,
                _dict.translation,
                _dict.direction,
                _dict.type,
                _dict.dictionary);

        Toast.makeText(mContext, R.string.added_to_favs, Toast.LENGTH_SHORT).show();

        mFirebaseAnalytics.logEvent("word_favorite", null);
    }

    private void initDB() {

        dbDict = new DBDict(mContext);
        dbFavorites = new DBFavorites(mContext);
        dbFreqWords = new DBFreqWords(mContext);
        dbPhrases = new DBPhrases(mContext);
        dbRecentSearches = new DBRecentSearches(mContext);

        // Frequent-word and phrase counts are set once here, while history and favorites counts
        // change during use and are refreshed through updateCounters.
        mTextCountFreqs.setText(getString(R.string.words, dbFreqWords.getCount()));
        mTextCountPhrases.setText(getString(R.string.phrases, dbPhrases.getCount()));

        updateCounters();
    }

    public void clickSearch(View view) {

        // Trims the query and removes single and double quotes; for example the input 'ай' with
        // spaces around it becomes the two letters ай, which passes the length check.
        mSearchWord = mEditQuery.getText().toString().trim().replace("'", "").replace("\"", "");

        // Queries shorter than two characters after cleaning are ignored: nothing is logged,
        // searched or recorded.
        if (mSearchWord.length() < 2) {

            return;
        }

        mEditQuery.clearFocus();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, mSearchWord);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

        // Switches from the category or empty view to the results view only when one of these is
        // showing, so a repeat search from the results view skips these changes.
        if (mLayoutCategoryButtons.getVisibility() == View.VISIBLE
                || mLayoutEmpty.getVisibility() == View.VISIBLE
                || mImageSearch.getVisibility() == View.VISIBLE) {

            mRootView.setBackgroundColor(getResources().getColor(R.color.white));
            mLayoutCategoryButtons.setVisibility(View.GONE);
            mlayoutLangFilters.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            mImageResetSearch.setVisibility(View.VISIBLE);
            mImageSearch.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutAds.setVisibility(View.GONE);
        }

        try {
            // Hiding the keyboard is wrapped so that a failure there is only logged and the search
            // still runs.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditQuery.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception _e) {

            Timber.e("clickSearch %s", _e.toString());
        }

        // The online button is shown for every accepted search; the four direction buttons start
        // hidden and are shown below only for directions that have matches.
        mBtnFilterOnline.setVisibility(View.VISIBLE);
        mBtnFilterKgRu.setVisibility(View.GONE);
        mBtnFilterRuKg.setVisibility(View.GONE);
        mBtnFilterEnKg.setVisibility(View.GONE);
        mBtnFilterKgEn.setVisibility(View.GONE);

        mItemsAllList.clear();
        mItemsList.clear();

        // The query is lowercased before the lookup. Column 0 is read as the id, 1 as the word, 2
        // as the translation and 3 as the direction code.
        Cursor cursor = dbDict.getSearched(mSearchWord.toLowerCase());

        String type = "";
        String dictionary = "";

        int count_kg_ru = 0;
        int count_ru_kg = 0;
        int count_kg_en = 0;
        int count_en_kg = 0;

        String s_ru_kg = mContext.getString(R.string.ru_kg);
        String s_kg_ru = mContext.getString(R.string.kg_ru);
        String s_en_kg = mContext.getString(R.string.en_kg);
        String s_kg_en = mContext.getString(R.string.kg_en);

        if (cursor.moveToFirst()) {

            do {

                // Each direction code maps to a localized label and a dictionary title; a code
                // outside these four keeps the label and title of the previous row, or empty
                // strings on the first row.
                String direction = cursor.getString(3);

                if (direction.equals("kg_ru")) {

                    count_kg_ru++;

                    type = s_kg_ru;
                    dictionary = "Кыргызско-Русский словарь Юдахина";
                } else if (direction.equals("ru_kg")) {

                    count_ru_kg++;

                    type = s_ru_kg;
                    dictionary = "Русско-Кыргызский словарь Юдахина";
                } else if (direction.equals("kg_en")) {

                    count_kg_en++;

                    type = s_kg_en;
                    dictionary = "Кыргызско-Английский словарь (Alan Doe, Mira Roe)";
                } else if (direction.equals("en_kg")) {

                    count_en_kg++;

                    type = s_en_kg;
                    dictionary = "Англо-Кыргызский словарь (Alan Doe, Mira Roe)";
                }

                mItemsList.add(new Dict(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        direction,
                        type,
                        dictionary));

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The counters are only tested against zero, to decide which direction buttons appear.
        if (count_kg_ru > 0) {

            mBtnFilterKgRu.setVisibility(View.VISIBLE);
        }

        if (count_kg_en > 0) {

            mBtnFilterKgEn.setVisibility(View.VISIBLE);
        }

        if (count_en_kg > 0) {

            mBtnFilterEnKg.setVisibility(View.VISIBLE);
        }

        if (count_ru_kg > 0) {

            mBtnFilterRuKg.setVisibility(View.VISIBLE);
        }

        // Copied before ads are inserted, so direction filtering always starts from plain results.
        mItemsAllList.addAll(mItemsList);

        // Every accepted query is stored in recent searches, including one that finds nothing.
        dbRecentSearches.addRecords(mSearchWord);

        mRecyclerView.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        // With no matches the empty view replaces the list, the filters and the ad area; otherwise
        // ads are mixed into the filled list.
        if (mItemsList.size() == 0) {

            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mlayoutLangFilters.setVisibility(View.GONE);
            mLayoutAds.setVisibility(View.GONE);
        } else {

            insertAdsInItems();
        }
    }

    public void clickResetSearch(View view) {

        resetSearch();
    }

    /**
     * Returns to the category view by clearing the query and focus, restoring the search icon and
     * page background, hiding results and filters and showing the ad area. The history and
     * favorites counts are refreshed because searching and bookmarking change them.
     */
    private void resetSearch() {

        mEditQuery.setText("");
        mEditQuery.clearFocus();

        mImageResetSearch.setVisibility(View.GONE);
        mImageSearch.setVisibility(View.VISIBLE);
        mLayoutCategoryButtons.setVisibility(View.VISIBLE);
        mlayoutLangFilters.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutAds.setVisibility(View.VISIBLE);

        mRootView.setBackgroundColor(getResources().getColor(R.color.page_background));

        updateCounters();
    }

    private void updateCounters() {

        mTextCountHistory.setText(getString(R.string.words, dbRecentSearches.getCount()));
        mTextCountFavs.setText(getString(R.string.words, dbFavorites.getCount()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen refreshes the history and favorites counts, which those
        // screens may have changed.
        updateCounters();
    }

    public void clickHistory(View view) {

        // Request code 1 is matched in onActivityResult, which reruns a search picked from the
        // history.
        startActivityForResult(new Intent(this, HistoryActivity.class), 1);

        mFirebaseAnalytics.logEvent("view_history", null);
    }

    public void clickFavorites(View view) {

        startActivity(new Intent(mContext, FavsActivity.class));

        mFirebaseAnalytics.logEvent("view_favorites", null);
    }

    public void clickFreqWords(View view) {

        startActivity(new Intent(mContext, FreqWordsActivity.class));

        mFirebaseAnalytics.logEvent("view_freq_words", null);
    }

    public void clickPhrasebook(View view) {

        startActivity(new Intent(mContext, PhrasesCategoriesActivity.class));

        mFirebaseAnalytics.logEvent("view_phrasebook", null);
    }

    public void clickGTranslate(View view) {

        // Opens the page in a Custom Tab styled with the app's primary colors and showing the page
        // title.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        builder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent
                .launchUrl(
                        this,
                        Uri.parse("https://dictionary.example/russko-kyrgyzskiy-perevodchik-tekstov?utm_source=android_app&utm_medium=card_button&utm_campaign=app_visitors/"));

        mFirebaseAnalytics.logEvent("view_google_translate", null);
    }

    public void clickDictionaries(View view) {

        // Same Custom Tab styling as clickGTranslate, pointing to the dictionaries page.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        builder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent
                .launchUrl(
                        this,
                        Uri.parse("https://dictionary.example/slovari?utm_source=android_app&utm_medium=card_button&utm_campaign=app_visitors"));

        mFirebaseAnalytics.logEvent("view_dictionaries", null);
    }

    private void initView() {

        mEditQuery = findViewById(R.id.edit_query);
        mImageSearch = findViewById(R.id.image_search);
        mImageResetSearch = findViewById(R.id.image_reset_search);

        mLayoutCategoryButtons = findViewById(R.id.layout_category_buttons);
        mlayoutLangFilters = findViewById(R.id.layout_lang_filters);
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mLayoutAds = findViewById(R.id.layout_ads);
        mRecyclerView = findViewById(R.id.recycler_view);

        mTextCountHistory = findViewById(R.id.text_count_history);
        mTextCountFavs = findViewById(R.id.text_count_favs);
        mTextCountFreqs = findViewById(R.id.text_count_freqs);
        mTextCountPhrases = findViewById(R.id.text_count_phrases);

        mBtnFilterKgRu = findViewById(R.id.btn_filter_kg_ru);
        mBtnFilterRuKg = findViewById(R.id.btn_filter_ru_kg);
        mBtnFilterEnKg = findViewById(R.id.btn_filter_en_kg);
        mBtnFilterKgEn = findViewById(R.id.btn_filter_kg_en);
        mBtnFilterOnline = findViewById(R.id.btn_online);
        mRootView = findViewById(R.id.root_view);

        mLayoutSupportKeys = findViewById(R.id.layout_support_keys);

        mTextLabel = findViewById(R.id.text_label);
        mImageCard11 = findViewById(R.id.image_card_1_1);
        mImageCard12 = findViewById(R.id.image_card_1_2);
        mImageCard21 = findViewById(R.id.image_card_2_1);
        mImageCard22 = findViewById(R.id.image_card_2_2);
        mImageCard31 = findViewById(R.id.image_card_3_1);
        mImageCard32 = findViewById(R.id.image_card_3_2);
        mImageCard41 = findViewById(R.id.image_card_4_1);
        mImageCard42 = findViewById(R.id.image_card_4_2);
        mImageCard51 = findViewById(R.id.image_card_5_1);
        mImageCard52 = findViewById(R.id.image_card_5_2);
        mImageCard61 = findViewById(R.id.image_card_6_1);
        mImageCard62 = findViewById(R.id.image_card_6_2);
    }

    /**
     * Expects the tapped view's tag to be either online or a direction code as stored in the
     * results. Online opens the online dictionary with the last query and leaves the list as it
     * is; any other tag replaces the shown list with that direction's entries from mItemsAllList.
     * Since the full list holds no ads, a filtered list shows none.
     */
    public void clickLangFilter(View view) {

        String code = view.getTag().toString();

        if (code.equals("online")) {

            Intent intent = new Intent(mContext, OnlineDictActivity.class);
            intent.putExtra("search_word", mSearchWord);

            startActivity(intent);

            mFirebaseAnalytics.logEvent("view_online_dictionary", null);

            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("direction", code);
        mFirebaseAnalytics.logEvent("filter_by_direction", bundle);

        ArrayList<Dict> tempList = new ArrayList<>();

        for (int i = 0; i < mItemsAllList.size(); i++) {

            Dict dict = (Dict) mItemsAllList.get(i);

            if (dict.direction.equals(code)) {

                tempList.add(dict);
            }
        }

        mItemsList.clear();
        mItemsList.addAll(tempList);

        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result but RESULT_OK, including a cancelled history screen, is ignored.
        if (resultCode != RESULT_OK) {

            return;
        }

        switch (requestCode) {

            case 1:

                // Puts the query picked in the history into the field and reruns the search;
                // clickSearch reads it back from mEditQuery.
                if (mEditQuery != null) {

                    mEditQuery.setText(data.getStringExtra("search_word"));
                    clickSearch(null);

                }
                break;
        }
    }

    // Places the loaded native ads at fixed positions depending on the number of results
    private void insertAdsInItems() {

        if (mNativeAds.size() <= 0) {

            return;
        }

        // If fewer ads are loaded than a range needs, get throws, the exception is caught and the
        // ads inserted before it stay in the list.
        try {

            // The range is chosen by the result count before any insertion, and later indexes
            // already account for earlier ads. Example: with 12 results the first ad goes to index
            // 4, shifting later rows down, then the second goes to index 10. Counts of 6 to 9, 16
            // to 19 and 26 to 29 get no ads.
            int count = mItemsList.size();

            if (count <= 5) {

                // Up to five results get one ad appended after the last entry.
                mItemsList.add(mNativeAds.get(0));
            }

            if (count >= 10 && count <= 15) {

                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(10, mNativeAds.get(1));
            }

            if (count >= 20 && count <= 25) {

                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(11, mNativeAds.get(1));
                mItemsList.add(20, mNativeAds.get(2));
            }

            if (count >= 30) {

                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(11, mNativeAds.get(1));
                mItemsList.add(20, mNativeAds.get(2));
                mItemsList.add(30, mNativeAds.get(3));
            }
        } catch (Exception _e) {

            Timber.e("insertAdsInItems %s", "test");
        }

        // Notifies the adapter again because the list changed after clickSearch's own notify.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // Hidden category buttons mean the results or empty view is showing, so Back returns to
        // the categories instead of leaving the screen.
        if (mLayoutCategoryButtons.getVisibility() == View.GONE) {

            resetSearch();
        } else {

            super.onBackPressed();
        }
    }

    public void clickInsertLetter(View view) {

        // Tags "1" to "3" pick one of three extra Kyrgyz letters. Any other tag appends nothing
        // and only moves the cursor.
        switch (view.getTag().toString()) {

            case "1":

                mEditQuery.setText(mEditQuery.getText().toString() + "ө");
                break;
            case "2":

                mEditQuery.setText(mEditQuery.getText().toString() + "ң");
                break;
            case "3":

                mEditQuery.setText(mEditQuery.getText().toString() + "ү");
                break;
        }

        // setText replaces the whole content, so the cursor is moved back to the end for further
        // typing.
        mEditQuery.setSelection(mEditQuery.getText().length());
    }
}
