/*
 * Shows a grid of wallpapers for the lock screen and a native ad above it. Tiles 1 and up open
 * SetwallActivity with their index and the path "default". Tile 0 either opens the system image
 * picker or, if the "back" preferences already store a path, reopens SetwallActivity with that
 * path. A picked image is turned into a file path through the "_data" column and sent to
 * SetwallActivity as position 0. The ad card is shown when an ad loads and hidden when loading
 * fails.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalix.incomingcalllock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.FileNotFoundException;

public class ChangebackActivity extends Activity implements WallpaperAdapter.OnWallpaperClickListener {

    /**
     * The drawables behind the grid tiles. Index 0 is the gallery tile, and each index is the
     * "pos" sent to SetwallActivity.
     */
    static int[] backgrounds = {
            R.drawable.ic_gallary,
            R.drawable.ic_back1,
            R.drawable.ic_back2,
            R.drawable.ic_back3,
            R.drawable.ic_back4,
            R.drawable.ic_back5,
            R.drawable.ic_back6,
            R.drawable.ic_back7,
            R.drawable.ic_back8,
            R.drawable.ic_back9,
            R.drawable.ic_back10,
            R.drawable.ic_back11,
            R.drawable.ic_back12,
            R.drawable.ic_back13,
            R.drawable.ic_back14
    };

    RecyclerView imageGrid;
    WallpaperAdapter adapter;
    Cursor galleryCursor;
    /**
     * The file path of the last image picked from the gallery; "default" until a pick succeeds.
     */
    String path = "default";

    /**
     * Fills the inflated ad layout from the loaded ad. A video ad uses the MediaView and hides the
     * ImageView; otherwise the ad's first image is shown and the MediaView is hidden. Optional
     * assets that are null have their views hidden. setNativeAd is called last, after every asset
     * view has been registered on the ad view.
     */
    private void bindNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        VideoController vc =  ad.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void a() {
                super.a();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        NativeAd.Image image = null;
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            image = ad.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        // A missing icon frees its space (GONE), while a missing price, store, rating or
        // advertiser keeps its space (INVISIBLE) so the layout does not shift.
        if (ad.getIcon() == null) {adView.getIconView().setVisibility(View.GONE);}
        else { ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);}

        if (ad.getPrice() == null) {adView.getPriceView().setVisibility(View.INVISIBLE);}
        else { adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());}

        if (ad.getStore() == null) {adView.getStoreView().setVisibility(View.INVISIBLE);}
        else { adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());}

        if (ad.getStarRating() == null) {adView.getStarRatingView().setVisibility(View.INVISIBLE);}
        else { ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);}

        if (ad.getAdvertiser() == null) {adView.getAdvertiserView().setVisibility(View.INVISIBLE);}
        else { ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);}

        adView.setNativeAd(ad);
    }

    /**
     * Handles a tap on a grid tile. The tapped index is stored in
     * WallpaperAdapter.selectedPosition before SetwallActivity opens, and the grid is redrawn
     * afterwards.
     */
    @Override
    public void onWallpaperClick(int position) {

        SharedPreferences sharedPreferences = getSharedPreferences("back", MODE_PRIVATE);
        Log.i("", sharedPreferences.getString("path", "default") + "");
        if (position != 0) {
            Intent intent = new Intent(this, SetwallActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("path", "default");
            WallpaperAdapter.selectedPosition = position;
            startActivity(intent);
        } else {
            // Tile 0 opens the picker only while no gallery path is saved in the "back"
            // preferences; once a path is saved, it reopens that image instead.
            if (sharedPreferences.getString("path", "default").equalsIgnoreCase("default")) {
                // The picker opens only if both the read and the write storage permissions are
                // granted. Otherwise the permissions are requested and the tap ends there, so the
                // user has to tap again after granting them.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    i.putExtra("return-data", false);
                    // Request code 100 is what onActivityResult checks to recognise the picked
                    // image.
                    startActivityForResult(Intent.createChooser(i, "Complete action using"), 100);
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    return;
                }
            } else {
                Intent intent = new Intent(this, SetwallActivity.class);
                WallpaperAdapter.selectedPosition = position;
                intent.putExtra("pos", 0);
                intent.putExtra("path", sharedPreferences.getString("path", "default"));
                startActivity(intent);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads one native ad from the unit id in R.string.admob_native into lnrAds. On each load it
     * replaces whatever lnrAds held with a freshly inflated small ad view. A failed load hides the
     * cv_native_ad card, and the d callback makes it visible again.
     */
    public void loadNativeAd(LinearLayout lnrAds) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                bindNativeAd(unifiedNativeAd, adView);
                lnrAds.removeAllViews();
                lnrAds.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ((CardView) findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void d() {
                super.d();
                ((CardView) findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Turns the picked image's content URI into a file path by reading its "_data" column. A
     * missing cursor or row, a missing column or a null path all end in the catch, which shows a
     * toast and does not open SetwallActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    try {
                        String[] filePathColumn = new String[]{"_data"};
                        galleryCursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        galleryCursor.moveToFirst();
                        path = galleryCursor.getString(galleryCursor.getColumnIndex(filePathColumn[0]));
                        galleryCursor.close();
                        if (path == null) {
                            throw new FileNotFoundException("No file path for " + selectedImage);
                        }

                        Intent intent = new Intent(this,SetwallActivity.class);
                        intent.putExtra("pos",0);
                        intent.putExtra("path",path);
                        startActivity(intent);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // No cursor, no row, no file column or no path: the image can't be used.
                        if (galleryCursor != null) {
                            galleryCursor.close();
                        }
                        Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the three-column vertical grid over the backgrounds array and plays the push-up
     * layout animation the first time the grid is laid out. The ad request starts before the grid
     * is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeback);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));

        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        imageGrid = (RecyclerView) findViewById(R.id.grid_images);
        imageGrid.setHasFixedSize(true);

        adapter = new WallpaperAdapter(this, backgrounds);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageGrid.setLayoutManager(layoutManager);
        imageGrid.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.push_up_in1);
        imageGrid.setLayoutAnimation(controller);
        imageGrid.scheduleLayoutAnimation();

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
