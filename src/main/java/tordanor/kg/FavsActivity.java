/*
 * Shows favorite dictionary entries from DBFavorites in a RecyclerView and lets the user copy,
 * share or remove each one. onCreate wires the views, the adapter and the database, and only then
 * calls init. init rebuilds mItemsList from the cursor and reveals a filter button for each
 * direction that has entries. mItemsList is handed to FavDictAdapter and is changed in place here,
 * so every change is followed by a notify call. Click callbacks index into that same list by
 * adapter position.
 */
package tordanor.kg;

import adapters.FavDictAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import db.DBFavorites;

import java.util.ArrayList;

import objects.Dict;

import timber.log.Timber;

import utils.OnDictClickListener;

public class FavsActivity extends AppCompatActivity {

    private Context mContext = this;
    private RecyclerView mRecyclerView;
    private FavDictAdapter mAdapter;
    /**
     * Passed to the adapter at construction. init and unbookmark mutate it rather than replace it,
     * so the adapter keeps the same list.
     */
    private ArrayList<Dict> mItemsList = new ArrayList<>();
    DBFavorites dbFavorites;
    /**
     * init only ever sets these to VISIBLE, so their starting visibility comes from the layout.
     */
    private Button mBtnFilterKgRu, mBtnFilterRuKg, mBtnFilterEnKg, mBtnFilterKgEn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_favs);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.favs);
        initView();
        // Must exist before setAdapter below, and before init fills the list it shares.
        mAdapter = new FavDictAdapter(mContext, mItemsList);
        // init reads from this, so it has to be created before init runs.
        dbFavorites = new DBFavorites(mContext);

        DividerItemDecoration decoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnDictClickListener() {
            @Override
            public void onItemCopyClick(int position) {
                copy(mItemsList.get(position));
            }

            @Override
            public void onItemShareClick(int position) {
                share(mItemsList.get(position));
            }

            @Override
            public void onItemFavClick(int position) {
                Timber.e("onItemFavClick %s", position);
                unbookmark(position);
            }
        });

        // Runs last, after the adapter and listener are attached, so the loaded rows appear
        // through notifyDataSetChanged.
        init();
    }

    /**
     * Clipboard text is the word, a blank line, then the translation with its HTML tags rendered
     * away by Html.fromHtml. For example, word "cat" with translation "<b>кошка</b>" becomes
     * "cat\n\nкошка".
     */
    private void copy(Dict item) {

        String word = item.word;
        String html = item.translation;
        String translation = Html.fromHtml(html).toString();

        String string = word + "\n\n" + translation;

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", string);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(mContext, R.string.text_copied, Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds the same text as copy, appends the app name and a store link, and hands it to a
     * chooser.
     */
    private void share(Dict item) {

        String word = item.word;
        String html = item.translation;
        String translation = Html.fromHtml(html).toString();

        String string = word + "\n\n" + translation;
        string = string + "\n\n" + mContext.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=tordanor.kg";

        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, string);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));

    }

    /**
     * The row is deleted by its database id, then removed from the list at the same position. This
     * keeps the database and the list in step.
     */
    private void unbookmark(int index) {
        Dict item = mItemsList.get(index);

        dbFavorites.deleteRecord(item.id);

        mItemsList.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list first, so a second call reloads rather than appending duplicates.
     */
    public void init() {

        mItemsList.clear();

        // Unknown directions keep the previous record's type and dictionary
        String type = "";
        // A first row with an unknown direction gets empty type and dictionary strings.
        String dictionary = "";

        // Display labels for the four direction codes, fetched once per reload.
        String type_ru_kg = mContext.getString(R.string.ru_kg);
        String type_kg_ru = mContext.getString(R.string.kg_ru);
        String type_en_kg = mContext.getString(R.string.en_kg);
        String type_kg_en = mContext.getString(R.string.kg_en);
        // These counts only decide which filter buttons become visible.
        int count_ru_kg = 0;
        int count_kg_ru = 0;
        int count_en_kg = 0;
        int count_kg_en = 0;

        Cursor c = dbFavorites.getRecords();
        // moveToFirst returns false when there are no favorites, so the loop is skipped and the
        // list stays empty.
        if (c.moveToFirst()) {
            do {
                String direction = c.getString(3);
                if (direction.equals("kg_ru")) {
                    count_kg_ru++;
                    type = type_kg_ru;
                    dictionary = "Кыргызско-Русский словарь Юдахина";
                } else if (direction.equals("ru_kg")) {
                    count_ru_kg++;
                    type = type_ru_kg;
                    dictionary = "Русско-Кыргызский словарь Юдахина";
                } else if (direction.equals("kg_en")) {
                    count_kg_en++;
                    type = type_kg_en;
                    dictionary = "Кыргызско-Английский словарь (John Doe, Jane Roe)";
                } else if (direction.equals("en_kg")) {
                    count_en_kg++;
                    type = type_en_kg;
                    dictionary = "Англо-Кыргызский словарь (John Doe, Jane Roe)";
                }

                // Column 0 is the record id that unbookmark later deletes by, column 1 is the word
                // and column 2 is the translation.
                mItemsList.add(new Dict(c.getInt(0), c.getString(1), c.getString(2), direction, type, dictionary));

            } while (c.moveToNext());
        }
        c.close();

        // A button appears once its direction has at least one entry. For example, two kg_ru rows
        // and no en_kg rows show only the kg_ru button. A later reload never hides a button again.
        if (count_kg_ru > 0)
            mBtnFilterKgRu.setVisibility(View.VISIBLE);
        if (count_kg_en > 0)
            mBtnFilterKgEn.setVisibility(View.VISIBLE);
        if (count_en_kg > 0)
            mBtnFilterEnKg.setVisibility(View.VISIBLE);
        if (count_ru_kg > 0)
            mBtnFilterRuKg.setVisibility(View.VISIBLE);

        // Returns to the top so a reload starts from the first entry.
        mRecyclerView.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {

        mRecyclerView = findViewById(R.id.recycler_view);

        mBtnFilterKgRu = findViewById(R.id.btn_filter_kg_ru);
        mBtnFilterRuKg = findViewById(R.id.btn_filter_ru_kg);
        mBtnFilterEnKg = findViewById(R.id.btn_filter_en_kg);
        mBtnFilterKgEn = findViewById(R.id.btn_filter_kg_en);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
