/*
 * Lists the pictures of one category in a two-column grid. The category row is looked up by the
 * name extra that start() sets. Pictures are then selected by one of two rules: a My Work category
 * takes every work flagged showInMyWork, and any other category takes the works whose category
 * column equals its folder name. All matching rows are read into a list before the database is
 * closed, and the adapter binds from that list alone.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.DaoSession;
import com.ixtafen.tint.dao.Work;
import com.ixtafen.tint.dao.WorkDao;

import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.List;

/**
 * The pictures of one category, each with its pattern (or the user's colouring of it), the locked
 * ones marked. My Work holds the pictures the user keeps there.
 */
public class WorkCollectionActivity extends BaseActivity {

    /**
     * Callers pass the category's stored name, since onCreate matches it against the NAME column.
     */
    public static void start(Context context, String name) {
        context.startActivity(new Intent(context, WorkCollectionActivity.class).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_collection);

        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();
        // unique() expects at most one category row with this name.
        Category category = daoSession.getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.Name.eq(getIntent().getStringExtra("name"))).unique();
        WhereCondition condition = category.isMyWork()
                ? WorkDao.Properties.ShowInMyWork.eq(true)
                : WorkDao.Properties.Category.eq(category.getFolderName());
        final List<Work> works = daoSession.getWorkDao().queryBuilder().where(condition).list();
        // list() has already read every matching row into memory, so the adapter needs no open
        // database after this.
        db.close();

        RecyclerView recyclerView = findViewById(R.id.works);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
                // inflated item.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Work work = works.get(position);
                SimpleDraweeView pattern = holder.itemView.findViewById(R.id.pattern);
                if (TextUtils.isEmpty(work.getImagePath())) {
                    pattern.setImageURI(Uri.parse("asset:///" + work.getPatternPath()));
                } else {
                    pattern.setImageURI(Uri.fromFile(new File(work.getImagePath())));
                }
                // Both states are set on every bind because item views are recycled; setting only
                // VISIBLE would leave stale lock icons on unlocked pictures.
                holder.itemView.findViewById(R.id.lock).setVisibility(work.isLocked() ? View.VISIBLE : View.GONE);
            }

            @Override
            public int getItemCount() {
                return works.size();
            }
        });
    }
}
