/*
 * Runs the home screen: a vertical list of visible categories read from the local database, a
 * navigation drawer, and entry points for buying ad removal or unlocking all categories. onCreate
 * binds the views, sets up the adapter and a scroll listener that fades a scrim and slides the
 * toolbar, and creates the billing helper unless everything is already unlocked. Billing calls run
 * on background threads and come back to the main thread through the shared handler.
 * onBillingReady fills the price strings that the lazily inflated buy panel shows. Flags set while
 * the screen is paused are consumed in onResume, and onDestroy drops posted callbacks before it
 * closes the adapter's database.
 */
package com.ixtafen.tint;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ew.sdk.SDKAgent;
import com.ixtafen.common.AdHelper;
import com.ixtafen.common.util.IntentFactory;
import com.ixtafen.common.util.ListFactory;
import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.category.CategoryHelper;
import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.prefs.CategoryRepository;
import com.ixtafen.tint.prefs.NewCategoryTracker;
import com.ixtafen.tint.prefs.PreferenceStore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.material.navigation.NavigationView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.callback.ISkinChangingCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the billing listener and the drawer's item listener. It also exposes a public
 * onClick that dispatches by view id for the other tappable views.
 */
public class MainActivity extends AdActivity implements BillingHelper.BillingListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Owns the category list and the database session; the activity reaches into it for refreshes
     * and to close the database.
     */
    private Adapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.drawer)
    DrawerLayout drawer;

    @BindView(R.id.remove_ads)
    View removeAds;
    @BindView(R.id.end_padder)
    View endPadder;
    @BindView(R.id.toolbarLayout)
    View toolbarLayout;
    @BindView(R.id.scrim)
    View scrim;

    @BindView(R.id.rate)
    View rate;
    @BindView(R.id.more_app)
    View moreApp;

    @BindView(R.id.navigation)
    NavigationView navigationView;


    /**
     * Cleared in onPause and set at the end of onResume. Code that finishes asynchronously checks
     * it to choose between acting now and setting a flag for the next onResume.
     */
    private boolean resumed;//界面处于可配置状态
    private boolean skinChanged;//皮肤改变
    private boolean adapterDirty;//需要重新加载图块列表
    /**
     * Set when a purchase result arrives in onActivityResult; the analytics event is sent and the
     * flag cleared in the following onResume.
     */
    private boolean purchaseSucceeded;
    /**
     * Only read in onResume, where fetchPromptApps runs while it is false.
     */
    private boolean promptLoaded;
    /**
     * Stays null when the unlock-all preference is already true, so every billing path checks for
     * null before use.
     */
    private BillingHelper billing;

    /**
     * SKU of the last completed purchase, used as the prefix of the "_succeed" analytics event.
     */
    private String purchasedItem;
    /**
     * These four strings are written by the background thread in onBillingReady and copied into
     * the buy panel by updatePrices; they stay null until SKU details succeed.
     */
    private String removeAdsPrice;
    private String unlockAllPrice;
    private String removeAdsDescription;
    private String unlockAllDescription;

    /**
     * Null until showBuyDialog first inflates the view stub; its non-null value is what tells
     * later calls to reuse the panel.
     */
    private View buyContainer;
    private TextView unlockCurrentButton;
    private TextView unlockAllButton;
    private TextView priceText;
    private TextView descriptionText;
    private TextView discountText;

    /**
     * Created with the activity on the main thread, so runnables posted from billing threads run
     * on the UI thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        showBanner = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);
        ButterKnife.bind(this);
        SDKAgent.onCreate(this);
        toolbar.setTitle("");
        // The remove-ads entry is shown only when no paid unlock is stored; onResume and
        // hideBuyDialog hide it again later.
        removeAds.setVisibility(PreferenceStore.hasPaidUnlock(this) ? View.GONE : View.VISIBLE);
        endPadder.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        boolean moreAppEnabled = isMoreAppEnabled();
        moreApp.setVisibility(moreAppEnabled ? View.VISIBLE : View.GONE);
        adapter = new Adapter(this);
        recyclerView.setAdapter(adapter);
        // The scroll listener is added only after the first layout pass, so that scrim and toolbar
        // heights are measured and not zero. The layout listener removes itself so this happens
        // once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Running sum of vertical scroll since the listener was attached; it is never
                    // reset, so it tracks the distance from the top.
                    float totalDy;
                    boolean toolbarVisible = true;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        totalDy += dy;
                        // Fades the scrim in proportion to scroll distance. With a 200 px scrim
                        // and totalDy of 50, alpha is 0.25; from 200 onward it is clamped to 1,
                        // and at or above the top it is 0.
                        if (0 < totalDy && totalDy < scrim.getHeight()) {
                            ViewHelper.setAlpha(scrim, totalDy / scrim.getHeight());
                        } else if (totalDy <= 0) {
                            ViewHelper.setAlpha(scrim, 0);
                        } else if (totalDy>= scrim.getHeight()) {
                            ViewHelper.setAlpha(scrim, 1.0f);
                        }

                        // Any upward scroll step shows the toolbar and any downward step hides it,
                        // by sliding it up its own height. toolbarVisible stops the animation from
                        // restarting on every scroll event, and cancel drops a half-run animation
                        // before the new one starts.
                        if (!toolbarVisible && dy < 0) {
                            ViewPropertyAnimator.animate(toolbarLayout).cancel();
                            ViewPropertyAnimator.animate(toolbarLayout).translationY(0).start();
                            toolbarVisible = true;
                        } else if (dy > 0 && toolbarVisible) {
                            toolbarVisible = false;
                            ViewPropertyAnimator.animate(toolbarLayout).cancel();
                            ViewPropertyAnimator.animate(toolbarLayout).translationY(-toolbarLayout.getHeight()).start();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
            }
        });
        // Both accessibility strings use the same empty resource. syncState sets the hamburger
        // icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.empty, R.string.empty);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // Billing is only needed while unlock-all has not been bought; without a helper, every
        // purchase button just logs "not bind".
        if (!PreferenceStore.getBooleanPref(this, "unlock_category_all")) {
            billing = BillingHelper.create(this);
        }

        initPlaceholder();

        // Asks for consent until the user agrees once; only agreement is stored, so a refusal
        // means the request comes back on the next launch.
        if (!PreferenceStore.isPrivateAccepted(this)) {
            AdHelper.requestConsent(this, new AdHelper.AdCallback() {
                @Override
                public void onAgree() {
                    PreferenceStore.setPrivateAccepted(MainActivity.this, true);
                }
            });
        }

        SDKAgent.onLoadAds(this);

        // Shows the entry ad only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            showAd("main");
        }
    }

    /**
     * Returns false, so the more-apps entry and the list's trailing "more" row stay hidden.
     */
    private boolean isMoreAppEnabled() {
        return false;
    }

    /**
     * When isNoVip holds, no panel is shown: this goes straight to the remove_ads flow. Otherwise
     * the first call inflates the stub and wires the panel, and later calls only refresh prices
     * and show it again.
     */
    private void showBuyDialog() {
        if (PreferenceStore.isNoVip(this)) {
            if (billing != null && billing.isConnected()) {
                // Purchase queries run off the main thread. If remove_ads is already owned, the
                // preference is saved and the UI is updated back on the main thread through the
                // handler; otherwise a purchase is started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (billing.queryPurchase("remove_ads")) {
                                PreferenceStore.setBooleanPref(MainActivity.this, "remove_ads", true);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideBuyDialog();
                                    }
                                });
                            } else {
                                billing.buy("remove_ads");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(e.getClass().getName() + " - " + e.getMessage());
                        }
                    }
                }).start();
            } else {
                Logger.e("not bind");
            }
            return;
        }
        // The panel has already been inflated, so its cached views are reused instead of calling
        // findViewById on the stub again.
        if (buyContainer != null) {
            updatePrices();
            buyContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Showing the stub inflates it and swaps it for the layout holding buy_container. The skin
        // is then injected because the new views missed the earlier skin pass.
        findViewById(R.id.stub).setVisibility(View.VISIBLE);
        buyContainer = findViewById(R.id.buy_container);
        SkinManager.getInstance().injectSkin(buyContainer);
        buyContainer.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyContainer.setVisibility(View.GONE);
            }
        });
        unlockCurrentButton = buyContainer.findViewById(R.id.unlock_current);
        unlockAllButton = buyContainer.findViewById(R.id.unlock_all);
        priceText = buyContainer.findViewById(R.id.text);
        descriptionText = buyContainer.findViewById(R.id.text2);
        discountText = buyContainer.findViewById(R.id.discount);
        updatePrices();
        // Each button first checks whether its SKU is already owned, which restores a purchase
        // without charging again, and only calls buy when it is not.
        unlockCurrentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billing != null && billing.isConnected()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (billing.queryPurchase("remove_ads")) {
                                    PreferenceStore.setBooleanPref(MainActivity.this, "remove_ads", true);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideBuyDialog();
                                        }
                                    });
                                } else {
                                    billing.buy("remove_ads");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e(e.getClass().getName() + " - " + e.getMessage());
                            }

                        }
                    }).start();
                } else {
                    Logger.e("not bind");
                }
            }
        });
        unlockAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billing != null && billing.isConnected()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Owning unlock_category_all stores only that preference here,
                                // while onActivityResult also sets remove_ads when the purchase
                                // completes.
                                if (billing.queryPurchase("unlock_category_all")) {
                                    PreferenceStore.setBooleanPref(MainActivity.this, "unlock_category_all", true);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideBuyDialog();
                                        }
                                    });
                                } else {
                                    billing.buy("unlock_category_all");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e(e.getClass().getName() + " - " + e.getMessage());
                            }
                        }
                    }).start();
                } else {
                    Logger.e("not bind");
                }
            }
        });
    }

    /**
     * Puts the screen into its paid state: panel, remove-ads entry and end padder hidden, banner
     * removed, and showBanner cleared so the base class does not show it again. It is safe to call
     * before the panel exists.
     */
    private void hideBuyDialog() {
        if (buyContainer != null) {
            buyContainer.setVisibility(View.GONE);
        }
        removeAds.setVisibility(View.GONE);
        endPadder.setVisibility(View.GONE);
        SDKAgent.hideBanner(this);
        showBanner = false;
    }

    /**
     * Overwrites only the texts for which a non-empty string has arrived, so the layout's default
     * texts stay until onBillingReady has filled the fields. It needs the views cached by
     * showBuyDialog.
     */
    private void updatePrices() {
        if (!TextUtils.isEmpty(removeAdsPrice)) {
            unlockCurrentButton.setText(removeAdsPrice);
        }
        if (!TextUtils.isEmpty(unlockAllPrice)) {
            unlockAllButton.setText(unlockAllPrice);
        }
        if (!TextUtils.isEmpty(removeAdsDescription)) {
            priceText.setText(removeAdsDescription);
        }
        if (!TextUtils.isEmpty(unlockAllDescription)) {
            descriptionText.setText(unlockAllDescription);
        }
    }

    private void fetchPromptApps() {
        Logger.log("fetchPromptApps");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics for a skin change or purchase that finished while the screen was not in front
        // are sent here, once, and the flags are cleared.
        if (skinChanged) {
            MobclickAgent.onEvent(this, "change_skin_to_" + PreferenceStore.getSkin(this));
            skinChanged = false;
        }
        if (purchaseSucceeded) {
            MobclickAgent.onEvent(this, purchasedItem + "_succeed");
            purchaseSucceeded = false;
        }
        // Covers an unlock stored while this screen was in the background.
        if (removeAds.getVisibility() == View.VISIBLE && PreferenceStore.hasPaidUnlock(this)) {
            removeAds.setVisibility(View.GONE);
        }
        resumed = true;
        // pendingReload is a static flag, so any code in the package can request a reload. The
        // refresh is delayed 5100 ms; if the screen has been paused by then, the work is handed to
        // adapterDirty for the next onResume.
        if (pendingReload) {
            pendingReload = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed) {
                        adapter.refreshFirstCategory();
                    } else {
                        adapterDirty = true;
                    }
                }
            }, 5100);
        }
        // Set when a category is opened from the list, so returning from it reloads the first,
        // user-work category.
        if (adapterDirty) {
            adapter.refreshFirstCategory();
            adapterDirty = false;
        }
        if (moreApp.getVisibility() != View.VISIBLE && isMoreAppEnabled()) {
            moreApp.setVisibility(View.VISIBLE);
            adapter.showMoreItem();
        }
        if (!promptLoaded) {
            fetchPromptApps();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted runnables are dropped before the database is closed, so the delayed refresh from
        // onResume cannot query a closed database.
        handler.removeCallbacksAndMessages(null);
        adapter.daoMaster.getDatabase().close();
        if (billing != null) {
            billing.disconnect();
        }
        Logger.log(getClass().getName() + " onDestroy");
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // The open time is saved before leaving, whether or not the reminder broadcast below is
        // sent.
        PreferenceStore.setLastOpenTime(this, System.currentTimeMillis());

        // Send the reminder broadcast only if six hours from now is still before 23:00 today
        Calendar calendar = Calendar.getInstance();
        // Example: at 16:00 the six-hour mark is 22:00, before 23:00, so the broadcast is sent; at
        // 17:30 it is 23:30 and nothing is sent.
        long hour6Time = calendar.getTimeInMillis() + 6 * 60 * 60 * 1000L;
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (hour6Time < calendar.getTimeInMillis()) {
            sendBroadcast(new Intent(this, StartReciver.class));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The navigation icon is read from the current skin each time the menu is built; after a
        // skin change, invalidateOptionsMenu brings the code back here.
        toolbar.setNavigationIcon(SkinManager.getInstance().getResourceManager().getDrawableByName("ic_navi"));
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Matches the request code used to open the skin screen. The two skins take turns:
            // from "mono" the next skin is "woody", and from anything else it is "mono".
            case 100:
                String oldSkin = PreferenceStore.getSkin(MainActivity.this);
                final String newSkin;
                if ("mono".equals(oldSkin)) {
                    newSkin = "woody";
                } else {
                    newSkin = "mono";
                }
                String path;
                String pkg = null;
                // The "woody" skin is loaded from a path under the app's files directory with no
                // package name. Going back to "mono" uses this app's own APK path and package. If
                // the package cannot be found, the method returns and the skin stays as it was.
                if ("mono".equals(oldSkin)) {
                    path = new File(getFilesDir(), "woody").getAbsolutePath();
                } else {
                    PackageManager packageManager = getPackageManager();
                    try {
                        pkg = getPackageName();
                        PackageInfo info = packageManager.getPackageInfo(pkg, 0);
                        path = info.applicationInfo.sourceDir;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                SkinManager.getInstance().changeSkin(path, pkg, new ISkinChangingCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger.log(exception.getMessage() + " " + exception.getClass().getName());
                    }

                    // Runs after the skin is applied. It saves the new name, rebuilds the menu for
                    // the icon, re-skins the cached more row, and rebinds every row, because
                    // onBindViewHolder reads colors and drawables from the skin.
                    @Override
                    public void onComplete() {
                        PreferenceStore.setSkin(getApplicationContext(), newSkin);
                        invalidateOptionsMenu();
                        adapter.refreshMoreView();
                        adapter.notifyDataSetChanged();
                        if (resumed) {
                            MobclickAgent.onEvent(MainActivity.this, "change_skin_to_" + newSkin);
                        } else {
                            skinChanged = true;
                        }
                    }
                });
                break;
            // A result with code 1000 records remove_ads as bought; the analytics event waits for
            // the next onResume through purchaseSucceeded.
            case 1000:
                purchasedItem = "remove_ads";
                PreferenceStore.setBooleanPref(MainActivity.this, "remove_ads", true);
                hideBuyDialog();
                purchaseSucceeded = true;
                break;
            // Unlock-all also sets remove_ads, so the unlock implies an ad-free app.
            case 1001:
                purchasedItem = "unlock_category_all";
                PreferenceStore.setBooleanPref(MainActivity.this, "unlock_category_all", true);
                PreferenceStore.setBooleanPref(this, "remove_ads", true);
                hideBuyDialog();
                purchaseSucceeded = true;
                break;
        }
    }

    /**
     * Called by the billing helper when it is ready. Work runs on a new thread because the
     * purchase and SKU queries are synchronous calls on the helper.
     */
    @Override
    public void onBillingReady() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> purchases = billing.getPurchasedItems();
                    // If either product is already owned, the paid state is applied on the main
                    // thread and no prices are fetched.
                    if (purchases.contains("remove_ads") || purchases.contains("unlock_category_all")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideBuyDialog();
                            }
                        });
                        return;
                    }
                    ArrayList<String> skuList = new ArrayList<String>();
                    skuList.add("remove_ads");
                    skuList.add("unlock_category_all");
                    Bundle query = new Bundle();
                    // The helper expects the requested SKUs under ITEM_ID_LIST; the reply carries
                    // RESPONSE_CODE, where 0 means success, and DETAILS_LIST with one JSON string
                    // per product.
                    query.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = billing.getSkuDetails(query);

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");

                        // Each JSON entry is matched by productId, and its price and description
                        // go into the fields that updatePrices shows. Unknown SKUs are skipped,
                        // and any parse or remote error is printed and leaves the fields as they
                        // were.
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
                            String description = object.getString("description");
                            if (sku.equals("remove_ads")) {
                                removeAdsPrice = price;
                                removeAdsDescription = description;
                            } else if (sku.equals("unlock_category_all")) {
                                unlockAllPrice = price;
                                unlockAllDescription = description;
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every item, so the drawer does not mark the tapped entry as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.skin:
                // Request code 100 sends the skin result to the skin-toggle branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, SkinActivity.class), 100);
                break;
        }
        return false;
    }

    /**
     * Dispatches by view id for several entries, some of which duplicate the drawer items; ids not
     * listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin:
                startActivityForResult(new Intent(this, SkinActivity.class), 100);
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.rate:
                // Builds the rate dialog from a freshly inflated layout, so the skin has to be
                // injected into it before it is shown.
                View view = getLayoutInflater().inflate(R.layout.dialog_rate, null);
                SkinManager.getInstance().injectSkin(view);
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                view.findViewById(R.id.love).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentFactory.createRateIntent(MainActivity.this));
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = IntentFactory.createFeedbackIntent(getApplicationContext());
                        // The chooser opens only if at least one activity can handle the feedback
                        // intent; otherwise a toast reports that no email client exists.
                        List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(intent, 0);
                        if (infoList.size() > 0) {
                            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // A transparent window background lets the layout's own skinned shape show in
                // place of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            case R.id.share:
                ShareActivity.start(this, 0);
                break;
            case R.id.facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/example.app")));
                break;
            case R.id.instagram:
                // First tries an intent limited to the dedicated app's package. If no activity
                // resolves it, a plain view intent for the web address is used instead.
                Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/example.app"));
                instagram.setPackage("com.instagram.android");
                if (instagram.resolveActivity(getPackageManager()) == null) {
                    instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example.app"));
                }
                startActivity(instagram);
                break;
            case R.id.remove_ads:
                showBuyDialog();
                break;
            case R.id.more_app:
                MobclickAgent.onEvent(this, "click_gift");
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
        }
    }

    /**
     * Static request for the first category to be reloaded; it is read and cleared in onResume,
     * which posts the delayed refresh.
     */
    static boolean pendingReload;
    /**
     * Static, so it holds the activity through an explicit field. It shows categories in their
     * stored order and can add a trailing "more" row when showMore is true.
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private MainActivity activity;
        private NewCategoryTracker newCategoryStore;
        /**
         * Loaded once and passed to CategoryHelper to turn each category into its display name.
         */
        private CategoryHelper[] nameResolvers;
        /**
         * Kept so the activity can close the underlying database in onDestroy; each query opens a
         * new session from it.
         */
        private DaoMaster daoMaster;

        private List<Category> categories = ListFactory.createList();
        /**
         * Row type of the trailing "more" row; 1 differs from the default type 0 that
         * super.getItemViewType returns for category rows.
         */
        private static int viewTypeMore = 1;

        private boolean showMore;
        /**
         * Kept so refreshMoreView can re-inject the skin after a skin change; it holds the last
         * more row created.
         */
        private View moreView;

        Adapter(MainActivity activity) {
            showMore = activity.isMoreAppEnabled();
            this.activity = activity;
            this.newCategoryStore = new NewCategoryTracker(activity);
            this.nameResolvers = CategoryHelper.load(activity);
            // Opens the database synchronously on the main thread while the activity is being
            // created. Only rows whose Show flag is true are loaded.
            DatabaseHelper helper = new DatabaseHelper(activity);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            categories = daoMaster.newSession().getCategoryDao().queryBuilder()
                    .where(CategoryDao.Properties.Show.eq(Boolean.TRUE))
                    .list();
            // Sorts ascending by the stored order value, so lower numbers are shown first.
            Collections.sort(categories, new Comparator<Category>() {
                @Override
                public int compare(Category category, Category category2) {
                    return category.getOrder() - category2.getOrder();
                }
            });
            // Runs once at construction, so a saved user-work category is at position 0 before the
            // first layout.
            refreshFirstCategory();
        }

        private void showMoreItem() {
            showMore = true;
            notifyDataSetChanged();
        }

        /**
         * Keeps position 0 in step with the stored user-work category. If position 0 is already
         * the user's work, a newer cover replaces path and timestamp, and a missing cover removes
         * the row. Otherwise the stored category is inserted only when its cover file exists. Any
         * exception, including an index error when the list is empty, is printed and the list is
         * left as it was.
         */
        private void refreshFirstCategory() {
            try {
                Category category = CategoryRepository.loadCategory(daoMaster.newSession().getCategoryDao());
                if (category != null) {
                    if (categories.get(0).isMyWork()) {
                        if (category.hasCover()) {
                            // Updates only when the stored timestamp is strictly later; equal
                            // times mean nothing changed.
                            if (category.getUpdatedAt().getTime() - categories.get(0).getUpdatedAt().getTime() > 0) {
                                categories.get(0).setUpdatedAt(category.getUpdatedAt());
                                categories.get(0).setCoverPath(category.getCoverPath());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                // The cover is saved under the same file path, so the image
                                // pipeline's cached copy is evicted; without this the old image
                                // would still be shown.
                                imagePipeline.evictFromCache(Uri.fromFile(new File(categories.get(0).getCoverPath())));
                                notifyItemChanged(0);
                            }
                        } else {
                            categories.remove(0);
                            notifyItemRemoved(0);
                        }
                    } else {
                        if (!TextUtils.isEmpty(category.getCoverPath()) && new File(category.getCoverPath()).exists() && category.hasCover()) {
                            categories.add(0, category);
                            notifyItemInserted(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view;
            if (viewType == viewTypeMore) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_more, parent, false);
                view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(parent.getContext(), "click_more");
                        v.getContext().startActivity(new Intent(v.getContext(), MoreAppActivity.class));
                    }
                });
                moreView = view;
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_main, parent, false);
            }
            SkinManager.getInstance().injectSkin(view);
            return new Adapter.ViewHolder(view);
        }

        public void refreshMoreView() {
            if (moreView != null) {
                SkinManager.getInstance().injectSkin(moreView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position becomes the more row only while showMore is set. Example: 5
            // categories with showMore gives a count of 6, and position 5 is the more row.
            if (showMore && position == getItemCount() - 1) {
                return viewTypeMore;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The more row is fully set up in onCreateViewHolder and has nothing to bind.
            if (getItemViewType(position) == viewTypeMore) {
                return;
            }
            // Colors and background are read from the current skin on each bind, which is how
            // notifyDataSetChanged after a skin change re-themes the rows.
            holder.name.setTextColor(SkinManager.getInstance().getResourceManager().getColor("primaryDark"));
            holder.im.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("home_circle"));

            final Category mainItem = categories.get(position);
            String name = CategoryHelper.getDisplayName(activity, mainItem, nameResolvers);
            holder.name.setText(name);
            // The click handler looks up the row's current position, not the bound one, because
            // position 0 can be inserted or removed later and shift every item. NO_POSITION means
            // a layout change is pending, and the tap is ignored.
            holder.im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Category item = categories.get(position);
                    if (CategoryHelper.isAdCategory(item)) {
                        MobclickAgent.onEvent(activity, "category_ad");
                        activity.startActivity(IntentFactory.createCategoryAdIntent(activity, item.getName()));
                    } else {
                        // Marks the list dirty so that returning from the collection screen
                        // refreshes the first category in onResume.
                        activity.adapterDirty = true;
                        // Builds the event name from the category name in lower case with spaces
                        // as underscores; for example "Sea Life" becomes "category_sea_life".
                        String eventName = "category_" + item.getName().toLowerCase().replaceAll(" ", "_");
                        MobclickAgent.onEvent(activity, eventName);
                        Logger.log("event:" + eventName);
                        WorkCollectionActivity.start(v.getContext(), item.getName());
                        // Opening a category clears its "new" badge in storage and hides it on
                        // this row at once.
                        newCategoryStore.setNew(item.getName(), false);
                        holder.newCategory.setVisibility(View.GONE);
                    }
                }
            });
            holder.newCategory.setVisibility(newCategoryStore.isNew(mainItem.getName()) ? View.VISIBLE : View.GONE);
            boolean isAd = CategoryHelper.isAdCategory(mainItem);
            if (isAd) {
                // Ad covers focus on the top centre when cropped, while other covers are fitted
                // whole.
                holder.im.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
            } else {
                holder.im.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Uri uri;
            // User-work and ad covers are loaded from the file when it exists and from assets when
            // it does not. Every other category always loads its cover from the assets folder.
            if (mainItem.isMyWork() || isAd) {
                File file = new File(mainItem.getCoverPath());
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = Uri.parse("asset:///" + mainItem.getCoverPath());
                }
            } else {
                uri = Uri.parse("asset:///" + mainItem.getCoverPath());
            }
            holder.im.setImageURI(uri);
        }

        @Override
        public int getItemCount() {
            // Adds one row for the more entry when it is enabled; with no categories and no more
            // row the list is empty.
            return categories.size() + (showMore ? 1 : 0);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.im)
            SimpleDraweeView im;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.new_category)
            View newCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the row's image, name and badge views from the inflated item layout.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void initPlaceholder() {

    }

}
