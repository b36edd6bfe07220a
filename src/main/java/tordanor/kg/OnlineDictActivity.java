/*
 * Shows online dictionary results for the word passed in the "search_word" intent extra. onCreate
 * wires the list and its copy, share and favorite callbacks, starts loading up to NUMBER_OF_ADS
 * native ads, and then runs httpSearch. A successful JSON array response goes to parseData, which
 * rebuilds both item lists, shows one filter button per direction present and then calls
 * insertAdsInItems. mItemsAllList keeps only the parsed Dict entries, while mItemsList is the live
 * list that filtering and ad insertion rewrite in place. Ads load asynchronously, so timing
 * decides whether any are in mNativeAds when results arrive.
 */
package tordanor.kg;

import adapters.DictAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import db.DBFavorites;

import includes.Defines;

import java.util.ArrayList;
import java.util.List;

import objects.Dict;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import utils.HttpClient;
import utils.OnDictClickListener;

/**
 * Implements the refresh listener so that pulling the list down repeats the search, see onRefresh.
 */
public class OnlineDictActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Context mContext = this;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button mBtnFilterKgRu, mBtnFilterRuKg, mBtnFilterEnKg, mBtnFilterKgEn, mBtnFilterKgTr, mBtnFilterTrKg, mBtnFilterKgKg, mBtnFilterRuRu;
    DBFavorites dbFavorites;
    private DictAdapter mAdapter;
    /**
     * Handed to the adapter and mutated in place rather than reassigned; once ads are inserted it
     * holds both Dict and UnifiedNativeAd objects.
     */
    private ArrayList<Object> mItemsList = new ArrayList<>();
    /**
     * Copy of the parsed results without ads; clickLangFilter always filters from it, so switching
     * from one filter to another never loses entries.
     */
    private ArrayList<Object> mItemsAllList = new ArrayList<>();

    /**
     * Number of ads requested; insertAdsInItems uses at most four of them.
     */
    public static final int NUMBER_OF_ADS = 5;
    private AdLoader adLoader;
    /**
     * Filled by the loader callback as each ad arrives, so it may be empty or partly filled when
     * the results are parsed.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_online_dict);

        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise and
        // these calls would throw.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.online_dict_results);
        // Must run before the refresh layout and recycler view are used below, because it assigns
        // those fields.
        initView();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        dbFavorites = new DBFavorites(mContext);

        mAdapter = new DictAdapter(mContext, mItemsList);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Positions index mItemsList, the list currently shown, so they stay correct after
        // filtering; each cast assumes the tapped row holds a Dict.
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


        // The initialization result is only logged, and ad loading below starts without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("init", "onInitializationCompleted");

            }
        });


        AdLoader.Builder builder = new AdLoader.Builder(this, Defines.ADS_ID_NATIVE);
        mNativeAds.clear();
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("adLoader", "onUnifiedNativeAdLoaded");
                        // Ads arrive one per callback and are only collected here; they reach the
                        // list the next time insertAdsInItems runs, which is at the end of
                        // parseData.
                        mNativeAds.add(unifiedNativeAd);
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are only logged, and no further request is made from this listener.
                Log.e("adLoader", "onAdFailedToLoad");
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");

            }
        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);


        // May be null if the extra is absent; it is passed to the search unchanged.
        String word = getIntent().getStringExtra("search_word");


        httpSearch(word);


    }

    private void httpSearch(String word){
        // onStart shows the refresh spinner and onFinish hides it. Only a JSON array body reaches
        // parseData, while the three onFailure variants, for string, array and object error
        // bodies, only log.
        HttpClient.search(word, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("httpSearch onSuccess1", response.toString());
                try {
                    parseData(response);
                } catch (JSONException e) {
                    // A malformed entry stops parsing partway, leaving the lists with the entries
                    // added before the exception, all filter buttons hidden and the adapter not
                    // notified.
                    e.printStackTrace();
                    Log.e("httpSearch onSuccess1", e.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("httpSearch onFailure1", t.toString());
                if (res != null)
                    Log.e("httpSearch onFailure1", res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Log.e("httpSearch onFailure2", throwable.toString());
                if (errorResponse != null)
                    Log.e("httpSearch onFailure2", errorResponse.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorObject) {
                Log.e("httpSearch onFailure3", t.toString());
                if (errorObject != null)
                    Log.e("httpSearch onFailure3", errorObject.toString());

            }

            @Override
            public void onFinish() {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Every filter button is hidden first, then each entry becomes a Dict while entries are
     * counted per direction, and a button is shown only for a direction with at least one entry.
     * For example, two kg_ru entries and one en_kg entry leave only the KgRu and EnKg buttons
     * visible and three items before ads are added.
     */
    public void parseData(JSONArray response) throws JSONException {

        mBtnFilterKgRu.setVisibility(View.GONE);
        mBtnFilterRuKg.setVisibility(View.GONE);
        mBtnFilterEnKg.setVisibility(View.GONE);
        mBtnFilterKgEn.setVisibility(View.GONE);
        mBtnFilterKgTr.setVisibility(View.GONE);
        mBtnFilterTrKg.setVisibility(View.GONE);
        mBtnFilterKgKg.setVisibility(View.GONE);
        mBtnFilterRuRu.setVisibility(View.GONE);

        String ruKg = mContext.getString(R.string.ru_kg);
        String kgRu = mContext.getString(R.string.kg_ru);
        String enKg = mContext.getString(R.string.en_kg);
        String kgEn = mContext.getString(R.string.kg_en);
        String kgTr = mContext.getString(R.string.kg_tr);
        String trKg = mContext.getString(R.string.tr_kg);
        String kgKg = mContext.getString(R.string.kg_kg);
        String ruRu = mContext.getString(R.string.ru_ru);

        int countKgRu = 0, countRuKg = 0, countEnKg = 0, countKgEn = 0, countKgTr = 0, countTrKg = 0, countKgKg = 0, countRuRu = 0;

        mItemsAllList.clear();
        mItemsList.clear();

        for (int i = 0; i < response.length(); i++) {
            JSONObject item = response.getJSONObject(i);

            // getString throws JSONException when a key is missing, which ends the whole parse.
            String direction = item.getString("direction");
            String dictionary = item.getString("dict");

            String word = item.getString("word");
            String translation = item.getString("perevod");

            // An unrecognized direction keeps the empty label and counts toward no button, but the
            // entry is still listed.
            String dirStr = "";
            switch (direction) {
                case "kg_ru":
                    dirStr = kgRu;
                    countKgRu++;
                    break;
                case "ru_kg":
                    dirStr = ruKg;
                    countRuKg++;
                    break;
                case "en_kg":
                    dirStr = enKg;
                    countEnKg++;
                    break;
                case "kg_en":
                    dirStr = kgEn;
                    countKgEn++;
                    break;
                case "kg_tr":
                    dirStr = kgTr;
                    countKgTr++;
                    break;
                case "tr_kg":
                    dirStr = trKg;
                    countTrKg++;
                    break;
                case "kg_kg":
                    dirStr = kgKg;
                    countKgKg++;
                    break;
                case "ru_ru":
                    dirStr = ruRu;
                    countRuRu++;
                    break;
            }

            mItemsList.add(new Dict(0, word, translation, direction, dirStr, dictionary));
        }

        if (countKgRu > 0)
            mBtnFilterKgRu.setVisibility(View.VISIBLE);
        if (countKgEn > 0)
            mBtnFilterKgEn.setVisibility(View.VISIBLE);
        if (countEnKg > 0)
            mBtnFilterEnKg.setVisibility(View.VISIBLE);
        if (countRuKg > 0)
            mBtnFilterRuKg.setVisibility(View.VISIBLE);
        if (countTrKg > 0)
            mBtnFilterTrKg.setVisibility(View.VISIBLE);
        if (countKgTr > 0)
            mBtnFilterKgTr.setVisibility(View.VISIBLE);
        if (countKgKg > 0)
            mBtnFilterKgKg.setVisibility(View.VISIBLE);
        if (countRuRu > 0)
            mBtnFilterRuRu.setVisibility(View.VISIBLE);


        // The copy is taken before insertAdsInItems runs, so the unfiltered list holds only Dict
        // objects and the casts in clickLangFilter hold.
        mItemsAllList.addAll(mItemsList);


        mRecyclerView.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();

        insertAdsInItems();
    }


    /**
     * Inserts loaded ads by result count: up to 5 results get one ad appended; 10 to 15 get ads at
     * indices 4 and 10; 20 to 25 at 4, 11 and 20; 30 or more at 4, 11, 20 and 30. Counts of 6 to
     * 9, 16 to 19 and 26 to 29 get none. The inserts run in order, so each later index already
     * counts the ads placed before it.
     */
    private void insertAdsInItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int size = mItemsList.size();

        // If fewer ads have loaded than a range needs, get throws and the exception is swallowed,
        // keeping earlier inserts: with 12 results and one ad, only index 4 gets an ad.
        try {
            if (size <= 5) {
                mItemsList.add(mNativeAds.get(0));
            }

            if (size >= 10 && size <= 15) {
                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(10, mNativeAds.get(1));
            }
            if (size >= 20 && size <= 25) {
                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(11, mNativeAds.get(1));
                mItemsList.add(20, mNativeAds.get(2));
            }

            if (size >= 30) {
                mItemsList.add(4, mNativeAds.get(0));
                mItemsList.add(11, mNativeAds.get(1));
                mItemsList.add(20, mNativeAds.get(2));
                mItemsList.add(30, mNativeAds.get(3));
            }
        } catch (Exception e) {
            Timber.e("insertAdsInItems %s", "test");
        }

        // Called even when nothing was inserted, which is harmless because the list has only grown
        // or stayed the same.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Html.fromHtml strips the translation's markup, so the clipboard gets plain text: the word, a
     * blank line, then the translation.
     */
    private void copy(Dict dict) {
        String word = dict.word;
        String definition = dict.translation;

        String textCopied = word + "\n\n" + Html.fromHtml(definition).toString();

        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", textCopied);
        clipboardManager.setPrimaryClip(myClip);

        Toast.makeText(mContext, R.string.text_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the same text as copy, followed by the app name and its store link, through the system
     * chooser.
     */
    private void share(Dict dict) {
        String word = dict.word;
        String definition = dict.translation;

        String textToShare = word + "\n\n" + Html.fromHtml(definition).toString();
        String link = "https://play.google.com/store/apps/details?id=tordanor.kg";
        textToShare += "\n\n" + mContext.getString(R.string.app_name) + "\n" + link;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }

    /**
     * Saves the entry's fields through DBFavorites and then confirms with a toast.
     */
    private void bookmark(Dict dict) {
        dbFavorites.setRecord(dict.word, dict.translation, dict.direction, dict.type, dict.dictionary);
        Toast.makeText(mContext, R.string.added_to_favs, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        mBtnFilterKgRu = findViewById(R.id.btn_filter_kg_ru);
        mBtnFilterRuKg = findViewById(R.id.btn_filter_ru_kg);
        mBtnFilterEnKg = findViewById(R.id.btn_filter_en_kg);
        mBtnFilterKgEn = findViewById(R.id.btn_filter_kg_en);
        mBtnFilterKgTr = findViewById(R.id.btn_filter_kg_tr);
        mBtnFilterTrKg = findViewById(R.id.btn_filter_tr_kg);
        mBtnFilterKgKg = findViewById(R.id.btn_filter_kg_kg);
        mBtnFilterRuRu = findViewById(R.id.btn_filter_ru_ru);
    }

    /**
     * Matches each button's tag against Dict.direction values such as kg_ru, so every filter
     * button needs a tag, or getTag returns null and toString throws. A tag that matches no entry
     * empties the list, and the filtered list contains no ads.
     */
    public void clickLangFilter(View view) {
        String tag = view.getTag().toString();

        ArrayList<Dict> filteredList = new ArrayList<>();
        for (int i = 0; i < mItemsAllList.size(); i++) {
            Dict item = (Dict) mItemsAllList.get(i);
            if (item.direction.equals(tag)) {
                filteredList.add(item);
            }
        }

        mItemsList.clear();
        mItemsList.addAll(filteredList);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pulling to refresh repeats the search for the same word.
     */
    @Override
    public void onRefresh() {
        // parseData clears both lists first, so a refresh replaces the results and drops any
        // active filter.
        httpSearch(getIntent().getStringExtra("search_word"));
    }
}
